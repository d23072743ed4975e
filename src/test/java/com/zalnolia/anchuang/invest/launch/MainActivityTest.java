/*
 * Drives MainActivity under Robolectric against the shared test server from AppTestBase, covering
 * the version check, the update download, the pop-ups, the install report and the exit. Tests
 * change server fields such as versionOrder, isMust, popups and the served files, and put them
 * back in finally blocks so later tests see the default server. Each start goes through startMain.
 * Background work shows up later, so the tests poll with waitFor or waitForDialog until the
 * expected dialog, toast, pref or started intent appears. expectExit turns a System.exit call into
 * an exception the test can check, and install() drains the application's queue of started intents
 * looking for the package-installer one.
 */
package com.zalnolia.anchuang.invest.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.index.MessageDetailActivity;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** MainActivity's start jobs: the version check and download, the pop-ups, the install report, the exit. */
public class MainActivityTest extends AppTestBase {

    /**
     * With versionOrder 2 the server offers a newer version, so the update dialog appears. The
     * test taps it and follows the download through to the installer intent, the 100% progress and
     * the saved file.
     */
    @Test
    public void newerVersionOnTheServerGivesTheUpdateDialogAndTheDownload() throws Exception {
        server.versionOrder = 2;
        try {
            startMain();
            // R.id.doit is the update button, so finding it marks the latest dialog as the update
            // dialog.
            Dialog update = waitForDialog(R.id.doit);
            assertEquals(server.versionContent, text(update, R.id.updet));
            update.findViewById(R.id.doit).performClick();
            // Once the button is tapped, the progress area (jd) becomes visible while the download
            // runs.
            assertEquals(View.VISIBLE, update.findViewById(R.id.jd).getVisibility());
            final Intent[] install = new Intent[1];
            // The download finishes off the main thread, so this polls the started-activity queue
            // until an intent with a data URI appears. Intents taken from the queue without data
            // are dropped on the way.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    return install[0] != null && install[0].getData() != null;
                }
            });
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The installer is handed a content URI under the app's FileProvider authority rather
            // than a plain file path.
            assertEquals("com.zalnolia.anchuang.invest.fileProvider", install[0].getData().getAuthority());
            assertEquals("100%", text(update, R.id.bfs));
            assertEquals(100, ((ProgressBar) update.findViewById(R.id.progress)).getProgress());
            File apk = new File(android.os.Environment.getExternalStorageDirectory(), "anc.apk");
            // ISO-8859-1 maps each byte to one char, so the first two chars are the first two
            // bytes of the saved file. They must be the zip header "PK" that every APK starts
            // with.
            assertEquals("PK", new String(Files.readAllBytes(apk.toPath()), "ISO-8859-1").substring(0, 2));
            // Closing the optional update dialog lets the start sequence go on, and the text
            // pop-up (dailog_content) follows.
            update.findViewById(R.id.close).performClick();
            assertFalse(update.isShowing());
            waitForDialog(R.id.dailog_content);
        } finally {
            // Restored in finally so that a failed assertion does not leave the server offering an
            // update to the tests after it.
            server.versionOrder = 1;
        }
    }

    /** A download whose file can't be written (a folder in its place) shows the failure, not the installer. */
    @Test
    public void downloadThatCannotBeWrittenIsNotInstalled() {
        // A directory at the download's path makes writing the file fail. mkdirs returns true only
        // when it created the folder, so this also checks that the path was free.
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "anc.apk").mkdirs());
        update();
        // The write failure is reported by this toast.
        waitForToast("网络不给力");
        // idle runs any pending work first, so the null from install() means no installer intent
        // was ever started.
        idle();
        assertNull(install());
    }

    /** An empty file (length 0) has no percentage to show; it is still handed to the installer. */
    @Test
    public void emptyDownloadStillReachesTheInstaller() {
        // The server's map of served files is private, so it is read by reflection. The original
        // APK bytes are kept so they can be put back afterwards.
        Map<String, byte[]> files = ReflectionHelpers.getField(server, "files");
        byte[] apk = files.get("anc.apk");
        // The map is changed under the server's monitor, like the other server state these tests
        // touch.
        synchronized (server) {
            files.put("anc.apk", new byte[0]);
        }
        try {
            update();
            // Only the installer intent is awaited. With a length of 0 there is no percentage to
            // check.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return install() != null;
                }
            });
        } finally {
            // The real APK bytes are put back so later download tests get a full file.
            synchronized (server) {
                files.put("anc.apk", apk);
            }
        }
    }

    /**
     * isMust 1 makes the update compulsory: the dialog gets the major-update title and has no
     * close view, and back on it ends the app with status 0.
     */
    @Test
    public void forcedUpdateHasNoCloseAndBackQuitsTheApp() {
        server.versionOrder = 2;
        server.isMust = 1;
        try {
            startMain();
            final Dialog update = waitForDialog(R.id.doit);
            assertEquals("重大更新", text(update, R.id.uptit));
            assertNull(update.findViewById(R.id.close));
            // expectExit fails the test unless the action reaches System.exit(0).
            expectExit(new Runnable() {
                public void run() {
                    // The key is dispatched to the dialog itself, so the dialog's own key handling
                    // decides what back does.
                    update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
            });
        } finally {
            server.versionOrder = 1;
            server.isMust = 0;
        }
    }

    /**
     * Adds an image pop-up beside the server's text pop-up. The first start shows text, then
     * image. On the second start a new image dialog appears, while the text pop-up has still been
     * shown only once.
     */
    @Test
    public void popUpsShowTextThenImageAndTheOnceOnlyOneOnce() {
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("id", "9002");
        image.put("status", "1");
        image.put("popUp", "0");
        image.put("showTime", "1");
        image.put("titleUrl", "/files/banner1.png");
        image.put("hdUrl", "");
        synchronized (server) {
            server.popups.add(image);
        }
        System.setProperty("img.host", server.baseUrl().substring("https://".length()));
        try {
            startMain();
            Dialog text = waitForDialog(R.id.dailog_content);
            assertEquals("注册即送7999元体验金，首投最高可得6800元本金券。", text(text, R.id.dailog_content));
            // The text dialog's button starts MessageDetailActivity and passes the pop-up as a
            // parcelable "bean" extra.
            text.findViewById(R.id.dailog_button).performClick();
            Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertNotNull(detail.getParcelableExtra("bean"));
            // The image dialog is awaited only after the text dialog is closed, which checks the
            // text-then-image order.
            text.findViewById(R.id.close_dialog).performClick();
            Dialog img = waitForDialog(R.id.banner_image);
            // Tapping the image dialog's text shows a toast.
            img.findViewById(R.id.dailog_text).performClick();
            assertEquals("活动链接上线中。。。", toast());
            img.findViewById(R.id.close).performClick();
            assertFalse(img.isShowing());

            startMain();
            // A different Dialog object shows that the second start built and showed the image
            // pop-up again.
            assertTrue(waitForDialog(R.id.banner_image) != img);
            // ShadowDialog keeps every dialog shown during the test. Counting those that hold
            // dailog_content across both starts must give exactly 1.
            int texts = 0;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                texts += d.findViewById(R.id.dailog_content) != null ? 1 : 0;
            }
            assertEquals(1, texts);
        } finally {
            synchronized (server) {
                server.popups.remove(image);
            }
        }
    }

    /**
     * The install report waits for the permission result. A second of idling after the start adds
     * nothing to server.installs, then the granted result sends one report with channel "official"
     * and sets the "appupload" pref to "success". A later start sends no second report.
     */
    @Test
    public void installReportIsSentOnceThePermissionsAreGranted() {
        int before = server.installs.size();
        MainActivity main = startMain();
        idle(1000);
        assertEquals(before, server.installs.size());
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        grant(perms);
        // The result callback is called directly with request code 10000 and both permissions
        // granted.
        main.onRequestPermissionsResult(10000, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitPref("appupload", "success");
        assertEquals(before + 1, server.installs.size());
        assertEquals("official", server.installs.get(before).get("channel"));
        // A second start with "appupload" already set to "success" must leave the report count at
        // before + 1.
        startMain();
        idle(1000);
        assertEquals(before + 1, server.installs.size());
    }

    /**
     * Phone-state permission denied: the report is still sent, with an empty phone_id. With a
     * newer version on the server, tapping update sends another report and the download still
     * reaches 100%.
     */
    @Test
    public void phoneStateDeniedReportsTheInstallWithNoDeviceId() {
        server.versionOrder = 2;
        try {
            int before = server.installs.size();
            MainActivity main = startMain();
            grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            // The TelephonyManager shadow is made to refuse phone-state reads as well, so the
            // device-id lookup cannot succeed there.
            shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
            main.onRequestPermissionsResult(10000, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
            waitPref("appupload", "success");
            assertEquals("", server.installs.get(before).get("phone_id"));
            // the optional update reports it too, and downloads
            PrefsUtil.remove("anc", "appupload");
            Dialog update = waitForDialog(R.id.doit);
            update.findViewById(R.id.doit).performClick();
            waitPref("appupload", "success");
            assertEquals("", server.installs.get(before + 1).get("phone_id"));
            // Polls the update dialog until its percentage text reads "100%", meaning the download
            // finished without the phone-state permission.
            waitText(update.getWindow().getDecorView(), R.id.bfs, "100%");
        } finally {
            server.versionOrder = 1;
        }
    }

    /**
     * The first back shows the toast. After 2.1 s the window has passed, so the second back shows
     * the toast again instead of quitting. A third back straight after ends the app with status 0,
     * finishes the activity and empties the "cardid" pref.
     */
    @Test
    public void twoBackPressesWithinTwoSecondsQuit() throws Exception {
        final MainActivity main = startMain();
        PrefsUtil.put("anc", "cardid", "1");
        back(main);
        assertEquals("再按一次后退键退出程序", toast());
        // Sleeps real time a little past the two-second window named in the test.
        Thread.sleep(2100);
        // Resetting the toasts makes toast() read the second press's toast, not the first one.
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次后退键退出程序", toast());
        assertFalse(main.isFinishing());
        expectExit(new Runnable() {
            public void run() {
                back(main);
            }
        });
        assertTrue(main.isFinishing());
        assertEquals("", PrefsUtil.getString("anc", "cardid"));
    }

    /**
     * A new intent with the extra wby=licai switches to that tab. A later plain pause and resume
     * must keep it.
     */
    @Test
    public void tabExtraWbyPicksTheTabOnANewIntent() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.pause().newIntent(new Intent().putExtra("wby", "licai")).resume();
        LaunchTest.assertShown(c.get(), "licai");
        // This resume comes with no new intent, so the tab chosen by the extra has to stay.
        c.pause().resume();
        LaunchTest.assertShown(c.get(), "licai");
    }

    /** Starts the main screen with a newer version on the server and taps its update button. */
    private static void update() {
        // versionOrder goes back to 1 once the button is tapped, so only this start's version
        // check sees the newer version.
        server.versionOrder = 2;
        try {
            startMain();
            waitForDialog(R.id.doit).findViewById(R.id.doit).performClick();
        } finally {
            server.versionOrder = 1;
        }
    }

    /** The installer's intent among the screens started since the last call, or null. */
    private static Intent install() {
        Intent i;
        // getNextStartedActivity removes each intent it returns, so intents other than the
        // installer's are dropped, and a later call sees only newer starts.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if ("application/vnd.android.package-archive".equals(i.getType())) {
                return i;
            }
        }
        return null;
    }

    static MainActivity startMain() {
        PrefsUtil.put("anc", "isfrist", "ok");
        return start(MainActivity.class);
    }

    static void back(MainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Waits until the latest dialog shown holds the view and returns it. */
    static Dialog waitForDialog(final int id) {
        // A one-element array lets the anonymous Callable hand the dialog back, since it can only
        // capture final locals.
        final Dialog[] d = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                d[0] = ShadowDialog.getLatestDialog();
                // Requiring isShowing and the view skips dialogs that were dismissed earlier and
                // dialogs of another kind.
                return d[0] != null && d[0].isShowing() && d[0].findViewById(id) != null;
            }
        });
        return d[0];
    }

    /** Runs the action and fails unless it calls System.exit, which is stopped. */
    static void expectExit(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        // checkPermission is empty, so every other check passes, including restoring the old
        // manager. Only checkExit throws, and it carries the exit status in its message.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, which the SecurityException catch below does not
            // swallow.
            fail("the app did not quit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The old manager is put back even when the assertion fails, so later tests can exit
            // normally.
            System.setSecurityManager(old);
        }
    }
}

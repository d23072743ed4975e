/*
 * Covers the about screen, the crash screen and the develop screen against the test server. It
 * checks the version check with and without a newer version, the update download and its install
 * intent, sharing, the path from an uncaught exception to CrashActivity, and fetching a captcha
 * with its session before asking for an SMS. Server settings changed for a test, such as
 * versionOrder, are put back in finally so that later tests see the defaults.
 */
package com.zalnolia.anchuang.invest.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.DevelopActivity;
import com.zalnolia.anchuang.invest.activity.function.CrashActivity;
import com.zalnolia.anchuang.invest.activity.user.AboutUsActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.concurrent.Callable;

public class AboutCrashDevelopTest extends HomeTestBase {

    @Test
    public void aboutUsShowsVersionChecksDownloadsAndShares() {
        final AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals("示例理财V1.0.0", text(about, R.id.tv_app_version));
        about.findViewById(R.id.rl_check_update).performClick();
        // With versionOrder at 1 the server reports no newer version, so only a toast appears.
        waitForToast("您的应用已是最新版本");

        // versionOrder 2 makes the server offer an update, which shows a dialog with the server's
        // versionContent.
        server.versionOrder = 2;
        try {
            about.findViewById(R.id.rl_check_update).performClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
                }
            });
        } finally {
            server.versionOrder = 1;
        }
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(server.versionContent, text(update, R.id.updet));
        // Tapping doit downloads the package and starts an install intent that points at the
        // downloaded file, which must not be empty.
        Intent install = clicked(update.findViewById(R.id.doit));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);

        about.findViewById(R.id.rl_share_me).performClick();
        // The share text carries the share page URL.
        assertTrue(lastShare().contains("url=https://www.invest-demo.example/events/share/index.html"));
    }

    /** An exception that nothing catches reaches the application's handler, which opens the crash screen. */
    @Test
    public void uncaughtExceptionOpensTheCrashScreen() {
        // Calls the default handler directly, as an uncaught throw would; the handler kills the
        // process and starts CrashActivity with the stack trace.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), next.getComponent().getClassName());
        CrashActivity crash = Robolectric.buildActivity(CrashActivity.class, next).setup().get();
        assertTrue(text(crash, R.id.text).contains("java.lang.IllegalStateException: boom"));
        crash.findViewById(R.id.close).performClick();
        assertTrue(crash.isFinishing());
        // Exception text naming com.qihoo.jiagu.Stub makes the crash screen offer 重新下载 instead.
        CrashActivity jiagu = start(CrashActivity.class, "exception", "at com.qihoo.jiagu.Stub");
        assertTrue(text(jiagu, R.id.text).contains("重新下载"));
    }

    /** The captcha comes from the server with its session; the SMS is asked for with that session. */
    @Test
    public void developScreenSendsTheSmsWithTheCaptcha() {
        // Clearing lastCaptcha and the image file lets the wait below tell that this screen
        // fetched a fresh captcha.
        server.lastCaptcha = null;
        final File image = new File(Environment.getExternalStorageDirectory(), "auth_img");
        image.delete();
        DevelopActivity dev = start(DevelopActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.lastCaptcha != null && image.length() > 0;
            }
        });
        type(dev, R.id.edt_userid, "13900018051");
        // A wrong captcha gets the toast 1111.
        type(dev, R.id.edt_authcode, "XXXX");
        dev.findViewById(R.id.btn_test).performClick();
        waitForToast("1111");
        // The real captcha is accepted with the session from the image request, and the SMS then
        // goes out.
        type(dev, R.id.edt_authcode, server.lastCaptcha);
        dev.findViewById(R.id.btn_test).performClick();
        waitForSms("13900018051");

        // an answer with no session cookie still gives its image
        final File[] ready = new File[1];
        // initSession is called directly on a file URL whose answer carries no session cookie, and
        // the callback must still receive the file.
        dev.initSession(server.baseUrl() + "/files/zjbz.png", image.getAbsolutePath(), new ApiClient.FileCallback() {
            public void onFileReady(File file) {
                ready[0] = file;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ready[0] != null && ready[0].length() > 0;
            }
        });
    }
}

package com.zalnolia.anchuang.invest.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Callable;

/** Fixtures of the account tests: users made on the server, a stored login, waits on screens. */
public abstract class UserTestBase extends AppTestBase {
    private static int next = 0;

    /** A phone number not used before in this run (13900013xxx). */
    protected static String newPhone() {
        return String.format("13900013%03d", next++);
    }

    protected static BackendServer.User addUser(String phone, String password) {
        synchronized (server) {
            BackendServer.User u = new BackendServer.User();
            u.username = phone;
            u.password = password;
            u.usersId = 90000 + next;
            u.insertTime = System.currentTimeMillis();
            server.users.put(phone, u);
            return u;
        }
    }

    /** Stores a session as a login would. */
    protected static void loginAs(BackendServer.User u) {
        synchronized (server) {
            u.token = UUID.randomUUID().toString();
            server.sessions.put(u.token, u);
        }
        PrefsUtil.put("anc", "username", u.username);
        PrefsUtil.put("anc", "authorization", u.token);
        BaseApplication.isLoggedIn = true;
    }

    /** ButterKnife's click debouncing is static; a test that ends between a click and the next frame leaves it off. */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs what is due on the main looper, and 100 ms of its clock. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Waits until the captcha image has been fetched and shown, so its cookie is kept. */
    protected static void waitForImage(final ImageView image) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
    }

    protected static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static void waitForSms(final String phone) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.smsCode(phone) != null;
            }
        });
    }

    protected static void waitForFinish(final Activity activity) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Waits for an ADialog with the given message and clicks its button with the given label. */
    protected static void answerDialog(final String message, String button) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog(message) != null;
            }
        });
        Dialog d = dialog(message);
        View b = button.equals(text(d.findViewById(R.id.alert_positive))) ? d.findViewById(R.id.alert_positive) : d.findViewById(R.id.alert_negative);
        b.performClick();
    }

    private static Dialog dialog(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View m = d.findViewById(R.id.alert_message);
            if (d.isShowing() && m != null && message.equals(text(m))) {
                return d;
            }
        }
        return null;
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** A tap, a frame after the last one (ButterKnife ignores a second click within one frame). */
    protected static void click(Activity a, int id) {
        idle();
        a.findViewById(id).performClick();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }
}

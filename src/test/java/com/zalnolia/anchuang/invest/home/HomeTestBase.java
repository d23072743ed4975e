package com.zalnolia.anchuang.invest.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MessageDetailActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/** Fixtures of issue 18: a logged-in user as LoginActivity leaves one, and the activities the app starts. */
public abstract class HomeTestBase extends AppTestBase {

    /** A user on the server with a fresh session, kept in prefs "anc" and flagged logged in, as a login does. */
    protected static BackendServer.User logIn(String phone) {
        BackendServer.User u;
        synchronized (server) {
            u = server.users.get(phone);
            if (u == null) {
                u = new BackendServer.User();
                u.username = phone;
                u.password = "abc123";
                u.usersId = Long.parseLong(phone.substring(6));
                server.users.put(phone, u);
            }
            u.token = UUID.randomUUID().toString();
            server.sessions.put(u.token, u);
        }
        PrefsUtil.put("anc", "username", phone);
        PrefsUtil.put("anc", "authorization", u.token);
        PrefsUtil.put("anc", "usersId", "" + u.usersId);
        BaseApplication.isLoggedIn = true;
        return u;
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Forgets the activities started so far. */
    protected static void drain() {
        while (app().getNextStartedActivity() != null) {
            idle();
        }
    }

    /** The activity started last, waiting for it (and the server) when none is yet. */
    protected static Intent next() {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app().peekNextStartedActivity() != null;
            }
        });
        return app().getNextStartedActivity();
    }

    protected static Intent clicked(View v) {
        drain();
        v.performClick();
        return next();
    }

    protected static String target(Intent intent) {
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the text view shows the text (any text for null). */
    protected static void waitText(final View root, final int id, final String expected) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String t = text(root, id);
                return expected == null ? t.length() > 0 : t.equals(expected);
            }
        });
    }

    protected static void waitPref(final String key, final String expected) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PrefsUtil.getString("anc", key).equals(expected);
            }
        });
    }

    /** The title that MessageDetailActivity shows for the intent. */
    protected static String detailTitle(Intent intent) {
        Assert.assertEquals("MessageDetailActivity", target(intent));
        return text(Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get()
                .getWindow().getDecorView(), R.id.detail_title);
    }

    /** What the share stand-in was last asked to share. */
    protected static String lastShare() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OnekeyShare");
        return logs.get(logs.size() - 1).msg;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** Waits until the list below the view holds at least n rows. */
    protected static RecyclerView rows(final View v, final int n) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView r = list(v);
                return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() >= n;
            }
        });
        return list(v);
    }

    /** The row at the position, scrolled to and laid out. */
    protected static View row(View v, int position) {
        RecyclerView r = list(v);
        r.scrollToPosition(position);
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 2000);
        return r.findViewHolderForAdapterPosition(position).itemView;
    }
}

package com.zalnolia.anchuang.invest.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;

/** Fixtures of the mine-page tests: a logged-in user on the server and in the app, and the mine tab. */
public abstract class MineTestBase extends AppTestBase {
    static final long DAY = 86400000L;

    /** A registered user with a session, logged in on the app as LoginActivity leaves it. */
    static BackendServer.User loggedIn(String phone) {
        BackendServer.User u = new BackendServer.User();
        synchronized (server) {
            u.username = phone;
            u.password = "abc12345";
            u.usersId = Long.parseLong(phone);
            u.insertTime = System.currentTimeMillis();
            u.token = UUID.randomUUID().toString();
            server.users.put(phone, u);
            server.sessions.put(u.token, u);
        }
        PrefsUtil.put("anc", "username", phone);
        PrefsUtil.put("anc", "authorization", u.token);
        PrefsUtil.put("anc", "usersId", phone);
        BaseApplication.isLoggedIn = true;
        return u;
    }

    /** An investment that falls due in the given days; a due one is paid back at the user's next request. */
    static void invest(BackendServer.User u, String title, long fen, long profit, double rate, double vipRate, int days) {
        BackendServer.Investment i = new BackendServer.Investment();
        synchronized (server) {
            i.id = "I" + System.nanoTime();
            i.inMoney = fen;
            i.clearMoney = fen + profit;
            i.annualEarnings = rate;
            i.vipRate = vipRate;
            i.insertTime = System.currentTimeMillis() - 30 * DAY;
            i.clearTime = i.finishTime = System.currentTimeMillis() + days * DAY;
            i.fixedProductOpen = Collections.<String, Object>singletonMap("title", title);
            u.investments.add(i);
        }
    }

    /** Opens the mine tab of a new MainActivity and waits until it shows the user's data (or the logged-out page). */
    static Fragment mineTab(MainActivity main) {
        main.findViewById(R.id.tab_wd).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        final Fragment mine = main.getSupportFragmentManager().findFragmentByTag("wode");
        if (BaseApplication.isLoggedIn) {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return PrefsUtil.getString("anc", "username").equals(text(mine, R.id.tv_username));
                }
            });
        }
        clearStarted(main);
        return mine;
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    static void clearStarted(Activity a) {
        shadowOf(a).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The screen of the app that the activity (or the app context) started next, or null. */
    static Intent started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(a).getNextStartedActivity();
        }
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedClass(Activity a) {
        Intent next = started(a);
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}

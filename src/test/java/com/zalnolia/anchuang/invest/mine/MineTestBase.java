package com.zalnolia.anchuang.invest.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.UUID;
import java.util.concurrent.Callable;

/** Fixtures of the mine-page tests: a logged-in user on the server and in the app, and the mine tab. */
public abstract class MineTestBase extends AppTestBase {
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

    /**
     * An investment made as /pay/fixpro makes it, for the given days; with days below 0 it fell due yesterday and is
     * paid back at the user's next request.
     */
    static void invest(BackendServer.User u, String title, long fen, double rate, double vipRate, int days) {
        synchronized (server) {
            ReflectionHelpers.callInstanceMethod(server, "invest", ClassParameter.from(BackendServer.User.class, u),
                    ClassParameter.from(String.class, "P1002"), ClassParameter.from(String.class, title),
                    ClassParameter.from(long.class, fen), ClassParameter.from(long.class, 0L),
                    ClassParameter.from(double.class, rate), ClassParameter.from(double.class, vipRate),
                    ClassParameter.from(int.class, Math.abs(days)));
            if (days < 0) {
                BackendServer.Investment i = u.investments.get(u.investments.size() - 1);
                i.clearTime = i.finishTime = System.currentTimeMillis() - 86400000L;
            }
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

    /** The list inside the view once it holds n items, laid out so that its rows can be read and tapped. */
    static RecyclerView rows(View v, final int n) {
        final RecyclerView list = find(v);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() >= n;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}

package com.zalnolia.anchuang.invest.mine;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Fixtures of the mine-page tests: investments on the server and the mine tab. */
public abstract class MineTestBase extends AppTestBase {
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
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("wode");
        if (BaseApplication.isLoggedIn) {
            waitText(mine.getView(), R.id.tv_username, PrefsUtil.getString("anc", "username"));
        }
        drain();
        return mine;
    }

    static String text(Fragment f, int id) {
        return text(f.getView(), id);
    }

    static void click(Fragment f, int id) {
        click(f.getView(), id);
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}

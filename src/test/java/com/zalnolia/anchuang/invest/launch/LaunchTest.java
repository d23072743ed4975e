/*
 * Walks the app's launch under Robolectric. The package's launch activity is WelcomeActivity,
 * which shows a start-page ad with a skip countdown. On the first run it leads to GuideActivity,
 * whose last-page button stores isfrist and opens MainActivity; once isfrist is ok, the splash
 * goes to MainActivity. Other tests tap the ad and check how a stored token is verified with the
 * server. launchWithToken and assertShown are static package-level helpers.
 */
package com.zalnolia.anchuang.invest.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.StaticWebPageActivity;
import com.zalnolia.anchuang.invest.activity.function.WebViewActivity;
import com.zalnolia.anchuang.invest.activity.guide.GuideActivity;
import com.zalnolia.anchuang.invest.activity.guide.WelcomeActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The launch: splash with the start-page ad, the guide on the first run, then the main tabs. */
public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchGoesThroughAdAndGuideToTheMainTabs() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package manager's launch intent must point at the splash.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        final TextView skip = (TextView) welcome.findViewById(R.id.skip);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Skip shows a countdown digit from 0 to 2 after its label; matching the pattern
                // rather than one value keeps the wait from depending on timing.
                return skip.getVisibility() == View.VISIBLE && skip.getText().toString().matches("跳过 [0-2]");
            }
        });
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.aaaa).getVisibility());
        // Left alone, without a skip tap, the splash finishes by itself.
        waitForFinish(welcome);

        Activity guide = startNext(welcome);
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        // Four guide pages; the start button shows on the last, index 3, and not on index 2.
        assertEquals(4, pager.getAdapter().getCount());
        TextView go = (TextView) guide.findViewById(R.id.gogogo);
        pager.setCurrentItem(2);
        assertEquals(View.GONE, go.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        // The start button stores isfrist as ok, the same mark the other tests set to skip the
        // guide.
        assertEquals("ok", PrefsUtil.getString("anc", "isfrist"));
        assertTrue(guide.isFinishing());

        FragmentActivity main = (FragmentActivity) startNext(guide);
        assertTrue(main instanceof MainActivity);
        assertShown(main, "shouye");
        main.findViewById(R.id.tab_lc).performClick();
        assertShown(main, "licai");
        main.findViewById(R.id.tab_fx).performClick();
        assertShown(main, "faxian");
        main.findViewById(R.id.tab_wd).performClick();
        assertShown(main, "wode");
        main.findViewById(R.id.tab_sy).performClick();
        assertShown(main, "shouye");
        // Each tab click must leave only its own fragment shown; tab_hd is not a fragment tab and
        // starts WebViewActivity on the activity-centre page instead.
        main.findViewById(R.id.tab_hd).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("www.platform.example/events/activity/index.html", page.getStringExtra("url"));
    }

    @Test
    public void storedTokenIsCheckedAndSkipGoesStraightToTheMainScreen() {
        // a user with a session on the server; the app learns of the login only from the check
        BackendServer.User u = logIn("13900012001");
        BaseApplication.isLoggedIn = false;
        // A valid token makes the check set isLoggedIn true; the expired one, run next, must bring
        // it back to false without setting loginExpired.
        launchWithToken(u.username, u.token, true);
        launchWithToken(u.username, "expired", false);
        assertFalse(BaseApplication.loginExpired);
    }

    @Test
    public void tappingTheAdOpensItsPageOverTheMainScreen() {
        // With the first run already done, the splash leads to the ad and the main screen, not the
        // guide.
        PrefsUtil.put("anc", "isfrist", "ok");
        Activity welcome = start(WelcomeActivity.class);
        final View ad = welcome.findViewById(R.id.aaaa);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ad.getVisibility() == View.VISIBLE;
            }
        });
        ad.performClick();
        // The ad tap starts StaticWebPageActivity with the server's start-page hdUrl, and
        // MainActivity is started as well.
        Intent page = shadowOf(welcome).getNextStartedActivity();
        assertEquals(StaticWebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.startPage.get("hdUrl"), page.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /** Launches with a stored token, taps skip as soon as the ad shows, then waits for the check's verdict. */
    static void launchWithToken(String phone, String token, final boolean loggedIn) {
        // isfrist ok skips the guide; the stored username and token are what the launch check
        // works from.
        PrefsUtil.put("anc", "isfrist", "ok");
        PrefsUtil.put("anc", "username", phone);
        PrefsUtil.put("anc", "authorization", token);
        Activity welcome = start(WelcomeActivity.class);
        final TextView skip = (TextView) welcome.findViewById(R.id.skip);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return skip.getVisibility() == View.VISIBLE;
            }
        });
        skip.performClick();
        // Skip finishes the splash and starts MainActivity; the login verdict is waited for only
        // after that.
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // loggedIn is the verdict expected from the check, so the wait ends only once
                // isLoggedIn matches it.
                return BaseApplication.isLoggedIn == loggedIn;
            }
        });
    }

    /** The fragment under the tag is the only one of the four tabs on screen. */
    static void assertShown(FragmentActivity main, String tag) {
        // Pending transactions from the tab click are run first so the shown and hidden state is
        // current.
        main.getSupportFragmentManager().executePendingTransactions();
        for (String t : new String[]{"shouye", "licai", "faxian", "wode"}) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(t);
            if (t.equals(tag)) {
                // The chosen tab must exist, be added and not be hidden; every other tab may be
                // missing or hidden.
                assertTrue(t, f != null && f.isAdded() && !f.isHidden());
            } else {
                assertFalse(t, f != null && !f.isHidden());
            }
        }
    }
}

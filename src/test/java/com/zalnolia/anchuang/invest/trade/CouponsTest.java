/*
 * Checks the card screen's unused, used and expired tabs, the trial-fund buy started from it, and
 * list refreshes. Each tab is a fragment whose tag is its tab title. tab() polls until that
 * fragment's view holds an expected text, because the lists fill only after server replies. Tabs
 * are switched through the static MyCardActivity.selectTab rather than through a screen instance.
 */
package com.zalnolia.anchuang.invest.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TabHost;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.CardExplainActivity;
import com.zalnolia.anchuang.invest.activity.trade.NoviceExperienceActivity;
import com.zalnolia.anchuang.invest.activity.trade.PaySuccessActivity;
import com.zalnolia.anchuang.invest.activity.user.MyCardActivity;
import com.zalnolia.anchuang.invest.server.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

public class CouponsTest extends TradeTestBase {

    /** The tab's view once its texts include the given one. */
    private static View tab(final MyCardActivity cards, final String tag, final String text) {
        // The one-element array lets the polled callable hand the found view back, since the
        // anonymous class can only read final locals.
        final View[] root = new View[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = cards.getSupportFragmentManager().findFragmentByTag(tag);
                root[0] = f == null ? null : f.getView();
                return root[0] != null && texts(root[0]).contains(text);
            }
        });
        return root[0];
    }

    @Test
    public void threeTabsAndTheRulesPage() {
        BackendServer.User u = loggedIn("13900016051", 0);
        synchronized (server) {
            server.addCoupon(u, 1, 5000, 0, 0, 0, 30, "现金券满30天可用");
            server.addCoupon(u, 2, 0, 1.5, 0, 0, 0, "加息券全场可用");
            server.addCoupon(u, 3, 20000, 0, 0, 0, 0, "本金券全场可用");
            // Status "2" puts this coupon on the used tab.
            server.addCoupon(u, 1, 8000, 0, 0, 0, 0, "已用现金券").status = "2";
            // An overTime one day (86400000 ms) in the past puts this coupon on the expired tab.
            server.addCoupon(u, 2, 0, 2.0, 0, 0, 0, "过期加息券").overTime = System.currentTimeMillis() - 86400000L;
        }
        MyCardActivity cards = start(MyCardActivity.class);
        // Waiting for the last-added coupon's text makes sure the list has filled before the
        // contains checks.
        List<String> unused = texts(tab(cards, "未使用", "本金券全场可用"));
        // the trial fund comes first until it is used
        assertTrue(unused.contains("7999"));
        assertTrue(unused.contains("现金券满30天可用"));
        assertTrue(unused.contains("加息券全场可用"));
        MyCardActivity.selectTab("已使用");
        tab(cards, "已使用", "已用现金券");
        MyCardActivity.selectTab("已失效");
        tab(cards, "已失效", "过期加息券");

        // The use button opens the rules page.
        cards.findViewById(R.id.use).performClick();
        Activity explain = startNext(cards);
        assertEquals(CardExplainActivity.class, explain.getClass());
        assertTrue(texts(explain.findViewById(R.id.kk)).contains("·本金券使用规则"));
    }

    @Test
    public void aClosedCardScreenIsLetGo() {
        loggedIn("13900016054", 0);
        ActivityController<MyCardActivity> c = Robolectric.buildActivity(MyCardActivity.class).setup();
        TabHost host = (TabHost) c.get().findViewById(android.R.id.tabhost);
        // The screen is torn down fully before the static selectTab call, which must leave the
        // destroyed screen's tab host on tab 0.
        c.pause().stop().destroy();
        MyCardActivity.selectTab("已使用");
        assertEquals(0, host.getCurrentTab());
    }

    @Test
    public void noviceExperienceFromTheTrialFund() {
        BackendServer.User u = loggedIn("13900016052", 0);
        MyCardActivity cards = start(MyCardActivity.class);
        // Row 0 of the unused tab is the trial fund.
        row(tab(cards, "未使用", "7999"), 0).performClick();
        NoviceExperienceActivity novice = (NoviceExperienceActivity) startNext(cards);

        novice.findViewById(R.id.macard_detail_btn).performClick();
        // A wrong password shows the error and its animation; the popup is closed and the button
        // tapped again.
        View popup = payPassword("111111");
        assertNotNull(popup.findViewById(R.id.pay_password_error).getAnimation());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.pay_password_error).getVisibility());
        popup.findViewById(R.id.pay_password_close).performClick();
        novice.findViewById(R.id.macard_detail_btn).performClick();
        payPassword("123456");
        waitForFinish(novice);
        synchronized (server) {
            assertEquals("1", u.buyFreshmanProduct);
            // 799900 fen is the 7999元 fund, and buyFreshmanProduct "1" marks it as bought.
            assertEquals(799900, u.investments.get(0).inMoney);
        }

        // back from the result returns to the card page, on the used tab with the trial fund
        PaySuccessActivity done = (PaySuccessActivity) startNext(novice);
        done.findViewById(R.id.pay_success_exit_btn).performClick();
        Intent back = shadowOf(done).getNextStartedActivity();
        assertEquals(MyCardActivity.class.getName(), back.getComponent().getClassName());
        // With CLEAR_TOP the existing card screen is the one returned to, which is why the used
        // tab is then checked on cards itself.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        tab(cards, "已使用", "7999");

        // with no coupon left the unused tab says how to get some
        MyCardActivity.selectTab("未使用");
        tab(cards, "未使用", "戳这里了解卡券获取方式").findViewById(R.id.dialog).performClick();
        // The hint dialog names the 6800 figure.
        assertTrue(text(dialog(), R.id.tv2).contains("6800"));
        dialog().findViewById(R.id.ok).performClick();
    }

    /** Two card screens at once each fill their own list; offline, a pulled refresh ends its spinner. */
    @Test
    public void twoCardScreensKeepTheirOwnListsAndAFailedRefreshEnds() {
        BackendServer.User u = loggedIn("13900016053", 0);
        MyCardActivity first = start(MyCardActivity.class);
        tab(first, "未使用", "7999");
        // A second screen is opened and filled too; the first must keep its own list afterwards.
        tab(start(MyCardActivity.class), "未使用", "7999");
        synchronized (server) {
            server.addCoupon(u, 1, 5000, 0, 0, 0, 30, "新到现金券");
        }
        Fragment unused = first.getSupportFragmentManager().findFragmentByTag("未使用");
        ((SwipeRefreshLayout.OnRefreshListener) unused).onRefresh();
        tab(first, "未使用", "新到现金券");
        // settle lets this refresh finish, so the offline refresh below starts from a clean state.
        settle();

        // The swipe layout is found as the list's parent.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) recycler(unused.getView()).getParent();
        refreshOffline(swipe, (SwipeRefreshLayout.OnRefreshListener) unused);
        assertEquals("网络未连接", toast());
        // The failed refresh must still stop the spinner.
        assertFalse(swipe.isRefreshing());
    }
}

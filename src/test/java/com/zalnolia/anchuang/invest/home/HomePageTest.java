/*
 * Checks the home tab under Robolectric for a logged-out visitor, a new user, a regular user,
 * banner taps and the pop-ups a VIP user gets. Each test opens MainActivity through home(), which
 * also keeps the tab's fragment as a refresh listener so a test can call onRefresh directly. Card
 * contents are compared as one string built by cards(), and dialogs are found by a view they hold
 * with dialogWith(). User data and BaseApplication flags are set before home() so the first load
 * already sees them. Server values changed for a test are restored in finally.
 */
package com.zalnolia.anchuang.invest.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.adapter.IndexBannerAdapter;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.Earnbean;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class HomePageTest extends HomeTestBase {

    /**
     * Set by home(); the fragment tagged shouye is cast to the refresh listener so tests can
     * trigger a reload without a swipe gesture.
     */
    private SwipeRefreshLayout.OnRefreshListener fragment;

    /** The home tab as MainActivity opens it, once /Views/index has answered. */
    private View home() {
        MainActivity main = start(MainActivity.class);
        fragment = (SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentByTag("shouye");
        View home = main.findViewById(R.id.content_view);
        // The wait on the bank-progress text, with null as the expected text, comes before any
        // test reads the page.
        waitText(home, R.id.tv_bank_progress, null);
        return home;
    }

    /**
     * Gives the section title and the two card names, with - for a card not on screen, e.g. 新手专区
     * 新手体验标 新手专享.
     */
    private static String cards(View home) {
        String s = text(home, R.id.tv_project_title);
        for (int id : new int[]{R.id.ll_pro_1, R.id.ll_pro_2}) {
            View card = home.findViewById(id);
            s += " " + (card.isShown() ? text(card, R.id.tv_index_pro_name) : "-");
        }
        return s;
    }

    /**
     * Clicks the buy button inside the given card and returns the Intent that clicked() gives for
     * it.
     */
    private static Intent buy(View home, int card) {
        return clicked(home.findViewById(card).findViewById(R.id.tv_index_pro_buy));
    }

    /** The last dialog shown that holds the view. */
    private static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Every match replaces the previous one, so with several dialogs holding the view the
            // last in the shown list wins, and null comes back when none does.
            found = d.findViewById(id) != null ? d : found;
        }
        return found;
    }

    @Test
    public void loggedOutHomeShowsTotalsCardsShortcutsAndRefreshes() {
        View home = home();
        // Only the unit suffix of the cumulative total is checked.
        assertTrue(text(home, R.id.tv_leijicash).endsWith("万"));
        assertEquals("新手专区 新手体验标 新手专享", cards(home));
        // The second card shows its extra rate with a plus sign and two decimals.
        assertEquals("+2.00%", text(home.findViewById(R.id.ll_pro_2), R.id.tv_index_pro_jearn));
        // Logged out, a card's buy button goes to the login.
        assertEquals("LoginActivity", target(buy(home, R.id.ll_pro_1)));
        Intent novice = clicked(home.findViewById(R.id.ll_xsgl));
        assertEquals("WebViewActivity", target(novice));
        assertTrue(novice.getStringExtra("url").endsWith("noviceraiderslba/index.html?r=0"));
        assertEquals("invite", clicked(home.findViewById(R.id.ll_yqhy)).getStringExtra("entry"));
        assertTrue(clicked(home.findViewById(R.id.ll_bzzx)).getStringExtra("url").contains("/question/"));

        settle();
        String before = server.bankProgress;
        server.bankProgress = "存管银行已对接";
        try {
            ((SwipeRefreshLayout) home).setRefreshing(true);
            fragment.onRefresh();
            waitText(home, R.id.tv_bank_progress, "存管银行已对接");
            assertFalse(((SwipeRefreshLayout) home).isRefreshing());
        } finally {
            // The old bank text is put back even when an assertion fails.
            server.bankProgress = before;
        }
    }

    @Test
    public void newUserSeesTheExperienceCardAndGetsThePushAlias() {
        logIn("13900018001");
        View home = home();
        // This user has not bought the newcomer product and ends with pref st at 0, against 1 in
        // the regular-user test where buyFreshmanProduct is 1.
        waitPref("st", "0");
        assertEquals("新手专区 新手体验标 新手专享", cards(home));
        // Logged in as a new user, the first card's buy leads to MyCardActivity instead of the
        // login.
        assertEquals("MyCardActivity", target(buy(home, R.id.ll_pro_1)));
        boolean alias = false;
        // The alias call is found among the log entries under the JPushInterface tag; |= keeps the
        // result true once any entry matches.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("JPushInterface")) {
            alias |= l.msg.equals("setAlias \"13900018001\"");
        }
        assertTrue(alias);
    }

    @Test
    public void regularUserSeesTwoProductsAndBuysFromACard() {
        BackendServer.User u = logIn("13900018002");
        // Marking the newcomer product as bought and paid moves this user to the regular cards.
        u.buyFreshmanProduct = u.buyFreshmanProductPaid = "1";
        u.payPassword = "123456";
        View home = home();
        waitPref("st", "1");
        // The pay password is stored in prefs only as the hash AppUtil gives for it.
        assertEquals(AppUtil.hashPayPassword("123456"), PrefsUtil.getString("anc", "paypwd"));
        assertEquals("理财精选 月月盈 季季享", cards(home));
        Intent buy = buy(home, R.id.ll_pro_1);
        assertEquals("EarnProductDetailActivity", target(buy));
        // The first regular card's buy carries the product bean, here with id P1002.
        assertEquals("P1002", ((Earnbean.ProductBean) buy.getParcelableExtra("bean")).getId());
    }

    /** Where a banner tap leads: an image, the invite page, a page (with the login on the own site only), the QQ group. */
    @Test
    public void bannerTapsOpenWhatTheirActionNames() {
        // Three banners are added after the server's own, reusing the first image address with a
        // different query so each has its own image url.
        String img = (String) server.banners.get(0).get("titleUrl"), spring = "www.platform.example/events/spring.html";
        Map<String, Object> page = new HashMap<>(), qq = new HashMap<>(), other = new HashMap<>();
        page.put("titleUrl", img + "?page");
        page.put("hdUrl", spring);
        qq.put("titleUrl", img + "?qq");
        qq.put("hdUrl", "joinQQGroup");
        other.put("titleUrl", img + "?other");
        other.put("hdUrl", "www.other.example/spring.html");
        synchronized (server) {
            server.banners.add(page);
            server.banners.add(qq);
            server.banners.add(other);
        }
        try {
            ViewGroup roll = (ViewGroup) home().findViewById(R.id.roll_viewpager);
            ViewPager pager = (ViewPager) roll.getChildAt(0);
            IndexBannerAdapter banners = (IndexBannerAdapter) pager.getAdapter();
            // The two banners from the server plus the three added give five.
            assertEquals(5, banners.getRealCount());
            Intent image = clicked(banners.getView(pager, 0).findViewById(R.id.view));
            assertEquals("StaticWebPageActivity", target(image));
            assertEquals(server.banners.get(0).get("hdUrl"), image.getStringExtra("url"));
            // Banner 1 is the invite banner; logged out, it goes to the login.
            assertEquals("LoginActivity", target(clicked(banners.getView(pager, 1).findViewById(R.id.view))));
            // Banner 2, the added page on the platform's own site, opens its address unchanged
            // while logged out.
            assertEquals(spring, clicked(banners.getView(pager, 2).findViewById(R.id.view)).getStringExtra("url"));
            banners.getView(pager, 3).findViewById(R.id.view).performClick();
            // Banner 3 asks to join the chat group; with no app to handle that, only the toast
            // appears.
            assertEquals("未安装手机QQ或安装的版本不支持", toast());

            // logIn returns the user, so the suffix built here is ?u=13900018003&a= followed by
            // that session's token.
            String login = "?u=13900018003&a=" + logIn("13900018003").token;
            Intent invite = clicked(banners.getView(pager, 1).findViewById(R.id.view));
            assertEquals("WebViewActivity", target(invite));
            assertTrue(invite.getStringExtra("url").endsWith("invite-friend.html" + login));
            // Once logged in, the own-site page gets the same suffix, while banner 4 on another
            // site keeps its address unchanged.
            assertEquals(spring + login, clicked(banners.getView(pager, 2).findViewById(R.id.view)).getStringExtra("url"));
            assertEquals(other.get("hdUrl"), clicked(banners.getView(pager, 4).findViewById(R.id.view)).getStringExtra("url"));
        } finally {
            // Removes the three added maps so the server's banner list is as before.
            synchronized (server) {
                server.banners.remove(page);
                server.banners.remove(qq);
                server.banners.remove(other);
            }
        }
    }

    /** A VIP user on the birthday gets the gift pop-up once a day; the gain-pass pop-up shows when flagged. */
    @Test
    public void birthdayAndGainPassPopups() {
        BackendServer.User u = logIn("13900018004");
        BackendServer.Investment i = new BackendServer.Investment();
        // The user gets a 5000000 holding that clears 30 days from now (30 × 86400000 ms); pref
        // level is later waited on to reach 1 with this holding.
        i.inMoney = i.clearMoney = 5000000;
        i.clearTime = System.currentTimeMillis() + 30 * 86400000L;
        synchronized (server) {
            // The ID number has today's month and day right after the birth year, so today counts
            // as the birthday.
            u.idcard = "1101011992" + new SimpleDateFormat("MMdd").format(new Date()) + "0011";
            u.investments.add(i);
        }
        BaseApplication.showGainPassDialog = true; // nothing in the app sets it
        home();
        Dialog gain = dialogWith(R.id.gain_pass_btn);
        // Showing the gain-pass dialog clears the flag again.
        assertFalse(BaseApplication.showGainPassDialog);
        assertEquals("MyCardActivity", target(clicked(gain.findViewById(R.id.gain_pass_btn))));

        // The birthday gift is checked only once pref level has reached 1.
        waitPref("level", "1");
        Dialog birthday = dialogWith(R.id.tosee);
        // The gift dialog shows the amount 288 and its matching line of text.
        assertEquals("288", text(birthday, R.id.money));
        assertEquals("送288元本金券2张", text(birthday, R.id.nom));
        assertEquals("MyCardActivity", target(clicked(birthday.findViewById(R.id.tosee))));

        // Clearing the flag and waiting for it to turn true again marks the end of the logged-in
        // reload that onRefresh starts.
        BaseApplication.homeLoginDataLoaded = false;
        fragment.onRefresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BaseApplication.homeLoginDataLoaded;
            }
        });
        // After the reload the last dialog holding the gift button is still the first one, so no
        // second gift pop-up was shown the same day.
        assertEquals(birthday, dialogWith(R.id.tosee));
    }
}

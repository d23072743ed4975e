package com.zalnolia.anchuang.invest.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class HomePageTest extends HomeTestBase {

    private MainActivity main;

    /** The home tab as MainActivity opens it, once /Views/index has answered. */
    private View home() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getSupportFragmentManager().findFragmentByTag("shouye").getView();
        waitText(home, R.id.tv_bank_progress);
        return home;
    }

    private static String card(View home, int id) {
        View card = home.findViewById(id);
        return card.getVisibility() == View.VISIBLE ? text(card, R.id.tv_index_pro_name) : "hidden";
    }

    private static View buy(View home, int card) {
        return home.findViewById(card).findViewById(R.id.tv_index_pro_buy);
    }

    /** The dialogs shown so far that hold the view. */
    private static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(id) != null) {
                found = d;
            }
        }
        return found;
    }

    @Test
    public void loggedOutHomeShowsTotalsCardsAndShortcuts() {
        final View home = home();
        assertEquals("银行存管已上线", text(home, R.id.tv_bank_progress));
        assertTrue(text(home, R.id.tv_leijicash).endsWith("万"));
        assertEquals("新手专区", text(home, R.id.tv_project_title));
        assertEquals("新手体验标", card(home, R.id.ll_pro_1));
        assertEquals("新手专享", card(home, R.id.ll_pro_2));
        assertEquals("+2.00%", text(home.findViewById(R.id.ll_pro_2), R.id.tv_index_pro_jearn));
        assertEquals("LoginActivity", target(clicked(buy(home, R.id.ll_pro_1))));

        Intent novice = clicked(home.findViewById(R.id.ll_xsgl));
        assertEquals("WebViewActivity", target(novice));
        assertTrue(novice.getStringExtra("url").endsWith("noviceraiderslba/index.html?r=0"));
        Intent invite = clicked(home.findViewById(R.id.ll_yqhy));
        assertEquals("LoginActivity", target(invite));
        assertEquals("invite", invite.getStringExtra("entry"));
        assertTrue(clicked(home.findViewById(R.id.ll_aboutus)).getStringExtra("url").contains("/safe/"));
        assertTrue(clicked(home.findViewById(R.id.ll_bzzx)).getStringExtra("url").contains("/question/"));

        // pull to refresh reads the home data again
        String before = server.bankProgress;
        server.bankProgress = "存管银行已对接";
        try {
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.content_view);
            refresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentByTag("shouye")).onRefresh();
            waitText(home, R.id.tv_bank_progress, "存管银行已对接");
            assertFalse(refresh.isRefreshing());
        } finally {
            server.bankProgress = before;
        }
    }

    @Test
    public void newUserSeesTheExperienceCardAndGetsThePushAlias() {
        logIn("13900018001");
        View home = home();
        waitPref("st", "0");
        assertEquals("新手专区", text(home, R.id.tv_project_title));
        assertEquals("新手体验标", card(home, R.id.ll_pro_1));
        assertEquals("新手专享", card(home, R.id.ll_pro_2));
        assertEquals("MyCardActivity", target(clicked(buy(home, R.id.ll_pro_1))));
        boolean alias = false;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("JPushInterface")) {
            alias |= l.msg.equals("setAlias \"13900018001\"");
        }
        assertTrue(alias);
    }

    @Test
    public void regularUserSeesTwoProductsAndBuysFromACard() {
        BackendServer.User u = logIn("13900018002");
        u.buyFreshmanProduct = "1";
        u.buyFreshmanProductPaid = "1";
        View home = home();
        waitPref("st", "1");
        assertEquals("理财精选", text(home, R.id.tv_project_title));
        assertEquals("月月盈", card(home, R.id.ll_pro_1));
        assertEquals("季季享", card(home, R.id.ll_pro_2));
        Intent buy = clicked(buy(home, R.id.ll_pro_1));
        assertEquals("EarnProductDetailActivity", target(buy));
        assertEquals("P1002", ((Earnbean.ProductBean) buy.getParcelableExtra("bean")).getId());
    }

    /** Where a banner tap leads: an image, the invite page, a page (with the login), the QQ group. */
    @Test
    public void bannerTapsOpenWhatTheirActionNames() {
        String img = (String) server.banners.get(0).get("titleUrl");
        Map<String, Object> page = new HashMap<>(), qq = new HashMap<>();
        page.put("titleUrl", img + "?page");
        page.put("hdUrl", "www.platform.example/events/spring.html");
        qq.put("titleUrl", img + "?qq");
        qq.put("hdUrl", "joinQQGroup");
        synchronized (server) {
            server.banners.add(page);
            server.banners.add(qq);
        }
        try {
            View home = home();
            ViewGroup roll = (ViewGroup) home.findViewById(R.id.roll_viewpager);
            ViewPager pager = null;
            for (int i = 0; i < roll.getChildCount(); i++) {
                if (roll.getChildAt(i) instanceof ViewPager) {
                    pager = (ViewPager) roll.getChildAt(i);
                }
            }
            IndexBannerAdapter banners = (IndexBannerAdapter) pager.getAdapter();
            assertEquals(4, banners.getRealCount());
            Intent image = clicked(banners.getView(pager, 0).findViewById(R.id.view));
            assertEquals("StaticWebPageActivity", target(image));
            assertEquals(server.banners.get(0).get("hdUrl"), image.getStringExtra("url"));
            assertEquals("LoginActivity", target(clicked(banners.getView(pager, 1).findViewById(R.id.view))));
            assertEquals("www.platform.example/events/spring.html",
                    clicked(banners.getView(pager, 2).findViewById(R.id.view)).getStringExtra("url"));
            banners.getView(pager, 3).findViewById(R.id.view).performClick();
            assertEquals("未安装手机QQ或安装的版本不支持", ShadowToast.getTextOfLatestToast());

            BackendServer.User u = logIn("13900018003");
            String login = "?u=13900018003&a=" + u.token;
            Intent invite = clicked(banners.getView(pager, 1).findViewById(R.id.view));
            assertEquals("WebViewActivity", target(invite));
            assertTrue(invite.getStringExtra("url").endsWith("invite-friend.html" + login));
            assertEquals("www.platform.example/events/spring.html" + login,
                    clicked(banners.getView(pager, 2).findViewById(R.id.view)).getStringExtra("url"));
        } finally {
            synchronized (server) {
                server.banners.remove(page);
                server.banners.remove(qq);
            }
        }
    }

    /** A VIP user on the birthday gets the gift pop-up once a day; the gain-pass pop-up shows when flagged. */
    @Test
    public void birthdayAndGainPassPopups() {
        BackendServer.User u = logIn("13900018004");
        BackendServer.Investment i = new BackendServer.Investment();
        i.inMoney = i.clearMoney = 5000000;
        i.clearTime = System.currentTimeMillis() + 30 * 86400000L;
        synchronized (server) {
            u.idcard = "1101011992" + new SimpleDateFormat("MMdd").format(new Date()) + "0011";
            u.investments.add(i);
        }
        BaseApplication.flagD = true; // nothing in the app sets it
        View home = home();
        Dialog gain = dialogWith(R.id.gain_pass_btn);
        assertNotNull(gain);
        assertFalse(BaseApplication.flagD);
        assertEquals("MyCardActivity", target(clicked(gain.findViewById(R.id.gain_pass_btn))));

        waitPref("level", "1");
        Dialog birthday = dialogWith(R.id.tosee);
        assertNotNull(birthday);
        assertEquals("288", text(birthday.getWindow().getDecorView(), R.id.money));
        assertEquals("送288元本金券2张", text(birthday.getWindow().getDecorView(), R.id.nom));
        assertEquals("MyCardActivity", target(clicked(birthday.findViewById(R.id.tosee))));

        BaseApplication.flagO = false;
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentByTag("shouye")).onRefresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BaseApplication.flagO;
            }
        });
        assertEquals(birthday, dialogWith(R.id.tosee));
    }
}

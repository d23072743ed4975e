/*
 * Checks WebViewActivity and StaticWebPageActivity: which title and buttons a page address brings,
 * and how addresses are turned into the loaded https url. It also covers the calls the page's
 * script bridge offers and the share buttons. shown() packs the visible state of six buttons into
 * a digit string after the title, so one assertion covers a whole page. Bridge calls and clicks
 * are read back as started Intents through next(), clicked() and target().
 */
package com.zalnolia.anchuang.invest.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.StaticWebPageActivity;
import com.zalnolia.anchuang.invest.activity.function.WebViewActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.Earnbean;

import org.junit.Test;


public class WebPagesTest extends HomeTestBase {

    private static WebViewActivity web(String url) {
        return start(WebViewActivity.class, "url", url);
    }

    private static String shown(WebViewActivity w) {
        StringBuilder b = new StringBuilder();
        // Digit order: oaa, iv_share, tv_invite, iv_share_hd, share_friend, long_back.
        for (int id : new int[]{R.id.oaa, R.id.iv_share, R.id.tv_invite, R.id.iv_share_hd, R.id.share_friend, R.id.long_back}) {
            b.append(w.findViewById(id).isShown() ? "1" : "0");
        }
        // E.g. the invite page gives 邀请好友 111000: the first three buttons shown, the rest hidden.
        return text(w, R.id.tit) + " " + b;
    }

    private static WebViewActivity.JsBridge bridge(WebViewActivity w) {
        // The bridge is the object the page registered under the name NewsBridge.
        return (WebViewActivity.JsBridge) shadowOf(w.web).getJavascriptInterface("NewsBridge");
    }


    /** Title and buttons by address (bar, rules, invite, activity share, friend share, back). */
    @Test
    public void titleAndButtonsFollowTheAddress() {
        assertEquals("新手攻略 100000", shown(web("www.platform.example/events/noviceraiderslba/index.html?r=0")));
        assertEquals("邀请好友 111000", shown(web("www.platform.example/events/new_register/invite-friend.html?u=1&a=2")));
        assertEquals("活动中心 100100", shown(web("www.platform.example/events/activity/index.html")));
        // A page with no matching rule has an empty title, hence the leading space, and shows only
        // friend share and back.
        assertEquals(" 000011", shown(web("www.platform.example/events/spring.html")));
        WebViewActivity news = web("http://bnews.giiso.com/news/1.html");
        assertEquals("https://bnews.giiso.com/news/1.html", shadowOf(news.web).getLastLoadedUrl());
        assertEquals("https://www.platform.example/events/spring.html",
                shadowOf(web("www.platform.example/events/spring.html").web).getLastLoadedUrl());
    }

    @Test
    public void bridgeOpensRegisterProductsInviteAndProduct() {
        WebViewActivity.JsBridge bridge = bridge(web("www.platform.example/events/activities/index.html"));
        bridge.gotoprolist();
        Intent list = next();
        assertEquals("MainActivity", target(list));
        // gotoprolist opens MainActivity with wby set to licai.
        assertEquals("licai", list.getStringExtra("wby"));
        bridge.gotoInvite("");
        assertEquals("LoginActivity", target(next()));
        logIn("13900018031");
        bridge.gotoInvite("");
        assertTrue(next().getStringExtra("url").contains("invite-friend.html?u=13900018031&a="));
        // Earlier Intents are drained so next() gives the product detail.
        drain();
        // Products are found by name: 季季享 is P1003 and 月月盈 is P1002; an unknown name falls back to
        // the product list.
        bridge.gotoAct("季季享");
        Intent product = next();
        assertEquals("EarnProductDetailActivity", target(product));
        assertEquals("P1003", ((Earnbean.ProductBean) product.getParcelableExtra("bean")).getId());
        bridge.gotoMark("月月盈");
        assertEquals("P1002", ((Earnbean.ProductBean) next().getParcelableExtra("bean")).getId());
        bridge.gotoAct("没有这个产品");
        assertEquals("licai", next().getStringExtra("wby"));

        // register asks for storage first
        WebViewActivity w = web("www.platform.example/events/activities/index.html");
        bridge(w).gotoRegister();
        // Without storage permission, register first asks for it with request code 10003.
        assertEquals(10003, shadowOf(w).getLastRequestedPermission().requestCode);
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both permissions granted, the same call opens RegistActivity.
        bridge(w).gotoRegister();
        assertEquals("RegistActivity", target(next()));
    }

    @Test
    public void sharingGoesThroughTheShareServiceOrTheLogin() {
        WebViewActivity invite = web("www.platform.example/events/new_register/invite-friend.html?u=1&a=2");
        logIn("13900018032");
        invite.findViewById(R.id.tv_invite).performClick();
        // The shared link is the register page with p=18032, matching the last five digits of the
        // logged-in number, and channel 6666.
        assertTrue(lastShare().contains("url=https://www.finance-demo.example/events/new_register/regist.html?p=18032&channel=6666"));
        Intent rules = clicked(invite.findViewById(R.id.iv_share));
        assertEquals("StaticWebPageActivity", target(rules));
        assertEquals("activity-rules.png", rules.getStringExtra("url"));

        StaticWebPageActivity image = start(StaticWebPageActivity.class, "url", "127.0.0.1/files/hot1_page.png");
        assertTrue(shadowOf(image.webView).getLastLoadDataWithBaseURL().data.contains("src=\"https://127.0.0.1/files/hot1_page.png\""));
        image.findViewById(R.id.share_friend).performClick();
        assertTrue(lastShare().contains("url=https://127.0.0.1/files/hot1_page.png"));

        StaticWebPageActivity about = start(StaticWebPageActivity.class, "url", "aboutus.jpg");
        // The about-us image hides the share button and is loaded as aboutus.png.
        assertEquals(View.GONE, about.findViewById(R.id.share_friend).getVisibility());
        assertTrue(shadowOf(about.webView).getLastLoadDataWithBaseURL().data.contains("aboutus.png"));

        // Logged out, sharing from either page leads to the login with entry set to invite.
        BaseApplication.isLoggedIn = false;
        Intent login = clicked(image.findViewById(R.id.share_friend));
        assertEquals("LoginActivity", target(login));
        assertEquals("invite", login.getStringExtra("entry"));
        Intent login2 = clicked(web("www.platform.example/events/spring.html").findViewById(R.id.share_friend));
        assertEquals("invite", login2.getStringExtra("entry"));
    }
}

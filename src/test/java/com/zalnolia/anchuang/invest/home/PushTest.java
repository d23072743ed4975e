/*
 * Sends the notification-opened broadcast defined by the push library and checks which activity
 * the app starts for it. The JSON extras name a target activity by full class name, a url and a
 * key. With BaseApplication.isLaunched and isLoggedIn both true, the target itself starts;
 * otherwise WelcomeActivity starts and passes the page on. The test flips the two flags in turn,
 * so its steps must run in the order written.
 */
package com.zalnolia.anchuang.invest.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.zalnolia.anchuang.invest.activity.guide.WelcomeActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


public class PushTest extends HomeTestBase {

    /**
     * Package prefix joined to the short names given to page().
     */
    private static final String PKG = "com.zalnolia.anchuang.invest.activity.";

    /** Opens a notification with the extras, as the push service broadcasts it. */
    private static Intent open(String extras) {
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory("com.zalnolia.anchuang.invest").setPackage("com.zalnolia.anchuang.invest")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
        // drain() comes before sending so that next() gives what this broadcast starts.
        drain();
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        return next();
    }

    private static String page(String activity, String url) {
        // E.g. page("index.NoticeActivity", "") gives
        // {"Intent":"com.zalnolia.anchuang.invest.activity.index.NoticeActivity","url":"","key":"3"}.
        return "{\"Intent\":\"" + PKG + activity + "\",\"url\":\"" + url + "\",\"key\":\"3\"}";
    }

    /** Running and logged in: the page the extras name; otherwise the splash, which hands the page on. */
    @Test
    public void openedNotificationRoutesByAppState() {
        BaseApplication.isLaunched = true;
        logIn("13900018041");
        Intent web = open(page("function.WebViewActivity", "www.platform.example/events/spring.html"));
        assertEquals("WebViewActivity", target(web));
        assertEquals("www.platform.example/events/spring.html", web.getStringExtra("url"));
        assertEquals("a.example/b.png", open(page("function.StaticWebPageActivity", "a.example/b.png")).getStringExtra("url"));
        assertEquals("NoticeActivity", target(open(page("index.NoticeActivity", ""))));
        Intent records = open(page("trade.DealRecordActivity", ""));
        assertEquals("DealRecordActivity", target(records));
        // The key from the extras is passed on to the target.
        assertEquals("3", records.getStringExtra("key"));
        // Extras with no target fall back to the splash.
        assertEquals("WelcomeActivity", target(open("{}")));

        BaseApplication.isLoggedIn = false;
        Intent image = open(page("function.StaticWebPageActivity", "a.example/b.png"));
        assertEquals("WelcomeActivity", target(image));
        // Logged out, the page url is handed to the splash as url1.
        assertEquals("a.example/b.png", image.getStringExtra("url1"));
        BaseApplication.isLaunched = false;
        Intent splash = open(page("function.WebViewActivity", "www.platform.example/events/spring.html"));
        assertEquals("WelcomeActivity", target(splash));
        // With the app not launched, this WebViewActivity page puts no url1 on the splash intent.
        assertNull(splash.getStringExtra("url1"));

        // Marking the first run done keeps the splash from the guide, so it starts the page and
        // the main screen.
        PrefsUtil.put("anc", "isfrist", "ok");
        drain();
        Robolectric.buildActivity(WelcomeActivity.class, splash).setup();
        Intent next = next();
        assertEquals("WebViewActivity", target(next));
        assertEquals("www.platform.example/events/spring.html", next.getStringExtra("url"));
        assertEquals("MainActivity", target(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }
}

/*
 * Exercises the buy screen from amount entry through coupon choice, the pay-password check and the
 * result page, against the shared test backend. openBuy starts the screen for a server product and
 * waits for the balance. pay types an amount and taps pay. pickCoupon runs the coupon picker as a
 * separate activity and hands its result back. Server data is changed and read inside synchronized
 * (server) blocks, with server amounts in fen while the screen shows yuan.
 */
package com.zalnolia.anchuang.invest.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.earn.EarnUseCardActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.trade.PaySuccessActivity;
import com.zalnolia.anchuang.invest.activity.trade.SnappedActivity;
import com.zalnolia.anchuang.invest.activity.user.MyCardActivity;
import com.zalnolia.anchuang.invest.activity.user.SetTradePwdActivity;
import com.zalnolia.anchuang.invest.bean.TradeResBean;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class BuyTest extends TradeTestBase {

    private static SnappedActivity openBuy(BackendServer.Product p, String balance) {
        // the screen shows the stored balance until the server's answer (with the coupons) is in
        PrefsUtil.remove("anc", "leftmoney");
        SnappedActivity buy = Robolectric.buildActivity(SnappedActivity.class, new Intent().putExtra("bean", bean(p))).setup().get();
        // The balance text is what this waits on to know the server reply has been applied, so
        // callers can read the coupon line right after openBuy returns.
        waitText(buy.getWindow().getDecorView(), R.id.snapped_yue, balance);
        return buy;
    }

    /** Types the amount (null keeps it) and taps pay; returns the toast it gave. */
    private static String pay(SnappedActivity buy, String amount) {
        if (amount != null) {
            ((EditText) buy.findViewById(R.id.snapper_investment_edit)).setText(amount);
        }
        // idle lets the typed amount reach the screen before the tap, and the toast reset makes
        // toast() return only what this tap shows, or null when it shows nothing.
        idle();
        ShadowToast.reset();
        buy.findViewById(R.id.lijizhifu_btn).performClick();
        return toast();
    }

    /** Opens the coupon picker, taps a row (none for -1) and finishes, handing the result back. */
    private static void pickCoupon(SnappedActivity buy, int row) {
        buy.findViewById(R.id.ohcard).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(buy).getNextStartedActivityForResult();
        // The picker start also sits in the plain started-activity queue, so it is taken off there
        // too; later getNextStartedActivity calls then see only newer starts.
        shadowOf(buy).getNextStartedActivity();
        // The picker is built from the very intent the buy screen sent.
        EarnUseCardActivity cards = Robolectric.buildActivity(EarnUseCardActivity.class, pick.intent).setup().get();
        // A row of -1 skips the tap, so finish returns whatever selection the picker opened with.
        if (row >= 0) {
            row(cards.findViewById(R.id.recyclerView), row).performClick();
        }
        cards.findViewById(R.id.finish).performClick();
        // receiveResult feeds the picker's result code and data to the buy screen as a real return
        // would.
        shadowOf(buy).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
    }

    @Test
    public void buyWithCashCouponAndPayPassword() {
        // 1000000 fen is the 10000元 balance that openBuy waits for.
        BackendServer.User u = loggedIn("13900016021", 1000000);
        BackendServer.Coupon cash;
        synchronized (server) {
            cash = server.addCoupon(u, 1, 5000, 0, 0, 0, 30, "满30天可用");
            server.addCoupon(u, 2, 0, 1.0, 0, 0, 0, "加息1%");
        }
        SnappedActivity buy = openBuy(server.products.get(1), "10000元");
        ((EditText) buy.findViewById(R.id.snapper_investment_edit)).setText("1000");
        // 8.5% for 30 days on 1000 yuan
        assertEquals("6.98元", text(buy, R.id.snapped_earnings));
        // 1000 × 8.5% × 30 / 365 = 6.986, shown as 6.98 with the third decimal cut rather than
        // rounded.
        assertEquals("您有2张可用卡券", text(buy, R.id.snapped_kajuan));
        pickCoupon(buy, 0);
        assertEquals("已选50元现金券", text(buy, R.id.snapped_kajuan));
        // The amount to pay is the 1000 typed less the 50元 coupon.
        assertEquals("950", text(buy, R.id.snapper_jine_text));
        // reopened and finished without a tap, the picker keeps the coupon
        pickCoupon(buy, -1);
        assertEquals("已选50元现金券", text(buy, R.id.snapped_kajuan));
        assertEquals("950", text(buy, R.id.snapper_jine_text));

        // No toast means the amount passed every check and the password entry comes next.
        assertNull(pay(buy, null));
        payPassword("123456");
        waitForFinish(buy);
        synchronized (server) {
            // The balance falls by the 95000 fen actually paid, the investment keeps the full
            // 100000 fen, and the coupon's status becomes "2", the state the card screen lists as
            // used.
            assertEquals(1000000 - 95000, u.leftMoney);
            assertEquals(100000, u.investments.get(0).inMoney);
            assertEquals("tz", u.records.get(0).type);
            assertEquals(95000, u.records.get(0).money);
            assertEquals("2", cash.status);
        }

        PaySuccessActivity done = (PaySuccessActivity) startNext(buy);
        final RecyclerView page = recycler(done.findViewById(R.id.content_view));
        // the result, then the two hot activities
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.getAdapter().getItemCount() == 3 && page.findViewHolderForAdapterPosition(0) != null;
            }
        });
        assertEquals("¥950.00", text(page, R.id.money));
        page.findViewById(R.id.btn_continue_invs).performClick();
        Intent next = shadowOf(done).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The wby extra picks the main tab: licai from continue, shouye from the home button.
        assertEquals("licai", next.getStringExtra("wby"));
        page.findViewById(R.id.btn_return_homepage).performClick();
        assertEquals("shouye", shadowOf(done).getNextStartedActivity().getStringExtra("wby"));
    }

    @Test
    public void firstInvestmentLevelUpAndReturnCouponDialogs() {
        // A 60000元 balance covers the 50000元 buy.
        BackendServer.User u = loggedIn("13900016022", 6000000);
        SnappedActivity buy = openBuy(server.products.get(1), "60000元");
        pay(buy, "50000");
        payPassword("123456");
        waitForFinish(buy);
        PaySuccessActivity done = (PaySuccessActivity) startNext(buy);
        assertEquals("1", PrefsUtil.getString("anc", "stz"));
        // a first investment of 28000 to 68000 yuan earns 2800
        assertEquals("2800", text(dialog(), R.id.qian));
        synchronized (server) {
            // The 2800元 return coupon is stored on the server as 280000 fen.
            assertEquals(280000, u.coupons.get(0).money);
        }
        // The level-up dialog is read only after the coupon dialog is closed and idle has run.
        dialog().findViewById(R.id.cash_coupon_close).performClick();
        idle();
        // 50000 yuan invested reaches the first VIP level
        assertEquals("恭喜您升级成为白银会员", text(dialog(), R.id.middle));
        dialog().findViewById(R.id.gotosee).performClick();
        assertEquals(MyCardActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

        // A hand-made result with neither a first investment nor a level up, but with initMoney
        // 5000 fen, gives the 50元 coupon message instead.
        TradeResBean result = JsonUtil.fromJson("{\"code\":\"success\",\"isFresh\":\"false\",\"uplevel\":\"false\",\"initMoney\":5000}", TradeResBean.class);
        done = Robolectric.buildActivity(PaySuccessActivity.class, new Intent().putExtra("result", result).putExtra("label", "0")).setup().get();
        assertEquals("获得明远送出的50元现金券", text(dialog(), R.id.tv_money));
        done.findViewById(R.id.pay_success_exit_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    /** The result page's hot activities: a page gets the login only on the platform's own site. */
    @Test
    public void hotActivityPagesGetTheLoginOnlyOnTheOwnSite() {
        // The expected suffix joins the user's phone and session token.
        String login = "?u=13900016027&a=" + loggedIn("13900016027", 0).token;
        String own = "www.platform.example/events/hot.html", other = "www.other.example/hot.html";
        // The hot-activity list is shared backend state, so the old URLs are saved here and put
        // back in finally for the other tests.
        Object[] before = {server.hots.get(0).get("hdUrl"), server.hots.get(1).get("hdUrl")};
        synchronized (server) {
            server.hots.get(0).put("hdUrl", own);
            server.hots.get(1).put("hdUrl", other);
        }
        try {
            TradeResBean result = JsonUtil.fromJson("{\"code\":\"success\"}", TradeResBean.class);
            PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, new Intent().putExtra("result", result).putExtra("label", "0")).setup().get();
            View page = done.findViewById(R.id.content_view);
            // rows waits for the result row and both hot activities; row 1 is the first hot
            // activity and row 2 the second.
            rows(page, 3);
            assertEquals(own + login, clicked(row(page, 1).findViewById(R.id.img)).getStringExtra("url"));
            assertEquals(other, clicked(row(page, 2).findViewById(R.id.img)).getStringExtra("url"));
        } finally {
            synchronized (server) {
                server.hots.get(0).put("hdUrl", before[0]);
                server.hots.get(1).put("hdUrl", before[1]);
            }
        }
    }

    /** Without the hot activities (no network) the result still shows its amount and buttons. */
    @Test
    public void resultWithoutHotActivities() {
        // With no active network info the list ends up holding only the result row, as the count
        // check below shows.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        TradeResBean result = JsonUtil.fromJson("{\"code\":\"success\",\"isFresh\":\"false\",\"uplevel\":\"false\"}", TradeResBean.class);
        // The money extra "950" is shown as ¥950.00.
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent().putExtra("result", result).putExtra("money", "950")).setup().get();
        // settle lets pending work finish, so the item count read below is final.
        settle();
        assertEquals(1, recycler(done.findViewById(R.id.content_view)).getAdapter().getItemCount());
        RecyclerView page = rows(done.findViewById(R.id.content_view), 1);
        assertEquals("¥950.00", text(page, R.id.money));
        assertTrue(page.findViewById(R.id.btn_continue_invs).isShown());
    }

    @Test
    public void amountRules() {
        // A 300000 fen balance is 3000元.
        loggedIn("13900016023", 300000);
        // 30 days, a 100元 minimum, 3123元 left and a 5000元 cap per buy.
        SnappedActivity buy = openBuy(product(30, 10000, 312300, 500000), "3000元");
        EditText amount = (EditText) buy.findViewById(R.id.snapper_investment_edit);
        assertEquals("100元起投,且为50整数倍的金额", amount.getHint().toString());
        assertEquals("请输入金额", pay(buy, ""));
        // 6000 is over the 5000 cap, so the field is emptied.
        amount.setText("6000");
        assertEquals("投资金额不能超过项目限投金额", toast());
        assertEquals("", amount.getText().toString());
        // 4000 is over the 3123 left, so the field is set to what is left.
        amount.setText("4000");
        assertEquals("投资金额不能超过项目剩余金额", toast());
        assertEquals("3123", amount.getText().toString());
        // 3123 fits the product's limits but exceeds the 3000元 balance.
        assertEquals("余额不足", pay(buy, "3123"));
        // 120 and 60.5 break the multiple-of-50 rule; 50 keeps it but is below the 100元 minimum.
        assertEquals("请输入50整数倍的金额", pay(buy, "120"));
        assertEquals("请输入50整数倍的金额", pay(buy, "60.5"));
        assertEquals("未达到起投金额", pay(buy, "50"));

        // With the stored pay-password hash emptied, an otherwise valid 150元 pay sends the user to
        // set a password.
        PrefsUtil.put("anc", "paypwd", "");
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("请先设置支付密码", pay(buy, "150"));
        assertEquals(SetTradePwdActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponsThatFitTermAndAmount() {
        BackendServer.User u = loggedIn("13900016024", 1000000);
        synchronized (server) {
            server.addCoupon(u, 1, 5000, 0, 0, 0, 30, "满30天可用");
            server.addCoupon(u, 1, 5000, 0, 0, 0, 90, "满90天可用");
            server.addCoupon(u, 1, 5000, 0, 100000, 0, 0, "满1000元可用");
            server.addCoupon(u, 2, 0, 1.0, 0, 60, 0, "60天以上可用");
            server.addCoupon(u, 2, 0, 1.0, 0, 7, 30, "7到30天可用");
            server.addCoupon(u, 3, 20000, 0, 0, 0, 15, "15天以内可用");
            server.addCoupon(u, 3, 20000, 0, 0, 0, 0, "200元本金券");
        }
        SnappedActivity buy = openBuy(server.products.get(1), "10000元");
        // With no amount typed, four coupons fit the 30-day product; those listed in the rows
        // comment below.
        assertEquals("您有4张可用卡券", text(buy, R.id.snapped_kajuan));
        EditText amount = (EditText) buy.findViewById(R.id.snapper_investment_edit);
        // 满1000元 counts what is paid after the coupon; a capital coupon can't exceed the amount
        amount.setText("100");
        // At 100 the 满1000元 coupon and the 200元 capital coupon drop out, leaving two.
        assertEquals("您有2张可用卡券", text(buy, R.id.snapped_kajuan));
        amount.setText("1050");
        // At 1050, 1050 − 50 = 1000 meets 满1000元 and 200 is within the amount, so four fit again.
        assertEquals("您有4张可用卡券", text(buy, R.id.snapped_kajuan));
        // rows: 满30天, 满1000元, 7到30天, 200元本金券
        pickCoupon(buy, 2);
        assertEquals("已选1.00%加息券", text(buy, R.id.snapped_kajuan));
        assertEquals("9.50%", text(buy, R.id.snapped_yield));

        // Product 0 takes no coupons: its line says so, and tapping it starts nothing.
        SnappedActivity noTickets = openBuy(server.products.get(0), "10000元");
        assertEquals("不可使用卡券", text(noTickets, R.id.snapped_kajuan));
        ((EditText) noTickets.findViewById(R.id.snapper_investment_edit)).setText("100");
        noTickets.findViewById(R.id.ohcard).performClick();
        assertNull(shadowOf(noTickets).getNextStartedActivity());
    }

    @Test
    public void yieldByVipLevel() {
        loggedIn("13900016025", 1000000);
        // Level "3" in prefs adds 0.4% to the 8.5% rate, giving 8.90%.
        PrefsUtil.put("anc", "level", "3");
        SnappedActivity buy = openBuy(server.products.get(1), "10000元");
        assertEquals("8.90%", text(buy, R.id.snapped_yield));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.layout).getVisibility());
        assertEquals("0.4%", text(buy, R.id.snapped_vip));
        ((EditText) buy.findViewById(R.id.snapper_investment_edit)).setText("1000");
        // 1000 × 8.9% × 30 / 365 = 7.315, cut to 7.31.
        assertEquals("7.31元", text(buy, R.id.snapped_earnings));
    }

    @Test
    public void wrongPayPassword() {
        final BackendServer.User u = loggedIn("13900016026", 1000000);
        SnappedActivity buy = openBuy(server.products.get(1), "10000元");
        pay(buy, "100");
        View popup = payPassword("654321");
        // checked against the stored pay password: nothing is sent
        assertNotNull(popup.findViewById(R.id.pay_password_error).getAnimation());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.pay_password_error).getVisibility());
        // The popup stays open with its confirm button disabled.
        assertFalse(popup.findViewById(R.id.pay_password_confirm).isEnabled());
        popup.findViewById(R.id.pay_password_close).performClick();

        // a stored password the server no longer takes: it refuses and the buyer goes home
        synchronized (server) {
            // The server now expects 111111 while the stored hash is still of 123456, so the local
            // check passes and only the server can refuse.
            u.payPassword = "111111";
        }
        pay(buy, "100");
        payPassword("123456");
        // The error dialog comes after the server's reply, so it is polled for.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog().findViewById(R.id.errortext) != null;
            }
        });
        assertEquals("交易密码错误", text(dialog(), R.id.errortext));
        dialog().findViewById(R.id.know).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        synchronized (server) {
            // Nothing was charged and nothing was bought.
            assertEquals(1000000, u.leftMoney);
            assertTrue(u.investments.isEmpty());
        }
    }
}

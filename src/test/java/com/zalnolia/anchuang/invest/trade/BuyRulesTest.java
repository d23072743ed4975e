package com.zalnolia.anchuang.invest.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.trade.SnappedActivity;
import com.zalnolia.anchuang.invest.activity.user.SetTradePwdActivity;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class BuyRulesTest extends TradeTestBase {

    private static String payWith(SnappedActivity buy, String amount) {
        ((EditText) buy.findViewById(R.id.snapper_investment_edit)).setText(amount);
        // ButterKnife takes one click per frame
        shadowOf(Looper.getMainLooper()).idle();
        buy.findViewById(R.id.lijizhifu_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void amountRules() {
        loggedIn("13900016031", 300000);
        BackendServer.Product p = new BackendServer.Product();
        p.id = "P1698";
        p.title = "规则测试";
        p.lcqx = 30;
        p.baseEarnings = 8;
        p.atleastMoney = 10000;
        p.allCopies = 1000000;
        p.leftCopies = 312300;
        p.maxBuyNum = 500000L;
        p.productStatus = p.isUseTicket = p.isFreshPro = "0";
        final SnappedActivity buy = Robolectric.buildActivity(SnappedActivity.class,
                new Intent().putExtra("bean", bean(p))).setup().get();
        final EditText amount = (EditText) buy.findViewById(R.id.snapper_investment_edit);
        assertEquals("100元起投,且为50整数倍的金额", amount.getHint().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(buy.getWindow().getDecorView(), R.id.snapped_yue).equals("3000元");
            }
        });

        assertEquals("请输入金额", payWith(buy, ""));
        amount.setText("6000");
        assertEquals("投资金额不能超过项目限投金额", ShadowToast.getTextOfLatestToast());
        assertEquals("", amount.getText().toString());
        amount.setText("4000");
        assertEquals("投资金额不能超过项目剩余金额", ShadowToast.getTextOfLatestToast());
        assertEquals("3123", amount.getText().toString());
        assertEquals("余额不足", payWith(buy, "3123"));
        assertEquals("请输入50整数倍的金额", payWith(buy, "120"));
        assertEquals("未达到起投金额", payWith(buy, "50"));

        // without a pay password the buyer is sent to set one
        PrefsUtil.put("anc", "paypwd", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("请先设置支付密码", payWith(buy, "150"));
        assertEquals(SetTradePwdActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponsThatFitTermAndAmount() {
        BackendServer.User u = loggedIn("13900016032", 1000000);
        synchronized (server) {
            server.addCoupon(u, 1, 5000, 0, 0, 0, 30, "30天内可用");
            server.addCoupon(u, 1, 5000, 0, 0, 0, 90, "90天以上可用");
            server.addCoupon(u, 1, 5000, 0, 100000, 0, 0, "满1000元可用");
            server.addCoupon(u, 2, 0, 1.0, 0, 60, 0, "60天以上可用");
            server.addCoupon(u, 2, 0, 1.0, 0, 7, 30, "7到30天可用");
            server.addCoupon(u, 3, 20000, 0, 0, 0, 15, "15天以内可用");
            server.addCoupon(u, 3, 20000, 0, 0, 0, 0, "200元本金券");
        }
        SnappedActivity buy = BuyTest.openBuy("P1002", "10000元");
        View page = buy.getWindow().getDecorView();
        assertEquals("您有4张可用卡券", text(page, R.id.snapped_kajuan));
        EditText amount = (EditText) buy.findViewById(R.id.snapper_investment_edit);
        // the 1000-yuan threshold counts what is paid after the coupon; a capital coupon can't exceed the amount
        amount.setText("100");
        assertEquals("您有2张可用卡券", text(page, R.id.snapped_kajuan));
        amount.setText("1050");
        assertEquals("您有4张可用卡券", text(page, R.id.snapped_kajuan));

        // rows: cash 30天, cash 满1000, interest 7-30天, capital 200
        BuyTest.pickCoupon(buy, 2);
        assertEquals("已选1.00%加息券", text(page, R.id.snapped_kajuan));
        assertEquals("9.50%", text(page, R.id.snapped_yield));

        // a product that takes no coupons says so and offers none
        SnappedActivity noTickets = BuyTest.openBuy("P1001", "10000元");
        assertEquals("不可使用卡券", text(noTickets.getWindow().getDecorView(), R.id.snapped_kajuan));
        ((EditText) noTickets.findViewById(R.id.snapper_investment_edit)).setText("100");
        noTickets.findViewById(R.id.ohcard).performClick();
        assertEquals(null, shadowOf(noTickets).getNextStartedActivity());
    }

    @Test
    public void yieldByVipLevel() {
        loggedIn("13900016033", 1000000);
        PrefsUtil.put("anc", "level", "3");
        SnappedActivity buy = BuyTest.openBuy("P1002", "10000元");
        View page = buy.getWindow().getDecorView();
        assertEquals("8.90%", text(page, R.id.snapped_yield));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.layout).getVisibility());
        assertEquals("0.4%", text(page, R.id.snapped_vip));
        ((EditText) buy.findViewById(R.id.snapper_investment_edit)).setText("1000");
        assertEquals("7.31元", text(page, R.id.snapped_earnings));
    }

    @Test
    public void wrongPayPassword() {
        final BackendServer.User u = loggedIn("13900016034", 1000000);
        SnappedActivity buy = BuyTest.openBuy("P1002", "10000元");
        payWith(buy, "100");
        View popup = payPassword("654321");
        // checked against the stored pay password: nothing is sent
        assertNotNull(popup.findViewById(R.id.pay_password_error).getAnimation());
        assertFalse(popup.findViewById(R.id.pay_password_confirm).isEnabled());
        assertFalse(buy.isFinishing());
        popup.findViewById(R.id.pay_password_close).performClick();

        // a stored password the server no longer takes: the server refuses and the buyer goes home
        synchronized (server) {
            u.payPassword = "111111";
        }
        payWith(buy, "100");
        payPassword("123456");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.errortext) != null;
            }
        });
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("交易密码错误", text(dialog, R.id.errortext));
        dialog.findViewById(R.id.know).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        synchronized (server) {
            assertEquals(1000000, u.leftMoney);
            assertEquals(0, u.investments.size());
        }
    }
}

package com.zalnolia.anchuang.invest.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.trade.WithdrawActivity;
import com.zalnolia.anchuang.invest.activity.trade.WithdrawResultActivity;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class WithdrawTest extends AppTestBase {

    /** A user with a card, 500 yuan, a first investment made and pay password 123456; onPhone: as the mine tab stores it. */
    private static BackendServer.User investor(String phone, boolean onPhone) {
        BackendServer.User u = bindCard(logIn(phone));
        u.leftMoney = 50000;
        u.payPassword = "123456";
        u.buyFreshmanProductPaid = "1";
        if (onPhone) {
            PrefsUtil.put("anc", "leftmoney", "50000");
            PrefsUtil.put("anc", "stz", "1");
            PrefsUtil.put("anc", "paypwd", AppUtil.hashPayPassword("123456"));
        }
        return u;
    }

    /** Types the amount, taps withdraw and keys the password into the popup; returns the popup's view. */
    private static View withdraw(WithdrawActivity w, String amount, String pwd) {
        type(w, R.id.tixian_jine_text, amount);
        // Robolectric's activity reports the focused view only when told
        shadowOf(w).setCurrentFocus(w.findViewById(R.id.tixian_jine_text));
        click(w, R.id.tixian_btn);
        View popup = payPassword(pwd);
        idle();
        return popup;
    }

    /** From the mine tab: password popup, then the result screen, whose finish returns to the tab. */
    @Test
    public void withdrawFromMinePage() {
        BackendServer.User u = investor("13900015031", false);
        MainActivity main = start(MainActivity.class, "wby", "wode");
        waitPref("leftmoney", "50000");
        waitPref("stz", "1");
        click(main.getSupportFragmentManager().findFragmentByTag("wode").getView(), R.id.ll_mine_tixian);
        final WithdrawActivity w = (WithdrawActivity) startNext(main);
        assertEquals("500.00元", text(w, R.id.account_balance_text));
        withdraw(w, "120.5", "123456");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(w).peekNextStartedActivity() != null && "37950".equals(PrefsUtil.getString("anc", "leftmoney"));
            }
        });
        assertEquals(37950, u.leftMoney);
        assertEquals("tx", u.records.get(0).type);
        WithdrawResultActivity result = (WithdrawResultActivity) startNext(w);
        click(result, R.id.btn_finish);
        Intent back = started();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("wode", back.getStringExtra("wby"));
    }

    /** The button's checks in order: at least 1 yuan, at most the balance, refused before a first investment. */
    @Test
    public void amountAndFirstInvestmentChecks() {
        investor("13900015032", true);
        PrefsUtil.put("anc", "stz", "0");
        WithdrawActivity w = start(WithdrawActivity.class);
        type(w, R.id.tixian_jine_text, "0.99");
        click(w, R.id.tixian_btn);
        assertEquals("提现1元起", toast());
        type(w, R.id.tixian_jine_text, "500.01");
        click(w, R.id.tixian_btn);
        assertEquals("填入的提现金额不能大于本人余额", toast());
        type(w, R.id.tixian_jine_text, "500");
        click(w, R.id.tixian_btn);
        View d = dialog();
        assertEquals("亲，还未投资，不可提现哦~", text(d, R.id.alert_message));
        click(d, R.id.alert_positive);
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("licai", main.getStringExtra("wby"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void wrongPayPasswordSendsNothing() {
        investor("13900015033", true);
        WithdrawActivity w = start(WithdrawActivity.class);
        View pop = withdraw(w, "10", "654321");
        assertEquals("密码输入错误", text(pop, R.id.pay_password_error));
        assertEquals(View.VISIBLE, pop.findViewById(R.id.pay_password_error).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started());
    }

    /** The server checks the balance too: a stale balance on the phone gets its refusal shown in the popup. */
    @Test
    public void serverRefusesMoreThanBalance() {
        BackendServer.User u = investor("13900015034", true);
        u.leftMoney = 1000;
        View pop = withdraw(start(WithdrawActivity.class), "100", "123456");
        waitText(pop, R.id.pay_password_error, "提现失败,余额不足");
        assertEquals(1000, u.leftMoney);
    }

    /** The account lookup answers without a card: the wait ends and nothing is withdrawn. */
    @Test
    public void accountLookupWithoutCard() {
        BackendServer.User u = investor("13900015035", true);
        u.account = null;
        withdraw(start(WithdrawActivity.class), "10", "123456");
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("提现失败", toast());
        assertEquals(50000, u.leftMoney);
    }
}

package com.zalnolia.anchuang.invest.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.trade.WithdrawActivity;
import com.zalnolia.anchuang.invest.activity.trade.WithdrawResultActivity;
import com.zalnolia.anchuang.invest.activity.user.PersonalCenterActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class WithdrawTest extends FundTestBase {

    /** A user with a card, 500 yuan, a first investment made and pay password 123456, as the mine page stores it. */
    private BackendServer.User investor() {
        BackendServer.User u = login(true);
        u.leftMoney = 50000;
        u.payPassword = "123456";
        u.buyFreshmanProductPaid = "1";
        PrefsUtil.put("anc", "leftmoney", "50000");
        PrefsUtil.put("anc", "stz", "1");
        PrefsUtil.put("anc", "paypwd", "123456");
        return u;
    }

    /** Types the amount, taps withdraw and keys the password into the popup; returns the popup's view. */
    private View withdraw(WithdrawActivity w, String amount, String pwd) {
        type(w.getWindow().getDecorView(), R.id.tixian_jine_text, amount);
        // Robolectric's activity reports the focused view only when told
        shadowOf(w).setCurrentFocus(w.findViewById(R.id.tixian_jine_text));
        click(w.getWindow().getDecorView(), R.id.tixian_btn);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = popup.getContentView();
        GridView keys = (GridView) v.findViewById(R.id.pay_password_keyboard);
        for (char c : pwd.toCharArray()) {
            keys.performItemClick(null, c == '0' ? 10 : c - '1', 0);
        }
        click(v, R.id.pay_password_confirm);
        return v;
    }

    /** From the mine tab (which stores balance, first investment and pay password): password popup, result, back to the tab. */
    @Test
    public void withdrawFromMinePage() {
        final BackendServer.User u = login(true);
        u.leftMoney = 50000;
        u.payPassword = "123456";
        u.buyFreshmanProductPaid = "1";
        MainActivity main = start(MainActivity.class, "wby", "wode");
        final Fragment mine = main.getSupportFragmentManager().findFragmentByTag("wode");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "50000".equals(PrefsUtil.getString("anc", "leftmoney")) && "1".equals(PrefsUtil.getString("anc", "stz"));
            }
        });
        click(mine.getView(), R.id.ll_mine_tixian);
        final WithdrawActivity w = (WithdrawActivity) startNext(main);
        assertEquals("500.00元", ((TextView) w.findViewById(R.id.account_balance_text)).getText().toString());
        withdraw(w, "120.5", "123456");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(w).peekNextStartedActivity() != null && "37950".equals(PrefsUtil.getString("anc", "leftmoney"));
            }
        });
        assertEquals(37950, u.leftMoney);
        assertEquals("tx", u.records.get(0).type);
        WithdrawResultActivity result = (WithdrawResultActivity) startNext(w);
        click(result.getWindow().getDecorView(), R.id.btn_finish);
        Intent back = started(result);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("wode", back.getStringExtra("wby"));
    }

    @Test
    public void amountFrom1UpToBalance() {
        investor();
        WithdrawActivity w = start(WithdrawActivity.class);
        type(w.getWindow().getDecorView(), R.id.tixian_jine_text, "0.99");
        click(w.getWindow().getDecorView(), R.id.tixian_btn);
        assertEquals("提现1元起", toast());
        type(w.getWindow().getDecorView(), R.id.tixian_jine_text, "500.01");
        click(w.getWindow().getDecorView(), R.id.tixian_btn);
        assertEquals("填入的提现金额不能大于本人余额", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void refusedBeforeFirstInvestment() {
        investor();
        PrefsUtil.put("anc", "stz", "0");
        WithdrawActivity w = start(WithdrawActivity.class);
        type(w.getWindow().getDecorView(), R.id.tixian_jine_text, "10");
        click(w.getWindow().getDecorView(), R.id.tixian_btn);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("亲，还未投资，不可提现哦~", ((TextView) d.findViewById(R.id.alert_message)).getText().toString());
        click(d.getWindow().getDecorView(), R.id.alert_positive);
        Intent main = started(w);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("licai", main.getStringExtra("wby"));
    }

    @Test
    public void wrongPayPasswordSendsNothing() {
        final BackendServer.User u = investor();
        WithdrawActivity w = start(WithdrawActivity.class);
        View popup = withdraw(w, "10", "654321");
        assertEquals("密码输入错误", ((TextView) popup.findViewById(R.id.pay_password_error)).getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(50000, u.leftMoney);
        assertNull(started(w));
    }

    /** The server checks the balance too: a stale balance on the phone gets its refusal shown in the popup. */
    @Test
    public void serverRefusesMoreThanBalance() {
        final BackendServer.User u = investor();
        u.leftMoney = 1000;
        WithdrawActivity w = start(WithdrawActivity.class);
        final TextView error = (TextView) withdraw(w, "100", "123456").findViewById(R.id.pay_password_error);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "提现失败,余额不足".equals(error.getText().toString());
            }
        });
        assertEquals(1000, u.leftMoney);
        assertNull(started(w));
    }

    /** Back goes where returnPage says: the personal centre. */
    @Test
    public void backLeadsToPersonalCentre() {
        investor();
        BaseApplication.returnPage = 1;
        WithdrawActivity w = start(WithdrawActivity.class);
        w.onBackPressed();
        assertEquals(PersonalCenterActivity.class.getName(), started(w).getComponent().getClassName());
    }
}

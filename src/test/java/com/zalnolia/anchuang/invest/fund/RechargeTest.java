package com.zalnolia.anchuang.invest.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.trade.DealRecordActivity;
import com.zalnolia.anchuang.invest.activity.trade.RechargeActivity;
import com.zalnolia.anchuang.invest.activity.trade.SnappedActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class RechargeTest extends FundTestBase {

    /** Opens the SMS dialog for the amount and waits until the charge order is made and its code sent. */
    private Dialog askCode(final RechargeActivity r, String amount) {
        type(r.getWindow().getDecorView(), R.id.chongzhi_jine_text, amount);
        click(r.getWindow().getDecorView(), R.id.chongzhi_btn);
        final Dialog d = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.smsCode(user.account.phone) != null;
            }
        });
        return d;
    }

    private void confirm(final Dialog d, String code) {
        type(d.getWindow().getDecorView(), R.id.code, code);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return d.findViewById(R.id.positiveButton).isEnabled();
            }
        });
        click(d.getWindow().getDecorView(), R.id.positiveButton);
    }

    /** From the mine page: bank and limits shown, SMS dialog counting down, confirm; balance and records updated. */
    @Test
    public void rechargeFromMinePage() {
        final BackendServer.User u = login(true);
        MainActivity main = start(MainActivity.class, "wby", "wode");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(PrefsUtil.getString("anc", "isbank"));
            }
        });
        click(main.getSupportFragmentManager().findFragmentByTag("wode").getView(), R.id.ll_mine_charge);
        final RechargeActivity r = (RechargeActivity) startNext(main);
        final TextView limits = (TextView) r.findViewById(R.id.interest_text);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return limits.length() > 0;
            }
        });
        assertEquals("单笔限额5W 当日5W 当月100W ", limits.getText().toString());
        assertEquals("中国工商银行", ((TextView) r.findViewById(R.id.bank_text)).getText().toString());
        assertEquals("(尾号4567)", ((TextView) r.findViewById(R.id.bank_tail_text)).getText().toString());

        Dialog d = askCode(r, "100.5");
        TextView resend = (TextView) d.findViewById(R.id.buttomm);
        assertTrue(resend.getText().toString().endsWith("秒后重发"));
        assertFalse(resend.isEnabled());
        assertEquals("短信验证码已发送至" + u.username, ((TextView) d.findViewById(R.id.dialog_error_text)).getText().toString());
        confirm(d, server.smsCode(u.username));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "10050".equals(PrefsUtil.getString("anc", "leftmoney"));
            }
        });
        assertEquals(10050, u.leftMoney);
        assertEquals("充值成功", u.records.get(0).operateStatus);
        assertTrue(BaseApplication.balanceChanged);
        Intent records = started(r);
        assertEquals(DealRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("2", records.getStringExtra("key"));
        assertEquals(MainActivity.class.getName(), started(r).getComponent().getClassName());
    }

    @Test
    public void amountMustBeFrom1To10000() {
        login(true);
        RechargeActivity r = start(RechargeActivity.class);
        TextView amount = (TextView) r.findViewById(R.id.chongzhi_jine_text);
        type(r.getWindow().getDecorView(), R.id.chongzhi_jine_text, "12.345");
        assertEquals("12.34", amount.getText().toString());
        type(r.getWindow().getDecorView(), R.id.chongzhi_jine_text, "05");
        assertEquals("0", amount.getText().toString());
        type(r.getWindow().getDecorView(), R.id.chongzhi_jine_text, "");
        assertFalse(r.findViewById(R.id.chongzhi_btn).isEnabled());
        type(r.getWindow().getDecorView(), R.id.chongzhi_jine_text, "10000.01");
        click(r.getWindow().getDecorView(), R.id.chongzhi_btn);
        assertEquals("充值金额要小于10000元", toast());
        type(r.getWindow().getDecorView(), R.id.chongzhi_jine_text, "0.99");
        click(r.getWindow().getDecorView(), R.id.chongzhi_btn);
        assertEquals("充值金额要大于1元", toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongSmsCodeKeepsBalance() {
        final BackendServer.User u = login(true);
        RechargeActivity r = start(RechargeActivity.class);
        final Dialog d = askCode(r, "50");
        confirm(d, "000000".equals(server.smsCode(u.username)) ? "111111" : "000000");
        final TextView error = (TextView) d.findViewById(R.id.dialog_error_text);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "短信验证码错误".equals(error.getText().toString());
            }
        });
        assertEquals("充值失败：短信验证码校验失败", toast());
        assertEquals(0, u.leftMoney);
        assertTrue(d.isShowing());
        assertTrue(d.findViewById(R.id.positiveButton).isEnabled());
    }

    /** Back goes where returnPage says: the buy screen that sent the user here. */
    @Test
    public void backLeadsToBuyScreen() {
        login(true);
        BaseApplication.returnPage = 3;
        RechargeActivity r = start(RechargeActivity.class);
        r.onBackPressed();
        assertEquals(SnappedActivity.class.getName(), started(r).getComponent().getClassName());
        assertEquals(-1, BaseApplication.returnPage);
    }
}

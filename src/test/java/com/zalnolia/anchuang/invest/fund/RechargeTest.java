/*
 * Exercises RechargeActivity against the test backend: the bank and limits it shows, the SMS
 * dialog and its confirm, the rules for the amount, a wrong code, a dialog reopened for a new
 * amount, and where back leads. askCode types an amount, taps recharge and waits until the server
 * has texted the code to the card's phone, then returns the dialog. confirm types a code and taps
 * the dialog's confirm once it is enabled. A charge is checked only after the leftmoney pref
 * changes, since the result arrives off the main thread.
 */
package com.zalnolia.anchuang.invest.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.trade.DealRecordActivity;
import com.zalnolia.anchuang.invest.activity.trade.RechargeActivity;
import com.zalnolia.anchuang.invest.activity.trade.SnappedActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.server.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class RechargeTest extends AppTestBase {

    /** Opens the SMS dialog for the amount and waits until the charge order is made and its code sent to the card's phone. */
    private static View askCode(BackendServer.User u, RechargeActivity r, String amount) {
        type(r, R.id.chongzhi_jine_text, amount);
        click(r, R.id.chongzhi_btn);
        // Waits on the account's phone, the number the server sends the charge code to.
        waitForSms(u.account.phone);
        return dialog();
    }

    private static void confirm(final View d, String code) {
        type(d, R.id.code, code);
        // Confirm stays disabled until the dialog accepts the code, so clicking at once could do
        // nothing.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return d.findViewById(R.id.positiveButton).isEnabled();
            }
        });
        click(d, R.id.positiveButton);
    }

    /** From the mine tab: bank and limits shown, SMS dialog counting down, confirm; balance and records updated. */
    @Test
    public void rechargeFromMinePage() {
        BackendServer.User u = bindCard(logIn("13900015021"));
        MainActivity main = start(MainActivity.class, "wby", "wode");
        // Waiting for isbank to be 1 makes sure the phone knows of the bound card before the
        // charge entry is tapped.
        waitPref("isbank", "1");
        click(main.getSupportFragmentManager().findFragmentByTag("wode").getView(), R.id.ll_mine_charge);
        final RechargeActivity r = (RechargeActivity) startNext(main);
        // Limits arrive from the server after the screen opens, so the text is awaited until it
        // starts with 单笔.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(r, R.id.interest_text).startsWith("单笔");
            }
        });
        assertEquals("单笔限额5W 当日5W 当月100W ", text(r, R.id.interest_text));
        assertEquals("中国工商银行", text(r, R.id.bank_text));
        // Only the card's last four digits are shown, in brackets.
        assertEquals("(尾号4567)", text(r, R.id.bank_tail_text));

        // 100.5 yuan is charged, and the stored balance then reads 10050, a hundred times the
        // amount in yuan.
        View d = askCode(u, r, "100.5");
        // Right after the code is sent, the resend button counts down and is disabled.
        assertTrue(text(d, R.id.buttomm).endsWith("秒后重发"));
        assertFalse(d.findViewById(R.id.buttomm).isEnabled());
        assertEquals("短信验证码已发送至" + u.username, text(d, R.id.dialog_error_text));
        confirm(d, server.smsCode(u.username));
        waitPref("leftmoney", "10050");
        assertEquals(10050, u.leftMoney);
        assertEquals("充值成功", u.records.get(0).operateStatus);
        // After a success the flag is set and two screens start in this order: the records screen
        // with key set to 2, then MainActivity.
        assertTrue(BaseApplication.balanceChanged);
        Intent records = started();
        assertEquals(DealRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("2", records.getStringExtra("key"));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    /** Limits that are not whole ten thousands are shown as they are. */
    @Test
    public void limitsWithFractions() {
        BackendServer.User u = bindCard(logIn("13900015026"));
        BackendServer.Bank b = new BackendServer.Bank();
        b.limitSingle = "15000";
        b.limitDay = "5000.5";
        b.limitMonth = "100000";
        u.account.bank = b;
        RechargeActivity r = start(RechargeActivity.class);
        settle();
        // 15000 becomes 1.5W, 5000.5 stays as it is, and a monthly 100000 becomes 10W.
        assertEquals("单笔限额1.5W 当日5000.5 当月10W ", text(r, R.id.interest_text));
    }

    /** Closed and opened again for another amount: confirm waits for the new order and charges its amount. */
    @Test
    public void reopenedDialogChargesNewAmount() {
        final BackendServer.User u = bindCard(logIn("13900015025"));
        RechargeActivity r = start(RechargeActivity.class);
        // The first order, for 50 yuan, sends a code that is saved as first.
        View d = askCode(u, r, "50");
        settle();
        final String first = server.smsCode(u.username);
        // Closing the dialog and asking again for 80 yuan makes a new order with a new code.
        click(d, R.id.close_dialog_img);
        type(r, R.id.chongzhi_jine_text, "80");
        click(r, R.id.chongzhi_btn);
        d = dialog();
        type(d, R.id.code, first);
        // The old code does not enable confirm, so it cannot charge the new order.
        assertFalse(d.findViewById(R.id.positiveButton).isEnabled());
        // Waits until the server has sent the second order's code.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !first.equals(server.smsCode(u.username));
            }
        });
        confirm(d, server.smsCode(u.username));
        // Only the 80 yuan is charged, giving 8000; the 50 yuan order adds nothing.
        waitPref("leftmoney", "8000");
        assertEquals(8000, u.leftMoney);
    }

    /** Two decimals at most, no digit after a leading 0, and 1 to 10000 yuan. */
    @Test
    public void amountRules() {
        bindCard(logIn("13900015022"));
        RechargeActivity r = start(RechargeActivity.class);
        // The third decimal is dropped: 12.345 becomes 12.34.
        type(r, R.id.chongzhi_jine_text, "12.345");
        assertEquals("12.34", text(r, R.id.chongzhi_jine_text));
        type(r, R.id.chongzhi_jine_text, "05");
        // No digit is kept after a leading 0, so 05 becomes 0.
        assertEquals("0", text(r, R.id.chongzhi_jine_text));
        type(r, R.id.chongzhi_jine_text, "");
        assertFalse(r.findViewById(R.id.chongzhi_btn).isEnabled());
        type(r, R.id.chongzhi_jine_text, "10000.01");
        click(r, R.id.chongzhi_btn);
        // The upper bound is checked on tap, and 10000.01 is refused.
        assertEquals("充值金额要小于10000元", toast());
        type(r, R.id.chongzhi_jine_text, "0.99");
        click(r, R.id.chongzhi_btn);
        // 0.99 is under the 1 yuan minimum.
        assertEquals("充值金额要大于1元", toast());
        // Neither refused amount opened the SMS dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongSmsCodeKeepsBalance() {
        BackendServer.User u = bindCard(logIn("13900015023"));
        View d = askCode(u, start(RechargeActivity.class), "50");
        // Uses whichever code differs from the one sent, so the code is always wrong.
        confirm(d, "000000".equals(server.smsCode(u.username)) ? "111111" : "000000");
        waitText(d, R.id.dialog_error_text, "短信验证码错误");
        assertEquals("充值失败：短信验证码校验失败", toast());
        assertEquals(0, u.leftMoney);
        // The dialog stays open with confirm enabled so the user can try again, and the balance
        // stays 0.
        assertTrue(d.isShown());
        assertTrue(d.findViewById(R.id.positiveButton).isEnabled());
    }

    /** Back goes where returnPage says: the buy screen that sent the user here. */
    @Test
    public void backLeadsToBuyScreen() {
        bindCard(logIn("13900015024"));
        // A returnPage of 3 makes back open SnappedActivity, and back then resets it to -1.
        BaseApplication.returnPage = 3;
        RechargeActivity r = start(RechargeActivity.class);
        r.onBackPressed();
        assertEquals(SnappedActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(-1, BaseApplication.returnPage);
    }
}

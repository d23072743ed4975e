/*
 * Drives the bank-card screens against the test backend. It covers a full bind from the personal
 * centre through the bank picker, the SMS step and My bank, then the form's field checks, a
 * refused SMS code, and how bank limits render in My bank and in the limits list. Each test logs
 * in its own phone number, so server-side users stay apart, while edits to shared server banks are
 * undone in finally. Screens are advanced by taking the intent the previous screen started and
 * building the next activity from it, so each step relies on the previous click having launched
 * something.
 */
package com.zalnolia.anchuang.invest.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.user.BankListActivity;
import com.zalnolia.anchuang.invest.activity.user.BindBankCardActivity;
import com.zalnolia.anchuang.invest.activity.user.BindCardGetCodeActivity;
import com.zalnolia.anchuang.invest.activity.user.MyBankActivity;
import com.zalnolia.anchuang.invest.activity.user.PersonalCenterActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class BankCardTest extends AppTestBase {

    /** Personal centre's bank row: form, bank picked from the list, SMS, confirm, then My bank and back. */
    @Test
    public void bindCardFromPersonalCentre() {
        // The user is kept so its phone number can be typed later and its account checked once the
        // server has bound the card.
        final BackendServer.User u = logIn("13900015001");
        PersonalCenterActivity centre = start(PersonalCenterActivity.class);
        click(centre, R.id.personal_bank_layout);
        BindBankCardActivity form = (BindBankCardActivity) startNext(centre);
        type(form, R.id.bank_user_name, "张三");
        type(form, R.id.bank_user_id_number, "11010519491231002X");
        click(form, R.id.bank_user_bank);
        // The picker is launched for a result, so its intent is taken here and handed back later
        // with receiveResult, which is how the chosen bank reaches the form.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // Takes the picker's launch off the started-activity queue, so the check after pressing
        // back at the end reads the personal centre and not this intent.
        started();
        BankListActivity list = Robolectric.buildActivity(BankListActivity.class, pick).setup().get();
        assertEquals("选择银行", text(list, R.id.he));
        // Row 1 is the bank the form shows once the result is returned, 中国建设银行, and clicking a row
        // finishes the picker with that result.
        rows(list.findViewById(R.id.bank_list), 2).getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        shadowOf(form).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("中国建设银行", text(form, R.id.bank_user_bank));
        type(form, R.id.bank_user_card_number, "6217000010001234567");
        // This nineteen-digit number passes the card check that refuses the fifteen-digit one in
        // formChecksEachField.
        click(form, R.id.bank_perfect);

        final BindCardGetCodeActivity code = (BindCardGetCodeActivity) startNext(form);
        View c = code.getWindow().getDecorView();
        assertEquals("6217000010001234567", text(c, R.id.cardnumber));
        type(c, R.id.phone, u.username);
        click(c, R.id.code);
        // Waiting on send_phone_content lets the code request finish, so smsCode can be read from
        // the server next.
        waitText(c, R.id.send_phone_content, null);
        type(c, R.id.co, server.smsCode(u.username));
        click(c, R.id.check);
        // Confirming runs off the main thread; the launch of the next screen marks the end of
        // binding, after which the server and prefs checks can be made.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(code).peekNextStartedActivity() != null;
            }
        });
        // The server keeps the card's last four digits: 6217000010001234567 gives 4567.
        assertEquals("4567", u.account.cardLast);
        assertEquals("1", PrefsUtil.getString("anc", "isbank"));
        assertEquals("张三", PrefsUtil.getString("anc", "bankAccountName"));

        MyBankActivity bank = (MyBankActivity) startNext(code);
        View b = bank.getWindow().getDecorView();
        waitText(b, R.id.mybank_name, null);
        assertEquals("中国建设银行", text(b, R.id.mybank_name));
        // Only the first and last four digits stay visible, grouped in fours.
        assertEquals("6217 **** **** 4567", text(b, R.id.mybank_number));
        assertEquals("单笔限额5W 当日10W 当月100W ", text(b, R.id.mybank_info));
        bank.onBackPressed();
        assertEquals(PersonalCenterActivity.class.getName(), started().getComponent().getClassName());
        // Back from My bank also sets returnPage to -1, so a later screen does not follow an old
        // return target.
        assertEquals(-1, BaseApplication.returnPage);
    }

    /** Each field's check, in order, and nothing opens until all pass. */
    @Test
    public void formChecksEachField() {
        logIn("13900015002");
        BindBankCardActivity form = start(BindBankCardActivity.class, "ha", "cz");
        click(form, R.id.bank_perfect);
        // With nothing filled in, the name fails first; each later toast shows that the checks run
        // in field order and stop at the first failure.
        assertEquals("姓名不合格", toast());
        type(form, R.id.bank_user_name, "张三 丰");
        // The field keeps only 张三 of "张三 丰", so the space and what follows it never reach the
        // form.
        assertEquals("张三", text(form, R.id.bank_user_name));
        // This number differs from the accepted one only in its last character, so the ID check
        // looks at more than the length.
        type(form, R.id.bank_user_id_number, "110105194912310021");
        click(form, R.id.bank_perfect);
        assertEquals("身份证号码不合格", toast());
        type(form, R.id.bank_user_id_number, "11010519491231002X");
        click(form, R.id.bank_perfect);
        assertEquals("请选择要绑定卡的银行", toast());
        click(form, R.id.bank_user_bank);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        started();
        // Returns a result carrying the bank name in yh and its id in id, as the picker would,
        // without building the picker.
        shadowOf(form).receiveResult(pick, 211, new Intent().putExtra("yh", "中国工商银行").putExtra("id", "1"));
        type(form, R.id.bank_user_card_number, "622202000000123");
        click(form, R.id.bank_perfect);
        // A fifteen-digit card number is refused, while the nineteen-digit one in the first test
        // passes.
        assertEquals("请输入正确的银行卡号", toast());
        // Every tap failed its check, so no activity was started after the picker.
        assertNull(started());
    }

    @Test
    public void wrongSmsCodeBindsNothing() {
        BackendServer.User u = logIn("13900015003");
        // Opened directly with the extras the bind form passes, including a card number with
        // spaces, so this test needs no form.
        final BindCardGetCodeActivity code = start(BindCardGetCodeActivity.class, "bankAccountName", "张三",
                "idcard", "11010519491231002X", "bankAccount", "6222 0200 0000 1234 567", "bankId", "1", "in", "tx");
        View c = code.getWindow().getDecorView();
        type(c, R.id.phone, u.username);
        click(c, R.id.code);
        waitText(c, R.id.send_phone_content, null);
        // Uses whichever of two codes differs from the one the server sent, so the code is always
        // wrong.
        type(c, R.id.co, "000000".equals(server.smsCode(u.username)) ? "111111" : "000000");
        // with no network the confirm button comes back on
        ConnectivityManager cm = (ConnectivityManager) code.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the confirm call fails before reaching the server, and the button
        // must come back on or the user could never retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(c, R.id.check);
        settle();
        assertTrue(code.findViewById(R.id.check).isEnabled());
        // Restoring the saved network info lets the second confirm reach the server and get its
        // refusal.
        shadowOf(cm).setActiveNetworkInfo(network);
        click(c, R.id.check);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return code.findViewById(R.id.check).isEnabled();
            }
        });
        assertEquals("失败:短信验证码错误", toast());
        // A refused code leaves the user with no bound account on the server.
        assertNull(u.account);
        // The code button returns to its first label after the failure, so a new code can be asked
        // for.
        assertEquals("获取验证码", text(c, R.id.code));
        assertNull(started());
    }

    /** A limit that is not a whole number of ten thousands, or not whole, keeps its decimals. */
    @Test
    public void myBankShowsLimitsThatAreNotWhole() {
        // bindCard gives the user a bound account whose bank is replaced below, so only the limits
        // differ from the defaults.
        BackendServer.User u = bindCard(logIn("13900015004"));
        BackendServer.Bank bank = new BackendServer.Bank();
        bank.bankName = "中国工商银行";
        bank.bankUri = server.banks.get(0).bankUri;
        bank.limitSingle = "15000";
        bank.limitDay = "5000.5";
        bank.limitMonth = "1000000";
        u.account.bank = bank;
        MyBankActivity my = start(MyBankActivity.class);
        // 15000 is not a multiple of ten thousand yet becomes 1.5W, 5000.5 is under ten thousand
        // and stays as it is, and 1000000 becomes 100W.
        waitText(my.getWindow().getDecorView(), R.id.mybank_info, "单笔限额1.5W 当日5000.5 当月100W ");
    }

    /** My bank's and recharge's limits line opens the list of every bank with its limits (1.5W, decimals too). */
    @Test
    public void bankLimitsList() {
        // Index 4 is the bank shown in the fifth row, 中国银行. Every test shares it, so its old
        // limits are saved here and restored in finally.
        BackendServer.Bank boc = server.banks.get(4);
        String[] before = {boc.limitSingle, boc.limitDay};
        // The limits are changed while holding the server object's lock, as the other edits of
        // server data in these tests are.
        synchronized (server) {
            boc.limitSingle = "15000";
            // The display drops the trailing zero: 5000.50 shows as 5000.5.
            boc.limitDay = "5000.50";
        }
        try {
            // With hehe set to 9 the list opens titled 查看限额 instead of 选择银行, and clicking a row
            // does not finish it.
            BankListActivity list = start(BankListActivity.class, "hehe", "9");
            assertEquals("查看限额", text(list, R.id.he));
            RecyclerView rows = rows(list.findViewById(R.id.bank_list), 2);
            // One row per server bank; the first row is 中国工商银行 with its limits unchanged.
            assertEquals(5, rows.getAdapter().getItemCount());
            assertEquals(Arrays.asList("中国工商银行", "单笔限额5W 当日5W 当月100W "), texts(rows.getChildAt(0)));
            assertEquals(Arrays.asList("中国银行", "单笔限额1.5W 当日5000.5 当月20W "), texts(rows.getChildAt(4)));
            rows.getChildAt(0).performClick();
            assertFalse(list.isFinishing());
        } finally {
            synchronized (server) {
                boc.limitSingle = before[0];
                boc.limitDay = before[1];
            }
        }
    }
}

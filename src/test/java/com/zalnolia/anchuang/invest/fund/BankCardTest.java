package com.zalnolia.anchuang.invest.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class BankCardTest extends FundTestBase {

    /** Personal centre's bank row: form, bank picked from the list, SMS, confirm, then My bank and back. */
    @Test
    public void bindCardFromPersonalCentre() {
        final BackendServer.User u = login(false);
        PersonalCenterActivity centre = start(PersonalCenterActivity.class);
        click(centre.getWindow().getDecorView(), R.id.personal_bank_layout);
        BindBankCardActivity form = (BindBankCardActivity) startNext(centre);
        type(form.getWindow().getDecorView(), R.id.bank_user_name, "张三");
        type(form.getWindow().getDecorView(), R.id.bank_user_id_number, "11010519491231002X");
        click(form.getWindow().getDecorView(), R.id.bank_user_bank);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        started(form);
        final BankListActivity list = Robolectric.buildActivity(BankListActivity.class, pick.intent).setup().get();
        assertEquals("选择银行", ((TextView) list.findViewById(R.id.he)).getText().toString());
        final RecyclerView rows = recycler(list.findViewById(R.id.bank_list));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() > 1;
            }
        });
        rows.getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        shadowOf(form).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("中国建设银行", ((TextView) form.findViewById(R.id.bank_user_bank)).getText().toString());
        type(form.getWindow().getDecorView(), R.id.bank_user_card_number, "6217000010001234567");
        click(form.getWindow().getDecorView(), R.id.bank_perfect);

        final BindCardGetCodeActivity code = (BindCardGetCodeActivity) startNext(form);
        assertEquals("6217000010001234567", ((TextView) code.findViewById(R.id.cardnumber)).getText().toString());
        type(code.getWindow().getDecorView(), R.id.phone, u.username);
        click(code.getWindow().getDecorView(), R.id.code);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) code.findViewById(R.id.send_phone_content)).length() > 0;
            }
        });
        type(code.getWindow().getDecorView(), R.id.co, server.smsCode(u.username));
        click(code.getWindow().getDecorView(), R.id.check);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return u.account != null && shadowOf(code).peekNextStartedActivity() != null;
            }
        });
        assertEquals("4567", u.account.cardLast);
        assertEquals("1", PrefsUtil.getString("anc", "isbank"));
        assertEquals("张三", PrefsUtil.getString("anc", "bankAccountName"));

        final MyBankActivity bank = (MyBankActivity) startNext(code);
        final TextView info = (TextView) bank.findViewById(R.id.mybank_info);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return info.length() > 0;
            }
        });
        assertEquals("中国建设银行", ((TextView) bank.findViewById(R.id.mybank_name)).getText().toString());
        assertEquals("6217 **** **** 4567", ((TextView) bank.findViewById(R.id.mybank_number)).getText().toString());
        assertEquals("单笔限额5W 当日10W 当月100W ", info.getText().toString());

        bank.onBackPressed();
        assertEquals(PersonalCenterActivity.class.getName(), started(bank).getComponent().getClassName());
        assertEquals(-1, BaseApplication.returnPage);
    }

    /** Each field's check, in order, and nothing opens until all pass. */
    @Test
    public void formChecksEachField() {
        login(false);
        BindBankCardActivity form = start(BindBankCardActivity.class, "ha", "cz");
        View root = form.getWindow().getDecorView();
        click(root, R.id.bank_perfect);
        assertEquals("姓名不合格", toast());
        type(root, R.id.bank_user_name, "张三 丰");
        assertEquals("张三", ((TextView) form.findViewById(R.id.bank_user_name)).getText().toString());
        type(root, R.id.bank_user_id_number, "110105194912310021");
        click(root, R.id.bank_perfect);
        assertEquals("身份证号码不合格", toast());
        type(root, R.id.bank_user_id_number, "11010519491231002X");
        click(root, R.id.bank_perfect);
        assertEquals("请选择要绑定卡的银行", toast());
        click(root, R.id.bank_user_bank);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        started(form);
        shadowOf(form).receiveResult(pick, 211,
                new Intent().putExtra("yh", "中国工商银行").putExtra("id", "1").putExtra("icon", ""));
        type(root, R.id.bank_user_card_number, "622202000000123");
        click(root, R.id.bank_perfect);
        assertEquals("请输入正确的银行卡号", toast());
        assertNull(started(form));
    }

    @Test
    public void wrongSmsCodeBindsNothing() {
        final BackendServer.User u = login(false);
        final BindCardGetCodeActivity code = start(BindCardGetCodeActivity.class, "bankAccountName", "张三",
                "idcard", "11010519491231002X", "bankAccount", "6222 0200 0000 1234 567", "bankId", "1", "icon", "", "in", "tx");
        View root = code.getWindow().getDecorView();
        type(root, R.id.phone, u.username);
        click(root, R.id.code);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) code.findViewById(R.id.send_phone_content)).length() > 0;
            }
        });
        type(root, R.id.co, "000000".equals(server.smsCode(u.username)) ? "111111" : "000000");
        click(root, R.id.check);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return code.findViewById(R.id.check).isEnabled();
            }
        });
        assertEquals("失败:短信验证码错误", toast());
        assertNull(u.account);
        assertEquals("获取验证码", ((TextView) code.findViewById(R.id.code)).getText().toString());
        assertNull(started(code));
    }

    /** My bank's and recharge's limits line opens the list of every bank with its limits. */
    @Test
    public void bankLimitsList() {
        final BankListActivity list = start(BankListActivity.class, "hehe", "9");
        assertEquals("查看限额", ((TextView) list.findViewById(R.id.he)).getText().toString());
        final RecyclerView rows = recycler(list.findViewById(R.id.bank_list));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() > 0;
            }
        });
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList("中国工商银行", "单笔限额5W 当日5W 当月100W "), texts(rows.getChildAt(0)));
        rows.getChildAt(0).performClick();
        assertFalse(list.isFinishing());
    }
}

package com.zalnolia.anchuang.invest.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

import java.util.concurrent.Callable;

public class BankCardTest extends FundTestBase {

    /** Personal centre's bank row: form, bank picked from the list, SMS, confirm, then My bank and back. */
    @Test
    public void bindCardFromPersonalCentre() {
        final BackendServer.User u = login(false);
        BaseApplication.returnPage = 1;
        BindBankCardActivity form = start(BindBankCardActivity.class, "ha", "grzx");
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
}

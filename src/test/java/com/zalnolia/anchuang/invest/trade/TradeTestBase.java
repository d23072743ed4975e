package com.zalnolia.anchuang.invest.trade;

import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.Earnbean;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;

import org.junit.Before;

import java.lang.reflect.Field;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A logged-in user with a bound card, a pay password (123456) and a balance, as login and the home page leave it. */
public abstract class TradeTestBase extends AppTestBase {

    /**
     * ButterKnife takes one click per frame: a click turns clicks off until a runnable it posts has
     * run. The runnable of a click in an earlier test went with that test's looper.
     */
    @Before
    public void clicksOn() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    protected static BackendServer.User loggedIn(String phone, long balanceFen) {
        BackendServer.User u = new BackendServer.User();
        synchronized (server) {
            u.username = phone;
            u.password = "abc123";
            u.payPassword = "123456";
            u.usersId = Long.parseLong(phone.substring(6));
            u.insertTime = System.currentTimeMillis();
            u.leftMoney = balanceFen;
            BackendServer.Account a = new BackendServer.Account();
            a.id = "A" + phone;
            a.bank = server.banks.get(0);
            a.bankName = a.bank.bankName;
            a.bankAccount = "6222020000" + phone.substring(2);
            a.cardTop = "6222";
            a.cardLast = phone.substring(7);
            a.phone = phone;
            u.account = a;
            u.token = "t" + phone + System.nanoTime();
            server.users.put(phone, u);
            server.sessions.put(u.token, u);
        }
        PrefsUtil.put("anc", "username", phone);
        PrefsUtil.put("anc", "authorization", u.token);
        PrefsUtil.put("anc", "usersId", "" + u.usersId);
        // what the home page's /Views/indexUser writes
        PrefsUtil.put("anc", "isbank", "1");
        PrefsUtil.put("anc", "paypwd", "123456");
        PrefsUtil.put("anc", "leftmoney", "" + balanceFen);
        PrefsUtil.put("anc", "level", "0");
        BaseApplication.isLoggedIn = true;
        return u;
    }

    /** Types the pay password on the popup's keypad and confirms it; returns the popup's view. */
    protected static View payPassword(String pwd) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView keys = (GridView) popup.findViewById(R.id.pay_password_keyboard);
        for (char c : pwd.toCharArray()) {
            int key = c == '0' ? 10 : c - '1';
            keys.performItemClick(null, key, key);
        }
        popup.findViewById(R.id.pay_password_confirm).performClick();
        return popup;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The RecyclerView inside an EasyRecyclerView. */
    protected static RecyclerView list(View easyRecyclerView) {
        ViewGroup swipe = (ViewGroup) ((ViewGroup) easyRecyclerView).getChildAt(0);
        for (int i = 0; ; i++) {
            if (swipe.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) swipe.getChildAt(i);
            }
        }
    }

    /** The product as /Views/fixedProducts sends it. */
    protected static Earnbean.ProductBean product(String id) {
        synchronized (server) {
            for (BackendServer.Product p : server.products) {
                if (p.id.equals(id)) {
                    return bean(p);
                }
            }
        }
        throw new IllegalArgumentException(id);
    }

    protected static Earnbean.ProductBean bean(BackendServer.Product p) {
        return JsonUtil.fromJson(new Gson().toJson(p), Earnbean.ProductBean.class);
    }
}

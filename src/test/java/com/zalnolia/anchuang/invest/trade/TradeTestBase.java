package com.zalnolia.anchuang.invest.trade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.Earnbean;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

public abstract class TradeTestBase extends AppTestBase {

    /**
     * ButterKnife takes one click per frame: a click turns clicks off until a runnable it posts has
     * run, and the runnable of a click in an earlier test went with that test's looper.
     */
    @Before
    public void clicksOn() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A user with a bound card, pay password 123456 and a balance, and the prefs that login and the home page leave. */
    static BackendServer.User loggedIn(String phone, long balanceFen) {
        BackendServer.User u = new BackendServer.User();
        synchronized (server) {
            u.username = phone;
            u.payPassword = "123456";
            u.usersId = Long.parseLong(phone.substring(6));
            u.leftMoney = balanceFen;
            u.account = new BackendServer.Account();
            u.token = "t" + phone + System.nanoTime();
            server.users.put(phone, u);
            server.sessions.put(u.token, u);
        }
        PrefsUtil.put("anc", "username", phone);
        PrefsUtil.put("anc", "authorization", u.token);
        PrefsUtil.put("anc", "usersId", "" + u.usersId);
        PrefsUtil.put("anc", "isbank", "1");
        PrefsUtil.put("anc", "paypwd", "123456");
        PrefsUtil.put("anc", "leftmoney", "" + balanceFen);
        PrefsUtil.put("anc", "level", "0");
        BaseApplication.isLoggedIn = true;
        return u;
    }

    /** Types the pay password on the popup's keypad and confirms it. */
    static View payPassword(String pwd) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView keys = (GridView) popup.findViewById(R.id.pay_password_keyboard);
        for (char c : pwd.toCharArray()) {
            keys.performItemClick(null, c == '0' ? 10 : c - '1', 0);
        }
        popup.findViewById(R.id.pay_password_confirm).performClick();
        return popup;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFinishing(final Activity a) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** The RecyclerView inside an EasyRecyclerView. */
    static RecyclerView list(View easyRecyclerView) {
        ViewGroup swipe = (ViewGroup) ((ViewGroup) easyRecyclerView).getChildAt(0);
        for (int i = 0; ; i++) {
            if (swipe.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) swipe.getChildAt(i);
            }
        }
    }

    /** Scrolls to the row, lets it lay out and taps it. */
    static void tap(final RecyclerView list, final int row) {
        list.scrollToPosition(row);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(row) != null;
            }
        });
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** The product as /Views/fixedProducts sends it. */
    static Earnbean.ProductBean bean(BackendServer.Product p) {
        synchronized (server) {
            return JsonUtil.fromJson(new Gson().toJson(p), Earnbean.ProductBean.class);
        }
    }

    static BackendServer.Product product(int days, long minFen, long leftFen, long maxFen) {
        BackendServer.Product p = new BackendServer.Product();
        p.id = "P16" + leftFen;
        p.title = "测试" + leftFen;
        p.lcqx = days;
        p.annualEarnings = p.baseEarnings = 8;
        p.atleastMoney = (int) minFen;
        p.allCopies = p.leftCopies = leftFen;
        p.maxBuyNum = maxFen;
        p.productStatus = p.isFreshPro = p.isUseTicket = p.cgcpType = "0";
        p.payInterestWay = "1";
        return p;
    }
}

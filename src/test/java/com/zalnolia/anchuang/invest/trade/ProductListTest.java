package com.zalnolia.anchuang.invest.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.earn.EarnProductDetailActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.user.LoginActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.Earnbean;
import com.zalnolia.anchuang.invest.fragment.earn.EarnProductFragment;
import com.zalnolia.anchuang.invest.server.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ProductListTest extends TradeTestBase {

    private static void waitForText(final RecyclerView list, final int position, final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                list.scrollToPosition(Math.min(position, list.getAdapter().getItemCount() - 1));
                return texts(list).contains(text);
            }
        });
    }

    private static void tap(final RecyclerView list, final int position) {
        list.scrollToPosition(position);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void listPagesRefreshesAndOpensProducts() {
        List<BackendServer.Product> extra = new ArrayList<>();
        synchronized (server) {
            for (int i = 0; i < 4; i++) {
                BackendServer.Product x = new BackendServer.Product();
                x.id = "P16" + i;
                x.title = "分页测试" + i;
                x.lcqx = 30;
                x.annualEarnings = x.baseEarnings = 8;
                x.atleastMoney = 10000;
                x.allCopies = x.leftCopies = 100000000;
                x.maxBuyNum = 10000000L;
                x.isFreshPro = x.isUseTicket = x.cgcpType = "0";
                extra.add(x);
            }
            server.products.addAll(extra);
        }
        try {
            loggedIn("13900016001", 0);
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    new Intent().putExtra("wby", "licai")).setup().get();
            RecyclerView list = list(main.findViewById(R.id.recyclerView));
            // page 1 holds 8 products; the "more" footer coming into view loads page 2
            waitForText(list, 8, "分页测试3");
            // pulling down loads again from page 1
            synchronized (server) {
                extra.get(0).title = "刷新后";
            }
            ((EarnProductFragment) main.getSupportFragmentManager().findFragmentByTag("licai")).onRefresh();
            waitForText(list, 5, "刷新后");

            tap(list, 4);
            assertEquals("该产品已售罄", ShadowToast.getTextOfLatestToast());
            tap(list, 1);
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(EarnProductDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("P1002", ((Earnbean.ProductBean) detail.getParcelableExtra("bean")).getId());

            BaseApplication.isLoggedIn = false;
            tap(list, 1);
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            synchronized (server) {
                server.products.removeAll(extra);
            }
        }
    }
}

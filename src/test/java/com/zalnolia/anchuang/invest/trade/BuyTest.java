package com.zalnolia.anchuang.invest.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.earn.EarnUseCardActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.trade.PaySuccessActivity;
import com.zalnolia.anchuang.invest.activity.trade.SnappedActivity;
import com.zalnolia.anchuang.invest.server.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

public class BuyTest extends TradeTestBase {

    static SnappedActivity openBuy(String productId, final String balance) {
        final SnappedActivity buy = Robolectric.buildActivity(SnappedActivity.class,
                new Intent().putExtra("bean", product(productId))).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(buy.getWindow().getDecorView(), R.id.snapped_yue).equals(balance);
            }
        });
        return buy;
    }

    /** Opens the coupon picker, taps the given row and finishes, handing the result back. */
    static void pickCoupon(SnappedActivity buy, final int row) {
        buy.findViewById(R.id.ohcard).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(buy).getNextStartedActivityForResult();
        shadowOf(buy).getNextStartedActivity();
        EarnUseCardActivity cards = Robolectric.buildActivity(EarnUseCardActivity.class, pick.intent).setup().get();
        final RecyclerView rows = list(cards.findViewById(R.id.recyclerView));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.findViewHolderForAdapterPosition(row) != null;
            }
        });
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        cards.findViewById(R.id.finish).performClick();
        shadowOf(buy).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
    }

    @Test
    public void buyWithCashCouponAndPayPassword() {
        BackendServer.User u = loggedIn("13900016021", 1000000);
        BackendServer.Coupon cash;
        long left;
        synchronized (server) {
            cash = server.addCoupon(u, 1, 5000, 0, 0, 0, 30, "满100元可用");
            server.addCoupon(u, 2, 0, 1.0, 0, 0, 0, "加息1%");
            left = server.products.get(1).leftCopies;
        }
        final SnappedActivity buy = openBuy("P1002", "10000元");
        ((EditText) buy.findViewById(R.id.snapper_investment_edit)).setText("1000");
        // 8.5% for 30 days on 1000 yuan
        assertEquals("6.98元", text(buy.getWindow().getDecorView(), R.id.snapped_earnings));
        assertEquals("您有2张可用卡券", text(buy.getWindow().getDecorView(), R.id.snapped_kajuan));

        pickCoupon(buy, 0);
        assertEquals("已选50元现金券", text(buy.getWindow().getDecorView(), R.id.snapped_kajuan));
        assertEquals("950", text(buy.getWindow().getDecorView(), R.id.snapper_jine_text));

        buy.findViewById(R.id.lijizhifu_btn).performClick();
        payPassword("123456");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return buy.isFinishing();
            }
        });
        synchronized (server) {
            assertEquals(1000000 - 95000, u.leftMoney);
            assertEquals(100000, u.investments.get(0).inMoney);
            assertEquals("tz", u.records.get(0).type);
            assertEquals(95000, u.records.get(0).money);
            assertEquals("2", cash.status);
            assertEquals(left - 100000, server.products.get(1).leftCopies);
        }

        final PaySuccessActivity done = (PaySuccessActivity) startNext(buy);
        final RecyclerView page = list(done.findViewById(R.id.content_view));
        // the result header, then the two hot activities
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.getAdapter().getItemCount() == 3 && page.findViewHolderForAdapterPosition(0) != null;
            }
        });
        assertEquals("¥950.00", text(page, R.id.money));
        page.findViewById(R.id.btn_continue_invs).performClick();
        Intent next = shadowOf(done).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("licai", next.getStringExtra("wby"));
        page.findViewById(R.id.btn_return_homepage).performClick();
        assertEquals("shouye", shadowOf(done).getNextStartedActivity().getStringExtra("wby"));
    }
}

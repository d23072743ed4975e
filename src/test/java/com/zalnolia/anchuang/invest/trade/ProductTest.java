/*
 * Covers the fixed-term product list, the product detail screen with its two pages and yield
 * calculator, and how a product's fields show on the detail screen. Extra products added to the
 * shared backend for the list test are removed in finally. detail() builds the screen straight
 * from a server product converted into the app's bean.
 */
package com.zalnolia.anchuang.invest.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.earn.EarnProductDetailActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.trade.SnappedActivity;
import com.zalnolia.anchuang.invest.activity.user.BindBankCardActivity;
import com.zalnolia.anchuang.invest.activity.user.LoginActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.Earnbean;
import com.zalnolia.anchuang.invest.fragment.earn.EarnProductFragment;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ProductTest extends TradeTestBase {

    private static void waitForRow(final RecyclerView list, final int row, final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll scrolls toward the wanted row, clamped to the last item the adapter
                // has now. Rows past the first page get bound this way, and reaching the footer
                // can load more.
                list.scrollToPosition(Math.min(row, list.getAdapter().getItemCount() - 1));
                return texts(list).contains(text);
            }
        });
    }

    private static EarnProductDetailActivity detail(BackendServer.Product p) {
        return Robolectric.buildActivity(EarnProductDetailActivity.class, new Intent().putExtra("bean", bean(p))).setup().get();
    }

    @Test
    public void listPagesRefreshesAndOpensProducts() {
        List<BackendServer.Product> extra = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            // leftFen 100000001 to 100000004 gives each extra a distinct id and title, such as
            // 测试100000001.
            extra.add(product(30, 10000, 100000000 + i, 10000000));
        }
        synchronized (server) {
            server.products.addAll(extra);
        }
        try {
            loggedIn("13900016001", 0);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("wby", "licai")).setup().get();
            RecyclerView list = recycler(main.findViewById(R.id.recyclerView));
            // 8 a page: the "more" footer coming into view loads the ninth product
            waitForRow(list, 8, "测试100000004");
            synchronized (server) {
                // Retitling one extra and then refreshing checks that the list reloads from the
                // server; that product sits at row 5.
                extra.get(0).title = "刷新后";
            }
            ((EarnProductFragment) main.getSupportFragmentManager().findFragmentByTag("licai")).onRefresh();
            waitForRow(list, 5, "刷新后");

            // Row 4 is sold out, so tapping it gives a toast instead of opening it.
            row(list, 4).performClick();
            assertEquals("该产品已售罄", toast());
            // Row 1 opens the detail screen with product P1002's bean.
            row(list, 1).performClick();
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(EarnProductDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("P1002", ((Earnbean.ProductBean) detail.getParcelableExtra("bean")).getId());

            // Logged out, the same tap goes to the login screen.
            BaseApplication.isLoggedIn = false;
            row(list, 1).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            synchronized (server) {
                server.products.removeAll(extra);
            }
        }
    }

    @Test
    public void detailSecondPageCalculatorAndBuy() {
        loggedIn("13900016011", 0);
        EarnProductDetailActivity detail = detail(server.products.get(1));
        View page1 = detail.findViewById(R.id.first);
        // Product 1 is 月月盈 at 8.50% for 30 days.
        assertEquals("月月盈", text(detail, R.id.he));
        assertEquals("8.50", text(page1, R.id.percent));
        assertEquals("30", text(page1, R.id.ti));
        assertEquals("到期还本付息", text(page1, R.id.payway));

        // pulling up at the end of the first page turns to the second
        View drag = detail.findViewById(R.id.draglayout);
        ((ViewGroup) page1).getChildAt(0).scrollTo(0, 10000);
        // The first page's content is scrolled to its end first, so the pull is taken as a page
        // turn.
        int h = drag.getHeight();
        // Twelve events: DOWN at y = h, then moves rising h/11 per step to h − 10h/11, and UP at
        // that height, a pull of about ten elevenths of the view.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            drag.dispatchTouchEvent(MotionEvent.obtain(0, i, action, 100, h - h * Math.min(i, 10) / 11, 0));
        }
        // idle and a full draw let the page-turn scroll run to its end, since scroll steps are
        // taken while drawing.
        idle(1000);
        View root = drag.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // A scroll of exactly one view height shows the second page.
        assertEquals(h, drag.getScrollY());
        assertTrue(text(detail.findViewById(R.id.second), R.id.ev2_detail).contains("投资期限：30天"));

        detail.findViewById(R.id.calculator_w).performClick();
        // (8 + 0.5)% / 365 * 30 days on 10000, cut to cents; a current account's 0.3% beside it
        assertEquals("¥69.86", text(dialog(), R.id.calculator_yuqi));
        // 10000 × 8.5% × 30 / 365 = 69.863 shows as 69.86; at 0.3%, 10000 × 0.3% × 30 / 365 =
        // 2.465 shows as 2.46.
        assertEquals("¥2.46", text(dialog(), R.id.calculator_huoqi));
        ((EditText) dialog().findViewById(R.id.calculator_edit)).setText("20000");
        // Double the amount gives 139.726, cut to 139.72.
        assertEquals("¥139.72", text(dialog(), R.id.calculator_yuqi));

        detail.findViewById(R.id.gushou_snapped_text).performClick();
        assertEquals(SnappedActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // With isbank "0" the same tap asks the user to bind a card first.
        PrefsUtil.put("anc", "isbank", "0");
        detail.findViewById(R.id.gushou_snapped_text).performClick();
        assertEquals("您尚未绑卡，请绑卡后再去赚钱", text(dialog(), R.id.alert_message));
        dialog().findViewById(R.id.alert_positive).performClick();
        Intent bind = shadowOf(detail).getNextStartedActivity();
        assertEquals(BindBankCardActivity.class.getName(), bind.getComponent().getClassName());
        // The bind-card screen is started with ha set to "bxq".
        assertEquals("bxq", bind.getStringExtra("ha"));
    }

    @Test
    public void soldShareNoviceLimitAndSoldOut() {
        // 15 days, a 100元 minimum, 40000 copies and a 10000元 cap per buy.
        BackendServer.Product p = product(15, 10000, 40000, 1000000);
        p.title = "新手 专享";
        p.hasCopies = 300;
        p.isFreshPro = "1";
        p.payInterestWay = "0";
        p.productStatus = "1";
        EarnProductDetailActivity detail = detail(p);
        // The space in the title shows as 丨.
        assertEquals("新手丨专享", text(detail, R.id.he));
        // 300 of 40000 is 0.75%, cut to one decimal
        assertEquals("已售0.7%", text(detail, R.id.tv_total_invs));
        // The 1000000 fen cap is the 10000元 single-buy limit shown for a novice product.
        assertEquals("仅限首次投资使用,单笔限额10000元", text(detail, R.id.tv_fresh_max));
        // payInterestWay "0" shows monthly interest, where product() sets "1".
        assertEquals("按月付息到期还本", text(detail, R.id.payway));
        // productStatus "1" disables the buy button.
        assertFalse(detail.findViewById(R.id.gushou_snapped_text).isEnabled());
    }
}

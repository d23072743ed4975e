package com.zalnolia.anchuang.invest.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.earn.EarnProductDetailActivity;
import com.zalnolia.anchuang.invest.activity.trade.SnappedActivity;
import com.zalnolia.anchuang.invest.activity.user.BindBankCardActivity;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.view.DragLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProductDetailTest extends TradeTestBase {

    private static EarnProductDetailActivity open(BackendServer.Product p) {
        return Robolectric.buildActivity(EarnProductDetailActivity.class,
                new Intent().putExtra("bean", bean(p))).setup().get();
    }

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // the settling scroll advances as the window draws
        View root = v.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void detailShowsTermsSecondPageCalculatorAndBuys() {
        loggedIn("13900016011", 0);
        BackendServer.Product p = server.products.get(1);
        EarnProductDetailActivity detail = open(p);
        View page1 = detail.findViewById(R.id.first);
        assertEquals("月月盈", text(detail.getWindow().getDecorView(), R.id.he));
        assertEquals("8.50", text(page1, R.id.percent));
        assertEquals("30", text(page1, R.id.ti));
        assertEquals("100", text(page1, R.id.beagin));
        assertEquals("到期还本付息", text(page1, R.id.payway));
        assertEquals("T (购买日期)+1", text(page1, R.id.type));

        // pulling up past the end of the first page turns to the second
        DragLayout drag = (DragLayout) detail.findViewById(R.id.draglayout);
        ((android.view.ViewGroup) page1).getChildAt(0).scrollTo(0, 10000);
        drag(drag, drag.getHeight() - 10, 10);
        assertEquals(drag.getHeight(), drag.getScrollY());
        assertTrue(text(detail.findViewById(R.id.second), R.id.ev2_detail).contains("投资期限：30天"));

        detail.findViewById(R.id.calculator_w).performClick();
        View calc = ShadowDialog.getLatestDialog().findViewById(R.id.calculator_edit).getRootView();
        // (8 + 0.5) / 36500 * 30 days * 10000, cut to cents; the current account at 0.3%
        assertEquals("¥69.86", text(calc, R.id.calculator_yuqi));
        assertEquals("¥2.46", text(calc, R.id.calculator_huoqi));
        ((EditText) calc.findViewById(R.id.calculator_edit)).setText("20000");
        assertEquals("¥139.72", text(calc, R.id.calculator_yuqi));
        ShadowDialog.getLatestDialog().dismiss();

        detail.findViewById(R.id.gushou_snapped_text).performClick();
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(SnappedActivity.class.getName(), buy.getComponent().getClassName());

        // without a bound card the buy button offers to bind one
        PrefsUtil.put("anc", "isbank", "0");
        detail.findViewById(R.id.gushou_snapped_text).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您尚未绑卡，请绑卡后再去赚钱", text(ask.getWindow().getDecorView(), R.id.alert_message));
        ask.findViewById(R.id.alert_positive).performClick();
        Intent bind = shadowOf(detail).getNextStartedActivity();
        assertEquals(BindBankCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("bxq", bind.getStringExtra("ha"));
    }

    @Test
    public void soldShareAndNoviceLimit() {
        BackendServer.Product p = new BackendServer.Product();
        p.id = "P1699";
        p.title = "新手 专享";
        p.lcqx = 15;
        p.atleastMoney = 10000;
        p.allCopies = 40000;
        p.hasCopies = 300;
        p.leftCopies = 39700;
        p.maxBuyNum = 1000000L;
        p.isFreshPro = "1";
        p.payInterestWay = "0";
        p.productStatus = "1";
        EarnProductDetailActivity detail = open(p);
        View page1 = detail.findViewById(R.id.first);
        assertEquals("新手丨专享", text(detail.getWindow().getDecorView(), R.id.he));
        // 300 of 40000 sold is 0.75%, cut to one decimal
        assertEquals("已售0.7%", text(page1, R.id.tv_total_invs));
        assertEquals("仅限首次投资使用,单笔限额10000元", text(page1, R.id.tv_fresh_max));
        assertEquals("按月付息到期还本", text(page1, R.id.payway));
        // a sold-out product can't be bought
        assertEquals(false, detail.findViewById(R.id.gushou_snapped_text).isEnabled());
    }
}

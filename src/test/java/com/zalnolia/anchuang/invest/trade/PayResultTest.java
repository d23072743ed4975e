package com.zalnolia.anchuang.invest.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.trade.PaySuccessActivity;
import com.zalnolia.anchuang.invest.activity.trade.SnappedActivity;
import com.zalnolia.anchuang.invest.activity.user.MyCardActivity;
import com.zalnolia.anchuang.invest.bean.TradeResBean;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class PayResultTest extends TradeTestBase {

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void firstInvestmentThenLevelUp() {
        BackendServer.User u = loggedIn("13900016041", 6000000);
        final SnappedActivity buy = BuyTest.openBuy("P1002", "60000元");
        ((EditText) buy.findViewById(R.id.snapper_investment_edit)).setText("50000");
        shadowOf(Looper.getMainLooper()).idle();
        buy.findViewById(R.id.lijizhifu_btn).performClick();
        payPassword("123456");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return buy.isFinishing();
            }
        });
        PaySuccessActivity done = (PaySuccessActivity) startNext(buy);
        assertEquals("1", PrefsUtil.getString("anc", "stz"));
        // a first investment of 28000 to 68000 yuan earns a 2800-yuan capital coupon
        assertEquals("2800", text(dialog(), R.id.qian));
        synchronized (server) {
            assertEquals(280000, u.coupons.get(0).money);
        }
        dialog().findViewById(R.id.cash_coupon_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 50000 yuan invested reaches the first VIP level
        assertEquals("恭喜您升级成为白银会员", text(dialog(), R.id.middle));
        dialog().findViewById(R.id.gotosee).performClick();
        assertEquals(MyCardActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returnCouponDialogAndBack() {
        TradeResBean result = JsonUtil.fromJson(
                "{\"code\":\"success\",\"msg\":\"投资成功\",\"isFresh\":\"false\",\"uplevel\":\"false\",\"toLevel\":0,\"initMoney\":5000}",
                TradeResBean.class);
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, new Intent()
                .putExtra("money", "1000").putExtra("result", result).putExtra("label", "0")).setup().get();
        assertEquals("获得明远送出的50元现金券", text(dialog(), R.id.tv_money));
        ShadowDialog.getLatestDialog().dismiss();
        done.findViewById(R.id.pay_success_exit_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}

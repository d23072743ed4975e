package com.zalnolia.anchuang.invest.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.server.BackendServer;

import org.junit.Test;

import java.util.Arrays;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class AssetsTest extends MineTestBase {

    @Test
    public void assetsShowThePieOfBalanceAndFrozenFundsAndTheProfits() {
        BackendServer.User u = logIn("13900017011");
        u.leftMoney = 100000;
        invest(u, "季季享", 1000000, 9, 0, 90);
        invest(u, "月月盈", 200000, 9, 0, -30);
        Fragment mine = mineTab(start(MainActivity.class));
        click(mine, R.id.ll_zcmx);
        Activity assets = startNext(mine.getActivity());
        // balance 1000 + 2014.79 paid back; frozen 10000 + 221.91 still due
        assertEquals("3014.79", text(assets, R.id.tv_zc_cash));
        assertEquals("10221.91", text(assets, R.id.tv_zc_invs));
        assertEquals("13236.70", text(assets, R.id.tv_zc_all));
        float[] slices = new float[2];
        int i = 0;
        for (SliceValue s : ((PieChartView) assets.findViewById(R.id.pcv_chart)).getPieChartData().getValues()) {
            slices[i++] = s.getValue();
        }
        assertEquals(Arrays.toString(new float[]{1022191f, 301479f}), Arrays.toString(slices));

        assets.findViewById(R.id.rb_assets_sytj).performClick();
        assertEquals(1, ((ViewPager) assets.findViewById(R.id.vp_assets)).getCurrentItem());
        assertEquals("14.79", text(assets, R.id.tv_assets_leijiEarn));
        RecyclerView list = rows(assets.findViewById(R.id.rcv_assets_sy), 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("14.79", texts(list.getChildAt(0)).get(1));
    }
}

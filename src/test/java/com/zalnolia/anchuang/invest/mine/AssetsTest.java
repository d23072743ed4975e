/*
 * Tests the assets detail screen opened from the mine tab. Investments are seeded on the test
 * server, one of them already due, and the test checks the balance, frozen and total amounts, the
 * pie chart slices and the profit list. That list loads pages of twenty whenever its end comes
 * into view. The server holds amounts in fen and the screen shows them in yuan with two decimals.
 */
package com.zalnolia.anchuang.invest.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.user.AssetsDetailActivity;
import com.zalnolia.anchuang.invest.server.BackendServer;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class AssetsTest extends MineTestBase {

    @Test
    public void assetsShowThePieOfBalanceAndFrozenFundsAndTheProfits() {
        // leftMoney 100000 fen is 1000.00 yuan. The investment with -30 days fell due yesterday,
        // so it is paid back at the next request: 2000 yuan plus 2000 × 9% × 30 / 365 = 14.79.
        BackendServer.User u = logIn("13900017011");
        u.leftMoney = 100000;
        invest(u, "季季享", 1000000, 9, 0, 90);
        invest(u, "月月盈", 200000, 9, 0, -30);
        Fragment mine = mineTab(start(MainActivity.class));
        click(mine, R.id.ll_zcmx);
        Activity assets = startNext(mine.getActivity());
        // balance 1000 + 2014.79 paid back; frozen 10000 + 221.91 still due
        assertEquals("3014.79", text(assets, R.id.tv_zc_cash));
        // 10000 × 9% × 90 / 365 = 221.917 is shown as 221.91, with the part below a fen dropped.
        assertEquals("10221.91", text(assets, R.id.tv_zc_invs));
        // 3014.79 + 10221.91 = 13236.70.
        assertEquals("13236.70", text(assets, R.id.tv_zc_all));
        float[] slices = new float[2];
        int i = 0;
        for (SliceValue s : ((PieChartView) assets.findViewById(R.id.pcv_chart)).getPieChartData().getValues()) {
            slices[i++] = s.getValue();
        }
        // The slices are in fen, frozen funds first and then the balance: 1022191 and 301479.
        assertEquals(Arrays.toString(new float[]{1022191f, 301479f}), Arrays.toString(slices));

        assets.findViewById(R.id.rb_assets_sytj).performClick();
        // The profit button moves the pager to page 1.
        assertEquals(1, ((ViewPager) assets.findViewById(R.id.vp_assets)).getCurrentItem());
        // Only the investment already paid back has earned so far, so the total profit is its
        // 14.79.
        assertEquals("14.79", text(assets, R.id.tv_assets_leijiEarn));
        RecyclerView list = rows(assets.findViewById(R.id.rcv_assets_sy), 2);
        // the list end asks for page 2, which comes back empty
        idle();
        settle();
        // The empty page 2 adds nothing, so the count stays at the 2 rows of page 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("14.79", texts(list.getChildAt(0)).get(1));
    }

    /** Profits page by twenty while the list end shows, until a page comes back empty; each opening starts at page 1. */
    @Test
    public void profitsPageToTheEndEachTimeTheScreenOpens() {
        // 21 investments are one more than a page of 20, so a second page is needed to show them
        // all.
        BackendServer.User u = logIn("13900017012");
        for (int i = 0; i < 21; i++) {
            invest(u, "月月盈", 100000, 9, 0, 30);
        }
        // Run twice, so that a fresh screen has to start again from page 1 and reach all 21 rows
        // again.
        for (int n = 0; n < 2; n++) {
            Activity assets = start(AssetsDetailActivity.class);
            assets.findViewById(R.id.rb_assets_sytj).performClick();
            final View page = assets.findViewById(R.id.rcv_assets_sy);
            final RecyclerView.Adapter rows = rows(page, 20).getAdapter();
            // the list end shown until all 21 rows are in and no footer is left
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Bringing the last item into view makes the list ask for the next page. The
                    // loop ends once there are 21 items and item 20 has view type 0, a data row
                    // rather than the loading footer.
                    row(page, rows.getItemCount() - 1);
                    return rows.getItemCount() == 21 && rows.getItemViewType(20) == 0;
                }
            });
        }
    }
}

/*
 * Tests the investment records and the repayment calendar, both opened from the mine tab, with two
 * investments seeded on the test server. Records come newest first and show the expected profit
 * and any extra VIP rate. The calendar is ordered by due date, and tapping a row opens a detail
 * screen with the repayment date and the amounts.
 */
package com.zalnolia.anchuang.invest.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.server.BackendServer;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InvestCalendarTest extends MineTestBase {

    /** The texts shown below the view in the row, as a list. */
    static String texts(View row, int id) {
        // List.toString gives "[a, b]", so the assertions compare bracketed strings, and "[]"
        // means no text below the view.
        return texts(row.findViewById(id)).toString();
    }

    @Test
    public void myInvestmentsShowEachInvestmentWithItsVipRate() {
        BackendServer.User u = logIn("13900017031");
        invest(u, "月月盈", 1000000, 8.5, 0.2, 30);
        invest(u, "季季享", 500000, 9, 0, 90);
        Fragment mine = mineTab(start(MainActivity.class));
        click(mine, R.id.ll_wdtz);
        Activity records = startNext(mine.getActivity());
        RecyclerView list = rows(records.findViewById(R.id.list_view), 2);

        View newest = list.getChildAt(0);
        assertEquals("[季季享]", texts(newest, R.id.tit));
        // 5000 × 9% × 90 / 365 = 110.958, shown as 110.95.
        assertEquals("[110.95]", texts(newest, R.id.expect));
        // With a VIP rate of 0, nothing is shown below ll_viprate.
        assertEquals("[]", texts(newest, R.id.ll_viprate));
        View first = list.getChildAt(1);
        assertEquals("[年化收益率： 8.5%]", texts(first, R.id.percent));
        assertEquals("[+0.2%]", texts(first, R.id.tv_earn_item_viprate));
        // The VIP rate adds to the base rate: 10000 × (8.5% + 0.2%) × 30 / 365 = 71.506, shown as
        // 71.50.
        assertEquals("[71.50]", texts(first, R.id.expect));
        // The due date is the server's finishTime for the first investment, in the yyyy.MM.dd
        // form.
        assertEquals("[" + new SimpleDateFormat("yyyy.MM.dd").format(new Date(u.investments.get(0).finishTime)) + " 到期]",
                texts(first, R.id.time));
    }

    @Test
    public void repaymentCalendarListsByDueDateAndOpensARow() {
        BackendServer.User u = logIn("13900017032");
        invest(u, "季季享", 500000, 9, 0, 90);
        invest(u, "月月盈", 1000000, 8.5, 0.2, 30);
        Fragment mine = mineTab(start(MainActivity.class));
        click(mine, R.id.ll_hkrl);
        Activity calendar = startNext(mine.getActivity());
        RecyclerView list = rows(calendar.findViewById(R.id.list_view), 2);
        // The 30-day investment falls due first, so it heads the calendar even though it was made
        // second.
        assertEquals("[月月盈]", texts(list.getChildAt(0), R.id.tit));
        assertEquals("[本金10000.00元+收益71.50元]", texts(list.getChildAt(0), R.id.detail));
        assertEquals("[季季享]", texts(list.getChildAt(1), R.id.tit));

        list.getChildAt(0).performClick();
        Activity detail = startNext(calendar);
        assertEquals("月月盈", text(detail, R.id.repay_title));
        // The detail date comes from clearTime of that same investment (index 1). The principal
        // and expected profit add up to 10071.50.
        assertEquals("回款日期：" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date(u.investments.get(1).clearTime))
                + "\n投资本金：10000.00元\n预期收益：71.50元\n本息合计：10071.50元", text(detail, R.id.repay_detail));
    }
}

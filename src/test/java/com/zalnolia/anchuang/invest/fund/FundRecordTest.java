/*
 * Checks the transaction-record screens: paging and per-type tabs in DealRecordActivity, tab
 * switching after the activity is recreated, separate lists on two open screens, an offline
 * refresh, and which rows DealRecordDetailActivity shows for a record's type and state. Records
 * are written straight into the server user's list by record, each tab's fragment is found through
 * page by its class name tag, and the list overload of waitFor blocks until a list has the
 * expected item count and a laid-out row.
 */
package com.zalnolia.anchuang.invest.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.trade.DealRecordActivity;
import com.zalnolia.anchuang.invest.activity.trade.DealRecordDetailActivity;
import com.zalnolia.anchuang.invest.adapter.RecyclerAdapter;
import com.zalnolia.anchuang.invest.bean.DealDetailBean;
import com.zalnolia.anchuang.invest.fragment.homepage.DealRecordAllFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.DealRecordWithdrawFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.DealRecordInvestFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.DealRecordRefundFragment;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class FundRecordTest extends AppTestBase {

    /**
     * Adds one record to the user's server-side list; callers hold the server lock around it. The
     * flow id joins the upper-cased type to the list size before adding, so a tx record added
     * second gets TX1. Money and usersCost are shown divided by 100: 50000 as 500.00 and 100000 as
     * 1000.00.
     */
    private static void record(BackendServer.User u, String type, long money, String state) {
        BackendServer.Record r = new BackendServer.Record();
        r.type = type;
        r.status = "0";
        r.money = money;
        r.operateStatus = state;
        r.flowId = type.toUpperCase() + u.records.size();
        r.insertTime = r.accountTime = System.currentTimeMillis();
        r.usersCost = 100000;
        r.cashBank = "中国工商银行";
        u.records.add(r);
    }

    /**
     * Each tab's fragment is added under its class name as tag, so this finds it whether it is
     * shown or hidden.
     */
    private static Fragment page(DealRecordActivity d, Class<?> cls) {
        return d.getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    /**
     * Requiring a laid-out child as well as the count lets callers use getChildAt straight after.
     */
    private static void waitFor(final RecyclerView rv, final int rows) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0;
            }
        });
    }

    /** 全部 pages by ten; the 返款 and 提现 tabs list their own type, and a row opens its detail. */
    @Test
    public void recordsPageAndFilterByTab() {
        BackendServer.User u = logIn("13900015011");
        synchronized (server) {
            // Thirteen records in all, one back, one tx and eleven cz, so 全部 needs two pages of
            // ten.
            record(u, "back", 2000, "回款成功");
            record(u, "tx", 50000, "提现成功");
            for (int i = 0; i < 11; i++) {
                record(u, "cz", 1000, "充值成功");
            }
        }
        DealRecordActivity d = start(DealRecordActivity.class);
        assertEquals("全部", text(d, R.id.baina));
        RecyclerView all = recycler(page(d, DealRecordAllFragment.class).getView());
        // Each awaited count is one more than the records loaded: ten rows plus one on the first
        // page, and thirteen plus one once scrolling loads the second.
        waitFor(all, 11);
        all.scrollToPosition(10);
        waitFor(all, 14);
        // Index 12 is the last record, and it is the back record added first.
        assertEquals("back", ((DealDetailBean.InfoBean) ((RecyclerAdapter) all.getAdapter()).getItem(12)).getType());

        click(d, R.id.ll);
        // The tab menu is a popup; tv5 picks 返款 here and tv3 picks 提现 below.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv5);
        assertEquals("返款", text(d, R.id.baina));
        // The 返款 tab lists only the single back record, hence a count of two.
        RecyclerView back = recycler(page(d, DealRecordRefundFragment.class).getView());
        waitFor(back, 2);
        assertEquals("back", ((DealDetailBean.InfoBean) ((RecyclerAdapter) back.getAdapter()).getItem(0)).getType());

        click(d, R.id.ll);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv3);
        assertEquals("提现", text(d, R.id.baina));
        // Switching tabs hides the previous fragment instead of removing it, which is why page
        // still finds 全部.
        assertTrue(page(d, DealRecordAllFragment.class).isHidden());
        assertFalse(page(d, DealRecordWithdrawFragment.class).isHidden());
        RecyclerView tx = recycler(page(d, DealRecordWithdrawFragment.class).getView());
        waitFor(tx, 2);
        tx.getChildAt(0).performClick();
        View detail = startNext(d).getWindow().getDecorView();
        // The tx record's 50000 shows as 500.00, and its flow id TX1, its bank and its usersCost
        // as 1000.00 are among the detail's texts.
        assertEquals("500.00", text(detail, R.id.money));
        assertTrue(texts(detail).containsAll(Arrays.asList("流水号", "TX1", "提现银行", "中国工商银行", "到帐时间", "1000.00")));
    }

    /** After a restore the tabs still switch the page; the back arrow opens the mine tab once. */
    @Test
    public void tabsAfterRestoreAndBackArrow() {
        logIn("13900015013");
        // recreate destroys and rebuilds the activity, so the tab fragments come back from saved
        // state, and the popup must still switch between these restored instances.
        DealRecordActivity d = Robolectric.buildActivity(DealRecordActivity.class).setup().recreate().get();
        click(d, R.id.ll);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv3);
        assertEquals("提现", text(d, R.id.baina));
        assertTrue(page(d, DealRecordAllFragment.class).isHidden());
        assertFalse(page(d, DealRecordWithdrawFragment.class).isHidden());

        // Runs pending work first, so the one start read after the back arrow comes from it.
        drain();
        d.findViewById(R.id.back).performClick();
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The back arrow opens MainActivity with wby set to wode, and the null that follows shows
        // that it starts nothing else.
        assertEquals("wode", main.getStringExtra("wby"));
        assertNull(started());
    }

    /** Two record screens at once each page their own list; offline, a pulled refresh ends its spinner. */
    @Test
    public void twoRecordScreensKeepTheirOwnListsAndAFailedRefreshEnds() {
        BackendServer.User u = logIn("13900015012");
        synchronized (server) {
            for (int i = 0; i < 11; i++) {
                record(u, "tz", 1000, "投资成功");
            }
        }
        // With key set to 4 each screen shows the invest tab, whose fragment lists the tz records.
        Fragment first = page(start(DealRecordActivity.class, "key", "4"), DealRecordInvestFragment.class);
        RecyclerView firstList = recycler(first.getView());
        waitFor(firstList, 11);
        RecyclerView secondList = recycler(page(start(DealRecordActivity.class, "key", "4"), DealRecordInvestFragment.class).getView());
        waitFor(secondList, 11);
        firstList.scrollToPosition(10);
        // Scrolling the first list loads its second page: eleven records plus one.
        waitFor(firstList, 12);
        settle();
        // The second screen still holds only its first page, so paging state belongs to each
        // fragment and not to anything they share.
        assertEquals(11, secondList.getAdapter().getItemCount());

        // The list's parent is the pull-to-refresh layout, and the fragment itself is its refresh
        // listener.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) firstList.getParent();
        refreshOffline(swipe, (SwipeRefreshLayout.OnRefreshListener) first);
        assertEquals("网络未连接", toast());
        // The spinner stops even with no network, so a failed pull never leaves it turning.
        assertFalse(swipe.isRefreshing());
    }

    /**
     * Builds the detail screen from a record parsed from JSON and passed as the bean extra, and
     * returns its root view.
     */
    private static View detail(String json) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DealRecordDetailActivity.class)
                .putExtra("bean", JsonUtil.fromJson(json, DealDetailBean.InfoBean.class));
        return Robolectric.buildActivity(DealRecordDetailActivity.class, i).setup().get().getWindow().getDecorView();
    }

    /** The rows a detail shows depend on its type and state. */
    @Test
    public void detailRowsByTypeAndState() {
        View pending = detail("{type:cz,money:1000,flowId:CZ1,operateStatus:'充值中',insertTime:1}");
        // A cz record still in progress keeps lsh visible and hides dzsj.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(pending.findViewById(R.id.lsh).getVisibility(),
                pending.findViewById(R.id.dzsj).getVisibility()));
        View invest = detail("{type:tz,money:1000,flowId:TZ1,operateStatus:'投资成功',insertTime:1}");
        // A successful tz record hides both lsh and txyh.
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(invest.findViewById(R.id.lsh).getVisibility(),
                invest.findViewById(R.id.txyh).getVisibility()));
        View failed = detail("{type:back,money:1000,flowId:B1,operateStatus:'回款失败',insertTime:1}");
        // A failed back record hides both lsh and czsj.
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(failed.findViewById(R.id.lsh).getVisibility(),
                failed.findViewById(R.id.czsj).getVisibility()));
    }
}

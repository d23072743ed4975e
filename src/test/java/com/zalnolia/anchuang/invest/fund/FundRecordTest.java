package com.zalnolia.anchuang.invest.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.trade.DealRecordActivity;
import com.zalnolia.anchuang.invest.activity.trade.DealRecordDetailActivity;
import com.zalnolia.anchuang.invest.bean.DealDetailBean;
import com.zalnolia.anchuang.invest.fragment.homepage.DealRecordFragmentv1;
import com.zalnolia.anchuang.invest.fragment.homepage.DealRecordFragmentv3;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

public class FundRecordTest extends FundTestBase {

    private static void record(BackendServer.User u, String type, String sign, long money, String state) {
        BackendServer.Record r = new BackendServer.Record();
        r.type = type;
        r.status = sign;
        r.money = money;
        r.operateStatus = state;
        r.flowId = type.toUpperCase() + u.records.size();
        r.insertTime = r.chargeTime = r.accountTime = System.currentTimeMillis();
        r.usersCost = 100000;
        r.note = "记录" + u.records.size();
        r.cashBank = "tx".equals(type) ? "中国工商银行" : "";
        synchronized (server) {
            u.records.add(r);
        }
    }

    private static RecyclerView list(DealRecordActivity d, Class<?> page) {
        Fragment f = d.getSupportFragmentManager().findFragmentByTag(page.getName());
        return recycler(f.getView());
    }

    private static void waitForRows(final RecyclerView rv, final int count) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == count;
            }
        });
    }

    /** 全部 pages by ten; the 提现 tab lists withdrawals only, and a row opens its detail. */
    @Test
    public void recordsPageAndFilterByTab() {
        BackendServer.User u = login(false);
        record(u, "tx", "1", 50000, "提现成功");
        for (int i = 0; i < 11; i++) {
            record(u, "cz", "0", 1000, "充值成功");
        }
        DealRecordActivity d = start(DealRecordActivity.class);
        assertEquals("全部", ((TextView) d.findViewById(R.id.baina)).getText().toString());
        final RecyclerView all = list(d, DealRecordFragmentv1.class);
        waitForRows(all, 11);
        all.scrollToPosition(10);
        waitForRows(all, 13);
        assertEquals("tx", ((DealDetailBean.InfoBean) ((com.zalnolia.anchuang.invest.adapter.RecyclerAdapter) all.getAdapter()).getItem(11)).getType());

        click(d.getWindow().getDecorView(), R.id.ll);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(pop, R.id.tv3);
        assertEquals("提现", ((TextView) d.findViewById(R.id.baina)).getText().toString());
        assertTrue(d.getSupportFragmentManager().findFragmentByTag(DealRecordFragmentv1.class.getName()).isHidden());
        assertFalse(d.getSupportFragmentManager().findFragmentByTag(DealRecordFragmentv3.class.getName()).isHidden());
        final RecyclerView tx = list(d, DealRecordFragmentv3.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tx.getChildCount() > 0;
            }
        });
        assertEquals(2, tx.getAdapter().getItemCount());
        tx.getChildAt(0).performClick();
        DealRecordDetailActivity detail = (DealRecordDetailActivity) startNext(d);
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertEquals("500.00", ((TextView) detail.findViewById(R.id.money)).getText().toString());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("流水号", "TX0", "提现银行", "中国工商银行", "到帐时间", "1000.00")));
    }

    private static List<String> detail(String json) {
        DealDetailBean.InfoBean bean = JsonUtil.fromJson(json, DealDetailBean.InfoBean.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DealRecordDetailActivity.class).putExtra("bean", bean);
        return texts(Robolectric.buildActivity(DealRecordDetailActivity.class, i).setup().get().getWindow().getDecorView());
    }

    /** The rows a detail shows depend on its type and state. */
    @Test
    public void detailRowsByTypeAndState() {
        List<String> pending = detail("{type:cz,status:'0',money:1000,flowId:CZ1,operateStatus:'充值中',insertTime:1,usersCost:0,note:n}");
        assertTrue(pending.toString(), pending.contains("CZ1") && pending.contains("充值中") && !pending.contains("到帐时间"));
        List<String> invest = detail("{type:tz,status:'1',money:1000,flowId:TZ1,operateStatus:'投资成功',insertTime:1,usersCost:0,note:n}");
        assertTrue(invest.toString(), invest.contains("投资时间") && !invest.contains("TZ1") && !invest.contains("流水号"));
        List<String> failed = detail("{type:back,status:'0',money:1000,flowId:B1,operateStatus:'回款失败',insertTime:1,usersCost:0,note:n}");
        assertTrue(failed.toString(), failed.contains("返款") && !failed.contains("返款时间") && !failed.contains("B1"));
    }
}

/*
 * Drives the VIP level screen reached from the mine tab and checks what it shows for a user's
 * invested total. Each test first seeds investments on the shared backend through invest. It then
 * opens the screen with vipLevel and reads the level name, the next-level target, the total, the
 * progress bar and the level pager. Amounts passed to invest are in fen, so 8000000 plus 4500000
 * fen is 125000 yuan, shown as 12.50万元.
 */
package com.zalnolia.anchuang.invest.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.server.BackendServer;

import org.junit.Test;

import java.util.concurrent.Callable;

public class VipLevelTest extends MineTestBase {

    /** The VIP screen opened from a fresh mine page, once the level pages are in. */
    static Activity vipLevel() {
        Fragment mine = mineTab(start(MainActivity.class));
        click(mine, R.id.ll_vipdj);
        final Activity vip = startNext(mine.getActivity());
        // The level views are read only once R.id.pb is no longer shown, which marks the level
        // data as arrived; reading them earlier would see the screen before it is filled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !shown(vip.findViewById(R.id.pb));
            }
        });
        return vip;
    }

    /**
     * The pager's current page is the level index out of 5 pages: 0 for 普通会员, 1 for 白银会员, 4 for
     * 钻石会员.
     */
    static int page(Activity vip) {
        return ((ViewPager) vip.findViewById(R.id.vp_grade_page)).getCurrentItem();
    }

    static int progress(Activity vip) {
        return ((ProgressBar) vip.findViewById(R.id.progressbar)).getProgress();
    }

    @Test
    public void levelProgressLevelPagesAndUpgradeRules() {
        BackendServer.User u = logIn("13900017021");
        // The two buys differ in the sign of their last argument; the test's name says paid-back
        // and pending investments both count toward the total.
        invest(u, "半年盈", 8000000, 10, 0, -180);
        invest(u, "季季享", 4500000, 9, 0, 90);
        Activity vip = vipLevel();

        assertEquals("白银会员", text(vip, R.id.vip_grade_text));
        assertEquals("黄金会员", text(vip, R.id.tv_next_level));
        assertEquals("20万", text(vip, R.id.tv_next_invs));
        assertEquals("12.50万元", text(vip, R.id.tv_total_invs));
        // Silver runs from 5万 to 20万, so 12.5万 is (12.5 − 5) / (20 − 5) = 50% of the way to gold.
        assertEquals(50, progress(vip));
        assertEquals(5, ((ViewPager) vip.findViewById(R.id.vp_grade_page)).getAdapter().getCount());
        assertEquals(1, page(vip));
        assertTrue(texts(vip.findViewById(R.id.vp_grade_page)).contains("白银会员"));
        // idle lets layout finish, so the pager has its final height and position before the check
        // that it is laid out and ends inside the window.
        idle();
        View pager = vip.findViewById(R.id.vp_grade_page);
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        assertTrue(pager.getHeight() > 0 && at[1] + pager.getHeight() <= vip.getWindow().getDecorView().getHeight());

        vip.findViewById(R.id.vip_upgrade).performClick();
        Activity rules = startNext(vip);
        assertTrue(texts(rules.getWindow().getDecorView()).contains("5万<投资金额(不包含本金券与现金券)≤20万"));
    }

    @Test
    public void progressCountsPaidBackAndPendingInvestmentsUpToTheTopLevel() {
        BackendServer.User u = logIn("13900017022");
        invest(u, "月月盈", 300000, 8, 0, -30);
        invest(u, "月月盈", 200000, 8, 0, 30);
        Activity vip = vipLevel();
        assertEquals("普通会员", text(vip, R.id.vip_grade_text));
        assertEquals("5000.00元", text(vip, R.id.tv_total_invs));
        // 5000 yuan against the first threshold of 5万 gives 10.
        assertEquals(10, progress(vip));
        assertEquals(0, page(vip));
        assertFalse(shown(vip.findViewById(R.id.vip_tequan)));

        // Adding 1200000 yuan brings the total to 1205000 yuan, or 120.50万, past the top level; a
        // fresh screen is opened to show it.
        invest(u, "半年盈", 120000000, 10, 0, 180);
        vip = vipLevel();
        assertEquals("钻石会员", text(vip, R.id.vip_grade_text));
        assertEquals("累计投资: 120.50万元", text(vip, R.id.tv_top_invs));
        assertTrue(shown(vip.findViewById(R.id.ll_vip_c)));
        assertFalse(shown(vip.findViewById(R.id.ll_vip_b)));
        assertEquals(4, page(vip));
    }
}

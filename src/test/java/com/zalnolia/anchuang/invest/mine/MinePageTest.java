/*
 * Tests the mine tab of MainActivity for logged-in and logged-out users. It covers the totals,
 * balance, identity and message badge; the eye toggle, which lasts across starts; the
 * storage-permission step before registering; logging in from the tab; the screen each entry
 * opens; and binding a card before recharge and withdraw. answerPermissions delivers a permission
 * answer through Activity's own result dispatch, so the activity's callback runs as it would on a
 * device.
 */
package com.zalnolia.anchuang.invest.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import java.util.Arrays;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowActivity;

public class MinePageTest extends MineTestBase {

    @Test
    public void loggedInShowsTotalsBalanceIdentityAndBadge() {
        // The total is 1234.56 balance + 5000 invested + 5000 × 8% × 30 / 365 = 32.87 profit,
        // which gives 6267.43. The two messages give the badge "2".
        BackendServer.User u = logIn("13900017001");
        u.leftMoney = 123456;
        u.payPassword = "123456";
        invest(u, "月月盈", 500000, 8, 0, 30);
        bindCard(u);
        for (int i = 0; i < 2; i++) {
            BackendServer.Message m = new BackendServer.Message();
            m.id = i;
            u.messages.add(m);
        }
        Fragment mine = mineTab(start(MainActivity.class));

        assertEquals("6267.43", text(mine, R.id.tv_totalcash));
        assertEquals("1234.56", text(mine, R.id.tv_usercash));
        assertEquals("账号已认证", text(mine, R.id.tv_identity));
        assertEquals("2", text(mine, R.id.tv_index_msg));
        assertTrue(shown(mine.getView().findViewById(R.id.tv_index_msg)));
        assertFalse(shown(mine.getView().findViewById(R.id.rl_mine_forground)));
        // After loading the user, the tab stores the pay password only in hashed form under
        // "paypwd".
        assertEquals(AppUtil.hashPayPassword("123456"), PrefsUtil.getString("anc", "paypwd"));
    }

    @Test
    public void eyeMasksTheAmountsAndTheChoiceIsKept() {
        BackendServer.User u = logIn("13900017002");
        u.leftMoney = 5000;
        Fragment mine = mineTab(start(MainActivity.class));
        assertEquals("50.00", text(mine, R.id.tv_usercash));

        // The eye masks both amounts with "****". A new MainActivity keeps the masking, and a
        // second tap shows the amounts again; with no investments the total equals the 50.00
        // balance.
        click(mine, R.id.ib_moneysee);
        assertEquals("****", text(mine, R.id.tv_totalcash));
        assertEquals("****", text(mine, R.id.tv_usercash));

        Fragment again = mineTab(start(MainActivity.class));
        assertEquals("****", text(again, R.id.tv_usercash));
        click(again, R.id.ib_moneysee);
        assertEquals("50.00", text(again, R.id.tv_totalcash));
        assertEquals("50.00", text(again, R.id.tv_usercash));
    }

    /** Answers the activity's open permission request as the system does, the same for every permission. */
    static void answerPermissions(Activity a, int result) {
        // Only the latest request is answered, using its request code and permission list.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        // The extras use the framework's keys for permission names and results.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // dispatchActivityResult is not public, so it is called by reflection. The
        // "@android:requestPermissions:" caller is the route Activity uses to pass results on to
        // onRequestPermissionsResult.
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"),
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, answer), ClassParameter.from(String.class, "test"));
    }

    @Test
    public void loggedOutOffersLoginAndRegisterAfterTheStoragePermission() {
        MainActivity main = start(MainActivity.class);
        Fragment mine = mineTab(main);
        assertTrue(shown(mine.getView().findViewById(R.id.rl_mine_forground)));
        assertEquals("请先登录", text(mine, R.id.tv_username));

        click(mine, R.id.tv_mine_login);
        assertEquals("LoginActivity", target(started()));

        // Answers the request still open before register is tapped, so the next answer belongs to
        // the register tap.
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        click(mine, R.id.tv_mine_regist);
        assertNull(started());
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        assertEquals("权限不足", toast());
        assertNull(started());

        click(mine, R.id.tv_mine_regist);
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        assertEquals("RegistActivity", target(started()));
    }

    @Test
    public void afterLoggingInFromTheMinePageItShowsTheUser() {
        BackendServer.User u = logIn("13900017005");
        u.leftMoney = 7700;
        BaseApplication.isLoggedIn = false;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment mine = mineTab(main.get());
        click(mine, R.id.tv_mine_login);
        Activity login = startNext(main.get());
        main.pause();
        type(login, R.id.login_pwd, "abc123");
        click(login, R.id.login_btn);
        waitForFinish(login);
        main.resume();
        waitText(mine.getView(), R.id.tv_usercash, "77.00");
        assertEquals("13900017005", text(mine, R.id.tv_username));
        assertFalse(shown(mine.getView().findViewById(R.id.rl_mine_forground)));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        logIn("13900017003");
        MainActivity main = start(MainActivity.class);
        Fragment mine = mineTab(main);
        int[] ids = {R.id.rl_user_setting, R.id.ll_zcmx, R.id.ll_wdtz, R.id.ll_hkrl, R.id.ll_jymx, R.id.ll_vipdj,
                R.id.ll_wdkq, R.id.rl_index_msg, R.id.ll_yqhy};
        String[] screens = {"PersonalCenterActivity", "AssetsDetailActivity", "InvestRecordActivity",
                "EarnCalendarActivity", "DealRecordActivity", "VipLevelActivity", "MyCardActivity", "NoticeActivity",
                "InviteGetGiftActivity"};
        // ids and screens are paired by index, so both arrays must keep the same order and length.
        for (int i = 0; i < ids.length; i++) {
            click(mine, ids[i]);
            assertEquals(screens[i], target(started()));
        }
    }

    @Test
    public void rechargeAndWithdrawBindACardFirstThenLeadBackToTheMinePage() {
        BackendServer.User u = logIn("13900017004");
        MainActivity main = start(MainActivity.class);
        Fragment mine = mineTab(main);
        click(mine, R.id.ll_mine_charge);
        Intent bind = started();
        assertEquals("cz", bind.getStringExtra("ha"));
        assertEquals(4, BaseApplication.returnPage);
        click(mine, R.id.ll_mine_tixian);
        assertEquals("tx", started().getStringExtra("ha"));

        bindCard(u);
        mine = mineTab(start(MainActivity.class));
        main = (MainActivity) mine.getActivity();
        click(mine, R.id.ll_mine_charge);
        Activity recharge = startNext(main);
        assertEquals("RechargeActivity", recharge.getClass().getSimpleName());
        recharge.onBackPressed();
        assertEquals("MainActivity", target(started()));
        assertEquals(-1, BaseApplication.returnPage);
    }
}

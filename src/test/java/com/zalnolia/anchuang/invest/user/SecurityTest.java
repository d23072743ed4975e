/*
 * Exercises the security screens under Robolectric: the two-step trade password, a captcha fetch
 * without a cookie, drawing and checking gesture passwords, and the personal centre's details and
 * head-image upload. Gestures are entered by draw, which turns a list of pad points into one touch
 * stroke; setGesture writes the same preferences the set screen writes, so a test can start with a
 * gesture already in place. Absences are simulated by foreground and awayFor, which fake the
 * process list and shift the departure time BaseActivity recorded in timeMap, because the clock
 * does not move. Intents a screen starts are read from the Robolectric queue rather than run.
 */
package com.zalnolia.anchuang.invest.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.guide.WelcomeActivity;
import com.zalnolia.anchuang.invest.activity.user.GestureVerifyActivity;
import com.zalnolia.anchuang.invest.activity.user.PersonalCenterActivity;
import com.zalnolia.anchuang.invest.activity.user.SetGesturePwdActivity;
import com.zalnolia.anchuang.invest.activity.user.SetTradePwdActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.fragment.user.TradePhoneFragment;
import com.zalnolia.anchuang.invest.fragment.user.TradePwdFragment;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

/** Issue 14: trade password, gesture lock and the personal centre. */
public class SecurityTest extends UserTestBase {

    /** Draws through the numbered points (1-9) of the gesture pad in the container, as a finger would. */
    private static void draw(Activity a, int containerId, int... points) {
        // idle comes first so that the pad is laid out and its points have positions to aim at.
        idle();
        // The pad is the container's first child; its children 0 to 8 are the points 1 to 9, and
        // child 9 is the line view that receives the touches.
        ViewGroup pad = (ViewGroup) ((ViewGroup) a.findViewById(containerId)).getChildAt(0);
        View line = pad.getChildAt(9);
        long t = SystemClock.uptimeMillis();
        // Runs one step more than there are points: step 0 is ACTION_DOWN, the middle steps are
        // ACTION_MOVE, and the last is ACTION_UP on the final point again via Math.min. For
        // 1,2,3,6 the events land on children 0, 1, 2, 5 and 5 again, each at the centre of the
        // point in the pad's coordinates, with event times t to t+4.
        for (int i = 0; i <= points.length; i++) {
            View p = pad.getChildAt(points[Math.min(i, points.length - 1)] - 1);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            line.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, p.getLeft() + p.getWidth() / 2f, p.getTop() + p.getHeight() / 2f, 0));
        }
    }

    private static void setGesture(String code) {
        // These are the same keys and values the gesture screen is shown to store, so the app
        // treats a gesture as set.
        PrefsUtil.put("anc", "PARAM_INTENT_CODE", code);
        PrefsUtil.put("anc", "isSet", true);
    }

    /** Taps the head image and one item of its popup (camera or album); returns what that started. */
    private static Intent choose(Activity center, int item) {
        click(center, R.id.personal_head_layout);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing an item closes the popup; the intent it started is taken from the centre's
        // queue, or null if there is none.
        popup.getContentView().findViewById(item).performClick();
        assertFalse(popup.isShowing());
        return shadowOf(center).getNextStartedActivity();
    }

    /** Moves the app to the background (no process of it in front) or back, as BaseActivity sees it. */
    private static void foreground(boolean front) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        p.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(p));
    }

    /** Leaves the screen in the background for the given minutes and comes back; returns what it started. */
    private static Intent awayFor(ActivityController<?> screen, int minutes) {
        foreground(false);
        screen.pause().stop();
        // The wall clock does not move under Robolectric: the recorded departure is moved back instead.
        long left = BaseActivity.timeMap.get(BaseActivity.APP_GOTOBACK_TIME);
        // minutes*60000L is computed as a long; six minutes moves the departure back by 360000 ms.
        BaseActivity.timeMap.put(BaseActivity.APP_GOTOBACK_TIME, left - minutes * 60000L);
        // The app is back in front before the restart, so the resume sees it returning.
        foreground(true);
        screen.restart().resume();
        // Null when the return started nothing, as when no gesture check is due.
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    @Test
    public void setTradePasswordWithSmsThenSixDigitsTwice() {
        BackendServer.User u = logIn(newPhone());
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity center = start(PersonalCenterActivity.class);
        click(center, R.id.personal_trade_pwd_layout);
        // The trade screen is a FragmentActivity whose steps are fragments found by their
        // class-name tag.
        final FragmentActivity trade = (FragmentActivity) startNext(center);
        assertTrue(trade instanceof SetTradePwdActivity);
        // The phone field is filled with the logged-in user's number, so only the captcha and SMS
        // code are typed.
        assertEquals(u.username, text(trade, R.id.trade_phone_text));
        waitForImage((ImageView) trade.findViewById(R.id.iv_img_auth));
        type(trade, R.id.user_phone_img_auth, server.lastCaptcha);
        click(trade, R.id.trade_send_code_btn);
        waitForSms(u.username);
        // the notice is shown once the app has the server's answer
        waitText(trade.getWindow().getDecorView(), R.id.trade_send_phone_content, null);
        assertEquals("已发送短信验证码至：" + u.username + ",请稍候...", text(trade, R.id.trade_send_phone_content));
        type(trade, R.id.trade_auth_code, server.smsCode(u.username));
        click(trade, R.id.trade_next_btn);
        // The password step follows only once the server accepts the code, so the test waits for
        // its fragment and idle lets its view be created.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return trade.getSupportFragmentManager().findFragmentByTag(TradePwdFragment.class.getName()) != null;
            }
        });
        idle();
        View step2 = trade.getSupportFragmentManager().findFragmentByTag(TradePwdFragment.class.getName()).getView();
        type(step2, R.id.trade_first_pwd, "123456");
        type(step2, R.id.trade_two_pwd, "123457");
        View next = step2.findViewById(R.id.trade_next_btn);
        next.performClick();
        // Entries that differ are refused with a toast, and next stays disabled until the second
        // entry matches again.
        assertEquals("两次输入密码不一致", toast());
        assertFalse(next.isEnabled());
        type(step2, R.id.trade_two_pwd, "123456");
        assertTrue(next.isEnabled());
        idle();
        next.performClick();
        waitForFinish(trade);
        // The server holds the plain six digits, while the app keeps only AppUtil.hashPayPassword
        // of them under paypwd.
        assertEquals("123456", u.payPassword);
        assertEquals(AppUtil.hashPayPassword("123456"), PrefsUtil.getString("anc", "paypwd"));
    }

    /** A captcha answer without a Set-Cookie header still shows its image. */
    @Test
    public void captchaWithoutCookieStillShowsTheImage() {
        logIn(newPhone());
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SetTradePwdActivity trade = start(SetTradePwdActivity.class);
        TradePhoneFragment phone = (TradePhoneFragment) trade.getSupportFragmentManager().findFragmentByTag(TradePhoneFragment.class.getName());
        final File[] shown = new File[1];
        // banner1.png from the test server is fetched as the captcha and saved as auth_img on
        // external storage; the one-element array lets the callback hand the file back to the
        // wait.
        phone.fetchAuthImage(server.baseUrl() + "/files/banner1.png", new File(Environment.getExternalStorageDirectory(), "auth_img").getAbsolutePath(), new ApiClient.FileCallback() {
            public void onFileReady(File file) {
                shown[0] = file;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown[0] != null;
            }
        });
        // A non-empty file shows the image was written even though the cookie was missing.
        assertTrue(shown[0].length() > 0);
    }

    @Test
    public void setGestureFromSwitchDrawnTwiceThenSwitchOff() {
        logIn(newPhone());
        Activity center = start(PersonalCenterActivity.class);
        // Just after log-in, with no gesture set, opening the centre starts nothing.
        assertNull(shadowOf(center).getNextStartedActivity());
        click(center, R.id.gesture_switch_btn);
        Activity set = startNext(center);
        assertTrue(set instanceof SetGesturePwdActivity);
        // The first drawing only prompts for a second; the matching second one finishes the screen
        // and stores 1236 with isSet true.
        draw(set, R.id.gesture_container, 1, 2, 3, 6);
        assertEquals("请再次绘制手势密码", text(set, R.id.text_tip));
        draw(set, R.id.gesture_container, 1, 2, 3, 6);
        assertTrue(set.isFinishing());
        assertTrue(PrefsUtil.getBoolean("anc", "isSet"));
        assertEquals("1236", PrefsUtil.getString("anc", "PARAM_INTENT_CODE"));

        center = start(PersonalCenterActivity.class);
        assertNull(shadowOf(center).getNextStartedActivity());
        assertTrue(((CompoundButton) center.findViewById(R.id.gesture_switch_btn)).isChecked());
        // With a gesture set the switch starts checked; turning it off clears isSet at once
        // without opening any screen.
        click(center, R.id.gesture_switch_btn);
        assertFalse(PrefsUtil.getBoolean("anc", "isSet"));
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void gestureOfFewPointsOrDifferingSecondDrawingIsRefused() {
        Activity set = start(SetGesturePwdActivity.class);
        // Three points are under the four-point minimum and are refused without being kept.
        draw(set, R.id.gesture_container, 1, 5, 9);
        assertEquals("最少连接4个点, 请重新输入", text(set, R.id.text_tip));
        draw(set, R.id.gesture_container, 1, 5, 9, 8);
        assertEquals("请再次绘制手势密码", text(set, R.id.text_tip));
        // A differing second drawing fails with an animated tip and leaves nothing stored, yet the
        // first drawing 1598 is kept: repeating it finishes the screen.
        draw(set, R.id.gesture_container, 1, 5, 9, 6);
        assertEquals("设置失败，请重新绘制", text(set, R.id.text_tip));
        assertNotNull(set.findViewById(R.id.text_tip).getAnimation());
        assertFalse(set.isFinishing());
        assertFalse(PrefsUtil.getBoolean("anc", "isSet"));
        draw(set, R.id.gesture_container, 1, 5, 9, 8);
        assertTrue(set.isFinishing());
        assertEquals("1598", PrefsUtil.getString("anc", "PARAM_INTENT_CODE"));
    }

    @Test
    public void gestureCheckedAfterMoreThanFiveMinutesAway() {
        logIn(newPhone());
        setGesture("1236");
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<PersonalCenterActivity> center = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        // Four minutes away starts nothing.
        assertNull(awayFor(center, 4));
        // time spent in the album while choosing a head image is not checked, the next absence is
        shadowOf(center.get()).receiveResult(choose(center.get(), R.id.album_text), Activity.RESULT_CANCELED, null);
        assertNull(awayFor(center, 6));
        Intent verify = awayFor(center, 6);
        assertEquals(GestureVerifyActivity.class.getName(), verify.getComponent().getClassName());

        // The verify screen is built from the intent that was started; a wrong drawing keeps it
        // open with an error tip, and the stored 1236 finishes it.
        Activity check = Robolectric.buildActivity(GestureVerifyActivity.class, verify).setup().get();
        draw(check, R.id.gesture_verify_container, 1, 2, 3, 5);
        assertEquals("手势密码错误，请重新绘制", text(check, R.id.gesture_verify_tip));
        assertFalse(check.isFinishing());
        draw(check, R.id.gesture_verify_container, 1, 2, 3, 6);
        assertTrue(check.isFinishing());
    }

    @Test
    public void gestureCheckedAtLaunchWithStoredToken() {
        logIn(newPhone());
        setGesture("1236");
        // With a stored token, a gesture and isfrist set, either way out of the welcome screen
        // must start GestureVerifyActivity.
        PrefsUtil.put("anc", "isfrist", "1");
        // skipping the ad, or tapping it
        for (int tap : new int[]{R.id.skip, R.id.aaaa}) {
            // Each round starts a fresh WelcomeActivity and waits for its skip view to show before
            // tapping.
            final Activity welcome = start(WelcomeActivity.class);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return welcome.findViewById(R.id.skip).isShown();
                }
            });
            click(welcome, tap);
            assertTrue(welcome.isFinishing());
            Intent started, verify = null;
            // All queued intents are drained because the welcome screen may start more than one;
            // the verify intent must be among them.
            while ((started = shadowOf(welcome).getNextStartedActivity()) != null) {
                if (GestureVerifyActivity.class.getName().equals(started.getComponent().getClassName())) {
                    verify = started;
                }
            }
            assertNotNull(verify);
        }
    }

    @Test
    public void personalCentreShowsUserAndUploadsNewHeadImage() {
        BackendServer.User u = logIn(newPhone());
        PrefsUtil.put("anc", "bankAccountName", "张三");
        // The stored head path omits the first eight characters of the server's base URL, and the
        // head image must still load from it.
        PrefsUtil.put("anc", "img", server.baseUrl().substring(8) + "/files/zjbz.png");
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity center = start(PersonalCenterActivity.class);
        assertEquals("张三", text(center, R.id.personal_name));
        // The phone is masked as the first three digits, four stars, then the rest from index 7,
        // so 13900013005 shows 139****3005.
        assertEquals(u.username.substring(0, 3) + "****" + u.username.substring(7), text(center, R.id.personal_phone));
        ImageView head = (ImageView) center.findViewById(R.id.personal_head_img);
        waitForImage(head);

        Intent camera = choose(center, R.id.camera_text);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent carries an output URI, which later becomes the crop's data.
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // backing out of the camera crops nothing; with no app to crop, a toast
        shadowOf(center).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(center).getNextStartedActivity());
        // With checkActivities on, starting an intent that no app resolves fails, so the OK result
        // ends in the no-crop-app toast; with it switched off, the crop intent is queued.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("没有可以裁剪图片的应用", toast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(center).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        shadowOf(center).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The cropped bitmap from the data extra is shown as it is and then uploaded; the server's
        // new .jpg name is stored under img.
        assertSame(cropped, ((BitmapDrawable) head.getDrawable()).getBitmap());
        waitForToast("头像上传成功");
        assertTrue(u.img.endsWith(".jpg"));
        assertEquals(u.img, PrefsUtil.getString("anc", "img"));

        Intent album = choose(center, R.id.album_text);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(center).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        // The URI of an image picked from the album becomes the data of the next started intent.
        assertEquals(picked, shadowOf(center).getNextStartedActivity().getData());
    }
}

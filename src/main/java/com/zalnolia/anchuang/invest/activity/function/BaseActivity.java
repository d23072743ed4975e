/*
 * Common base for the app's screens: it forwards runtime permission results to EasyPermissions,
 * offers a one-call share sheet, and runs a gesture-lock timeout. onStop stamps the time into the
 * static timeMap once no app process is foreground or visible. The next onResume in any subclass
 * opens GestureVerifyActivity if that stamp is over five minutes old, then clears it. Setting
 * BaseApplication.needGestureVerify to false skips one such check.
 */
package com.zalnolia.anchuang.invest.activity.function;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zalnolia.anchuang.invest.activity.user.GestureVerifyActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 基类
 */
public class BaseActivity extends AutoLayoutActivity implements EasyPermissions.PermissionCallbacks {

    public static final String APP_GOTOBACK_TIME = "appGotoBackTime";
    /**
     * Five minutes in milliseconds: 1000 * 60 * 5 = 300000.
     */
    public static final long APP_BACKGROUND_OUT_TIME = 1000 * 60 * 5;
    /**
     * Static so that a stamp written by the activity that stopped is read by whichever activity
     * resumes next.
     */
    public static HashMap<String, Long> timeMap = new HashMap<>();
    /**
     * True only if a running process named exactly like this package has FOREGROUND or VISIBLE
     * importance; a null process list counts as background.
     */
    public static boolean isForeground(Context context) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                if (appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Lets EasyPermissions call back onPermissionsGranted or onPermissionsDenied on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果是后台运行，直接到手势验证界面，判断超时
        if (PrefsUtil.getBoolean("anc", "isSet") && BaseApplication.needGestureVerify && isForeground(this)) {
            try {
                // With no stamp there is nothing to check. Example: stamped at 0 ms and resumed at
                // 299000 ms is not over 300000, so the lock screen stays closed; resumed at 300001
                // ms, it opens.
                if (timeMap.get(APP_GOTOBACK_TIME) != null) {
                    long goTime = timeMap.get(APP_GOTOBACK_TIME);
                    if (System.currentTimeMillis() - goTime > APP_BACKGROUND_OUT_TIME) {
                        Intent intent = new Intent(this, GestureVerifyActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    // Cleared whether or not the lock screen opened, so each stay in the
                    // background is checked at most once.
                    timeMap.clear();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else if (!BaseApplication.needGestureVerify) {
            // 拍照、选图回来：这次离开不验证，之后照常验证
            timeMap.clear();
            BaseApplication.needGestureVerify = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Moving between the app's own activities keeps it foreground, so only leaving the app
        // writes a stamp.
        if (!isForeground(this)) {
            timeMap.put(APP_GOTOBACK_TIME, System.currentTimeMillis());
        }
    }

    /**
     * The url fills the title link, the site address and the content link, and SSO is turned off
     * before the sheet is shown.
     */
    public void showShare(String title, String content, String url, String imageUrl) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl跳转链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(content);
        // imageUrl是图片的网络地址
        oks.setImageUrl(imageUrl);
        // site是分享此内容的网站名称
        oks.setSite("示例金服");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

        oks.setUrl(url);
        // 启动分享界面
        oks.show(this);
    }

}

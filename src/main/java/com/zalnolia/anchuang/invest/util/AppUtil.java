/*
 * Static helpers shared across the app. They give access to the application context and
 * main-thread handler held by BaseApplication, and cover network state, JSON request bodies, the
 * pay-password digest, resources and sizes, version data and opening addresses. The methods that
 * go through getContext depend on BaseApplication having set the context first.
 */
package com.zalnolia.anchuang.invest.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;

import com.google.gson.Gson;
import com.zalnolia.anchuang.invest.activity.function.StaticWebPageActivity;
import com.zalnolia.anchuang.invest.activity.function.WebViewActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 全局工具：应用上下文、主线程 Handler、网络状态、请求参数、交易密码摘要、尺寸、资源、版本和打开网页。
 */
public class AppUtil {
    /** 渠道号，注册和安装统计时上报 */
    private static final String CHANNEL = "official";

    /** 应用上下文，由 BaseApplication.onCreate 设置 */
    public static Context getContext() {
        return BaseApplication.getAppContext();
    }

    /** 主线程 Handler，由 BaseApplication.onCreate 设置 */
    public static Handler getHandler() {
        return BaseApplication.getMainHandler();
    }

    public static boolean isNetworkAvailable() {
        // A missing connectivity service and a missing active network both count as offline; a
        // network that exists but is not yet connected also returns false.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 请求参数转成 JSON 文本，ApiClient 以表单字段 parameters 发送 */
    public static String toJson(Object params) {
        // A new Gson is used per call. A params map with type "2" becomes a JSON object such as
        // {"type":"2"}.
        return new Gson().toJson(params);
    }

    /** 交易密码的摘要（PBKDF2，以当前用户名加盐）：本地只存它、只比对它，不存明文 */
    public static String hashPayPassword(String payPassword) {
        try {
            // The salt is the prefix plus the username stored in prefs file "anc", so the same
            // password gives different digests for different users.
            byte[] salt = ("paypwd:" + PrefsUtil.getString("anc", "username")).getBytes("UTF-8");
            // Uses 10000 iterations and a 256-bit key. The 32 derived bytes become a 44-character
            // Base64 string without line breaks.
            PBEKeySpec spec = new PBEKeySpec(payPassword.toCharArray(), salt, 10000, 256);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Checked exceptions, such as a missing algorithm or encoding, are rethrown unchecked,
            // so callers never receive a null digest.
            throw new RuntimeException(e);
        }
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    /** "#aarrggbb" 或 "#rrggbb" */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /** dp 转 px，负值也可 */
    public static int dp(int dp) {
        // Rounds instead of truncating: at density 1.5, dp(5) is 7.5, which rounds to 8.
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    /** 屏幕宽度 px */
    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** 不带父布局地加载布局 */
    public static View inflate(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    public static String getChannel() {
        return CHANNEL;
    }

    public static int getVersionCode() {
        try {
            // A failed lookup gives 0 here and "" in getVersionName instead of an exception.
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** 交易记录的备注，没有备注时为空 */
    public static CharSequence formatNote(String note) {
        return note == null ? "" : note;
    }

    /** 产品标题：null 为空，空格换成列表里同样的替代字符 */
    public static String formatTitle(String title) {
        // Only ASCII spaces are replaced, one character for one.
        return title == null ? "" : title.replace(" ", "\u4e28");
    }

    /**
     * 打开一个不带协议头的地址：图片（.png/.jpg/.jpeg/.gif，含 StaticWebPageActivity 认得的图片名）
     * 用 StaticWebPageActivity 显示，其余用 WebViewActivity 打开，地址放在 extra "url"。
     */
    public static void openUrl(String url) {
        // Matching uses a lowercased copy with the query removed, so "a/B.PNG?x=1" counts as an
        // image, while the extra keeps the original url. A null url opens WebViewActivity with a
        // null extra.
        String path = url == null ? "" : url.toLowerCase();
        if (path.indexOf('?') >= 0) {
            path = path.substring(0, path.indexOf('?'));
        }
        boolean image = path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".gif");
        Intent intent = new Intent(getContext(), image ? StaticWebPageActivity.class : WebViewActivity.class);
        intent.putExtra("url", url);
        // NEW_TASK is required because the application context, not an activity, starts the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}

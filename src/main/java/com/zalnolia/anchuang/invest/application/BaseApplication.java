/*
 * Prepares process-wide state when the app starts: attachBaseContext installs MultiDex, then
 * onCreate fixes the default time zone, captures the application context, main thread and a
 * main-thread Handler, and installs a crash handler that opens CrashActivity and kills the
 * process. onCreate then clears four cached preference keys and starts the sharing, TalkingData
 * and JPush SDKs, giving JPush a custom notification layout. The public static fields are app-wide
 * flags that any class can read and write directly, with no synchronization. They start from the
 * values written here each time the process starts.
 */
package com.zalnolia.anchuang.invest.application;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.CrashActivity;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.mob.MobSDK;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.TimeZone;

public class BaseApplication extends MultiDexApplication {
    //全局状态标志
    public static Boolean flagA3 = false;
    /**
     * Several of these flags are boxed Boolean rather than boolean, so they can hold null, and
     * testing a null one in a condition throws NullPointerException when it is unboxed.
     */
    public static Boolean flagB = false;
    public static Boolean flagC = false;
    public static boolean showGainPassDialog = false;
    public static boolean flagE = true;
    public static boolean flagF = true;
    public static Boolean forceBirthdayDialog = false;
    public static int flagH = -1;
    public static Boolean flagI = false;
    public static Boolean flagJ = false;
    public static Boolean homeDataPending = false;
    public static Boolean flagL = false;
    public static Boolean flagM = false;
    public static Boolean flagN = false;
    public static Boolean homeLoginDataLoaded = false;
    public static Boolean flagP = false;
    public static Boolean flagQ = false;

    //登录状态
    public static boolean isLoggedIn = false;
    //登录过期或冲突，被服务器踢下线
    public static boolean loginExpired = false;
    //应用已启动（欢迎页已打开）
    public static boolean isLaunched = false;
    //回到前台超时后是否要验证手势密码（拍照、选图回来时关掉）
    public static boolean needGestureVerify = true;
    //充值、提现、绑卡等完成后返回的页面：-1 无（直接关闭），1 个人中心，3 购买页，4 首页我的，5 资产详情
    public static int returnPage = -1;
    //公告、消息的已读记录
    public static boolean readCacheEnabled = true;
    public static boolean plainPrefs = false;
    //余额、用户信息、绑卡状态变化
    public static boolean balanceChanged = false;
    public static boolean userInfoChanged = false;
    public static boolean hasBoundCard = false;
    public static boolean cardStateChanged = false;
    public static boolean accountStateChanged = false;
    public static boolean isPayPwdSet = false;
    public static boolean headImgChanged = false;
    public static boolean dataLoaded = false;
    public static boolean isLogout = false;
    public static boolean smartTokenPending = false;
    public static boolean bidTokenPending = false;
    //刷新标志
    public static boolean needRefresh = false;
    public static boolean isRefreshing = false;
    public static boolean refreshed = false;
    public static boolean homeLoaded = false;
    public static boolean homeNeedsRefresh = false;
    public static boolean indexUserLoaded = false;
    public static boolean indexUserRefreshNeeded = false;
    public static boolean discoverRefreshing = false;
    public static boolean discoverRefreshed = false;
    public static boolean mainResumePending = false;
    public static boolean resumeCheckEnabled = true;
    public static boolean resumeCheckPending = false;
    public static boolean networkRefreshPending = false;
    public static boolean earnRefreshPending = false;
    public static boolean networkReloadPending = false;
    public static boolean discoverRefreshPending = false;




    /**
     * Filled in by onCreate, so getAppContext and getMainHandler return null if called before the
     * application has been created.
     */
    private static Context appContext;
    private static Handler mainHandler;
    /**
     * mainTid and mainThread record the thread that runs Application.onCreate, which on Android is
     * the main thread.
     */
    private static int mainTid;
    private static Thread mainThread;

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    private int pendingCount = 0;

    /**
     * MultiDex must be installed here rather than in onCreate, because classes from the secondary
     * dex files can be loaded before onCreate runs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        // The default time zone set next is process-wide, so every Date, Calendar or formatter
        // without an explicit zone uses UTC+8 whatever the device is set to.
        super.onCreate();
        //设置默认时区
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        // Storing the application context instead of this lives as long as the process, so holding
        // it in a static field keeps no Activity alive.
        appContext = getApplicationContext();
        mainTid = Process.myTid();
        mainThread = Thread.currentThread();
        // A Handler built with no Looper binds to the current thread's looper, which is the main
        // looper here, so anything posted to mainHandler runs on the UI thread.
        mainHandler = new Handler();
        //未捕获的异常：打开崩溃页，结束进程
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            // Runs on whichever thread threw. It replaces the previous default handler without
            // calling it, so that handler never sees the exception.
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Intent intent = new Intent(appContext, CrashActivity.class);
                // Starting an Activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The full stack trace travels as text under the extra key "exception" for
                // CrashActivity to read.
                intent.putExtra("exception", Log.getStackTraceString(ex));
                appContext.startActivity(intent);
                // Killing the process discards every static flag above, so whatever runs next
                // starts again from their initial values.
                Process.killProcess(Process.myPid());
            }
        });
        //界面适配
        AutoLayoutConifg.getInstance().useDeviceSize();
        //清理缓存的卡号和地址ID
        PrefsUtil.remove("anc", "cardid");
        // The four keys in the "anc" preferences are removed on every launch, so card and address
        // IDs saved in an earlier run never carry over into this one.
        PrefsUtil.remove("anc", "tempcardid");
        PrefsUtil.remove("anc", "defaultID");
        PrefsUtil.remove("anc", "addressID");

        //ShareSDK初始化
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");

        //关闭apk debug打印信息
        TalkingDataAppCpa.setVerboseLogDisable();

        //应用的appId和渠道来初始化Cpa组件
        TalkingDataAppCpa.init(this, "YOUR_TALKINGDATA_APP_ID", AppUtil.getChannel());

        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplicationContext());
        // JPush keeps only the five most recent notifications in the notification bar and drops
        // older ones as new pushes arrive.
        JPushInterface.setLatestNotificationNumber(getApplicationContext(), 5);

//推送的样式
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(getApplicationContext(), R.layout.notitfication_white, R.id.icon, R.id.title, R.id.text);
        builder.statusBarDrawable = R.mipmap.app_icon;// 指定状态栏的小图标
        builder.layoutIconDrawable = R.mipmap.app_icon;// 指定通知栏图标
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;// 声音、震动和指示灯
        // Registered as the default builder, so pushes that name no builder id use this layout,
        // icon and sound, vibration and light settings.
        JPushInterface.setDefaultPushNotificationBuilder(builder);//给jpush设置自定义布局


    }

}

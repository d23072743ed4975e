/*
 * Handles JPush broadcasts: registration, custom messages and received notifications are only
 * logged, while an opened notification is routed to a screen. handleNotificationOpened reads the
 * EXTRA_EXTRA JSON. An empty object opens WelcomeActivity; otherwise the parsed "Intent" class
 * name and its "url" or "key" decide where to go. When BaseApplication reports the app as both
 * launched and logged in, the named activity is started directly; otherwise WelcomeActivity is
 * started, with the web address passed as url1 or url2. Each start uses the application context
 * with FLAG_ACTIVITY_NEW_TASK, since a receiver has no activity task of its own.
 */
package com.zalnolia.anchuang.invest.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.zalnolia.anchuang.invest.activity.function.StaticWebPageActivity;
import com.zalnolia.anchuang.invest.activity.function.WebViewActivity;
import com.zalnolia.anchuang.invest.activity.guide.WelcomeActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Looked up on the first broadcast this instance handles, then reused.
     */
    private NotificationManager notificationManager;
    /**
     * Set by handleNotificationOpened from the parsed extras and read by its later branches; it
     * stays null until a parse succeeds.
     */
    private JSONObject extrasJson = null;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (null == notificationManager) {
            notificationManager = (NotificationManager) AppUtil.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        // Actions are compared as strings, so any other action falls through to the last branch
        // and is only logged.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogUtils.info("MyReceiver", "JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.info("MyReceiver", "接受到推送下来的自定义消息" + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtils.info("MyReceiver", "接受到推送下来的通知");
            logNotification(bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.info("MyReceiver", "用户点击打开了通知");
            handleNotificationOpened(bundle);
        } else {
            LogUtils.info("MyReceiver", "Unhandled intent - " + intent.getAction());
        }
    }

    private void logNotification(Bundle bundle) {
        LogUtils.info("MyReceiver", "title :" + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        LogUtils.info("MyReceiver", "message :" + bundle.getString(JPushInterface.EXTRA_ALERT));
        LogUtils.info("MyReceiver", "extras :" + bundle.getString(JPushInterface.EXTRA_EXTRA));
    }

    private void handleNotificationOpened(Bundle bundle) {
        String extrasStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // A length of 2 matches the text "{}", which opens the welcome screen without any parsing.
        if (extrasStr.length() == 2) {//extras为空对象（{}）时直接打开APP
            LogUtils.debug("YW","进来了");
            Intent intent = new Intent(AppUtil.getContext(), WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtil.getContext().startActivity(intent);

        } else {
            try {
                // If parsing fails, the method returns without starting any screen, so opening a
                // notification with malformed extras has no visible effect.
                extrasJson = new JSONObject(extrasStr);
                LogUtils.info("yo", extrasJson.optString("Intent"));
            } catch (Exception e) {
                LogUtils.info("yo", "Unexpected: extras is not a valid json" + e);
                return;
            }
        // Navigation goes straight to the target only when both BaseApplication flags are true;
        // otherwise the welcome screen receives the address.
        if (BaseApplication.isLaunched && BaseApplication.isLoggedIn) {
            LogUtils.info("yo", "当前已经打开APP并且已登录");
            try {
                if (extrasJson != null) {

                    // Class.forName throws for an unknown or empty name (optString gives "" when
                    // "Intent" is absent); the catch below logs it and starts nothing.
                    Intent intent = new Intent(AppUtil.getContext(),Class.forName(extrasJson.optString("Intent")));//跳转到extras中指定的页面

                    // Only these class names get extras: the two web pages get "url", the deal
                    // record page gets "key", and the notice page gets none. Any other loadable
                    // class is started with no extras.
                    if ("com.zalnolia.anchuang.invest.activity.function.StaticWebPageActivity".equals(extrasJson.optString("Intent"))) {
                        intent.putExtra("url", extrasJson.optString("url"));
                        LogUtils.info("yo", extrasJson.optString("url"));
                    } else if ("com.zalnolia.anchuang.invest.activity.function.WebViewActivity".equals(extrasJson.optString("Intent"))) {
                        intent.putExtra("url", extrasJson.optString("url"));
                        LogUtils.info("yo", extrasJson.optString("url"));
                    } else if ("com.zalnolia.anchuang.invest.activity.index.NoticeActivity".equals(extrasJson.optString("Intent"))) {
                        //无需携带参数
                    } else if ("com.zalnolia.anchuang.invest.activity.trade.DealRecordActivity".equals(extrasJson.optString("Intent"))) {
                        intent.putExtra("key",extrasJson.optString("key"));
                        LogUtils.info("yo", extrasJson.optString("key"));
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppUtil.getContext().startActivity(intent);
                } else {
                    LogUtils.info("yo", "为空");
                    Intent intent = new Intent(AppUtil.getContext(), WelcomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppUtil.getContext().startActivity(intent);
                }
            } catch (Exception e) {
                LogUtils.info("yo", "妈啊，没有" + e);
            }
        } else {

            LogUtils.info("yo", "未打开APP，或已打开APP但未登录");
            if (BaseApplication.isLaunched && BaseApplication.isLoggedIn) {

                if ("com.zalnolia.anchuang.invest.activity.function.StaticWebPageActivity".equals(extrasJson.optString("Intent"))) {
                    Intent intent = new Intent(AppUtil.getContext(), StaticWebPageActivity.class);
                    intent.putExtra("url", extrasJson.optString("url"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppUtil.getContext().startActivity(intent);
                } else if ("com.zalnolia.anchuang.invest.activity.function.WebViewActivity".equals(extrasJson.optString("Intent"))) {
                    Intent intent = new Intent(AppUtil.getContext(), WebViewActivity.class);
                    intent.putExtra("url", extrasJson.optString("url"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppUtil.getContext().startActivity(intent);
                }
            } else { //其余情况进入欢迎页，网页地址通过url1/url2传递
                // Example: extras {"Intent":"...WebViewActivity","url":"u"} while logged out start
                // WelcomeActivity with url2 = "u". A StaticWebPageActivity target gives url1
                // instead, and any other target adds no extra.
                Intent intent = new Intent(AppUtil.getContext(), WelcomeActivity.class);
                try {
                    if (extrasJson != null) {
                        if ("com.zalnolia.anchuang.invest.activity.function.StaticWebPageActivity".equals(extrasJson.optString("Intent"))) {
                            intent.putExtra("url1", extrasJson.optString("url"));
                            LogUtils.info("yo", "lilo:1");
                        } else if ("com.zalnolia.anchuang.invest.activity.function.WebViewActivity".equals(extrasJson.optString("Intent"))) {
                            intent.putExtra("url2", extrasJson.optString("url"));
                            LogUtils.info("yo", "lilo:2");
                        }
                    } else {
                        LogUtils.info("yo", "为空");
                    }
                } catch (Exception e) {
                    LogUtils.info("yo", "妈啊，没有" + e);
                }
                // Started even when the JSON named no recognised target, so the user still lands
                // on the welcome screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtil.getContext().startActivity(intent);

            }
        }
    }
}
}

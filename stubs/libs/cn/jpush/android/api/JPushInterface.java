/*
 * Replaces cn.jpush.android.api.JPushInterface (the push client is not served by any registry).
 * Plain stand-in: there is no push service. It logs what it is asked and answers as the service
 * does on success; the constants are the broadcast actions and extras that MyReceiver reads.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static final String TAG = "JPushInterface";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setLatestNotificationNumber(Context context, int number) {
        Log.i(TAG, "setLatestNotificationNumber " + number);
    }

    public static void setDefaultPushNotificationBuilder(CustomPushNotificationBuilder builder) {
        Log.i(TAG, "setDefaultPushNotificationBuilder layout " + builder.layoutRes);
    }

    /** Reports success (code 0) for the alias on the main thread, as the service's callback would. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        Log.i(TAG, "setAlias \"" + alias + "\"");
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }
}

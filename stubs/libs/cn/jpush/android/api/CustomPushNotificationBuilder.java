/*
 * Replaces cn.jpush.android.api.CustomPushNotificationBuilder (the push client is not served by any
 * registry).
 * Plain stand-in: holds the notification layout and style the app hands to JPushInterface.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

    public int statusBarDrawable;
    public int layoutIconDrawable;
    public int notificationDefaults;

    final int layoutRes;

    public CustomPushNotificationBuilder(Context context, int layoutRes, int iconViewId, int titleViewId,
                                         int textViewId) {
        this.layoutRes = layoutRes;
    }
}

/*
 * Opens the QQ mobile app's join-group page for a given group key through a custom-scheme view
 * intent.
 */
package com.zalnolia.anchuang.invest.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开手机QQ的加群页面。
 */
public class QqGroupHelper {

    /**
     * @param key 群的 key
     * @return 是否打开了QQ；没有安装QQ时提示并返回 false
     */
    public static boolean joinQqGroup(Context context, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // NEW_TASK lets a non-activity context start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking for a handling activity first avoids the ActivityNotFoundException that
        // startActivity throws when no installed app handles the scheme.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtil.show("未安装手机QQ或安装的版本不支持");
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}

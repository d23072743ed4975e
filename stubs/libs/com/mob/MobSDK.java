/*
 * Replaces com.mob.MobSDK (the share SDK is not served by any registry).
 * Plain stand-in: there is no share service; it logs what it is asked.
 */
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
        Log.i("MobSDK", "init appKey " + appKey);
    }
}

/*
 * Replaces com.tendcloud.appcpa.TalkingDataAppCpa (the ad-tracking SDK is not served by any registry).
 * Plain stand-in: there is no tracking service; it logs what it is asked.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {

    private static final String TAG = "TalkingDataAppCpa";

    private TalkingDataAppCpa() {
    }

    public static void setVerboseLogDisable() {
        Log.i(TAG, "setVerboseLogDisable");
    }

    public static void init(Context context, String appId, String channel) {
        Log.i(TAG, "init appId " + appId + " channel " + channel);
    }

    public static void onRegister(String accountId) {
        Log.i(TAG, "onRegister " + accountId);
    }
}

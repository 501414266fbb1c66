// Stands in for Umeng's com.umeng.analytics.MobclickAgent (analytics SDK): the calls the app makes do
// nothing; no data leaves the device.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

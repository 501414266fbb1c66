// Stands in for JPush's cn.jpush.android.api.JPushInterface (push SDK). No push service is reached: the
// calls the app makes succeed locally. setAlias reports success (code 0) to the callback; push is never
// stopped here, as nothing calls stopPush.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Empty here; JPush's init starts the SDK's push service.
     */
    public static void init(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static boolean isPushStopped(Context context) {
        return false;
    }

    public static void resumePush(Context context) {
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, newAlias, null);
        }
    }
}

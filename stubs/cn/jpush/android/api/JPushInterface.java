// Stands in for JPush's cn.jpush.android.api.JPushInterface (push SDK). No push service is reached: the
// calls the app makes succeed locally. setAlias keeps the alias (readable through getAlias) and reports
// success (code 0) to the callback; push is never stopped here, as nothing calls stopPush.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

public class JPushInterface {

    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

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
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, newAlias, null);
        }
    }

    /** The alias last set (for tests; the SDK keeps it on its server). */
    public static String getAlias(Context context) {
        return alias;
    }
}

/*
 * Reads and writes strings in the app's default shared preferences. The preferences are looked up
 * again from the context on every call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App settings that outlive a logout (UserStorage's "user" file is cleared then).
 */
public class PrefsUtil {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean contains(Context context, String key) {
        // Tells an unset key from one stored with any value, which getString's default cannot do.
        return prefs(context).contains(key);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously and blocks until the value is on disk, unlike apply.
        prefs(context).edit().putString(key, value).commit();
    }
}

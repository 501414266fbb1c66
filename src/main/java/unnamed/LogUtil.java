/*
 * Logs debug messages under one tag, only when AppConfig.DEBUG is set.
 */
package unnamed;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "more";

    public static void debug(String format, Object... args) {
        if (AppConfig.DEBUG) {
            // Without args the text is logged as it is, so a literal % can't break String.format.
            Log.d(TAG, args.length == 0 ? format : String.format(format, args));
        }
    }
}

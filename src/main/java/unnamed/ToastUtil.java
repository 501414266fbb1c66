/*
 * Shows short or long toasts on the application context, so they do not depend on the calling
 * screen. The format overloads run String.format first.
 */
package unnamed;

import android.widget.Toast;

import com.eldero.more.App;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(App.instance, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(String format, Object... args) {
        show(String.format(format, args));
    }

    public static void showToast(String format, Object... args) {
        // Same as show with arguments, under a second name.
        show(format, args);
    }

    public static void showLong(String text) {
        Toast.makeText(App.instance, text, Toast.LENGTH_LONG).show();
    }
}

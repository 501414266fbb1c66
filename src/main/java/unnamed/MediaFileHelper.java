/*
 * Builds the Uri for a camera shot: a jpg in a "more" folder under the public pictures directory,
 * created when needed and named from the current time.
 */
package unnamed;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names the file a camera shot is saved to.
 */
public class MediaFileHelper {

    /** A new, time-stamped .jpg in the pictures folder of the external storage; null if the folder can't be made. */
    public static Uri getOutputMediaUri(int type) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "more");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Locale.US keeps the digits ASCII whatever the device language; the name changes at most
        // once per second.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return Uri.fromFile(new File(dir, "IMG_" + time + ".jpg"));
    }
}

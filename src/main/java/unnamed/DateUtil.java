/*
 * Turns a timestamp string into a short relative time for display.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" as the time since then: 刚刚, N分钟前, N小时前, or the date for older
     * times. Text in another form is returned as it is.
     */
    public static String formatTime(String time) {
        Date date;
        try {
            // The text is parsed in the device's default time zone; the Locale only affects the
            // format's symbols.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        // Integer division rounds down: 59 s is 0 minutes (刚刚), 150 minutes gives 2小时前, and from
        // 1440 minutes on the date is shown; a future time gives a negative count and also shows
        // 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}

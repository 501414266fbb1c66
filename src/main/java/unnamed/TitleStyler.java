/*
 * Makes the title look bold through the text paint's fake bold, without changing the font.
 */
package unnamed;

import android.widget.TextView;

/**
 * Styles the title of a screen's action bar.
 */
public class TitleStyler {

    public static void apply(TextView titleView) {
        titleView.getPaint().setFakeBoldText(true);
    }
}

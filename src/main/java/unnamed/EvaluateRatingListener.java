/*
 * Recolours the three rating labels of OrderEvaluateActivity on every rating change, so at most
 * one is red and the rest are gray.
 */
package unnamed;

import android.widget.RatingBar;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.mine.OrderEvaluateActivity;

/**
 * Highlights 差 (up to 2 stars), 中 (3) or 好 (4 and more) for the chosen rating.
 */
public class EvaluateRatingListener implements RatingBar.OnRatingBarChangeListener {

    final OrderEvaluateActivity activity;

    public EvaluateRatingListener(OrderEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The ranges do not overlap: 2.5 lights 中, 4 lights 好, and 0 lights none.
        highlight(OrderEvaluateActivity.getBadText(activity), rating > 0 && rating <= 2);
        highlight(OrderEvaluateActivity.getMiddleText(activity), rating > 2 && rating < 4);
        highlight(OrderEvaluateActivity.getGoodText(activity), rating >= 4);
    }

    @SuppressWarnings("deprecation")
    private void highlight(TextView label, boolean on) {
        // getColor without a theme is deprecated, which the suppression above covers.
        label.setTextColor(activity.getResources().getColor(on ? R.color.red : R.color.gray));
    }
}

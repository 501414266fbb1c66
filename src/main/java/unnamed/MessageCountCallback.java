/*
 * Updates the unread-message badge from the reply's Count field.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.MainFragmentActivity;

import org.json.JSONObject;

public class MessageCountCallback extends JsonCallback<JSONObject> {

    private final MainFragmentActivity activity;

    public MessageCountCallback(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject result) {
        if (result != null) {
            int count = result.optInt("Count");

            // A hidden badge with a positive count is shown with that count, ignoring any old
            // text.
            if (MainFragmentActivity.getMessageCountView(activity).getVisibility() == View.GONE && count > 0) {

                MainFragmentActivity.getMessageCountView(activity).setText(String.valueOf(count));
                MainFragmentActivity.getMessageCountView(activity).setVisibility(View.VISIBLE);
            } else {
                // Otherwise the count is added to the shown number, so "3" plus 2 gives 5. A sum
                // of 0 or less hides the badge, and unparsable text hides it too. A hidden badge
                // with a count of 0 stays hidden.
                try {
                    int before = Integer.parseInt(MainFragmentActivity.getMessageCountView(activity).getText().toString());
                    int sum = before + count;
                    MainFragmentActivity.getMessageCountView(activity).setText(String.valueOf(sum));

                    if (sum <= 0) {
                        MainFragmentActivity.getMessageCountView(activity).setVisibility(View.GONE);
                    }

                } catch (NumberFormatException e) {
                    MainFragmentActivity.getMessageCountView(activity).setVisibility(View.GONE);
                }
            }
        }
    }
}

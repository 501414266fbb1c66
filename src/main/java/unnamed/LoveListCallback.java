/*
 * Fills the liked-by section of the goods detail screen from a page of users. It writes the server
 * total into the like text, adds the page to the activity's list, and shows or hides the section.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.fashion.FashionDetailsActivity;

public class LoveListCallback extends JsonCallback<BannerPage> {

    private final FashionDetailsActivity activity;
    /**
     * Chosen by whoever starts the request; it decides between clearing the list before adding and
     * simply appending.
     */
    private final boolean refresh;

    public LoveListCallback(FashionDetailsActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    protected void onResult(BannerPage result) {
        // A null page changes nothing on screen.
        if (result != null) {
            // A refresh replaces the list; otherwise the page is appended.
            if (refresh)
                FashionDetailsActivity.getLoveUsers(activity).clear();
            // The like count shows the server total, not the number of loaded users.
            FashionDetailsActivity.getLikeText(activity).setText(String.valueOf(result.total));
            FashionDetailsActivity.getLoveUsers(activity).addAll(result.items);

            // The section stays hidden while no users are loaded.
            if (FashionDetailsActivity.getLoveUsers(activity).size() > 0) {
                FashionDetailsActivity.getLoveLayout(activity).setVisibility(View.VISIBLE);
            } else {
                FashionDetailsActivity.getLoveLayout(activity).setVisibility(View.GONE);
            }
            // Called last, once the list and the visibility are final.
            FashionDetailsActivity.getLoveAdapter(activity).notifyDataSetChanged();
        }
    }
}

/*
 * Opens the goods detail screen for a tapped row in the liked-goods list, reading the item from
 * the activity's item list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.eldero.more.controller.mine.MineLikeActivity;

public class LikeItemClickListener implements AdapterView.OnItemClickListener {

    final MineLikeActivity activity;

    public LikeItemClickListener(MineLikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        GoodsSummary item = MineLikeActivity.getItems(activity).get(position - 1);
        // A null entry opens nothing. Otherwise only the goods id is passed to the detail screen.
        if (item != null) {
            Navigator.openGoodsDetail(view.getContext(), item.goodsId);
        }
    }
}

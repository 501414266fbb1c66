/*
 * Opens the goods detail screen for the tapped entry in the user center list.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.mine.UserCenterActivity;
import com.widget.multiColumnListView.PLA_AdapterView;

/**
 * A tap on one of the user's goods opens it.
 */
public class ItemClickListener implements PLA_AdapterView.OnItemClickListener {

    final UserCenterActivity activity;

    public ItemClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the user header
        GoodsSummary item = UserCenterActivity.getItems(activity).get(position - 1);
        if (item != null) {
            // The view's context may not be an activity; openGoodsDetail adds a new-task flag in
            // that case.
            Navigator.openGoodsDetail(view.getContext(), item.goodsId);
        }
    }
}

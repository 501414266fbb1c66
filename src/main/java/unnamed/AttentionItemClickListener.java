/*
 * Opens the profile page of the followed user whose row was tapped, passing that user's id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.eldero.more.controller.mine.MineAttentionActivity;

public class AttentionItemClickListener implements AdapterView.OnItemClickListener {

    final MineAttentionActivity activity;

    public AttentionItemClickListener(MineAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because position counts one row ahead of the first item; tapping the first
        // user (position 1) reads index 0.
        UserSummary model = (UserSummary) MineAttentionActivity.getItems(activity).get(position - 1);
        if (model != null) {
            Navigator.openUserPage(view.getContext(), model.userId);
        }
    }
}

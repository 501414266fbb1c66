/*
 * List adapter for followed users. For each UserSummary row it loads the head image URL into
 * img_head, the nickname into tv_name, and city plus age into tv_state.
 */
package unnamed;

import android.content.Context;

import com.eldero.more.R;
import com.eldero.more.controller.mine.MineAttentionActivity;

import java.util.List;

public class AttentionAdapter extends BaseListAdapter<UserSummary> {

    final MineAttentionActivity activity;

    public AttentionAdapter(MineAttentionActivity activity, Context context, List dataList, int layoutId) {
        super(context, dataList, layoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, UserSummary item) {
        holder.setImageUrl(R.id.img_head, item.headImageUrl);
        holder.setText(R.id.tv_name, item.nickname);
        // City and age are joined by one space, e.g. city "Hangzhou" and age 65 give "Hangzhou
        // 65".
        holder.setText(R.id.tv_state, String.format("%s %d", item.city, item.age));
    }
}

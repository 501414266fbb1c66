/*
 * Binds an order to a list row: image, title and a two-decimal price. It then hands the state view
 * and two buttons to the fragment, which sets their text and click handling.
 */
package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.mine.MineOrderFragment;

import java.util.List;

public class OrderAdapter extends BaseListAdapter<Order> {

    /**
     * Gives each bind access to the activity, order type and fragment manager that
     * bindOrderButtons needs.
     */
    final MineOrderFragment fragment;

    public OrderAdapter(MineOrderFragment fragment, Context context, List list, int layoutId) {
        super(context, list, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, Order item) {
        holder.setImage(R.id.img_photo, item.imageUrl);
        holder.setText(R.id.tv_title, item.goodsName);
        // A finishPrice of 12.5 shows as "￥12.50".
        holder.setText(R.id.tv_price, "￥" + String.format("%.2f", item.finishPrice));
        TextView tvState = holder.getView(R.id.tv_state);
        Button btnComment = holder.getView(R.id.btn_comment);
        Button btnClose = holder.getView(R.id.btn_close);
        // Each bind creates a new payment listener. The button state comes from this fragment's
        // order type and the item's state.
        MineOrderFragment.bindOrderButtons(fragment.getActivity(), MineOrderFragment.getOrderType(fragment), item, tvState, btnComment, btnClose, fragment.getFragmentManager(), 
                new OrderPaymentListener(this));
    }
}

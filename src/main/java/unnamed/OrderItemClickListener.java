/*
 * Opens the order detail screen for a tapped order row, looking the order up in the fragment's
 * order list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.eldero.more.controller.mine.MineOrderFragment;

public class OrderItemClickListener implements AdapterView.OnItemClickListener {

    final MineOrderFragment fragment;

    public OrderItemClickListener(MineOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        Order item = (Order) MineOrderFragment.getOrders(fragment).get(position - 1);
        // A null order opens nothing. Otherwise only the order id goes to the detail screen.
        if (item != null) {
            Navigator.openOrderDetail(view.getContext(), item.orderId);
        }
    }
}

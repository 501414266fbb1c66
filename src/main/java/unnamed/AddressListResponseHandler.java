/*
 * Replaces the shown addresses with a loaded list and hides the progress bar when the request
 * ends.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.mine.MineAddressActivity;

import java.util.List;

public class AddressListResponseHandler extends ResultHandler<List<Address>> {

    final MineAddressActivity activity;

    public AddressListResponseHandler(MineAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(List<Address> result) {
        if (result != null) {
            // Clearing and refilling keeps the same list object the adapter reads, so
            // notifyDataSetChanged redraws it; a null result keeps the old rows.
            MineAddressActivity.getAddressList(activity).clear();
            MineAddressActivity.getAddressList(activity).addAll(result);
            MineAddressActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }

    @Override
    public void onFinish() {
        if (MineAddressActivity.getProgressBar(activity).getVisibility() == View.VISIBLE) {
            MineAddressActivity.getProgressBar(activity).setVisibility(View.GONE);
        }
        // The parent's onFinish still runs after the bar is hidden.
        super.onFinish();
    }
}

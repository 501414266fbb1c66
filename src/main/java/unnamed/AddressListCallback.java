/*
 * Receives the address list for AddressActivity: a non-null result replaces the activity's shared
 * list in place and refreshes its adapter, while a null result keeps the old rows. onFinish hides
 * the progress bar if it is still visible, then delegates to the base handler.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.mine.AddressActivity;

import java.util.List;

public class AddressListCallback extends ResultHandler<List<Address>> {

	final AddressActivity addressActivity;

	public AddressListCallback(AddressActivity addressActivity) {
		this.addressActivity = addressActivity;
	}

	@Override
	protected void onResult(List<Address> result) {
		if (result != null) {
			AddressActivity.getAddresses(addressActivity).clear();
			AddressActivity.getAddresses(addressActivity).addAll(result);
			AddressActivity.getAdapter(addressActivity).notifyDataSetChanged();
		}
	}

	@Override
	public void onFinish() {
		if (AddressActivity.getProgressBar(addressActivity).getVisibility() == View.VISIBLE) {
			AddressActivity.getProgressBar(addressActivity).setVisibility(View.GONE);
		}
		super.onFinish();
	}
}

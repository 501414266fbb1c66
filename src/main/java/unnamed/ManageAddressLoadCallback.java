/*
 * Loads addresses into AddressManageActivity in the same way AddressListCallback does for
 * AddressActivity. A non-null result replaces the shared list and refreshes the adapter, while a
 * null one keeps the old rows. onFinish hides a visible progress bar before calling the base
 * handler.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.mine.AddressManageActivity;

import java.util.List;

public class ManageAddressLoadCallback extends ResultHandler<List<Address>> {

	final AddressManageActivity addressManageActivity;

	public ManageAddressLoadCallback(AddressManageActivity addressManageActivity) {
		this.addressManageActivity = addressManageActivity;
	}

	@Override
	protected void onResult(List<Address> result) {
		if (result != null) {
			AddressManageActivity.getAddresses(addressManageActivity).clear();
			AddressManageActivity.getAddresses(addressManageActivity).addAll(result);
			AddressManageActivity.getAdapter(addressManageActivity).notifyDataSetChanged();
		}
	}

	@Override
	public void onFinish() {
		if (AddressManageActivity.getProgressBar(addressManageActivity).getVisibility() == View.VISIBLE) {
			AddressManageActivity.getProgressBar(addressManageActivity).setVisibility(View.GONE);
		}
		super.onFinish();
	}
}

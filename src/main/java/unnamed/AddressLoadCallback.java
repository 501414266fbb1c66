/*
 * Fills AddressEditActivity's form from a loaded address, with province, city and district joined
 * by spaces into the city view; a null result leaves the form untouched.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.mine.AddressEditActivity;

public class AddressLoadCallback extends ResultHandler<Address> {

	final AddressEditActivity addressEditActivity;

	public AddressLoadCallback(AddressEditActivity addressEditActivity) {
		this.addressEditActivity = addressEditActivity;
	}

	@Override
	protected void onResult(Address result) {
		if (result != null) {
			AddressEditActivity.getNameEdit(addressEditActivity).setText(result.trueName);
			AddressEditActivity.getPhoneEdit(addressEditActivity).setText(result.phone);
			AddressEditActivity.getCityView(addressEditActivity).setText(String.format("%s %s %s", result.province, result.city, result.district));
			AddressEditActivity.getAddressEdit(addressEditActivity).setText(result.address);
			AddressEditActivity.getZipEdit(addressEditActivity).setText(result.zipCode);
			// The set-default button is only ever made visible here: a non-default address shows
			// it, while for the default address it keeps whatever visibility it already had.
			if (!result.isDefault) {
				AddressEditActivity.getDefaultButton(addressEditActivity).setVisibility(View.VISIBLE);
			}
		}
	}
}

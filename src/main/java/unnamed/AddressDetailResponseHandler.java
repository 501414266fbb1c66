/*
 * Copies a loaded Address into the edit form's fields through the activity's static getters.
 */
package unnamed;

import com.eldero.more.controller.mine.MineAddressEditActivity;

public class AddressDetailResponseHandler extends ResultHandler<Address> {

    final MineAddressEditActivity activity;

    public AddressDetailResponseHandler(MineAddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(Address result) {
        // A null result leaves the form as it was.
        if (result != null) {
            MineAddressEditActivity.getNameEdit(activity).setText(result.trueName);
            MineAddressEditActivity.getPhoneEdit(activity).setText(result.phone);
            // The three parts share one view, joined by single spaces, so "A", "B", "C" shows as
            // "A B C"; a null part prints as "null".
            MineAddressEditActivity.getCityText(activity).setText(String.format("%s %s %s", result.province, result.city, result.district));
            MineAddressEditActivity.getAddressEdit(activity).setText(result.address);
            MineAddressEditActivity.getZipCodeEdit(activity).setText(result.zipCode);
        }
    }
}

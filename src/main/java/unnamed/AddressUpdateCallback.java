/*
 * Handles a successful address update the same way as an add: a confirmation toast, then the soft
 * keyboard is hidden for the edit screen and the edit screen is finished.
 */
package unnamed;

import com.eldero.more.controller.mine.AddressEditActivity;

import org.json.JSONObject;

public class AddressUpdateCallback extends ResultHandler<JSONObject> {

	final AddressEditActivity addressEditActivity;

	public AddressUpdateCallback(AddressEditActivity addressEditActivity) {
		this.addressEditActivity = addressEditActivity;
	}

	@Override
	protected void onResult(JSONObject result) {
		ToastUtil.showToast("修改成功！", new Object[0]);
		ActivityHelper.hideKeyboard(addressEditActivity);
		addressEditActivity.finish();
	}
}

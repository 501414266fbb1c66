/*
 * Handles a successful add-address request: a confirmation toast, then the soft keyboard is hidden
 * for the edit screen and that screen is finished.
 */
package unnamed;

import com.eldero.more.controller.mine.AddressEditActivity;

import org.json.JSONObject;

public class AddressAddCallback extends ResultHandler<JSONObject> {

	final AddressEditActivity addressEditActivity;

	public AddressAddCallback(AddressEditActivity addressEditActivity) {
		this.addressEditActivity = addressEditActivity;
	}

	@Override
	protected void onResult(JSONObject result) {
		ToastUtil.showToast("添加成功！", new Object[0]);
		ActivityHelper.hideKeyboard(addressEditActivity);
		addressEditActivity.finish();
	}
}

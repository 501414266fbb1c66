/*
 * Handles a successful set-default request with a confirmation toast and by finishing the edit
 * screen; unlike the add and update callbacks it does not hide the keyboard.
 */
package unnamed;

import com.eldero.more.controller.mine.AddressEditActivity;

import org.json.JSONObject;

public class AddressDefaultCallback extends ResultHandler<JSONObject> {

	final AddressEditActivity addressEditActivity;

	public AddressDefaultCallback(AddressEditActivity addressEditActivity) {
		this.addressEditActivity = addressEditActivity;
	}

	@Override
	protected void onResult(JSONObject result) {
		ToastUtil.showToast("设置成功！", new Object[0]);
		addressEditActivity.finish();
	}
}

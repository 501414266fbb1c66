/*
 * When a delete request made from an address row's swipe menu succeeds, shows a toast and reloads
 * the owning address screen, reached through the swipe listener's activity field.
 */
package unnamed;

import com.eldero.more.controller.mine.AddressActivity;

import org.json.JSONObject;

class AddressDeleteCallback extends ResultHandler<JSONObject> {

	final AddressSwipeListener swipeListener;

	AddressDeleteCallback(AddressSwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	@Override
	protected void onResult(JSONObject result) {
		ToastUtil.showToast("删除成功！", new Object[0]);
		AddressActivity.reloadAddresses(swipeListener.addressActivity);
	}
}

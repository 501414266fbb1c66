/*
 * Turns the server's unread message count into a broadcast for other parts of the app. The
 * fragment only supplies the activity that sends it.
 */
package unnamed;

import android.content.Intent;

import com.eldero.more.controller.message.MessageFragment;

import org.json.JSONObject;

public class UnreadCountCallback extends ResultHandler<JSONObject> {

	final MessageFragment messageFragment;

	public UnreadCountCallback(MessageFragment messageFragment) {
		this.messageFragment = messageFragment;
	}

	@Override
	protected void onResult(JSONObject result) {
		// A missing Count reads as 0 through optInt, so the broadcast then carries msg_count 0.
		if (result != null) {
			Intent intent = new Intent();
			intent.setAction("eldero.more.go.count");
			intent.putExtra("msg_count", result.optInt("Count"));
			// getActivity returns null once the fragment is detached from its activity.
			messageFragment.getActivity().sendBroadcast(intent);
		}
	}
}

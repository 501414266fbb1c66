/*
 * Handles the publish request's outcome: success shows a toast, broadcasts a publish-success
 * action and closes the publish screen; failure shows a toast before default handling. onFinish
 * dismisses the progress dialog when there is one.
 */
package unnamed;

import android.content.Intent;

import com.eldero.more.controller.publish.PublishActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class PublishResponseHandler extends JsonCallback<JSONObject> {

  final PublishActivity activity;

  public PublishResponseHandler(PublishActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onSuccess(JSONObject json) {
    ToastUtil.show("发布成功！");
    Intent intent = new Intent();
    // Receivers pick this up only if they register the exact same action string.
    intent.setAction("eldero.more.publish.success");
    activity.sendBroadcast(intent);
    activity.finish();
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    ToastUtil.show("发布失败！");
    super.onFailure(statusCode, headers, responseString, throwable);
  }

  @Override
  public void onFinish() {
    if (PublishActivity.getProgressDialog(activity) != null)
      PublishActivity.getProgressDialog(activity).dismiss();
    super.onFinish();
  }
}

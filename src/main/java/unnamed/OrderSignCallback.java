/*
 * Receives the server reply to the order request from PaymentManager.startPayment, closes the
 * progress dialog and either starts Alipay with the returned "Sign" string or reports failure to
 * the payment listener.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 支付宝支付订单创建回调。
 */
final class OrderSignCallback extends JsonCallback<JSONObject> {

    final FragmentActivity activity;

    OrderSignCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject response) {
        // progressDialog is the one startPayment showed, so startPayment must run before this
        // callback.
        PaymentManager.progressDialog.dismiss();
        if (response != null) {
            // A reply without "Sign" still starts Alipay, with the default optString returns.
            String sign = response.optString("Sign");
            PaymentManager.launchAlipay(activity, sign);
        } else {
            ToastUtil.show("服务器异常！");
            if (PaymentManager.listener != null) {
                PaymentManager.listener.onPayFailed();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        PaymentManager.progressDialog.dismiss();
        if (PaymentManager.listener != null) {
            PaymentManager.listener.onPayFailed();
        }
    }

}

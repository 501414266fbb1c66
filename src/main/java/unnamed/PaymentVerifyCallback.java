/*
 * Reads the server's verdict on a signed Alipay result: "Flag" true reports the stored order as
 * confirmed, false or missing reports failure, and a failed request also reports failure.
 */
package unnamed;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class PaymentVerifyCallback extends JsonCallback<JSONObject> {

    @Override
    protected void onResult(JSONObject response) {
        // A null response shows no toast and notifies no listener.
        if (response != null) {
            if (response.optBoolean("Flag", false)) {
                ToastUtil.show("支付成功！");
                if (PaymentManager.listener != null) {
                    // orderId is the static value set by the latest startPayment.
                    PaymentManager.listener.onPayConfirmed(PaymentManager.orderId);
                }
            } else {
                ToastUtil.show("支付失败！");
                if (PaymentManager.listener != null) {
                    PaymentManager.listener.onPayFailed();
                }
            }
        }
    }

    @Override public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray res) {
        super.onFailure(statusCode, headers, error, res);

        if (PaymentManager.listener != null) {
            PaymentManager.listener.onPayFailed();
        }
    }

}

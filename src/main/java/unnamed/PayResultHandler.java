/*
 * Handles Alipay results posted by AlipayRunnable with what 1: status "9000" goes on to server
 * verification through PaymentManager.checkPaymentStatus, "8000" shows the confirming toast and
 * reports the order as confirmed, and any other status reports failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 支付宝支付结果Handler
 * 
 */
final class PayResultHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 支付宝支付结果Message
			// msg.obj is the raw string from PayTask.pay; AlipayResult supplies resultStatus and
			// result from it.
			AlipayResult alipayResult = new AlipayResult((String) msg.obj);
			String resultStatus = alipayResult.resultStatus;
			if (TextUtils.equals(resultStatus, "9000")) {
				PaymentManager.checkPaymentStatus(alipayResult.result);
			} else {
				if (TextUtils.equals(resultStatus, "8000")) {
					ToastUtil.show("支付结果确认中");
					if (PaymentManager.listener != null) {
						PaymentManager.listener
								.onPayConfirmed(PaymentManager.orderId);
					}
				} else {
					ToastUtil.show("支付失败");
					if (PaymentManager.listener != null) {
						PaymentManager.listener.onPayFailed();
					}
				}
			}
			break;
		default:
			break;
		}
	}

};

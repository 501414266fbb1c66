/*
 * Coordinates one Alipay payment: startPayment stores the listener and order id, shows a progress
 * dialog and asks ShopApi for a signed order; OrderSignCallback calls launchAlipay, AlipayRunnable
 * posts the SDK result to resultHandler, and PayResultHandler reports it or verifies it through
 * PaymentVerifyCallback. All state is static, so a second startPayment replaces the listener and
 * order id the callbacks read.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.widget.dialog.ProgressDialogFragment;

public class PaymentManager {

	static DialogFragment progressDialog;
	static long orderId;
	static PaymentListener listener;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that first initializes
	 * this class; PayResultHandler runs on that thread.
	 */
	static Handler resultHandler = new PayResultHandler(); // 支付宝支付结果返回Handler
	private static final int MSG_PAY_RESULT = 1; // 支付宝支付结果Message

	/**
	 * 启动支付流程
	 */
	public static void startPayment(FragmentActivity activity, long orderId,
			String subject, String body, double totalFee,
			PaymentListener listener) {
		PaymentManager.listener = listener;
		PaymentManager.orderId = orderId;
		progressDialog = ProgressDialogFragment
				.createBuilder(activity, activity.getSupportFragmentManager()).setMessage("订单生成中……")
				.show();
		ShopApi.payOrder(orderId, subject, body, totalFee,
				new OrderSignCallback(activity));
	}

	/**
	 * 启动支付宝支付流程
	 */
	static void launchAlipay(Activity activity, final String sign) {

		Runnable payRunnable = new AlipayRunnable(activity, sign);

		// 启动支付线程
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 支付宝支付结果校验
	 */
	static void checkPaymentStatus(String result) {
		// 验证签名
		ShopApi.verifyPaySign(result, new PaymentVerifyCallback());
	}

	/**
	 * 支付结果回调接口
	 */
	public interface PaymentListener {
		void onPayConfirmed(long orderId);

		void onPayFailed();
	}

}

/*
 * Runs an Alipay payment for the given order string and posts the raw result string to
 * PaymentManager.resultHandler, so it is parsed on that handler's thread.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 负责启动支付宝的类
 */
final class AlipayRunnable implements Runnable {

	final Activity activity;
	final String payInfo;

	AlipayRunnable(Activity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(payInfo);

		// what is set to 1 because that is the only case PayResultHandler acts on.
		Message msg = new Message();
		// 支付宝支付结果Message
		msg.what = 1;
		msg.obj = result;
		PaymentManager.resultHandler.sendMessage(msg);
	}

}

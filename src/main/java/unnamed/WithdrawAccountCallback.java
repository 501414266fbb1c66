/*
 * Shows the withdrawal account the server has on record. A non-empty "Alipay" value goes into the
 * account edit, which is then disabled, and the info text is cleared. When the key is missing,
 * getString throws; the exception is caught and account stays null, so the info prompt is shown
 * instead.
 */
package unnamed;

import android.text.TextUtils;

import com.eldero.more.controller.mine.MineAlipayWithdrawActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawAccountCallback extends ResultHandler<JSONObject> {

	final MineAlipayWithdrawActivity withdrawActivity;

	public WithdrawAccountCallback(MineAlipayWithdrawActivity withdrawActivity) {
		this.withdrawActivity = withdrawActivity;
	}

	@Override
	protected void onResult(JSONObject result) {
		String account = null;
		try {
			account = result.getString("Alipay");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(account)) {
			MineAlipayWithdrawActivity.getInfoView(withdrawActivity).setText("请输入正确的支付宝账号,首次提现成功后自动绑定支付宝账号,若需要更改请联系客服.");
		} else {
			MineAlipayWithdrawActivity.getAccountEdit(withdrawActivity).setText(account);
			MineAlipayWithdrawActivity.getAccountEdit(withdrawActivity).setEnabled(false);
			MineAlipayWithdrawActivity.getInfoView(withdrawActivity).setText("");
		}
	}
}

package unnamed;

import com.eldero.more.controller.mine.MineAlipayWithdrawActivity;

import org.json.JSONObject;

public class WithdrawBalanceCallback extends ResultHandler<JSONObject> {

	final MineAlipayWithdrawActivity withdrawActivity;

	public WithdrawBalanceCallback(MineAlipayWithdrawActivity withdrawActivity) {
		this.withdrawActivity = withdrawActivity;
	}

	@Override
	protected void onResult(JSONObject result) {
		String balance = result.optString("Balance");
		try {
			// "%.0f" rounds to a whole number before parsing, so 12.6 becomes 13.0. Any exception
			// keeps the previous balance.
			MineAlipayWithdrawActivity.setBalance(withdrawActivity, Double.parseDouble(String.format("%.0f", AmountUtil.parseAmount(balance))));
		} catch (Exception ex) {
			;
		}
		MineAlipayWithdrawActivity.getRemainView(withdrawActivity).setText(String.format("\uffe5%.0f", AmountUtil.parseAmount(balance)));
	}
}

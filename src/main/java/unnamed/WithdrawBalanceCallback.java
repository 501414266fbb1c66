/*
 * Reads "Balance" as a string (empty if missing) and parses it twice. The first parse sets the
 * activity's balance, and any exception there is ignored. The second fills the remaining-balance
 * view with two decimals, so a parsed 12.5 is shown as 12.50 after the currency sign.
 */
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
			// The balance is kept as sent, cents included.
			MineAlipayWithdrawActivity.setBalance(withdrawActivity, AmountUtil.parseAmount(balance));
		} catch (Exception ex) {
			;
		}
		MineAlipayWithdrawActivity.getRemainView(withdrawActivity).setText(String.format("\uffe5%.2f", AmountUtil.parseAmount(balance)));
	}
}

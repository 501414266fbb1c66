/*
 * Checks a withdrawal password's length and shows a toast for the first rule broken: empty,
 * shorter than 6 or longer than 16 characters. Only lengths 6 to 16 inclusive return true; for
 * example, 5 fails and 16 passes.
 */
package unnamed;

import android.text.TextUtils;

import com.eldero.more.controller.mine.MineAlipayWithdrawActivity;

public class PasswordValidator implements MineAlipayWithdrawActivity.PasswordCallback {

	final transient MineAlipayWithdrawActivity withdrawActivity;

	public PasswordValidator(MineAlipayWithdrawActivity withdrawActivity) {
		this.withdrawActivity = withdrawActivity;
	}

	@Override
	public boolean validatePassword(String password) {
		boolean flag = false;
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast("密码不能为空");
		} else {
			if (password.length() < 6) {
				ToastUtil.showToast("密码不能少于6位");
			} else if (password.length() > 16) {
				ToastUtil.showToast("密码不能多于16位");
			} else {
				flag = true;
			}
		}
		return flag;
	}
}

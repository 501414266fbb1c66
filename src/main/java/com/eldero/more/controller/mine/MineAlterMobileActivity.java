/*
 * Lets the user replace the account's mobile number by sending an SMS code to the number typed in,
 * then submitting that number with the code and the current password. Submission is refused while
 * mobileVerified is false; this class only ever sets it to false, clearing it on each new code
 * request. On submit the password is sent only as an upper-cased HashUtil hash, and the server
 * reply goes to ChangeMobileHandler. The static accessors give outside code the password field,
 * the timer and the code button, which are otherwise private.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ChangeMobileHandler;
import unnamed.HashUtil;
import unnamed.PhoneValidator;
import unnamed.PwdToggleTouchListener;
import unnamed.SendCodeCountDownTimer;
import unnamed.SendCodeHandler;
import unnamed.ToastUtil;
import unnamed.UserApi;

public class MineAlterMobileActivity extends BaseExitActivity implements
		View.OnClickListener {

	private Button confirmCodeButton;

	private EditText newMobileEdit, identifyCodeEdit, nowPwdEdit;

	private TextView submitText;

	private CountDownTimer countDownTimer;

	private ImageButton showPwdButton;

	/**
	 * 当前验证的手机号是否已经成功验证
	 */
	public boolean mobileVerified = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_mobile);
		initView();
	}

	private void initView() {
		findViews();
		setupViews();
	}

	private void findViews() {
		setActionTitle("更换手机");
		setClickListeners(R.id.imgbtn_action_back, R.id.btn_code_confirm,
				R.id.tv_action_submit);
		nowPwdEdit = findView(R.id.et_nowpsd);
		newMobileEdit = findView(R.id.et_newmobile);
		identifyCodeEdit = findView(R.id.et_identifyCode);
		confirmCodeButton = findView(R.id.btn_code_confirm);
		submitText = findView(R.id.tv_action_submit);
		showPwdButton = findView(R.id.btn_show);
	}

	private void setupViews() {
		submitText.setText("确定");
		showPwdButton.setOnTouchListener(new PwdToggleTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_action_back:
			finish();
			break;
		case R.id.btn_code_confirm:
			// validateMobile returns 0 only when the field is non-empty and PhoneValidator accepts
			// it; for any other result it has already shown a toast, so nothing more is needed
			// here.
			if (validateMobile() == 0) {
				// Cleared on every new send, so a submit after this request needs the flag to
				// become true again.
				mobileVerified = false;
				UserApi.sendSmsCode(true, newMobileEdit.getText().toString(),
						new SendCodeHandler(this));
				// The countdown starts as soon as the request is made, without waiting for the
				// server's reply.
				startCountDown();
			}
			break;
		case R.id.tv_action_submit:
			// Checked before any field validation, so an unverified state shows only this one
			// toast.
			if (!mobileVerified) {
				ToastUtil.show("请先验证手机号！");
				break;
			}
			// The && short-circuits: if the mobile check fails, the password and code are not
			// checked, so at most one error toast appears.
			if (validateMobile() == 0 && validatePasswordAndCode() == 0) {
				String identifyCode = identifyCodeEdit.getText().toString();
				String newMobile = newMobileEdit.getText().toString();
				String nowPwd = nowPwdEdit.getText().toString();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("Mobile", newMobile);
				// toUpperCase() with no argument uses the device's default locale.
				params.put("PassWord", HashUtil.hash(nowPwd).toUpperCase());
				params.put("CheckCode", identifyCode);
				UserApi.changeMobile(params, new ChangeMobileHandler(this));
			}
			break;
		}
	}

	/**
	 * The timer is built once with 60000 ms total and 1000 ms ticks, so 60 ticks, and is then
	 * reused; calling start() again restarts it from the full 60 s.
	 */
	protected void startCountDown() {
		if (countDownTimer == null) {
			countDownTimer = new SendCodeCountDownTimer(this, 60000, 1000);
		}
		countDownTimer.start();
	}

	@Override
	protected void onDestroy() {
		// A running countdown would go on ticking into the closed screen.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 校验手机号
	 */
	private int validateMobile() {
		// Returns 0 when valid, 1 when empty and 2 when PhoneValidator rejects the number.
		int flag = 0;
		String mobile = newMobileEdit.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.show("手机号不能为空");
			flag = 1;
		} else if (!PhoneValidator.isValidPhone(mobile)) {
			ToastUtil.show("手机号不正确");
			flag = 2;
		}
		return flag;
	}

	/**
	 * 校验密码和验证码
	 */
	private int validatePasswordAndCode() {
		// Returns 3 or 4 for an empty password or a length outside 6 to 16, returning early so the
		// code is not checked; otherwise 5 or 6 for an empty code or one not exactly 6 characters.
		// Example: a 5-character password returns 4 whatever the code is.
		int flag = 0;
		String identifyCode = identifyCodeEdit.getText().toString();
		String nowPwd = nowPwdEdit.getText().toString();

		if (TextUtils.isEmpty(nowPwd)) {
			ToastUtil.show("密码不能为空");
			flag = 3;
			return flag;
		} else if (nowPwd.length() < 6 || nowPwd.length() > 16) {
			ToastUtil.show("密码长度不正确");
			flag = 4;
			return flag;
		}
		if (TextUtils.isEmpty(identifyCode)) {
			ToastUtil.show("验证码不能为空");
			flag = 5;
		} else if (identifyCode.length() != 6) {
			ToastUtil.show("验证码长度不正确");
			flag = 6;
		}
		return flag;
	}

	/**
	 * countDownTimer stays null until the first code request, so callers of getCountDownTimer must
	 * allow for null.
	 */
	public static EditText getNowPwdEdit(MineAlterMobileActivity activity) {
		return activity.nowPwdEdit;
	}

	public static CountDownTimer getCountDownTimer(
			MineAlterMobileActivity activity) {
		return activity.countDownTimer;
	}

	public static Button getConfirmCodeButton(MineAlterMobileActivity activity) {
		return activity.confirmCodeButton;
	}

}

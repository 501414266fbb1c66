/*
 * Drives the phone sign-up and password-reset screen: the launching intent's pageType extra picks
 * the mode, the send button validates the phone number, requests an SMS code and starts a resend
 * countdown, and the submit button validates all three fields before calling either the
 * reset-password or the verify-code API. Result callbacks are handed this activity and read its
 * views, timer and form through the public static accessors. A broadcast receiver registered in
 * onCreate and released in onDestroy closes the screen once a login-success broadcast arrives.
 */
package com.eldero.more.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldero.more.R;

import unnamed.AppConfig;
import unnamed.ChangePasswordCallback;
import unnamed.Navigator;
import unnamed.PasswordVisibilityTouchListener;
import unnamed.PhoneCheckCallback;
import unnamed.PhoneValidator;
import unnamed.ResendCountDownTimer;
import unnamed.SendCodeCallback;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.VerifyCodeCallback;

public class RegisterActivity extends BaseExitActivity implements View.OnClickListener {

	/**
	 * Holds the trimmed inputs and mode flags; initPageMode creates it, so it is null until
	 * onCreate has run.
	 */
	private RegisterForm form;

	private LoginSuccessReceiver receiver;

	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	private TextView aboutText;
	private Button sendButton;
	private Button registerButton;
	private ImageButton showPwdButton;

	public static final String pageTypeKey = "pageType";

	/**
	 * Created lazily by startCountDown and kept for the activity's life, so repeated sends restart
	 * the same timer instead of stacking new ones.
	 */
	private CountDownTimer countDownTimer;

	// 供回调及监听类访问内部状态
	public static CountDownTimer getCountDownTimer(RegisterActivity activity) {
		return activity.countDownTimer;
	}

	public static EditText getPhoneEdit(RegisterActivity activity) {
		return activity.phoneEdit;
	}

	public static EditText getCodeEdit(RegisterActivity activity) {
		return activity.codeEdit;
	}

	public static EditText getPasswordEdit(RegisterActivity activity) {
		return activity.passwordEdit;
	}

	public static Button getSendButton(RegisterActivity activity) {
		return activity.sendButton;
	}

	public static RegisterForm getForm(RegisterActivity activity) {
		return activity.form;
	}

	public class RegisterForm {
		/**
		 * Sixty seconds, the same span as the 60000 ms timer with 1000 ms ticks that
		 * startCountDown builds.
		 */
		public int countdownSeconds = 60;
		public String phone = "";
		public String code = "";
		public String password = "";
		/** 是否已发送验证码 */
		public boolean codeSent = false;
		/** 是否重置密码 */
		public boolean resetMode = false;

		RegisterForm() {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initContent();
	}

	// -----------------------------------初始化

	private void initContent() {
		bindViews();
		initPageMode();
		// Registered after the views and mode are set; onDestroy unregisters it unconditionally,
		// so every onCreate path has to reach this call.
		registerLoginReceiver();
	}

	/** 注册登录成功的监听 */
	private void registerLoginReceiver() {
		// 注册广播
		receiver = new LoginSuccessReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("eldero.more.login.success");
		registerReceiver(receiver, intentFilter);
	}

	/** 接收登录成功的反馈 */
	public class LoginSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any other action leaves the screen open.
			if (action.endsWith("eldero.more.login.success")) {
				finish();
			}
		}
	}

	private void initPageMode() {
		form = new RegisterForm();
		String pageType = getIntent().getStringExtra(pageTypeKey);
		// Only the exact value resetPwd selects reset mode; a missing extra or any other value
		// falls back to registration, which also shows the terms link.
		if (!TextUtils.isEmpty(pageType) && "resetPwd".equals(pageType)) {
			form.resetMode = true;
			setActionTitle("重置密码");
			registerButton.setText("确定");
			aboutText.setVisibility(View.GONE);
		} else {
			setActionTitle("注册");
			registerButton.setText("同意并注册");
			aboutText.setVisibility(View.VISIBLE);
		}
	}

	private void bindViews() {
		phoneEdit = findView(R.id.et_phone);
		codeEdit = findView(R.id.et_code);
		passwordEdit = findView(R.id.et_pwd);
		aboutText = findView(R.id.tv_about);
		sendButton = findView(R.id.btn_send);
		registerButton = findView(R.id.btn_register);
		showPwdButton = findView(R.id.btn_show);
		showPwdButton.setOnTouchListener(new PasswordVisibilityTouchListener(this));
		setClickListeners(new int[] { R.id.imgbtn_action_back, R.id.tv_about });
		setClickListeners(new View[] { sendButton, registerButton });
	}

	// -----------------------------------点击事件

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// A nonzero result means validatePhone has already shown the matching toast, so no
			// code is requested.
			if (validatePhone() != 0) return;
			sendCode();
			break;
		case R.id.tv_about:
			Navigator.openWeb(this, AppConfig.BASE_URL + "/treaty.html", "服务条款");
			break;
		case R.id.btn_register:
			if (validateRegisterInput() != 0) return;
			// Fields are copied into the form only after validation passes, so callbacks reading
			// through getForm get the values that were checked.
			form.phone = phoneEdit.getText().toString().trim();
			form.code = codeEdit.getText().toString().trim();
			form.password = passwordEdit.getText().toString().trim();
			if (form.resetMode){
				UserApi.resetPassword(form.phone, form.code, form.password, 
						new ChangePasswordCallback(this));
			}else{
				UserApi.verifySmsCode(form.phone, form.code, new VerifyCodeCallback(this));
			}
			break;
		case R.id.imgbtn_action_back:
			finish();
			break;
		default:
			break;
		}
	}

	// -----------------------------------UI Management

	/** 发送验证码 */
	public void sendCode() {
		// The flag is set as soon as a request is issued, not when the server confirms it, and
		// validateRegisterInput checks only this flag before accepting a code.
		form.codeSent = true;
		String phoneNum = phoneEdit.getText().toString().trim();
		if(!form.resetMode)
			UserApi.sendSmsCode(!form.resetMode, phoneNum, new SendCodeCallback(this));
		else
			UserApi.sendResetCode(phoneNum, new PhoneCheckCallback(this));
		// The countdown starts in both modes without waiting for the request's result.
		startCountDown();
	}

	private void startCountDown() {
		if (countDownTimer == null) {
			countDownTimer = new ResendCountDownTimer(this, 60000L, 1000L);
		}
		// start on an existing CountDownTimer restarts it from the full 60 seconds.
		countDownTimer.start();
	}

	// -----------------------------------Validation

	private int validatePhone() {
		// Returns 0 when the trimmed number passes PhoneValidator, 1 when it is empty and 2 when
		// it is rejected, showing a toast for either failure.
		int checkFlag = 0;
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			checkFlag = 1;
			ToastUtil.show("手机号不能为空");
		} else if (!PhoneValidator.isValidPhone(phone)) {
			checkFlag = 2;
			ToastUtil.show("手机号不正确");
		}
		return checkFlag;
	}

	/**
	 * 验证手机号码、验证码，密码
	 * 
	 * @return 0：验证通过；1：手机号码不合法；2：验证码未发送；3：验证码为空；5：密码为空；6：密码长度不正确
	 */
	private int validateRegisterInput() {
		int checkFlag = 0;
		String code = codeEdit.getText().toString().trim();
		String pwd = passwordEdit.getText().toString().trim();
		// Checks run in this order and the first failure decides the code; a bad phone number
		// gives 1 while validatePhone shows its own toast.
		if(validatePhone() != 0)
			checkFlag = 1;
		else if(!form.codeSent){
			checkFlag = 2;
			ToastUtil.show("请先发送验证码！");
		}else if (TextUtils.isEmpty(code)) {
			checkFlag = 3;
			ToastUtil.show("验证码不能为空");
		}else if(TextUtils.isEmpty(pwd)){
			checkFlag = 5;
			ToastUtil.show("密码不能为空");
		}
		else if (pwd.length() < 6 || pwd.length() > 16) {
			checkFlag =6;
			ToastUtil.show("密码长度只能为6-16位");
		}
		return checkFlag;
	}

	// -----------------------------------销毁

	@Override
	public void onDestroy() {
		// Pairs with registerLoginReceiver from onCreate; the timer is cancelled next only if a
		// send ever created it.
		unregisterReceiver(receiver);
		// A running countdown would go on ticking into the closed screen.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}

/*
 * Login screen that prefills the last saved phone number and checks the phone and password
 * locally. It then sends the phone, an uppercased hash of the password and the device id to the
 * login API, together with a callback. saveLoginInfo, reached through the static storeLoginInfo,
 * saves the session held in App and marks the user as logged in. It then sends a login broadcast
 * limited to this app, opens the main screen and finishes this one.
 */
package com.eldero.more.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.eldero.more.App;
import com.eldero.more.R;
import com.widget.dialog.ProgressDialogFragment;

import java.util.HashMap;
import java.util.Map;

import unnamed.HashUtil;
import unnamed.PrefsUtil;
import unnamed.DeviceUtil;
import unnamed.ToastUtil;
import unnamed.Navigator;
import unnamed.LoginCallback;
import unnamed.UserApi;
import unnamed.UserStorage;
import unnamed.PhoneValidator;

public class LoginActivity extends BaseActivity implements OnClickListener {
	private EditText phoneEdit;
	private EditText pwdEdit;
	private DialogFragment loadingDialog;

	/**
	 * Static accessors let code given the activity save the session or reach the progress dialog.
	 */
	public static void storeLoginInfo(LoginActivity activity) {
		activity.saveLoginInfo();
	}
	
	public static DialogFragment getLoadingDialog(LoginActivity activity) {
		return activity.loadingDialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_login);
		this.init();
	}
	
	private void init() {
		this.initViews();
		this.fillSavedPhone();
	}
	
	private void fillSavedPhone() {
		// With a saved phone the password field takes focus, since only the password is left to
		// type.
		if (PrefsUtil.contains(this, "userPhone")) {
			String phone = PrefsUtil.getString(this, "userPhone", "");
			phoneEdit.setText(phone);
			pwdEdit.setFocusable(true);
			pwdEdit.setFocusableInTouchMode(true);
			pwdEdit.requestFocus();
		}
	}
	
	private void initViews() {
		this.setActionTitle("登录");
		this.phoneEdit = this.findView(R.id.et_phone);
		this.pwdEdit = this.findView(R.id.et_pwd);
		
		int[] buttonIds = {R.id.imgbtn_action_back, R.id.btn_login, R.id.tv_forget};
		this.setClickListeners(buttonIds);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// The request goes out only when validation returns 0; the progress dialog is kept in
			// loadingDialog so other code can close it.
			if (this.validateInput() == 0) {
				this.loadingDialog = ProgressDialogFragment.createBuilder(
						this, getSupportFragmentManager()).setMessage("登录中……").show();
				
				String phone = phoneEdit.getText().toString();
				String pwd = pwdEdit.getText().toString();
				
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("Mobile", phone);
				// The password is sent only as HashUtil.hash's result, uppercased; the plain
				// text never goes into params.
				params.put("Pwd", HashUtil.hash(pwd).toUpperCase());
				params.put("DeviceID", DeviceUtil.getDeviceId(this));
				UserApi.login(params, new LoginCallback(this, phone));
			}
			break;
		case R.id.tv_forget:
			Navigator.openForgetPassword(this);
			break;
		case R.id.imgbtn_action_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 校验输入合法性，成功返回0，失败返回非0表示失败原因
	 */
	private int validateInput() {
		// Checks stop at the first failure: 1 for an empty phone, 2 for an invalid phone, 3 for an
		// empty password, 4 for a password length outside 6 to 16. A 5-character password gives 4;
		// a 16-character one passes.
		int ret = 0;
		String phone = phoneEdit.getText().toString();
		String pwd = pwdEdit.getText().toString();
		
		if (TextUtils.isEmpty(phone))  {
			ret = 1;
			ToastUtil.show("手机号不能为空");
			String errorStr = "<font color=#808183>手机号不能为空</font>";
			phoneEdit.setError(Html.fromHtml(errorStr));
		} else {
			phoneEdit.setError(null);
			if (!PhoneValidator.isValidPhone(phone)) {
				ret = 2;
				ToastUtil.show("手机号不正确");
				String errorStr = "<font color=#808183>手机号不正确</font>";
				phoneEdit.setError(Html.fromHtml(errorStr));
			} else {
				phoneEdit.setError(null);
				if (TextUtils.isEmpty(pwd)) {
					ret = 3;
					ToastUtil.show("密码不能为空");
				} else if (pwd.length() < 6 || pwd.length() > 16) {
					ret = 4;
					ToastUtil.show("密码长度不正确");
				}
			}
		}
		
		return ret;
	}
	
	/*
	 * 登录成功，存储用户信息
	 */
	private void saveLoginInfo() {
		// Reads App.userId and App.token, so both must already hold the new session when this
		// runs.
		UserStorage.saveString(this, "userId", App.userId);
		UserStorage.saveToken(this, App.token);
		this.onLoginSuccess();
	}
	
	/*
	 * 登录成功。
	 * 做以下工作：
	 * <p>
	 * 1. 发送广播，通知其它Activity，用户已登录
	 * 2. 回到首页
	 * </p>
	 */
	private void onLoginSuccess() {
		UserStorage.setLoggedIn(this);
		
		Intent intent = new Intent();
		intent.setAction("eldero.more.login.success");
		// setPackage limits delivery to receivers in this app.
		intent.setPackage(getPackageName());
		
		intent.putExtra("userId", App.userId);
		intent.putExtra("token", App.token);
		
		this.sendBroadcast(intent);
		
		// 跳转到首页
		Navigator.startActivity(this, MainFragmentActivity.class);
		
		// Finishing removes the login screen, so pressing back on the main screen does not return
		// to it.
		this.finish();
	}
}

/*
 * Changes the login password: it checks the current and new password fields, hashes each with
 * HashUtil, upper-cases the result with Locale.CHINA and sends both as OldPwd and NewPwd through
 * UserApi.alterPassword. The reply is handled by AlterPwdHandler. validateInput also copies the
 * field text into oldPwd and newPwd, which onClick then reads, so validation must run before the
 * parameters are built.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.AlterPwdHandler;
import unnamed.AlterPwdToggleTouchListener;
import unnamed.HashUtil;
import unnamed.ToastUtil;
import unnamed.UserApi;

public class MineAlterPwdActivity extends BaseExitActivity implements
		View.OnClickListener {

	private EditText nowPwdEdit, newPwdEdit;

	private TextView submitText;

	private ImageButton showPwdButton;

	// 当前密码
	private String oldPwd;

	// 新密码
	private String newPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_loginpwd);
		initView();
	}

	private void initView() {
		findViews();
		setupViews();
	}

	private void findViews() {
		setActionTitle("修改登录密码");
		setClickListeners(R.id.imgbtn_action_back, R.id.tv_action_submit);
		nowPwdEdit = findView(R.id.et_nowPwd);
		newPwdEdit = findView(R.id.et_newPwd);
		showPwdButton = findView(R.id.btn_show);
		submitText = findView(R.id.tv_action_submit);
	}

	private void setupViews() {
		submitText.setText("确定");
		showPwdButton.setOnTouchListener(new AlterPwdToggleTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_action_back:
			finish();
			break;
		case R.id.tv_action_submit:
			// validateInput has to run first because it fills oldPwd and newPwd, which are read
			// just below.
			if (validateInput() == 0) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("OldPwd",
						HashUtil.hash(oldPwd).toUpperCase(Locale.CHINA));
				params.put("NewPwd",
						HashUtil.hash(newPwd).toUpperCase(Locale.CHINA));
				UserApi.alterPassword(params, new AlterPwdHandler(this));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns 0 when valid, 1 for an empty current password, 2 for an empty new password and 4 for
	 * a new length outside 6 to 16. Lengths 6 and 16 themselves are accepted, and the current
	 * password's length is never checked. Example: a 5-character new password returns 4.
	 */
	private int validateInput() {
		int flag = 0;
		oldPwd = nowPwdEdit.getText().toString();
		newPwd = newPwdEdit.getText().toString();
		if (TextUtils.isEmpty(oldPwd)) {
			ToastUtil.show("当前密码不能为空！");
			flag = 1;
		} else if (TextUtils.isEmpty(newPwd)) {
			ToastUtil.show("新密码不能为空！");
			flag = 2;
		} else if (newPwd.length() < 6 || newPwd.length() > 16) {
			ToastUtil.show("新密码长度必须大于6位，小于16位");
			flag = 4;
		}
		return flag;
	}

	public static EditText getNewPwdEdit(MineAlterPwdActivity activity) {
		return activity.newPwdEdit;
	}

}

/*
 * Collects the profile for a new account after phone verification: phone and password arrive as
 * intent extras, while nickname, sex and avatar come back from child screens through
 * onActivityResult. A picked or captured photo goes through the image cropper into a fixed cache
 * file, whose File becomes the avatar to upload. Submit validates the form, shows a progress
 * dialog and calls the register API with a hashed password. The register callback gets this
 * activity and reaches the dialog and finishRegistration through the static accessors;
 * finishRegistration stores the session, broadcasts login success and opens the main screen.
 */
package com.eldero.more.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.more.App;
import com.eldero.more.R;
import com.eldero.more.controller.publish.AlbumActivity;
import com.widget.dialog.ProgressDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.DeviceUtil;
import unnamed.HashUtil;
import unnamed.ImageCropper;
import unnamed.Navigator;
import unnamed.RegisterCallback;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.UserStorage;

public class RegisterInfoActivity extends BaseExitActivity implements View.OnClickListener {

	class ProfileForm {
		public String phone = "";
		public String password = "";
		public File avatarFile;
		public String nickname = "";
		/**
		 * Starts with a default, and onActivityResult never overwrites it with an empty picker
		 * result.
		 */
		public String sex = "男";
	}

	public static final String PHONE_NUM_KEY = "phoneNum";
	public static final String PWD_KEY = "pwd";

	/**
	 * Request codes passed to the child screens; onActivityResult tells their results apart by
	 * these together with the cropper's own REQUEST_CROP.
	 */
	private static final int REQUEST_AVATAR = 100;
	private static final int REQUEST_NAME = 101;
	private static final int REQUEST_SEX = 102;

	/** 头像 */
	private ImageView avatarView;
	/** 昵称 */
	private TextView nameView;
	/** 性别 */
	private TextView sexView;

	private ProfileForm form;

	/**
	 * Set when submit starts the request and null before that.
	 */
	private DialogFragment progressDialog;

	// 供回调类访问内部状态
	public static void finishRegistration(RegisterInfoActivity activity) {
		activity.navigateToMain();
	}

	public static DialogFragment getProgressDialog(RegisterInfoActivity activity) {
		return activity.progressDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_info);
		initContent();
	}

	// -----------------------------------初始化

	private void initContent() {
		bindViews();
		readIntentExtras();
	}

	private void readIntentExtras() {
		form = new ProfileForm();
		String phone = getIntent().getStringExtra(PHONE_NUM_KEY);
		// Empty or missing extras leave the fields empty, which validateForm rejects with a prompt
		// to go back and verify again.
		if (!TextUtils.isEmpty(phone)) {
			form.phone = phone;
		}
		String pwd = getIntent().getStringExtra(PWD_KEY);
		if (!TextUtils.isEmpty(pwd)) {
			form.password = pwd;
		}
	}

	private void bindViews() {
		setActionTitle("完善资料");
		avatarView = findView(R.id.img_head);
		nameView = findView(R.id.tv_name);
		sexView = findView(R.id.tv_sex);

		setClickListeners(new int[] { R.id.imgbtn_action_back, R.id.tv_action_submit, R.id.rl_head,
				R.id.rl_name, R.id.rl_sex });
	}

	// -----------------------------------点击事件

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_head:
			Navigator.pickImage(this, REQUEST_AVATAR);
			break;
		case R.id.rl_name:
			Navigator.openNameEditor(this, nameView.getText().toString().trim(), REQUEST_NAME);
			break;
		case R.id.rl_sex:
			Navigator.openSexPicker(this, sexView.getText().toString().trim(), REQUEST_SEX);
			break;
		case R.id.imgbtn_action_back:
			finish();
			break;
		case R.id.tv_action_submit:
			if (validateForm() != 0) return;
			// Shown before the request is sent so the dialog covers the whole upload.
			progressDialog = ProgressDialogFragment.createBuilder(this, getSupportFragmentManager())
					.setMessage("注册中……").show();
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("Mobile", form.phone);
			// The password is sent as the uppercased output of HashUtil.hash, not as entered.
			args.put("Pwd", HashUtil.hash(form.password).toUpperCase());
			args.put("Nickname", form.nickname);
			args.put("Sex", form.sex);
			args.put("DeviceID", DeviceUtil.getDeviceId(this));
			// The avatar goes as a separate argument next to the text fields; validateForm has
			// already made sure it is set.
			UserApi.register(args, form.avatarFile, new RegisterCallback(this));
			break;
		default:
			break;
		}
	}

	// -----------------------------------UI Management

	/**
	 * 验证填入数据
	 * 
	 * @return 0: 合法, 1: 手机号码为空, 2: 密码为空, 3: 昵称为空或含空格, 4: 性别为空, 5: 头像为空
	 */
	private int validateForm() {
		// The first failing check decides the code and shows its toast; an empty nickname and one
		// containing a space both give 3, and only a plain space character is refused.
		int checkFlag = 0;
		if (TextUtils.isEmpty(form.phone)) {
			checkFlag = 1;
			ToastUtil.show("手机号码获取失败，请重新返回验证！");
		} else if (TextUtils.isEmpty(form.password)) {
			checkFlag = 2;
			ToastUtil.show("密码获取失败，请重新返回验证！");
		} else if (TextUtils.isEmpty(form.nickname)) {
			checkFlag = 3;
			ToastUtil.show("用户名不能为空！");
		} else if (form.nickname.contains(" ")) {
			checkFlag = 3;
			ToastUtil.show("用户名不能包含空格！");
		} else if (TextUtils.isEmpty(form.sex)) {
			checkFlag = 4;
			ToastUtil.show("请选择用户性别！");
		} else if (form.avatarFile == null) {
			checkFlag = 5;
			ToastUtil.show("请上传头像！");
		}

		return checkFlag;
	}

	/** 跳转到主界面 */
	private void navigateToMain() {
		// 保存数据
		UserStorage.saveString(this, "userId", App.userId);
		UserStorage.saveToken(this, App.token);
		UserStorage.setLoggedIn(this);
		// 发送广播
		Intent intent = new Intent();
		intent.setAction("eldero.more.login.success");
		// Restricting the broadcast to this app's package keeps it inside the app;
		// RegisterActivity and SplashActivity both finish when they receive it.
		intent.setPackage(getPackageName());
		intent.putExtra("userId", App.userId);
		intent.putExtra("token", App.token);
		// 发送广播消息
		sendBroadcast(intent);
		Navigator.startActivity(this, MainFragmentActivity.class);
		finish();
	}

	// -----------------------------------UI Callbacks

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The album returns RESULT_OK with a path list of which only the first entry is cropped;
		// the camera instead returns AlbumActivity.REQUEST_CODE_CAMERA as its result code with one
		// path.
		if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK) {
			ArrayList<String> list = data.getExtras()
					.getStringArrayList("dataList");

			if (list != null) {
				String imagePath = list.get(0);
				Uri imageUri = Uri.fromFile(new File(imagePath));
				cropAvatar(imageUri);
			}
		} else if (requestCode == REQUEST_AVATAR && resultCode == AlbumActivity.REQUEST_CODE_CAMERA) {
			String imagePath = data.getStringExtra("dataString");
			Uri imageUri = Uri.fromFile(new File(imagePath));
			cropAvatar(imageUri);
		} else if (requestCode == ImageCropper.REQUEST_CROP) {
			// 裁切结果
			handleCropResult(resultCode, data);
		}
		// ------------------------ 昵称,性别 ------------------------------
		else if (requestCode == REQUEST_NAME && resultCode == RESULT_OK) {
			String content = data.getStringExtra("content");
			// An empty result keeps the previous nickname both on screen and in the form.
			if (TextUtils.isEmpty(content)) return;
			nameView.setText(content);
			form.nickname = content;
		} else if (requestCode == REQUEST_SEX && resultCode == RESULT_OK) {
			String content = data.getStringExtra("content");
			if (TextUtils.isEmpty(content)) return;
			sexView.setText(content);
			form.sex = content;
		}
	}

	/** 开始裁切头像 */
	private void cropAvatar(Uri source) {
		// Every crop writes to the same cache file, so a new crop replaces the previous avatar
		// file.
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));
		new ImageCropper(source).setOutput(destination).withDefaults().start(this);
	}

	/** 处理裁切结果 */
	private void handleCropResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// ImageView skips setImageURI for the URI it already shows, and the output URI never
			// changes, so clearing the drawable first forces a repeated crop to load.
			avatarView.setImageDrawable(null);
			Uri uri = ImageCropper.getOutput(data);
			if (uri != null) {
				avatarView.setImageURI(ImageCropper.getOutput(data));
				// Building a File from the URI path relies on the output being the file URI chosen
				// in cropAvatar.
				form.avatarFile = new File(uri.getPath());
			} else {
				ToastUtil.show("设置失败，请重设！");
			}
		} else if (resultCode == 404) {
			ToastUtil.show(ImageCropper.getError(data).getMessage());
		}
	}
}

/*
 * Shows the signed-in user's profile and lets each field be changed through its own picker or
 * editor screen. On create it binds the locally stored profile at once, then requests the server
 * copy through a handler that is given this activity. Each tap starts a screen under its own
 * request code, and onActivityResult turns a changed result into one field update request. The
 * avatar goes from album or camera to the cropper and then to upload. Static helpers let code
 * outside the class reach the private views and bindUserInfo.
 */
package com.eldero.more.controller.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.eldero.more.controller.publish.AlbumActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.AreaManager;
import unnamed.ImageCropper;
import unnamed.AgeSaveHandler;
import unnamed.CitySaveHandler;
import unnamed.SexSaveHandler;
import unnamed.SignSaveHandler;
import unnamed.MineInfoActivityHandler;
import unnamed.Navigator;
import unnamed.ServiceProvider;
import unnamed.ToastUtil;
import unnamed.UploadHeadHandler;
import unnamed.UserApi;
import unnamed.UserNameSaveHandler;
import unnamed.UserProfile;
import unnamed.UserStorage;

/**
 * 个人信息
 * 
 */
public class MineInfoActivity extends BaseExitActivity implements View.OnClickListener {

	private ImageView avatarView;

	private TextView nameView;

	private TextView sexView;

	private TextView cityView;

	private TextView ageView;

	private TextView signView;

	/**
	 * Request codes passed to each started screen and matched again in onActivityResult; they must
	 * stay distinct from ImageCropper.REQUEST_CROP, which is checked in the same if-chain.
	 */
	private static final int REQUEST_HEAD = 100;// 头像
	private static final int REQUEST_NAME = 101;// 用户名
	private static final int REQUEST_SEX = 102;// 性别
	private static final int REQUEST_CITY = 103;// 地区
	private static final int REQUEST_AGE = 104;// 年龄
	private static final int REQUEST_SIGN = 105;// 签名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_info);
		initialize();
	}

	private void initialize() {
		initViews();
		loadUserInfo();
	}

	/**
	 * The stored profile is bound first so the screen fills without waiting for the network; the
	 * server request follows, and its handler receives this activity.
	 */
	private void loadUserInfo() {
		AreaManager.getInstance(null);
		bindUserInfo(UserStorage.loadUser(this));
		UserApi.getUserProfile(new MineInfoActivityHandler(this));
	}

	/**
	 * 填充用户详情
	 * 
	 * @param user
	 */
	private void bindUserInfo(UserProfile user) {
		// A null profile leaves every view as the layout set it.
		if (user != null) {
			ServiceProvider.getImageHelper().loadImage(user.headImageUrl, avatarView);
			nameView.setText(user.nickname);
			sexView.setText(user.sex);
			// Province and city are joined by one space, e.g. "广东" and "深圳" give "广东 深圳".
			cityView.setText(String.format("%s %s", user.province, user.city));
			// Age is shown only when it is nonzero and under 100; 0 or 120 leaves the age field
			// unchanged, so any earlier value stays on screen.
			if (user.age != 0 && user.age < 100) {
				ageView.setText(String.valueOf(user.age));
			}
			signView.setText(user.signName);
		}
	}

	private void initViews() {
		setActionTitle("个人信息");
		avatarView = findView(R.id.img_head);
		nameView = findView(R.id.tv_name);
		sexView = findView(R.id.tv_sex);
		cityView = findView(R.id.tv_city);
		ageView = findView(R.id.tv_age);
		signView = findView(R.id.tv_sign);

		setClickListeners(new int[] { R.id.imgbtn_action_back, R.id.rl_head, R.id.rl_name, R.id.rl_sex, R.id.rl_city,
				R.id.rl_age, R.id.rl_sign, R.id.rl_place });
	}

	// 操作监听事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_action_back:
			this.finish();
			break;
		case R.id.rl_head:
			Navigator.pickImage(this, REQUEST_HEAD);
			break;
		// 用户名
		case R.id.rl_name:
			// Each editor receives the field's current trimmed text together with its request
			// code, so the edited value comes back to onActivityResult under that code.
			Navigator.openNameEditor(this, nameView.getText().toString().trim(), REQUEST_NAME);
			break;
		// 性别
		case R.id.rl_sex:
			Navigator.openSexPicker(this, sexView.getText().toString().trim(), REQUEST_SEX);
			break;
		// 地区
		case R.id.rl_city:
			Navigator.openCityPicker(this, REQUEST_CITY, 0);
			break;
		// 年龄
		case R.id.rl_age:
			Navigator.openAgeEditor(this, ageView.getText().toString().trim(), REQUEST_AGE);
			break;
		// 签名
		case R.id.rl_sign:
			Navigator.openSignEditor(this, signView.getText().toString().trim(), REQUEST_SIGN);
			break;
		case R.id.rl_place:
			Navigator.startActivity(this, AddressActivity.class);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 头像选择
		if (requestCode == REQUEST_HEAD && resultCode == Activity.RESULT_OK) {
			// The album screen returns its selection as a list under "dataList", and only the
			// first path is cropped; a missing list ends the branch without cropping.
			ArrayList<String> list = data.getExtras().getStringArrayList("dataList");
			if (list != null) {
				String path = list.get(0);
				cropAvatar(Uri.fromFile(new File(path)));
			}
		} else if (requestCode == REQUEST_HEAD && resultCode == AlbumActivity.REQUEST_CODE_CAMERA) {
			String path = data.getStringExtra("dataString");
			cropAvatar(Uri.fromFile(new File(path)));
		} else if (requestCode == ImageCropper.REQUEST_CROP) {
			handleAvatarResult(resultCode, data);
			// 用户名
		} else if (requestCode == REQUEST_NAME && resultCode == Activity.RESULT_OK) {
			String name = data.getStringExtra(MineInfoEditActivity.EXTRA_CONTENT);
			String oldName= nameView.getText().toString().trim();
			// The name is sent only when it is non-empty and differs from the shown one. Over 10
			// characters it is rejected with a toast rather than cut, so an 11-character name
			// sends nothing.
			if (!TextUtils.isEmpty(name) && !oldName.equals(name)) {
				if(name.length() > 10){
					ToastUtil.show("用户名长度不能大于10，请重新编辑！");
				}else{
					UserApi.updateProfileField("Nickname", name, new UserNameSaveHandler(this, name));
				}
			}
			// 性别
		} else if (requestCode == REQUEST_SEX && resultCode == Activity.RESULT_OK) {
			String sex = data.getStringExtra(MineInfoEditActivity.EXTRA_CONTENT);
			String oldSex = sexView.getText().toString().trim();		
			if (!TextUtils.isEmpty(sex) && !oldSex.equals(sex)) {
				UserApi.updateProfileField("Sex", sex, new SexSaveHandler(this, sex));
			}
			// 所在城市
		} else if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK) {
			String place = data.getStringExtra(MineInfoEditActivity.EXTRA_CONTENT);
			if (!TextUtils.isEmpty(place)) {
				UserApi.updateProfileField("PC", place, new CitySaveHandler(this, place));
			}
			// 年龄
		} else if (requestCode == REQUEST_AGE && resultCode == Activity.RESULT_OK) {
			String age = data.getStringExtra(MineInfoEditActivity.EXTRA_CONTENT);
			String oldAge = ageView.getText().toString().trim();
			// The age is compared as text with the shown value, then sent as a birthday date built
			// by toBirthday, while the handler gets the plain age string.
			if (!TextUtils.isEmpty(age) && !oldAge.equals(age)) {
				UserApi.updateProfileField("Birthday", toBirthday(age), new AgeSaveHandler(this, age));
	    	}
			// 个性签名
		} else if (requestCode == REQUEST_SIGN && resultCode == Activity.RESULT_OK) {
			String sign = data.getStringExtra(MineInfoEditActivity.EXTRA_CONTENT);
			String oldSign = signView.getText().toString().trim();
			if (!TextUtils.isEmpty(sign) && !oldSign.equals(sign)) {
				// A signature longer than 30 characters is cut to its first 30 and still sent; for
				// example, 35 characters produce a toast and then send the first 30.
				if(sign.length() > 30){
                    ToastUtil.show("签名长度不能超过30，系统将自动截取前30个字！");
                    sign = sign.substring(0, 30);
				}
				UserApi.updateProfileField("SignName", sign, new SignSaveHandler(this, sign));
 		    }
		}
	}

	private void cropAvatar(Uri sourceUri) {
		// Every crop writes to the same cache file, so each new crop overwrites the previous one.
		File cropFile = new File(getCacheDir(), "cropped.jpg");
		Uri outputUri = Uri.fromFile(cropFile);
		new ImageCropper(sourceUri).setOutput(outputUri).withDefaults().start(this);
	}

	private void handleAvatarResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Clearing the drawable also resets the URI the ImageView remembers. setImageURI skips
			// a URI equal to the current one, so without this step the reused cropped.jpg path
			// would not show the new image.
			avatarView.setImageDrawable(null);
			Uri uri = ImageCropper.getOutput(data);
			if (uri != null) {
				avatarView.setImageURI(ImageCropper.getOutput(data));
				// The local cropped file is shown first, and that same file is then uploaded from
				// the URI's path.
				UserApi.uploadProfileImage(new File(uri.getPath()), new UploadHeadHandler(this));
			} else {
				ToastUtil.show("设置失败，请重设！");
			}
		} else if (resultCode == 404) {
			ToastUtil.show(ImageCropper.getError(data).getMessage());
		}
	}

	private String toBirthday(String age) {
		// An age that cannot be parsed leaves years at 0, so the birthday becomes today's date.
		int years = 0;
		try {
			years = Integer.parseInt(age);
		} catch (NumberFormatException e) {
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Subtracting the age from today's year keeps today's month and day. For example, age "30"
		// gives the date exactly 30 years back, formatted yyyy-MM-dd.
		calendar.add(Calendar.YEAR, 0 - years);
		return format.format(calendar.getTime());
	}

	/**
	 * Static accessors for callers outside the class, which cannot reach the private views or
	 * bindUserInfo directly.
	 */
	public static void bindUserInfo(MineInfoActivity activity, UserProfile user) {
		activity.bindUserInfo(user);
	}

	public static TextView getNameView(MineInfoActivity activity) {
		return activity.nameView;
	}

	public static TextView getSexView(MineInfoActivity activity) {
		return activity.sexView;
	}

	public static TextView getCityView(MineInfoActivity activity) {
		return activity.cityView;
	}

	public static TextView getAgeView(MineInfoActivity activity) {
		return activity.ageView;
	}

	public static TextView getSignView(MineInfoActivity activity) {
		return activity.signView;
	}

}

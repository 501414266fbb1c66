/*
 * Fragment for the "mine" tab. onCreateView binds the views and requests the user profile once,
 * with MineInfoLoadHandler as the callback. Each onResume shows the user saved by UserStorage and
 * fetches the wallet again. Clicks open the related screens. Two static helpers let outside code
 * reach the balance view and redraw the user info.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.more.App;
import com.eldero.more.R;
import com.eldero.more.controller.BaseFragment;

import unnamed.AppConfig;
import unnamed.AreaManager;
import unnamed.MineFragmentBalanceHandler;
import unnamed.MineFragmentLongClickListener;
import unnamed.MineInfoLoadHandler;
import unnamed.Navigator;
import unnamed.ServiceProvider;
import unnamed.UserApi;
import unnamed.UserProfile;
import unnamed.UserStorage;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	private ImageView avatarView;

	private TextView nameView, balanceView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The stored user is shown at once on every resume; showUserInfo skips a null user.
		showUserInfo(UserStorage.loadUser(getActivity()));
		fetchBalance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_mine, container, false);
		bindViews(root);
		// The profile is requested once each time the view is created, while the balance is
		// fetched on every resume.
		loadUserInfo();
		return root;
	}

	private void bindViews(View root) {
		setActionTitle(root, R.string.tab_main_mine);
		setClickListeners(root, R.id.img_head, R.id.rl_info, R.id.ll_order,
				R.id.ll_help, R.id.ll_set, R.id.ll_feedback, R.id.ll_attention,
				R.id.ll_like, R.id.ll_balance);
		avatarView = findView(root, R.id.img_head);
		nameView = findView(root, R.id.tv_name);
		balanceView = findView(root, R.id.tv_balance);
		// A long press on the settings row goes to a separate listener; a normal click opens
		// MineSetActivity.
		findView(root, R.id.ll_set).setOnLongClickListener(
				new MineFragmentLongClickListener(this));// 长按设置按钮
	}

	private void loadUserInfo() {
		AreaManager.getInstance(null);
		UserApi.getUserProfile(new MineInfoLoadHandler(this));
	}

	private void fetchBalance() {
		UserApi.getWallet(new MineFragmentBalanceHandler(this));
	}

	private void showUserInfo(UserProfile user) {
		// A null user leaves the name and avatar as they are.
		if (user != null) {
			nameView.setText(user.nickname);
			ServiceProvider.getImageHelper().loadImage(user.headImageUrl,
					avatarView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_head:
			// If App.userId is null or not numeric, parseLong throws NumberFormatException, which
			// is caught, so the tap does nothing.
			try {
				Navigator.openUserPage(getActivity(),
						Long.parseLong(App.userId));
			} catch (NumberFormatException e) {
			}
			break;
		case R.id.rl_info:
			Navigator.startActivity(getActivity(), MineInfoActivity.class);
			break;
		case R.id.ll_order:
			Navigator.startActivity(getActivity(), MineOrderActivity.class);
			break;
		case R.id.ll_balance:
			Navigator.startActivity(getActivity(), MineBalanceActivity.class);
			break;
		case R.id.ll_attention:
			Navigator.startActivity(getActivity(), MineAttentionActivity.class);
			break;
		case R.id.ll_like:
			Navigator.startActivity(getActivity(), MineLikeActivity.class);
			break;
		case R.id.ll_help:
			// The help page address is AppConfig.BASE_URL with "/help.html" appended.
			Navigator.openWeb(getActivity(), AppConfig.BASE_URL + "/help.html",
					"帮助中心");
			break;
		case R.id.ll_feedback:
			Navigator.startActivity(getActivity(), MineFeedbackActivity.class);
			break;
		case R.id.ll_set:
			Navigator.startActivity(getActivity(), MineSetActivity.class);
			break;
		}
	}

	public static TextView getBalanceView(MineFragment fragment) {
		return fragment.balanceView;
	}

	public static void refreshUserInfo(MineFragment fragment,
			UserProfile userProfile) {
		fragment.showUserInfo(userProfile);
	}
}

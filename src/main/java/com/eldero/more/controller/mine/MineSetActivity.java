/*
 * Settings screen that shows the app version and opens the linked pages from its rows: password
 * change, the mobile activity, the about web page and an update check. Logout needs confirmation:
 * the exit row opens a dialog whose positive result comes back through onDialogResult with request
 * code 444, and only that code logs out. Cancel and dismiss do nothing.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.widget.dialog.SimpleDialogFragment;

import unnamed.AppConfig;
import unnamed.DeviceUtil;
import unnamed.Navigator;
import unnamed.DialogResultListener;
import unnamed.UpdateManager;

public class MineSetActivity extends BaseExitActivity implements
        View.OnClickListener,DialogResultListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set);

        // initViews runs before showVersionName, which writes into versionView.
        initialize();
    }

    private void initialize() {
        initViews();
        showVersionName();
    }

    private void showVersionName() {
        versionView.setText(DeviceUtil.getVersionName(this));
    }

    private void initViews() {
        setActionTitle("设置");

        setClickListeners(new int[]{R.id.imgbtn_action_back,
                R.id.tv_exit, R.id.ll_pwd, R.id.ll_order, R.id.ll_about,
                R.id.ll_update});

        versionView = findView(R.id.tv_version_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_action_back:
                finish();
                break;
            case R.id.tv_exit:
                SimpleDialogFragment.SimpleDialogBuilder dialog = SimpleDialogFragment
                        .createBuilder(this, getSupportFragmentManager());
                // The request code 444 set here is the one onDialogResult checks before
                // logging out. Change both together.
                dialog.setTitle("注销")
                        .setMessage("你确定要退出吗？")
                        .setPositiveButtonText("确定")
                        .setNegativeButtonText("取消").setRequestCode(444).show();

                break;
            case R.id.ll_pwd:
                Navigator.startActivity(this,MineAlterPwdActivity.class);
                break;
            case R.id.ll_order:
                Navigator.startActivity(this,MineMobileActivity.class);
                break;
            // Opens the page under AppConfig.BASE_URL with the given title.
            case R.id.ll_about:
                Navigator.openWeb(this, AppConfig.BASE_URL+ "/about.html ",
                        "关于");
                break;
            case R.id.ll_update:
                UpdateManager.getInstance().checkUpdate(this, getSupportFragmentManager(), true);
                break;
        }
    }

    private TextView versionView;

    @Override
    public void onDialogResult(int requestCode, Bundle data) {
        // Any other request code is ignored, so dialogs opened from elsewhere on this screen do
        // not log out.
        if (requestCode == 444) {
            Navigator.logout(this);
        }
    }

    @Override
    public void onDialogCancel(int requestCode) {
    }

    @Override
    public void onDialogDismiss(int requestCode) {
    }

}

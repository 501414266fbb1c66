/*
 * Screen for choosing a delivery address: it lists the user's addresses and turns the action-bar
 * submit slot into a "管理" button that opens AddressActivity. The list is fetched again through
 * UserApi on every onResume. ManageAddressLoadCallback fills the shared list and hides the
 * progress bar through the static accessors, and ManageAddressItemClickListener handles row taps.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseActivity;
import com.widget.pullToRefresh.PullToRefreshSwipeListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Address;
import unnamed.AddressManageAdapter;
import unnamed.BaseListAdapter;
import unnamed.ManageAddressItemClickListener;
import unnamed.ManageAddressLoadCallback;
import unnamed.Navigator;
import unnamed.ProgressDrawable;
import unnamed.UserApi;

public class AddressManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This intent key is not read anywhere in this class.
     */
    public static final String EXTRA_ID = "id";


    private PullToRefreshSwipeListView listView;
    private BaseListAdapter<Address> adapter;
    private ProgressBar progressBar;

    private TextView manageView;

    /**
     * The same instance goes to the adapter, so it must be changed in place and the adapter
     * notified afterwards.
     */
    private List<Address> addresses = new ArrayList<>();

    /**
     * Static accessors let the load callback and the click listener reach the private list,
     * adapter and bar.
     */
    public static List<Address> getAddresses(AddressManageActivity addressManageActivity) {
        return addressManageActivity.addresses;
    }

    public static BaseListAdapter getAdapter(AddressManageActivity addressManageActivity) {
        return addressManageActivity.adapter;
    }

    public static ProgressBar getProgressBar(AddressManageActivity addressManageActivity) {
        return addressManageActivity.progressBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        init();
    }

    private void init() {
        initViews();
        // Must run after initViews, because it writes to manageView, which initViews assigns.
        initTitle();
    }

    @Override
    protected void onResume() {
        // Runs every time the screen resumes, so edits made in the management screen appear when
        // the user comes back.
        loadAddresses();

        super.onResume();
    }

    private void initViews() {

        setClickListeners(new int[]{
                R.id.imgbtn_action_back,
                R.id.tv_action_submit

        });

        // The action bar's submit slot is used as the "管理" entry; its click goes through the
        // tv_action_submit case in onClick.
        manageView=findView(R.id.tv_action_submit);
        listView = findView(R.id.pull_to_refresh_listview);

        progressBar = findView(R.id.progress);

        progressBar.setIndeterminateDrawable(new ProgressDrawable.ProgressDrawableBuilder(this)
                .setInterpolator(new DecelerateInterpolator()).setCircular(false).build());
        progressBar.setVisibility(View.GONE);

        adapter = new AddressManageAdapter(this, this, addresses, R.layout.item_address);
        listView.getRefreshableView().setOnItemClickListener(new ManageAddressItemClickListener(this));
        listView.getRefreshableView().setAdapter(adapter);

        // Pull-down is off, so the list reloads only when the screen resumes.
        listView.setPullToRefreshEnabled(false);//关闭下拉

    }

    private void initTitle() {
        setActionTitle("选择收货地址");
        manageView.setText("管理");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgbtn_action_back:
                finish();
                break;
            case R.id.tv_action_submit:
                Navigator.startActivity(this,AddressActivity.class);
                break;

        }
    }


    private void loadAddresses() {
        // Guards against a call before initViews has assigned the bar; the bar is hidden again
        // only outside this class.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        UserApi.getAddressList(new ManageAddressLoadCallback(this));
    }





}

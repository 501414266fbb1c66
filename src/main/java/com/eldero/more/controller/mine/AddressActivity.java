/*
 * Shows the user's saved delivery addresses in a swipe list that has a tappable "添加" footer, a
 * per-row swipe menu and an item click handler. The list is fetched again through UserApi on every
 * onResume, and the progress bar is shown while the request runs. AddressListCallback, the click
 * listener and the swipe listener each get this activity and reach its private list, adapter,
 * progress bar and select type through the static accessors. The select type comes from the
 * launching intent.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.widget.pullToRefresh.PullToRefreshSwipeListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Address;
import unnamed.AddressListAdapter;
import unnamed.AddressItemClickListener;
import unnamed.AddressListCallback;
import unnamed.AddressMenuCreator;
import unnamed.AddressSwipeListener;
import unnamed.BaseListAdapter;
import unnamed.DensityUtil;
import unnamed.ProgressDrawable;
import unnamed.UserApi;

public class AddressActivity extends BaseExitActivity implements View.OnClickListener {

    /**
     * Of these intent keys, only EXTRA_SELECT_TYPE is read in this class.
     */
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_SELECT_TYPE = "selectType";

    private PullToRefreshSwipeListView listView;
    private BaseListAdapter<Address> adapter;
    private ProgressBar progressBar;

    private int selectType;//选择类型

    /**
     * The adapter gets this same list in initViews, so code that fills it through getAddresses
     * must then notify the adapter.
     */
    private List<Address> addresses = new ArrayList<>();

    /**
     * Static accessors let the separate callback and listener classes, which receive this
     * activity, reach its private state.
     */
    public static List<Address> getAddresses(AddressActivity addressActivity) {
        return addressActivity.addresses;
    }

    public static BaseListAdapter getAdapter(AddressActivity addressActivity) {
        return addressActivity.adapter;
    }

    public static ProgressBar getProgressBar(AddressActivity addressActivity) {
        return addressActivity.progressBar;
    }

    public static int getSelectType(AddressActivity addressActivity) {
        return addressActivity.selectType;
    }

    /**
     * Lets outside classes run the same fetch, with its progress bar, that onResume runs.
     */
    public static void reloadAddresses(AddressActivity addressActivity) {
        addressActivity.loadAddresses();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        init();
    }

    private void init() {
        initViews();
        initData();
    }

    private void initData() {
        setActionTitle("收货地址");
        // Falls back to 0 when the launching intent has no select type.
        selectType = getIntent().getIntExtra(EXTRA_SELECT_TYPE, 0);
    }

    private void loadAddresses() {
        // Guards against a call made before initViews has assigned the bar; nothing in this class
        // hides it again after the request is issued.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        UserApi.getAddressList(new AddressListCallback(this));
    }

    private void initViews() {
        setClickListeners(new int[]{R.id.imgbtn_action_back});
        listView = findView(R.id.pull_to_refresh_listview);

        progressBar = findView(R.id.progress);

        progressBar.setIndeterminateDrawable(new ProgressDrawable.ProgressDrawableBuilder(this)
                .setInterpolator(new DecelerateInterpolator()).setCircular(false).build());
        progressBar.setVisibility(View.GONE);

        adapter = new AddressListAdapter(this, this, addresses, R.layout.item_address);
        listView.getRefreshableView().setOnItemClickListener(new AddressItemClickListener(this));
        listView.getRefreshableView().setAdapter(adapter);

        // With pull-down turned off, the list refreshes only through onResume or reloadAddresses.
        listView.setPullToRefreshEnabled(false);//关闭下拉
        TextView tv = new TextView(this);
        // 10dp converted to pixels gives left padding of 20dp, top and bottom padding of 10dp, and
        // no right padding.
        int padding = DensityUtil.dpToPx(this, 10);
        tv.setPadding(padding * 2, padding, 0, padding);
        tv.setTextColor(getResources().getColor(R.color.gray));
        tv.setBackgroundResource(R.drawable.btn_selector_white);
        tv.setText("添加");
        // As a footer it takes the position after the last address, so the item click listener
        // also receives clicks on it.
        listView.getRefreshableView().addFooterView(tv);

        AddressMenuCreator menuCreator = new AddressMenuCreator(this);
        listView.getRefreshableView().setMenuCreator(menuCreator);
        listView.getRefreshableView().setOnMenuItemClickListener(new AddressSwipeListener(this));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_action_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so changes made elsewhere, such as in the edit
        // screen, show up without a manual refresh.
        loadAddresses();
        super.onResume();
    }
}

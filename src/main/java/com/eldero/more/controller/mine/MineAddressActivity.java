/*
 * Shows the user's shipping addresses in a list and acts on the row the user picks. The list is
 * fetched again through UserApi each time the screen resumes, and AddressListResponseHandler
 * receives this activity. The item listeners and response handlers reach the private list,
 * adapter, progress bar, selectType and chosen position only through the public static accessors
 * below. setPosition stores the row that onDialogItemClick later reads to choose which address to
 * make default, edit or delete.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.widget.pullToRefresh.PullToRefreshSwipeListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Address;
import unnamed.AddressItemClickListener;
import unnamed.AddressItemLongClickListener;
import unnamed.AddressListAdapter;
import unnamed.AddressListResponseHandler;
import unnamed.BaseListAdapter;
import unnamed.DeleteAddressResponseHandler;
import unnamed.Navigator;
import unnamed.OnDialogItemClickListener;
import unnamed.ProgressDrawable.ProgressDrawableBuilder;
import unnamed.SetDefaultAddressResponseHandler;
import unnamed.UserApi;

/**
 * @desc 我的收货地址管理界面
 * @package com.eldero.more.controller.mine
 */
public class MineAddressActivity extends BaseExitActivity implements OnDialogItemClickListener, View.OnClickListener {

    /**
     * 收货地址下拉刷新ListView
     */
    private PullToRefreshSwipeListView listView;

    /**
     * 收货地址列表适配器
     */
    private BaseListAdapter<Address> adapter;

    private ProgressBar progressBar;

    /**
     * This list is passed to the adapter in initViews and is also returned by getAddressList for
     * the outside callbacks.
     */
    private List<Address> addressList = new ArrayList<>();

    /**
     * Read from the "selectType" intent extra, and 0 when the extra is absent; this class only
     * stores it and exposes it through getSelectType.
     */
    private int selectType;

    /**
     * 长按选中的列表位置
     */
    private int position;

    // 以下静态方法供外部的监听器和回调类访问本界面的状态

    public static int setPosition(MineAddressActivity activity, int position) {
        // Returns the value it stores, so a caller can set the position and use it in one
        // expression.
        activity.position = position;
        return position;
    }

    public static List<Address> getAddressList(MineAddressActivity activity) {
        return activity.addressList;
    }

    public static BaseListAdapter getAdapter(MineAddressActivity activity) {
        return activity.adapter;
    }

    public static ProgressBar getProgressBar(MineAddressActivity activity) {
        return activity.progressBar;
    }

    public static int getSelectType(MineAddressActivity activity) {
        return activity.selectType;
    }

    public static void reloadData(MineAddressActivity activity) {
        activity.loadData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        init();
    }


    @Override
    protected void onResume() {
        // Runs on every resume, not only the first, so the list is fetched again after coming back
        // from the edit screen.
        loadData();
        super.onResume();
    }

    private void init() {
        initViews();
        initExtras();
    }

    private void initExtras() {
        setActionTitle("收货地址");
        selectType = getIntent().getIntExtra("selectType",0);
    }


    private void initViews() {
        setClickListeners(new int[]{R.id.imgbtn_action_back});
        listView = findView(R.id.pull_to_refresh_listview);
        progressBar = findView(R.id.progress);
        progressBar.setIndeterminateDrawable(new ProgressDrawableBuilder(this).interpolator(new DecelerateInterpolator()).mirrorMode(false).build());
        progressBar.setVisibility(View.GONE);
        adapter = new AddressListAdapter(this, this, addressList, R.layout.item_address);

        listView.getRefreshableView().setOnItemClickListener(new AddressItemClickListener(this));
        listView.getRefreshableView().setOnItemLongClickListener(new AddressItemLongClickListener(this));
        listView.getRefreshableView().setAdapter(adapter);

        // 设置不能刷新加载
        listView.setPullToRefreshEnabled(false);
    }


    private void loadData() {

        // Shows the spinner while the request runs; the response handler gets this activity and
        // can reach the bar through getProgressBar.
        if(progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        UserApi.getAddressList(new AddressListResponseHandler(this));
    }

    @Override
    public void onDialogItemClick(String itemText, int itemId) {
        // The stored list position is one ahead of the index into addressList, so position 1
        // selects addressList.get(0). Item ids 0, 1 and 2 pick set-as-default, edit and delete for
        // that address's id.
        final Address address = addressList.get(position - 1);
        if (itemId == 0) {
            // U.D.7 sets the default address, U.D.6 deletes one
            UserApi.setDefaultAddress(address.id, new SetDefaultAddressResponseHandler(this));
        }
        if (itemId == 1) {
            Navigator.startAddressEdit(this, address.id);
        }
        if (itemId == 2) {
            UserApi.deleteAddress(address.id, new DeleteAddressResponseHandler(this));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_action_back:
                finish();
                break;

            default:
                break;
        }
    }
}

/*
 * Three-level region picker that moves from provinces to cities to districts inside one list
 * screen. AreaManager supplies the data; when onAreasLoaded reports it, the province list is sent
 * through the Handler, so the shared items list and the adapter are changed on the thread that
 * created the handler. CityItemClickListener drills down through the static setters, which record
 * the chosen province, city and district, the level and the title. The back button climbs one
 * level at a time and finishes only from the province level.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.widget.pullToRefresh.PullToRefreshSwipeListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AreaManager;
import unnamed.BaseListAdapter;
import unnamed.CityItemClickListener;
import unnamed.CityListAdapter;
import unnamed.LogUtil;
import unnamed.ProgressDrawable;

public class CityActivity extends BaseExitActivity implements Handler.Callback,
        View.OnClickListener,AreaManager.AreaLoadListener {
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_PAGE_TYPE = "pageType";

    /**
     * The only message code handleMessage acts on.
     */
    public static final int MSG_REFRESH = 10;

    private ProgressBar progressBar;
    private PullToRefreshSwipeListView listView;
    private BaseListAdapter<String> adapter;
    /**
     * Created in initData on the thread that runs onCreate; handleMessage runs on that thread.
     */
    private Handler handler;

    /**
     * Backs the adapter; every level change clears and refills this one instance, so the adapter
     * always sees the current level.
     */
    private List<String> items=new ArrayList<>();

    //一级地址
    private String province;
    //二级地址
    private String city;
    private String district;
    private int pageType;
    /**
     * Null until initData gets the AreaManager instance.
     */
    private AreaManager regionProvider=null;

    /**
     * 1 shows provinces, 2 shows cities and 3 shows districts; it starts at 1 and is moved forward
     * by the click listener and back by onClick.
     */
    private int level=1;


    /**
     * The setters return the value they assign, so a caller can use the assignment inline.
     */
    public static int setLevel(CityActivity cityActivity, int level) {
        return cityActivity.level = level;
    }

    public static String setProvince(CityActivity cityActivity, String province) {
        return cityActivity.province = province;
    }

    public static List<String> getItems(CityActivity cityActivity) {
        return cityActivity.items;
    }

    public static String setDistrict(CityActivity cityActivity, String district) {
        return cityActivity.district = district;
    }

    public static int getLevel(CityActivity cityActivity) {
        return cityActivity.level;
    }

    /**
     * updateHeader and resetHeader both just set the action title.
     */
    public static void updateHeader(CityActivity cityActivity, String header) {
        cityActivity.setActionTitle(header);
    }

    public static String getProvince(CityActivity cityActivity) {
        return cityActivity.province;
    }

    public static String setCity(CityActivity cityActivity, String city) {
        return cityActivity.city = city;
    }

    public static AreaManager getRegionProvider(CityActivity cityActivity) {
        return cityActivity.regionProvider;
    }

    public static void resetHeader(CityActivity cityActivity, String header) {
        cityActivity.setActionTitle(header);
    }

    public static BaseListAdapter getAdapter(CityActivity cityActivity) {
        return cityActivity.adapter;
    }

    public static PullToRefreshSwipeListView getListView(CityActivity cityActivity) {
        return cityActivity.listView;
    }

    public static int getPageType(CityActivity cityActivity) {
        return cityActivity.pageType;
    }

    public static String getCity(CityActivity cityActivity) {
        return cityActivity.city;
    }

    public static String getDistrict(CityActivity cityActivity) {
        return cityActivity.district;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        init();
    }

    private void init(){
        // initViews must run first: initData shows the progress bar, and before initViews the bar
        // is null, so the null-guarded show would be skipped.
        initViews();
        initData();
    }

    private void initData() {
        handler = new Handler(this);
        setActionTitle("省份");
        regionProvider = AreaManager.getInstance(this);
        if(progressBar!=null){
            // Stays visible until the first MSG_REFRESH hides it; initViews had hidden it.
            progressBar.setVisibility(View.VISIBLE);
        }
        // Defaults to 0 when the intent does not set a page type.
        pageType=getIntent().getIntExtra(EXTRA_PAGE_TYPE, 0 );
    }


    private void initViews(){

        setClickListeners(new int[]{R.id.imgbtn_action_back});
        listView = findView(R.id.pull_to_refresh_listview);
        progressBar = findView(R.id.progress);

        progressBar.setIndeterminateDrawable(new ProgressDrawable.ProgressDrawableBuilder(this)
                .setInterpolator(new DecelerateInterpolator()).setCircular(false).build());
        progressBar.setVisibility(View.GONE);

        adapter = new CityListAdapter(this,this,items,R.layout.item_string);
        listView.getRefreshableView().setOnItemClickListener(new CityItemClickListener(this));
        listView.getRefreshableView().setAdapter(adapter);


        listView.setPullToRefreshEnabled(false);//关闭下拉

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgbtn_action_back:
                // Back from districts rebuilds the city list from the province stored earlier by
                // the click listener.
                if(level==3){
                    setActionTitle(province);
                    items.clear();
                    items.addAll(regionProvider.getCities(province));
                    adapter.notifyDataSetChanged();
                    level=2;
                }else if(level==2){
                    setActionTitle("省份");
                    items.clear();
                    items.addAll(regionProvider.getProvinces());
                    adapter.notifyDataSetChanged();
                    level=1;
                }else if(level==1){
                    // Only the province level closes the screen; the deeper levels step back
                    // first.
                    finish();
                }

                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any other message code is ignored, and the list stays as it is.
        if(msg.what==MSG_REFRESH){
            if(progressBar.getVisibility()==View.VISIBLE){
                progressBar.setVisibility(View.GONE);
            }
            items.clear();
            // msg.obj must be a List<String>, as sent by onAreasLoaded; it is copied into items
            // rather than replacing the reference the adapter holds.
            items.addAll((List<String>) msg.obj);

            adapter.notifyDataSetChanged();
        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }



    @Override
    public void onAreasLoaded(AreaManager areaManager) {

        // When the manager is null no message is sent, so the progress bar stays visible.
        if(areaManager!=null){
            handler.obtainMessage(MSG_REFRESH, areaManager.getProvinces()).sendToTarget();
            LogUtil.debug(areaManager.getProvinces().toString());
        }

    }

}

/*
 * Shows a paged, pull-to-refresh list of goods and keeps it in step with actions taken on other
 * screens. The fragment owns the item list, the adapter, the page counter and the firstPage flag.
 * Outside classes (the list callback, refresh listener, item click listener and adapter) reach
 * this state through the static accessors and request more data through triggerLoad. A receiver
 * registered in onCreate and removed in onDestroy changes items in place when broadcasts arrive.
 * Its edits reach the screen through the notifyDataSetChanged in onResume.
 */
package com.eldero.more.controller.fashion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.eldero.more.R;
import com.eldero.more.controller.BaseFragment;
import com.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.FashionItemClickListener;
import unnamed.FashionListAdapter;
import unnamed.FashionListCallback;
import unnamed.FashionRefreshListener;
import unnamed.GoodsItem;
import unnamed.ProgressDrawable;
import unnamed.ShopApi;
import unnamed.TitleStyler;

public class FashionFragment extends BaseFragment {
	/* 商品列表*/
	private List<GoodsItem> items = new ArrayList<GoodsItem>();
	/**
	 * Created in bindViews over the same items list, so changes to items show up once the adapter
	 * is notified.
	 */
	private BaseListAdapter<GoodsItem> adapter;
	
	 /** 下拉刷新列表 */  
    private PullToRefreshListView listView;
    
    /** 为true时重新加载第一页, 否则加载下一页 */
    private boolean firstPage = true;
    
    /** ProgressBar */
    private ProgressBar progressBar;
    
    /**
     * Stays registered from onCreate to onDestroy, which is longer than the view exists.
     */
    private ActionReceiver receiver;
    
    /**
     * The page number last requested; loadPage sets or advances it before each query.
     */
    private int page = 1;
    
    /* 供列表回调、刷新监听等外部类访问 */
    public static boolean isFirstPage(FashionFragment fragment) {
    	return fragment.firstPage;
    }
    
    /**
     * Returns the value it was given, so a caller can set the flag and use it in one expression.
     */
    public static boolean setFirstPage(FashionFragment fragment, boolean firstPage) {
    	fragment.firstPage = firstPage;
    	return firstPage;
    }
    
    /**
     * Returns the live list rather than a copy, so callbacks that add or clear entries change what
     * the adapter shows.
     */
    public static List<GoodsItem> getItems(FashionFragment fragment) {
    	return fragment.items;
    }
    
    public static BaseListAdapter<GoodsItem> getAdapter(FashionFragment fragment) {
    	return fragment.adapter;
    }
    
    public static PullToRefreshListView getListView(FashionFragment fragment) {
    	return fragment.listView;
    }
    
    public static ProgressBar getProgressBar(FashionFragment fragment) {
    	return fragment.progressBar;
    }
    
    /**
     * Whether this reloads page one or fetches the next page depends on firstPage at the moment of
     * the call.
     */
    public static void triggerLoad(FashionFragment fragment) {
    	fragment.loadPage();
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* 创建操作时务必注册一个BroadcastReceiver, 使在其它页面的操作能在本界面的列表中显示出来 */
		registerActionReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fashion, container, false);
		// bindViews must run first, because showLoading uses progressBar, which bindViews assigns.
		bindViews(view);
		
		/* 显示加载图片, 并加载第一页数据 */
		showLoading(); 
		
		return view;
	}

	private void registerActionReceiver(){
        IntentFilter filter = new IntentFilter();
        
        /* 发布成功 */
        filter.addAction("eldero.more.publish.success");
        
        /* Love详情页点赞操作 */
        filter.addAction("eldero.more.datails.love");
        /* Love详情页评论操作 */
        filter.addAction("eldero.more.datails.comment");
        /* 购买操作 */
        filter.addAction("eldero.more.order.success");
        
        /* 发布的商品下架操作 */
        filter.addAction("eldero.more.goods.under");
        /* 发布的商品改价 */
        filter.addAction("eldero.more.goods.price");

        receiver = new ActionReceiver();
        // Registered on the activity, so it must be removed in onDestroy.
        getActivity().registerReceiver(receiver, filter);
	}
	
	private void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		loadPage();
	}
	
	private void loadPage() {
		
		// firstPage true always resets to page 1; otherwise the counter advances by one, for
		// example from page 3 to a request for page 4.
		if (firstPage) {
			page = 1;
		} else {
			page++;
		}
		
		// The callback receives this fragment and works through the static accessors above.
		ShopApi.queryGoodsList(page, new FashionListCallback(this));
	}
		
	private void bindViews(View view) {
		setActionTitle(view, R.string.tab_main_fashion_title);

		TitleStyler.apply(findView(view, R.id.tv_action_title));

		
		/* 加载中提示 */
		progressBar = findView(view, R.id.progress);
		progressBar.setIndeterminateDrawable(new ProgressDrawable.Builder(getActivity())
				.interpolator(new DecelerateInterpolator())
				.reversed(false)
				.build());
		// Hidden at first; showLoading and a publish broadcast make it visible.
		progressBar.setVisibility(View.GONE);
		
		// listview
        listView = view.findViewById(R.id.pull_to_refresh_listview);
        //加载更多或刷新事件通知类
        listView.setOnRefreshListener(new FashionRefreshListener(this));
        //点击item事件
       listView.getRefreshableView().setOnItemClickListener(new FashionItemClickListener(this));

        adapter = new FashionListAdapter(this, getActivity(), items, R.layout.item_fashion);
        listView.getRefreshableView().setAdapter(adapter);
		
		
	}
	
	@Override
	public void onResume() {
		// adapter is null until onCreateView has run. Notifying here refreshes rows that the
		// receiver changed while the fragment was away.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		  
		super.onResume();
	}
		
	@Override
	public void onDestroy() {
		// unregisterReceiver throws if the receiver is not registered; that exception is swallowed
		// so super.onDestroy still runs.
		try {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		} catch (Exception e) {
		}
		
		super.onDestroy();
	}
	
	class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // A new publish invalidates the paging, so the list reloads from page 1 with the
            // spinner shown.
            if (action.equals("eldero.more.publish.success")){
            	progressBar.setVisibility(View.VISIBLE);
            	firstPage = true;
            	triggerLoad(FashionFragment.this);
            	
            } else if (action.equals("eldero.more.datails.love")){
            	// A missing "id" extra defaults to 0, and 0 is skipped, so an incomplete broadcast
            	// changes nothing.
            	long goodsId = intent.getLongExtra("id", 0);
            	// A missing "isLove" extra counts as a like: for example, loveNum goes from 5 to
            	// 6, while false would take it to 4.
            	boolean isLove = intent.getBooleanExtra("isLove", true);
            	if(goodsId != 0){
            		for(GoodsItem goods : items){
                		if(goods.goodsId == goodsId){
                			if(isLove){
                				goods.loveNum += 1;
                			}else{
                				goods.loveNum -= 1;
                			}
                			break;
                		}
                	}
            	}
            }else if (action.equals("eldero.more.datails.comment")){
            	long goodsId = intent.getLongExtra("id", 0);
            	if(goodsId != 0){
            		for(GoodsItem goods : items){
                		if(goods.goodsId == goodsId){
                			goods.commentNum += 1;
                			break;
                		}
                	}
            	}
            }else if (action.equals("eldero.more.goods.under")){
            		long goodsId = intent.getLongExtra("id", 0);
            	if(goodsId != 0){
            		for(GoodsItem goods : items){
                		if(goods.goodsId == goodsId){
                			// Removing inside the for-each is followed at once by break, so the
                			// loop never advances over the changed list.
                			items.remove(goods);
                			break;
                		}
                	}
            	}
            }else if (action.equals("eldero.more.goods.price")){
            	long goodsId = intent.getLongExtra("id", 0);
            	String priceStr = intent.getStringExtra("price");
            	if(goodsId != 0){
            		for(GoodsItem goods : items){
                		if(goods.goodsId == goodsId){
                			// An unparseable price leaves the old value in place.
                			try{
                				goods.price = Double.parseDouble(priceStr);
                			}catch(NumberFormatException e){}
                			break;
                		}
                	}
            	}
            }else if(action.equals("eldero.more.order.success")){
            	
            	// Purchase broadcasts carry the id under "goodsId", not "id" as the other actions
            	// do.
            	long goodsId = intent.getLongExtra("goodsId", 0);
            	if(goodsId != 0){
            		for(GoodsItem goods : items){
                		if(goods.goodsId == goodsId){
                			items.remove(goods);
                			break;
                		}
                	}
            	}
            }

	    }
	}
	
}

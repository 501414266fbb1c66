/*
 * Shows another user's homepage: a header with profile details and a follow button above a
 * two-column waterfall list of that user's goods, loaded page by page. onCreate builds the views
 * first, then reads the user id, requests the profile and the first goods page, and registers a
 * broadcast receiver. The receiver patches the shared items list in place when goods change
 * elsewhere, and onResume redraws it. The public static accessors at the bottom give code holding
 * an activity reference read or write access to its private state, such as the items, adapter,
 * user id and total goods count.
 */
package com.eldero.more.controller.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.more.App;
import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.eldero.more.controller.publish.AlbumActivity;
import com.widget.multiColumnListView.MultiColumnListView;
import com.widget.multiColumnListView.PLA_AbsListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiCall;
import unnamed.AttentionClickListener;
import unnamed.BaseListAdapter;
import unnamed.GoodsSummary;
import unnamed.GoodsPageCallback;
import unnamed.ItemClickListener;
import unnamed.ChangeDeletePopupWindow;
import unnamed.Navigator;
import unnamed.ServiceProvider;
import unnamed.TitleStyler;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.UserCenterCallback;
import unnamed.UserHomepage;
import unnamed.UserLoadCallback;
import unnamed.WaterfallAdapter;

public class UserCenterActivity extends BaseExitActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PLA_AbsListView.OnScrollListener {
	public static final String	EXTRA_ID					= "id";			// 用户Id

	private static final int	REQUEST_CODE_PICK_PHOTO	= 206;			// 选择背景图片请求码

	// views
	private MultiColumnListView	listView;
	private ImageView			headImage;
	private ImageView			bgImage;
	private Button				attentionButton;

	// 与用户信息有关的views
	private TextView			nameText;				// 名称
	private TextView			infoText;
	private TextView			signText;				// 签名
	private TextView			goodsNumText;			// 货品数
	private TextView			attentionNumText;		// 关注数

	/**
	 * Shares the items list with the list view, so anything added to items shows once
	 * notifyDataSetChanged runs.
	 */
	private BaseListAdapter<GoodsSummary> adapter;
	private List<GoodsSummary>		items		= new ArrayList<GoodsSummary>();
	/**
	 * One-based page number sent with each goods request, ten goods per page.
	 */
	private int				page			= 1;				// 页码
	/**
	 * Total goods reported for the user; onScroll stops asking for pages once the loaded items
	 * reach it, and while it is 0 no further page is requested.
	 */
	private int				totalCount	= 0;			// 总发布数
	/**
	 * Handle of the latest goods request; loadNextPage checks it so that only one page is in
	 * flight at a time.
	 */
	private ApiCall				pageLoader;

	private long				userId;							// 用户Id
	private String				userIdText;					// 用户ID串
	private boolean				following;						// 已关注
	private String				headUrl;					// 用户头像url
	private UpdateReceiver		updateReceiver;
	
	/**************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		initAll();
	}

	/**
	 * 初始化东西
	 */
	private void initAll() {
		// Views must exist before loadUser, since loadUser may hide attentionButton.
		initViews();
		loadUser();
		registerActionReceiver();// 注册广播接收器
	}
	
	//监听动作
	private void registerActionReceiver() {
		// Any other activity can send these four actions to keep this list in step with detail and
		// edit screens.
		IntentFilter filter=new IntentFilter();
		filter.addAction("eldero.more.datails.love");
		filter.addAction("eldero.more.datails.comment");
		filter.addAction("eldero.more.goods.under");
		filter.addAction("eldero.more.goods.price");
		updateReceiver=new UpdateReceiver();
		registerReceiver(updateReceiver, filter);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		setActionTitle("用户中心");
		TitleStyler.apply(findView(R.id.tv_action_title));
		findViewById(R.id.imgbtn_action_back).setOnClickListener(this);

		// The header view is added before setAdapter, so list positions are shifted by one and
		// totalItemCount in onScroll counts the header too.
		listView = findView(R.id.listview);
		attentionButton=findView(R.id.btn_attention);
		// 设置适配器
		adapter = new WaterfallAdapter(this,this, items, R.layout.item_found_water_fall);
		// 头设置
		View header = LayoutInflater.from(this).inflate(
				R.layout.layout_user_center_header, null);
		// 获得控件
		headImage = findViewIn(header, R.id.img_head);
		bgImage = findViewIn(header, R.id.img_bg);
		headImage.setOnClickListener(this);

		nameText = findViewIn(header, R.id.tv_name);
		infoText = findViewIn(header, R.id.tv_info);
		signText = findViewIn(header, R.id.tv_sign);
		goodsNumText = findViewIn(header, R.id.tv_goods_num);
		attentionNumText = findViewIn(header, R.id.tv_attention_num);

		findViewIn(header, R.id.rl_background).setOnClickListener(this);
		// 设置完成
		listView.addHeaderView(header);
		listView.setAdapter(adapter); // 绑定适配器
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	// 获取用户信息
	private void loadUser() {
		// A missing extra reads as 0, which is treated as an invalid id.
		userId = getIntent().getLongExtra(EXTRA_ID, 0); // 获取用户Id
		if (userId == 0) {
			// Nothing is loaded here, so pageLoader stays null and scrolling never requests a
			// page.
			ToastUtil.show("用户Id有误！");
		} else {
			// The own profile is detected by comparing the string form of the id with App.userId,
			// and in that case the follow button is hidden.
			if (App.userId.equals(String.valueOf(userId))) { //表示自己
				attentionButton.setVisibility(View.GONE);
			}
			// 请求用户信息
			UserApi.getUserHomepage(userId, new UserLoadCallback(this));

			// 获取用户的货品信息
			loadPage();
		}
	}

	/**
	 * Each branch matches on the goods id carried in the intent, ignores id 0, and changes only
	 * the first item with that id; the view is not redrawn here but on the next onResume.
	 */
	class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(action.equals("eldero.more.datails.love")){//收藏/不喜欢
				long id=intent.getLongExtra("id", 0);
				boolean isLove=intent.getBooleanExtra("isLove",true);
				if(id==0)return;
				
				for(GoodsSummary item:items){
					if(item.goodsId!=id)continue;
					if(isLove){
						item.loveNum++;
					}else{
						// A like count can go below zero here, since no lower bound is checked.
						item.loveNum--;
					}
					break;
				}
			}else if(action.equals("eldero.more.datails.comment")){//评论
				long id=intent.getLongExtra("id", 0);
				if(id==0)return;
				for(GoodsSummary item:items){
					if(item.goodsId!=id)continue;
					item.commentNum++;
					break;
				}
			}else if(action.equals("eldero.more.goods.price")){//修改货品价格
				long id=intent.getLongExtra("id", 0);
				String priceString=intent.getStringExtra("price");
				if(id==0)return;
				for(GoodsSummary item:items){
					if(item.goodsId!=id)continue;
					try {
						// When the price text does not parse as a number the old price stays.
						item.price=Double.parseDouble(priceString);
					} catch (NumberFormatException e) {
					}
					break;
				}
			}else if(action.equals("eldero.more.goods.under")){//货品下架
				long id=intent.getLongExtra("id", 0);
				if(id==0)return;
				for(GoodsSummary item:items){
					if(item.goodsId!=id)continue;
					// Status 9 is written as-is, with no further change to the list.
					item.status=9;
					break;
				}
			}
		}
	}
	
	// 设置关注
	public void applyAttentionState(boolean state) {
		// 设置关注按钮文字及显示问题
		setAttentionState(state);
	}

	// 设置关注文字及显示问题
	private void setAttentionState(boolean following) {
		// Kept so isFollowing can report the current state after the button is redrawn.
		this.following = following;
		int backgroundColor = following ? R.color.action_bg : R.color.action_title;
		int textColor = following ? R.color.black : R.color.white;
		String text = following ? "取消关注" : "加关注";
		attentionButton.setBackgroundColor(getResources().getColor(backgroundColor));
		attentionButton.setTextColor(getResources().getColor(textColor));
		attentionButton.setText(text);
		// A new listener replaces the old one on each call, so the button always acts on the
		// latest state.
		attentionButton.setOnClickListener(new AttentionClickListener(this));
	}

	// 显示用户信息
	private void bindUser(UserHomepage user) {
		headUrl = user.headImageUrl;
		ServiceProvider.getImageHelper().loadImage(headUrl, headImage);
		nameText.setText(user.nickname);
		// Formats as sex, age with the 岁 suffix, province and city; for example "男  30岁  广东 深圳".
		infoText.setText(String.format("%s  %d岁  %s %s", user.sex, user.age, user.province, user.city));
		signText.setText(user.signName);
		goodsNumText.setText(String.valueOf(user.goodsNum));
		attentionNumText.setText(String.valueOf(user.attentionNum));
		applyAttentionState(user.isAttention);
	}

	private void loadPage() {
		// Uses the current page field, so loadNextPage must increment page before calling this.
		pageLoader = UserApi.getUserGoods(userId, page,
				10, new GoodsPageCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_action_back:
			finish();
			break;

		case R.id.img_head:
			// The viewer opens only after bindUser has stored a head image url.
			if (!TextUtils.isEmpty(headUrl)) {
				Navigator.openImageWatcher(UserCenterActivity.this, new ArrayList<String>(Collections.singletonList(headUrl)), 0);
			}
			break;
		
		case R.id.rl_background:
			//头部背景图片
				if(App.userId.equals(String.valueOf(userId))){
					new ChangeDeletePopupWindow(this, "更换背景", new UserCenterCallback(this)).show();
				}
			break;

		default:
			break;
		}
	}

	/****************************************************
	 * 监听事件
	 **************************************************/


	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return true;
	}

	@Override
	public void onScrollStateChanged(final PLA_AbsListView view, final int scrollState) {

	}

	/**
	 * 滑动监听
	 */
	@Override
	public void onScroll(final PLA_AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// 判断是否是最后一项
		if (firstVisibleItem + visibleItemCount - 1 >= totalItemCount - 1
				&& totalItemCount - 1 < totalCount) {
			loadNextPage();
		}
	
	}

	private void loadNextPage() {
		// pageLoader is null until the first request is made. The page advances only while the
		// last request has finished, which keeps repeated scroll callbacks from skipping
		// pages.
		if (pageLoader != null && pageLoader.isFinished()) {
			page++;
			loadPage();
		}
	}

	@Override
	public void onResume() {// 刷新当前页面
		// Redraws any in-place changes the broadcast receiver made while this screen was hidden.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Any exception from unregistering is swallowed so that super.onDestroy still runs.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			
		}
		super.onDestroy();
	}
	/**********************************************************************************/
	// 相册 返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK) {
			ArrayList<String> list=data.getStringArrayListExtra(AlbumActivity.EXTRA_DATA_LIST);
			ServiceProvider.getImageHelper().loadImageRaw("file://"+list.get(0), bgImage);
		}
	}

	public static void bindUser(UserCenterActivity activity, UserHomepage user) {
		activity.bindUser(user);
	}

	public static long getUserId(UserCenterActivity activity) {
		return activity.userId;
	}

	public static String getNickname(UserCenterActivity activity) {
		return activity.nameText.getText().toString();
	}

	public static boolean isFollowing(UserCenterActivity activity) {
		return activity.following;
	}

	public static List<GoodsSummary> getItems(UserCenterActivity activity) {
		return activity.items;
	}

	public static BaseListAdapter<GoodsSummary> getAdapter(UserCenterActivity activity) {
		return activity.adapter;
	}

	public static void setTotalCount(UserCenterActivity activity, int totalCount) {
		activity.totalCount = totalCount;
	}
}

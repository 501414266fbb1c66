/*
 * Lets the user rate and review one order. The order id, photo, title and two prices arrive as
 * intent extras, are stored in EvaluateData and shown, and the submit click sends the star rating
 * and the typed text to ShopApi.scoreTrade. The rating listener receives this activity, and static
 * getters give code outside the class access to the three rating-label TextViews.
 */
package com.eldero.more.controller.mine;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;

import unnamed.EvaluateRatingListener;
import unnamed.EvaluateSubmitCallback;
import unnamed.ShopApi;
import unnamed.ServiceProvider;

public class OrderEvaluateActivity extends BaseExitActivity implements OnClickListener {

	public static final String EXTRA_ORDER_ID = "orderId";
	public static final String EXTRA_PHOTO = "photo";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_NEW_PRICE = "newPrice";
	public static final String EXTRA_OLD_PRICE = "oldPrice";
	
	private RatingBar mRatingBar;
	private TextView mTvBad;
	private TextView mTvMiddle;
	private TextView mTvGood;
	private ImageView mImgPhoto;
	private TextView mTvTitle;
	private TextView mTvNewPrice;
	private TextView mTvOldPrice;
	private EditText mEtContent;
	
	/**
	 * Filled once in loadEvaluateData; the submit click uses only its orderId.
	 */
	private EvaluateData evaluateData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_evaluate);

		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		bindViews();
		// bindViews runs first because loadEvaluateData writes into the bound views.
		loadEvaluateData();
	}
	
	private void loadEvaluateData() {
		evaluateData = new EvaluateData();
		// Missing extras fall back to 0 for the id and prices and to null for the photo and title.
		evaluateData.orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0);
		evaluateData.photo = getIntent().getStringExtra(EXTRA_PHOTO);
		evaluateData.title = getIntent().getStringExtra(EXTRA_TITLE);
		evaluateData.newPrice = getIntent().getDoubleExtra(EXTRA_NEW_PRICE, 0);
		evaluateData.oldPrice = getIntent().getDoubleExtra(EXTRA_OLD_PRICE, 0);
		ServiceProvider.getImageHelper().loadImage(evaluateData.photo, mImgPhoto);
		mTvTitle.setText(evaluateData.title);
		// String.valueOf prints the double without fixed decimals: 12.5 shows as ￥12.5 and 12 as
		// ￥12.0.
		mTvNewPrice.setText("￥" + String.valueOf(evaluateData.newPrice));
		mTvOldPrice.setText("￥" + String.valueOf(evaluateData.oldPrice));
		// The strike-through is added to the paint's flags, which keep anti-aliasing.
		mTvOldPrice.getPaint().setFlags(mTvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/**
	 * 绑定view元素
	 */
	private void bindViews() {
		setActionTitle("评价");
		setClickListeners(new int[] { R.id.imgbtn_action_back, R.id.tv_submit });
		mRatingBar = findView(R.id.ratingbar);
		mTvBad = findView(R.id.tv_bad);
		mTvMiddle = findView(R.id.tv_middle);
		mTvGood = findView(R.id.tv_good);
		mImgPhoto = findView(R.id.img_photo);
		mTvTitle = findView(R.id.tv_title);
		mTvNewPrice = findView(R.id.tv_new_price);
		mTvOldPrice = findView(R.id.tv_old_price);
		mEtContent = findView(R.id.et_content);
		// The listener holds this activity so it can reach the rating labels through the static
		// getters below.
		mRatingBar.setOnRatingBarChangeListener(new EvaluateRatingListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// The cast truncates a fractional rating, so 3.5 stars is sent as 3.
			int score = (int) mRatingBar.getRating();
			String content = mEtContent.getText().toString();
			// The text is sent as typed, even when empty; EvaluateSubmitCallback handles the
			// outcome.
			ShopApi.scoreTrade(evaluateData.orderId, score, content, new EvaluateSubmitCallback(this));
			break;
			
		case R.id.imgbtn_action_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	public static TextView getBadText(OrderEvaluateActivity activity) {
		return activity.mTvBad;
	}
	
	public static TextView getMiddleText(OrderEvaluateActivity activity) {
		return activity.mTvMiddle;
	}
	
	public static TextView getGoodText(OrderEvaluateActivity activity) {
		return activity.mTvGood;
	}
	
	@Override
	protected void onResume() {
		// The soft-input mode is set before super.onResume so the keyboard is not shown
		// automatically when the screen resumes.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onResume();
	}
	
	/**
	 * 评价数据
	 */
	class EvaluateData {
		long orderId;
		String photo;
		String title;
		double newPrice;
		double oldPrice;
	}
}

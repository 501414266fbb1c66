/*
 * Collects a goods listing (images, title, category, brand, condition, tags, prices and details),
 * checks it, uploads any images that have no upload record yet, then posts the listing. All shared
 * state lives in one PublishForm instance created in initData. A submit click fills the form from
 * the inputs and runs validate; on success it shows a progress dialog and calls uploadImages.
 * uploadImages either posts at once through submitPublish or compresses one batch; the compression
 * callback goes through the Handler to handleMessage and then uploadCompressedImages, which hands
 * the files to ShopApi with an UploadImagesHandler. The static accessors expose the root layout,
 * the dialog, the form and a way back into uploadImages to code that holds only the activity
 * reference.
 */
package com.eldero.more.controller.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.widget.dialog.ProgressDialogFragment;
import com.widget.dialog.SimpleDialogFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddImageClickListener;
import unnamed.AppConfig;
import unnamed.DensityUtil;
import unnamed.ImageClickListener;
import unnamed.ImageCompressor;
import unnamed.ImageInfo;
import unnamed.ImageLongClickListener;
import unnamed.LocalImageLoader;
import unnamed.KeyboardHeightListener;
import unnamed.LogUtil;
import unnamed.DeviceUtil;
import unnamed.ToastUtil;
import unnamed.DialogResultListener;
import unnamed.Navigator;
import unnamed.PublishResponseHandler;
import unnamed.ShopApi;
import unnamed.UploadImagesHandler;

/**
 * Serves as its own callback for finished image compression, dialog results, Handler messages and
 * view clicks.
 */
public class PublishActivity extends BaseExitActivity implements ImageCompressor.CompressListener,
		DialogResultListener, Handler.Callback, View.OnClickListener {
	/**
	 * Used as the image cap in validate, as the limit for the add button in refreshImageGrid, and
	 * as the retry bound in uploadImages and uploadCompressedImages.
	 */
	public static final int MAX_IMAGES = 9;
	private RelativeLayout rootLayout;
	/** 选择的图片 */
	private TableLayout imageTable;
	/** 标题 */
	private EditText titleEdit;
	/** 分类 */
	private TextView categoryText;
	/** 品牌 */
	private TextView brandText;
	/** 新旧程度 */
	private TextView finenessText;
	/** 标签 */
	private TextView tagText;
	/** 地理位置 */
	private TextView locationText;
	/** 提交 */
	private TextView submitText;
	/** 现价 */
	private EditText newPriceEdit;
	/** 原价 */
	private EditText oldPriceEdit;
	/** 详情 */
	private EditText infoEdit;
	/** 进度框 */
	private DialogFragment progressDialog = null;
	/** 消息处理器 */
	private Handler handler = null;

	/** 百度位置客户端 */
	private LocationClient locationClient = null;
	/** 百度位置监听 */
	private BDLocationListener locationListener = null;
	/** 表单元素 */
	private PublishForm form = null;

	/**
	 * The request codes tell the results apart in onActivityResult; each branch there also needs
	 * resultCode RESULT_OK, except for the camera case.
	 */
	private static final int REQUEST_IMAGES = 100;
	private static final int REQUEST_CATEGORY = 102;
	private static final int REQUEST_BRAND = 103;
	private static final int REQUEST_FINENESS = 104;
	private static final int REQUEST_TAG = 105;
	private static final int REQUEST_IMAGE_EDIT = 106;
	private static final int REQUEST_LOCATION = 107;
	/**
	 * The Message "what" that marks a finished compressed batch for handleMessage.
	 */
	private static final int MSG_IMAGES_READY = 200;

	public static RelativeLayout getRootLayout(PublishActivity activity) {
		return activity.rootLayout;
	}

	public static DialogFragment getProgressDialog(PublishActivity activity) {
		return activity.progressDialog;
	}

	public static PublishForm getForm(PublishActivity activity) {
		return activity.form;
	}

	/**
	 * Each call rebuilds the pending list from uploadedCache, so images already recorded there are
	 * not uploaded again.
	 */
	public static void startUpload(PublishActivity activity) {
		activity.uploadImages();
	}

	// ====================================== 生命周期回调 =================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		setupViews();
	}

	@Override
	protected void onResume() {
		// Keeps the soft keyboard hidden whenever the screen comes back, including on first show.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onResume();
	}

	// ====================================== 公用函数 =================================================

	/** 初始化各个元素 */
	private void setupViews() {
		bindViews();
		initData();
	}

	/** 初始化数据 */
	private void initData() {
		submitText.setText("发布");
		// Created during onCreate, so it is bound to the UI thread's looper, and handleMessage
		// runs there whatever thread posts to it.
		handler = new Handler(this);
		form = new PublishForm();
		// getStringArrayListExtra gives null when the intent has no "dataList", and
		// refreshImageGrid skips drawing in that case.
		form.selectedImages = getIntent().getStringArrayListExtra("dataList");
		refreshImageGrid();
	}

	/** 绑定视图组件 */
	private void bindViews() {
		setActionTitle("发布商品");
		rootLayout = findView(R.id.rl_activity_root);
		titleEdit = findView(R.id.et_title);
		categoryText = findView(R.id.tv_category);
		brandText = findView(R.id.tv_brand);
		finenessText = findView(R.id.tv_fineness);
		tagText = findView(R.id.tv_tag);
		locationText = findView(R.id.tv_location);
		submitText = findView(R.id.tv_action_submit);
		newPriceEdit = findView(R.id.et_new_price);
		oldPriceEdit = findView(R.id.et_old_price);
		infoEdit = findView(R.id.et_info);
		imageTable = findView(R.id.tl_selected_images);
		setClickListeners(new int[] { R.id.tv_action_submit, R.id.imgbtn_action_back, R.id.rl_title,
				R.id.rl_category, R.id.rl_brand, R.id.rl_fineness, R.id.rl_tag, R.id.rl_location, R.id.et_title });
		// The listener is told about every layout pass of the root view.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardHeightListener(this));
	}

	/** 表单 */
	public static class PublishForm {
		/** 商品标题 */
		public String title;
		/** 商品类别 */
		public int categoryId = 0;
		/** 商品品牌ID */
		public long brandId = 0;
		/** 商品品牌 */
		public String brandName;
		/** 新旧程度 */
		public String fineness;
		/** 商品标签 */
		public String tag;
		/** 新价格 */
		public float price;
		/** 旧价格 */
		public float oldPrice;
		/** 商品详情 */
		public String description;
		/** 已选择的图片 */
		public ArrayList<String> selectedImages = new ArrayList<String>();
		/** 未缓存的图片 */
		public ArrayList<String> uncachedPaths = new ArrayList<String>();
		/** 图片缓存索引 */
		public ArrayList<Integer> uncachedIndexes = new ArrayList<Integer>();
		/** 批量上传的图片路径 */
		public ArrayList<String> batchPaths = new ArrayList<String>();
		/** 未上传的图片 */
		public ArrayList<String> pendingUploads = new ArrayList<String>();
		/** 已上传的图片 */
		public Map<String, ImageInfo> uploadedCache = new HashMap<String, ImageInfo>();
		/** 上传重试次数 */
		public int uploadRetries;

		/** 表单校验:0-成功，1-失败 */
		private int validate() {
			// The rules are checked in a fixed order; only the first one that fails shows its
			// toast, and the result is 1 for that failure and 0 when every rule passes. For
			// example, 10 images fail on the count before the title is looked at, a 21-character
			// title fails, and a price of 0.5 fails the "at least 1" rule.
			int errorCode = 0;
			if (selectedImages.isEmpty()) {
				errorCode = 1;
				ToastUtil.show("请选择图片！");
			} else if (selectedImages.size() > MAX_IMAGES) {
				errorCode = 1;
				ToastUtil.show("最多只能选择" + MAX_IMAGES + "张图片！");
			} else if (TextUtils.isEmpty(title)) {
				errorCode = 1;
				ToastUtil.show("标题不能空！");
			} else if (title.length() > 20) {
				errorCode = 1;
				ToastUtil.show("标题不能超过20个字！");
			} else if (categoryId == 0) {
				errorCode = 1;
				ToastUtil.show("请选择类别！");
			} else if (TextUtils.isEmpty(brandName)) {
				errorCode = 1;
				ToastUtil.show("品牌不能空！");
			} else if (TextUtils.isEmpty(fineness)) {
				errorCode = 1;
				ToastUtil.show("新旧不能空！");
			} else if (!TextUtils.isEmpty(description) && description.length() > 140) {
				errorCode = 1;
				ToastUtil.show("详情不能超过140个字！");
			} else if (!TextUtils.isEmpty(tag) && tag.split(" ").length > 5) {
				errorCode = 1;
				ToastUtil.show("标签不能超过5个！");
			} else if (price < 1) {
				errorCode = 1;
				ToastUtil.show("现价不能小于1！");
			} else if (price > 9999999L || oldPrice > 9999999L) {
				errorCode = 1;
				ToastUtil.show("价格不能超过%s", 9999999L);
			}

			return errorCode;
		}
	}

	/** 监听点击事件 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_category:
			Navigator.startForResult(this, PublishCategoryActivity.class, REQUEST_CATEGORY);
			break;

		case R.id.rl_brand:
			Navigator.startForResult(this, PublishBrandActivity.class, REQUEST_BRAND);
			break;

		case R.id.rl_fineness:
			// The text shown now is passed on, and the choice comes back under REQUEST_FINENESS in
			// onActivityResult.
			String fineness = finenessText.getText().toString().trim();
			Navigator.openFineness(this, fineness, REQUEST_FINENESS);
			break;
		case R.id.rl_tag:
			String tag = tagText.getText().toString().trim();
			Navigator.openTags(this, tag, REQUEST_TAG);
			break;
		case R.id.rl_location:
			Navigator.openCityPicker(this, REQUEST_LOCATION, 1);
			break;
		case R.id.imgbtn_action_back:
			Runtime runtime = Runtime.getRuntime();
			try {
				// KEYCODE_BACK is 4, so the shell runs "input keyevent 4" rather than finishing
				// the activity directly. An IOException from starting the process is only printed.
				runtime.exec("input keyevent " + KeyEvent.KEYCODE_BACK);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_action_submit:
			// The inputs are copied into the form only on submit, so validate always sees what was
			// on screen at that moment.
			String newPriceInput = newPriceEdit.getText().toString().trim();
			form.title = titleEdit.getText().toString();
			// An empty price field leaves the previous value in the form, so a resubmit keeps the
			// old price. A price that is no number, such as a lone ".", publishes nothing.
			try {
				if (!TextUtils.isEmpty(newPriceInput)) {
					form.price = Float.parseFloat(newPriceInput);
				}
				String oldPriceInput = oldPriceEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(oldPriceInput)) {
					form.oldPrice = Float.parseFloat(oldPriceInput);
				}
			} catch (NumberFormatException e) {
				ToastUtil.show("价格格式不正确！");
				break;
			}
			form.description = infoEdit.getText().toString().trim();
			if (0 == form.validate()) {
				/* 准备就绪，开始发布 */
				progressDialog = ProgressDialogFragment.createBuilder(this, getSupportFragmentManager()).setMessage("发布中……").show();
				progressDialog.setCancelable(false);
				uploadImages();
			}

			break;

		default:
			break;
		}

	}

	/** 初始化百度位置信息 */
	private void initLocation() {
		// The client and the listener are created once. Later calls only restart the client if it
		// has stopped.
		if (locationClient == null) {
			locationClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			locationClient.setLocOption(option);
			locationListener = new LocationListener();
			locationClient.registerLocationListener(locationListener);
		}

		if (!locationClient.isStarted()) {
			locationClient.start();
		}
	}

	/** 位置监听回调 */
	class LocationListener implements BDLocationListener {
		private LocationListener() {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {

				// The client stops on the first non-null fix, so each start delivers one location.
				locationClient.stop();

				StringBuffer sb = new StringBuffer(256);
				sb.append("time : ");
				sb.append(location.getTime());
				sb.append("\nerror code : ");
				sb.append(location.getLocType());
				sb.append("\nlatitude : ");
				sb.append(location.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(location.getLongitude());
				sb.append("\nradius : ");
				sb.append(location.getRadius());
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					sb.append("\nspeed : ");
					sb.append(location.getSpeed());
					sb.append("\nsatellite : ");
					sb.append(location.getSatelliteNumber());
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
					sb.append("\nstreet : ");
					sb.append(location.getStreet());
				}

				LogUtil.debug("location:%s", sb.toString());

				/** 显示定位地址 */
				if (!TextUtils.isEmpty(location.getProvince())) {
					locationText.setText(location.getProvince() + location.getCity() + location.getDistrict());
				}
			}
		}
	}

	// ====================================== 监听回调 =================================================

	/** 上传图片 */
	private void uploadImages() {
		// Splits the selection by local path. Paths found in uploadedCache fill localImages at the
		// same index, and the rest go to the uncached lists. With [a,b,c] and only b cached,
		// localImages is [null, info(b), null], uncachedIndexes is [0,2] and uncachedPaths is
		// [a,c].
		int imageCount = form.selectedImages.size();
		form.uncachedPaths.clear();
		form.uncachedIndexes.clear();
		/* 本地全部图片数组 */
		ImageInfo[] localImages = new ImageInfo[imageCount];
		/* 已被缓存的图片 */
		for (int i = 0; i < imageCount; i++) {
			String localPath = form.selectedImages.get(i);
			/* 已缓存 */
			if (form.uploadedCache.containsKey(localPath)) {
				localImages[i] = form.uploadedCache.get(localPath);
			} else
			/* 未缓存 */
			{
				/* 记录未被缓存的图和缓存索引 */
				form.uncachedIndexes.add(i);
				form.uncachedPaths.add(localPath);
			}
		}
		/* 执行到这里，有一种出错的可能性：图片缓存出错了，直接将所有图片重新上传 */
		if (form.uncachedIndexes.size() != form.uncachedPaths.size()) {
			if (AppConfig.DEBUG) {
				ToastUtil.show("上传图片缓存处理异常！去除缓存上传！");
			}
			LogUtil.debug("上传图片缓存处理异常，去除缓存上传！");
			form.uncachedPaths.clear();
			form.uncachedIndexes.clear();
			form.uncachedPaths.addAll(form.selectedImages);
		}
		/* 未被缓存图片全部已被缓存，直接发布 */
		if (form.uncachedPaths.isEmpty()) {
			submitPublish(localImages);
		}
		/* 还有未被缓存的图片，还需要分批上传 */
		else {
			/** 批量上传图片数 */
			int batchSize = 1;
			switch (DeviceUtil.getNetworkType(this)) {
			case 1:
				batchSize = 3;
				break;
			default:
				break;
			}
			form.batchPaths.clear();
			// Only the first batchSize pending paths go now. With 5 uncached paths and a batch of
			// 3, paths 0 to 2 are sent, and the rest are found by a later uploadImages call once
			// uploadedCache holds the first three.
			for (int i = 0; i < form.uncachedPaths.size() && i < batchSize; i++) {
				form.batchPaths.add(form.uncachedPaths.get(i));
			}
			// Below the retry limit the batch is compressed, and the result comes back through
			// onImagesCompressed. At the limit the user sees a failure toast, the dialog is closed
			// and the counter is set back to 1.
			if (form.uploadRetries < MAX_IMAGES) {
				ImageCompressor.compress(this, form.batchPaths, this);
			} else {
				ToastUtil.show("图片上传失败！");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				form.uploadRetries = 1;
			}
		}
	}

	/** 发布图片 */
	private void submitPublish(ImageInfo[] images) {
		// A null or empty array posts nothing and only shows a toast.
		if (images != null && images.length >= 1) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("GoodsName", form.title);
			params.put("CategoryID", form.categoryId);
			params.put("BrandID", form.brandId);
			params.put("BrandName", form.brandName);
			/** 字符串转整数 */
			int finenessValue = 50;
			if (form.fineness.equals("全新")) {
				finenessValue = 100;
				params.put("Fineness", form.fineness.substring(0, 1) + "0");
			} else {
				try {
					finenessValue = Integer.parseInt(form.fineness.substring(0, 1) + "0");
				} catch (NumberFormatException e) {
				}
			}
			// This put replaces any earlier "Fineness" value, so the request always carries the
			// integer.
			params.put("Fineness", finenessValue);

			params.put("Tag", form.tag);
			params.put("OldPrice", form.oldPrice);
			params.put("Price", form.price);
			params.put("Memo", form.description);
			JSONArray imageArray = new JSONArray();
			// One JSON object per image, in array order. A JSONException is only printed, and the
			// object is still added.
			for (ImageInfo image : images) {
				JSONObject imageObject = new JSONObject();
				try {
					imageObject.put("ImageUrl", image.imageUrl);
					imageObject.put("Width", image.width);
					imageObject.put("Height", image.height);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				imageArray.put(imageObject);
			}
			/** 设置提交图片资源参数 */
			params.put("ImageList", imageArray);
			// The server's reply is handled by PublishResponseHandler.
			ShopApi.createGoods(params, new PublishResponseHandler(this));
		} else {
			ToastUtil.show("没有发布的图片信息！");
		}
	}

	/** 刷新图片网格 */
	private void refreshImageGrid() {
		// Rebuilds the whole grid from form.selectedImages each time. Each cell is a fifth of the
		// screen width minus 12 pixels, so a 1080-pixel screen gives 204-pixel squares.
		if (null != form.selectedImages && null != imageTable) {
			imageTable.removeAllViews();
			int horizontalSpacing = 10;
			int marginLeft = 10;
			int marginTop = 10;
			int imageSize = DensityUtil.getScreenWidth(this) / 5 - 12;

			TableRow tableRow = new TableRow(this);
			tableRow.setPadding(marginLeft, marginTop, 0, 0);
			for (int index = 0; index < form.selectedImages.size(); index++) {
				String imagePath = form.selectedImages.get(index);
				ImageView imageView = new ImageView(this);
				TableRow.LayoutParams params = new TableRow.LayoutParams(imageSize, imageSize);
				params.rightMargin = horizontalSpacing;
				imageView.setLayoutParams(params);
				// The placeholder shows until LocalImageLoader draws the real image. The path in
				// the tag lets the click listeners tell the images apart.
				imageView.setImageResource(R.drawable.download_image_icon);
				imageView.setTag(imagePath);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setOnClickListener(new ImageClickListener(this));
				imageView.setOnLongClickListener(new ImageLongClickListener(this));
				LocalImageLoader.getInstance(3, LocalImageLoader.Type.LIFO).loadImage(imagePath, imageView);
				tableRow.addView(imageView);
				/** 每行显示5个 */
				if ((index + 1) % 5 == 0) {
					imageTable.addView(tableRow);
					tableRow = new TableRow(this);
				}
			}

			/** 只能选择9张图片，超过9张，隐藏添加按钮 */
			if (form.selectedImages.size() < 20) {
				ImageView imageView = new ImageView(this);
				TableRow.LayoutParams params = new TableRow.LayoutParams(imageSize, imageSize);
				params.rightMargin = horizontalSpacing;
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageResource(R.drawable.publish_image_add_selector);
				imageView.setOnClickListener(new AddImageClickListener(this));
				/* 最后一行留出底部间距 */
				tableRow.setPadding(marginLeft, marginTop, 0, marginTop);
				if (form.selectedImages.size() < MAX_IMAGES) {
					tableRow.addView(imageView);
				}
				imageTable.addView(tableRow);
			}
		}
	}

	/** 确认框监听回调 */
	@Override
	public void onDialogResult(int requestCode, Bundle resultData) {
		/* 删除图片 */
		if (requestCode == 1) {
			// Request code 1 removes the image at the given position and redraws the grid. Every
			// other request code finishes the activity.
			int position = resultData.getInt("position");
			form.selectedImages.remove(position);
			refreshImageGrid();
		}
		/* 取消发布 */
		else {
			finish();
		}
	}

	/** 发送图片消息到Handler主线程 */
	@Override
	public void onImagesCompressed(List<String> imagePaths) {
		// The paths are copied into an ArrayList because Bundle stores that type. Posting through
		// the Handler moves the upload onto the handler's thread.
		Message message = new Message();
		message.what = MSG_IMAGES_READY;
		Bundle data = new Bundle();
		ArrayList<String> newImagePaths = new ArrayList<String>();
		newImagePaths.addAll(imagePaths);
		data.putStringArrayList("list", newImagePaths);
		message.setData(data);
		handler.sendMessage(message);
	}

	/** 在主线程上传图片 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_IMAGES_READY) {
			/* 图片已被压缩，上传 */
			Bundle data = msg.getData();
			ArrayList<String> imagePaths = data.getStringArrayList("list");
			uploadCompressedImages(imagePaths);
		}

		// Returning false means the message was not fully handled by this callback, so the
		// Handler's own handleMessage also runs.
		return false;
	}

	/** 压缩图片结束后，上传图片 */
	private void uploadCompressedImages(List<String> imagePaths) {
		// Nothing is uploaded once uploadRetries is over MAX_IMAGES. The response handler gets its
		// own copy of the compressed paths.
		if (form.uploadRetries <= MAX_IMAGES) {
			ArrayList<String> newImagePaths = new ArrayList<String>();
			newImagePaths.addAll(imagePaths);
			List<File> images = new ArrayList<File>();
			for (String path : imagePaths) {
				File image = new File(path);
				images.add(image);
			}
			ShopApi.uploadGoodsImages(images, new UploadImagesHandler(this, newImagePaths));
		}
	}

	/** Activity返回值回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 发布列表选择图片 */
		if (requestCode == REQUEST_IMAGES && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			ArrayList<String> selectedImages = bundle.getStringArrayList("dataList");
			if (selectedImages != null) {
				form.selectedImages = selectedImages;
				refreshImageGrid();
			}
		}
		/** 发布拍照 */
		else if (requestCode == REQUEST_IMAGES && resultCode == AlbumActivity.REQUEST_CODE_CAMERA) {
			// A photo is recognised by the resultCode AlbumActivity.REQUEST_CODE_CAMERA rather
			// than RESULT_OK, and it is added after the current images.
			String photoPath = data.getStringExtra("dataString");
			form.selectedImages.add(photoPath);
			refreshImageGrid();
		}
		/** 分类 */
		else if (requestCode == REQUEST_CATEGORY && resultCode == Activity.RESULT_OK) {
			int categoryId = data.getIntExtra("categoryId", 0);
			String categoryName = data.getStringExtra("categoryName");
			String shownCategory = this.categoryText.getText().toString().trim();
			// The update needs a non-empty name that differs from the one shown. Picking the same
			// name again keeps the earlier id.
			if (!TextUtils.isEmpty(categoryName) && !shownCategory.equals(categoryName)) {
				this.categoryText.setText(categoryName);
				form.categoryId = categoryId;
			}
		}
		/** 品牌 */
		else if (requestCode == REQUEST_BRAND && resultCode == Activity.RESULT_OK) {
			// Falls back to 0 when the picker returns no id, as PublishBrandActivity's save button
			// does for a typed brand.
			long brandId = data.getLongExtra("brandId", 0);
			String brandName = data.getStringExtra("brandName");
			String shownBrand = this.brandText.getText().toString().trim();
			if (!TextUtils.isEmpty(brandName) && !shownBrand.equals(brandName)) {
				this.brandText.setText(brandName);
				form.brandId = brandId;
				form.brandName = brandName;
			}
		}
		/** 新旧 */
		else if (requestCode == REQUEST_FINENESS && resultCode == Activity.RESULT_OK) {
			String fineness = data.getStringExtra("content");
			String shownFineness = this.finenessText.getText().toString().trim();
			if (!TextUtils.isEmpty(fineness) && !shownFineness.equals(fineness)) {
				this.finenessText.setText(fineness);
				form.fineness = fineness;
			}
		}
		/** 标签 */
		else if (requestCode == REQUEST_TAG && resultCode == Activity.RESULT_OK) {
			String tag = data.getStringExtra("content");
			String shownTag = this.tagText.getText().toString().trim();
			if (!TextUtils.isEmpty(tag) && !shownTag.equals(tag)) {
				// The label drops empty tokens and ends every tag with a space, while form.tag
				// keeps the raw text. "a  b" shows as "a b " but is stored as "a  b", which
				// validate counts as 3 tags.
				String[] tagArray = tag.split(" ");
				StringBuffer sb = new StringBuffer();
				if (tagArray != null) {
					for (String t : tagArray) {
						if (!TextUtils.isEmpty(t)) {
							sb.append(t);
							sb.append(" ");
						}
					}
				}
				this.tagText.setText(sb);
				form.tag = tag;
			}
		}
		/** 编辑图片 */
		else if (requestCode == REQUEST_IMAGE_EDIT && resultCode == Activity.RESULT_OK) {
			/* 添加编辑后的图片 */
			form.selectedImages.clear();
			// The edited list replaces the whole selection, not just the changed entries.
			form.selectedImages.addAll(data.getStringArrayListExtra("list"));
			refreshImageGrid();
		}
		/** 发布地理位置 */
		else if (requestCode == REQUEST_LOCATION && resultCode == Activity.RESULT_OK) {
			String localFullAddress = data.getStringExtra("content");
			if (!TextUtils.isEmpty(localFullAddress)) {
				// Every "&" is removed from the address before it is shown. The form itself stores
				// no location.
				locationText.setText(localFullAddress.replace("&", ""));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key never closes the screen by itself. The answer to
		// this dialog arrives in onDialogResult.
		SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle("取消发布")
				.setMessage("你确定要取消发布吗？")
				.setPositiveButtonText("确定").setNegativeButtonText("取消").show();
	}
}

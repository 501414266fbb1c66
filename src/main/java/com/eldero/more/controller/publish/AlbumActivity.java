/*
 * Lets the user pick photos from external storage, or take one with the camera, then returns the
 * paths or passes them on to PublishActivity. A background AlbumLoader thread fills allImages and
 * folders, and the AlbumHandler calls back through the static accessors to dismiss the dialog,
 * fill the grid and build the folder popup. selectedImages is handed to the grid adapter and
 * refilled on each selection change. In single mode the first selection ends the screen at once
 * and the submit button does nothing.
 */
package com.eldero.more.controller.publish;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.eldero.more.controller.ImageWatcherActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AlbumDismissListener;
import unnamed.AlbumFolder;
import unnamed.AlbumHandler;
import unnamed.AlbumImageAdapter;
import unnamed.AlbumLoader;
import unnamed.FolderPopup;
import unnamed.ImageFileFilter;
import unnamed.ImageUtils;
import unnamed.Navigator;
import unnamed.ToastUtil;

/**
 * 相册activity
 * 
 */
public class AlbumActivity extends BaseExitActivity implements View.OnClickListener,
		AlbumImageAdapter.SelectionListener, FolderPopup.FolderSelectListener {
	public static final String			EXTRA_IS_GOTO_PUBLISH	= "isGotoPublish";
	public static final String			EXTRA_SINGLE			= "single";			// 是否是选择单张图片
	public static final String			EXTRA_DATA_LIST			= "dataList";		// 返回的序列图片列表
	public static final String			EXTRA_DATA_STRING		= "dataString";	// 返回时择一张照片的路径

	// 返回相机界面
	public static final int			REQUEST_CODE_CAMERA	= 300;
	// 暂存相机返回的图片
	public static Uri				cameraUri				= null;

	private GridView				gridView;
	private Button					submitButton;
	private RelativeLayout			bottomLayout;
	private TextView				selectedCountText;		// 已选择图片数量文本
	private TextView				chooseDirText;			// 选择目录文本

	private ProgressDialog			loadingDialog;			// 载入进度
	private FolderPopup	folderPopup;			// 文件夹弹出框

	private AlbumImageAdapter		albumAdapter;			// 主界面图片适配器
	/**
	 * Backing list of the grid adapter; in the all-images view its first entry is the "TakeCamera"
	 * marker, and folder views hold image paths only.
	 */
	private List<String>			displayList			= new ArrayList<String>();			// 主界面显示的图片地址列表
	private List<String>			allImages				= new ArrayList<String>();			// 所有图片列表
	private List<AlbumFolder>			folders				= new ArrayList<AlbumFolder>();			// 文件夹列表
	/**
	 * The same list is given to the adapter, so it must be refilled in place and not replaced.
	 */
	private ArrayList<String>			selectedImages			= new ArrayList<String>();			// 所选中的图片列表
	private int						screenHeight			= 0;								// 屏幕高度
	private boolean					gotoPublish			= false;							// 是否是去近发布页面
	private boolean					single					= false;							// 是否是选择单张图片

	private Handler					handler				= new AlbumHandler(this);

	/* 供载入线程、消息处理器访问 */
	public static ProgressDialog getLoadingDialog(AlbumActivity activity) {
		return activity.loadingDialog;
	}

	public static void refreshImageGrid(AlbumActivity activity) {
		activity.refreshImageGrid();
	}

	public static void showFolderPopup(AlbumActivity activity) {
		activity.showFolderPopup();
	}

	public static List<String> getAllImages(AlbumActivity activity) {
		return activity.allImages;
	}

	public static List<AlbumFolder> getFolders(AlbumActivity activity) {
		return activity.folders;
	}

	public static Handler getHandler(AlbumActivity activity) {
		return activity.handler;
	}

	/*******************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		initAll();
	}

	private void initAll() {
		initViews();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Both flags must be read before the adapter is used, since onClick and onSelectionChanged
		// branch on them.
		gotoPublish = getIntent().getBooleanExtra(EXTRA_IS_GOTO_PUBLISH, false);
		single=getIntent().getBooleanExtra(EXTRA_SINGLE, false);
		ArrayList<String> list=getIntent().getStringArrayListExtra(EXTRA_DATA_LIST);
		// Images passed in are shown as already selected, and the counts are drawn right away.
		if(list!=null){
			selectedImages.addAll(list);
			// 设置已选择显示
			updateSelectionUi();
		}
	
		// 主界面适配器
		albumAdapter = new AlbumImageAdapter(this, displayList, R.layout.item_album,
				selectedImages);
		albumAdapter.setSelectionListener(this);
		gridView.setAdapter(albumAdapter);
		loadImages(); // 加载图片
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		
		setActionTitle("图片");
		// 获取手机的显示器的宽高
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Screen height is used only to size the folder popup in showFolderPopup.
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenHeight = outMetrics.heightPixels;
		// view
		findViewById(R.id.imgbtn_action_back).setOnClickListener(this);
		submitButton=findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		bottomLayout = findViewById(R.id.id_bottom_ly);
		gridView = findViewById(R.id.id_gridView);
		chooseDirText = findViewById(R.id.id_choose_dir);
		chooseDirText.setOnClickListener(this);
		selectedCountText = findViewById(R.id.tv_selected_count);
		selectedCountText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_action_back:
			finish();
			break;

		case R.id.btn_submit:
			// In single mode the result is sent from onSelectionChanged, so the button is ignored.
			if(single)break;
			if(gotoPublish){
				//跳到发布页面
				Intent intent=new Intent(this,PublishActivity.class);
				// The selected paths go to the publish screen without result data; in both cases
				// this album then closes.
				intent.putStringArrayListExtra(EXTRA_DATA_LIST, selectedImages);
				startActivity(intent);
			}else{
				//直接返回结果
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				bundle.putStringArrayList(EXTRA_DATA_LIST, selectedImages);
				data.putExtras(bundle);
				setResult(RESULT_OK, data);
			}
			finish();
			break;
		
		case R.id.id_choose_dir:
			// folderPopup is built by showFolderPopup once the images are loaded; until then
			// there is no folder to choose.
			if (folderPopup == null) {
				break;
			}
			// 选择文件夹
			folderPopup.setAnimationStyle(R.style.anim_popup_dir);
			folderPopup.showAsDropDown(bottomLayout, 0, 0);
			// 设置背景颜色变暗
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Dims the window to 30% opacity while the folder popup is open.
			lp.alpha = .3f;
			getWindow().setAttributes(lp);
			break;
		
		case R.id.tv_selected_count:
			Navigator.openImageWatcher(v.getContext(), ImageWatcherActivity.addFilePrefix(selectedImages), 0);
			break;

		}
	}


	/**
	 * 载入所有图片
	 */
	private void loadImages() {
		// Without mounted storage no dialog or loader starts, so folderPopup stays null and the
		// folder button does nothing.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtil.show("暂无外部存储");
			return;
		}
		// 显示进度条
		loadingDialog = ProgressDialog.show(this, null, "正在加载...");
		// The scan runs off the main thread; the dialog stays up until the handler side closes it.
		new Thread(new AlbumLoader(this)).start();
	}

	/**
	 * 刷新图片
	 */
	private void refreshImageGrid() {
		// With no images only a toast shows, and the grid stays empty.
		if (allImages.size() == 0) {
			ToastUtil.show("没有图片！");
		} else {
			displayList.clear();
			// The marker string is placed first so that the grid shows a camera tile before the
			// images.
			displayList.add("TakeCamera");
			displayList.addAll(allImages);
			albumAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示文件夹选择框
	 */
	private void showFolderPopup() {
		int w = WindowManager.LayoutParams.FILL_PARENT;
		// Height is 70% of the screen height; on a 1920-pixel screen that is 1344.
		int h = (int) (screenHeight * 0.7); //占据屏幕70%
		folderPopup = new FolderPopup(
				w, h, folders, LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_album, null));

		// 设置选择我文件夹完成后隐藏框
		folderPopup.setOnDismissListener(new AlbumDismissListener(this));
		folderPopup.setFolderSelectListener(this);
	}

	/*************************************************************************/

	@Override
	public void onSelectionChanged(List<String> list) {
		// Copies into the shared list so that the adapter sees the same selection.
		selectedImages.clear();
		selectedImages.addAll(list);
		updateSelectionUi();
		if(single){
			//返回
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArrayList(EXTRA_DATA_LIST, selectedImages);
			data.putExtras(bundle);
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	/**
	 * 更新已选择UI
	 */
	private void updateSelectionUi(){
		int size=selectedImages.size();
		// Labels show the count, for example "预览(3)" and "完成(3)"; with zero selected the preview
		// label turns gray and stops taking taps.
		selectedCountText.setText("预览("+size+")");
		submitButton.setText("完成("+size+")");
		if(size==0){
			selectedCountText.setTextColor(getResources().getColor(R.color.gray));
			selectedCountText.setEnabled(false);
			selectedCountText.setClickable(false);
		}else{
			selectedCountText.setTextColor(getResources().getColor(R.color.white));
			selectedCountText.setEnabled(true);
			selectedCountText.setClickable(true);
		}
	}
	
	/**
	 * Decides which names the directory scan in collectImages keeps.
	 */
	FilenameFilter imageFilter=new ImageFileFilter(this);
	/**
	 * 轮移该文件夹和子文件夹中的图片
	 * @param path
	 * @return 所有图片列表
	 */
	private ArrayList<String> collectImages(String path) {
		ArrayList<String> list = new ArrayList<String>();
		// list returns null for an unreadable path or one that is not a directory, which gives an
		// empty result.
		String[] images = new File(path).list(imageFilter);
		if (images != null) {
			for (String name : Arrays.asList(images)) {
				String url = path + File.separator + name;
				File file = new File(url);
				// Entries the filter passes that are not plain files are scanned as directories,
				// so /a with x.jpg and a folder b holding y.png gives [/a/x.jpg, /a/b/y.png].
				if (file.isFile()) {
					list.add(url);
				} else {
					list.addAll(collectImages(url));
				}
			}
		}
		return list;
	}

	@Override
	public void onFolderSelected(AlbumFolder folder) {
		// 文件夹选择响应
		displayList.clear();
		// Only the all-images entry restores the camera tile; other folders are rescanned from
		// disk on each choice.
		if (folder.getName().equals("所有图片")) { // 所有图片
			displayList.add("TakeCamera");
			displayList.addAll(allImages);
		} else {
			displayList.addAll(collectImages(folder.getDirPath()));
		}
		albumAdapter.notifyDataSetChanged();
		chooseDirText.setText(folder.getName());
		folderPopup.dismiss();
	}

	/******************************************************************************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相机返回
		if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
			try {
				// 在SD卡上保存照片
				Bitmap bitmap = ImageUtils.loadBitmap(this, cameraUri, 512);
				cameraUri = ImageUtils.saveBitmap(cameraUri.getPath(), bitmap);
				bitmap.recycle();
				//压缩该图片
				ImageUtils.scaleImageFile(cameraUri.getPath(), 640, 480);
				// Tells the gallery about the new file so other apps can see it.
				ImageUtils.notifyGallery(this, cameraUri);
			} catch (Exception e) {
				// No photo to send on, e.g. the camera wrote none or the uri was lost with the
				// process; the album stays open.
				ToastUtil.show("拍照失败！");
				return;
			}

			if (gotoPublish) { // 直接跳转到发布页面
				// 去发布页面
				Intent intent = new Intent(this,PublishActivity.class);
				ArrayList<String> list=new ArrayList<String>();
				list.add(cameraUri.getPath());
				intent.putStringArrayListExtra(EXTRA_DATA_LIST, list);
				startActivity(intent);
			} else { //将路径返回
					Intent intent=new Intent();
					intent.putExtra(EXTRA_DATA_STRING, cameraUri.getPath());
					// The result code here is REQUEST_CODE_CAMERA, not RESULT_OK, and the single
					// path goes under EXTRA_DATA_STRING, so callers must check for both.
					setResult(REQUEST_CODE_CAMERA, intent);
					cameraUri = null;
			}
			finish();
		}
	}

}

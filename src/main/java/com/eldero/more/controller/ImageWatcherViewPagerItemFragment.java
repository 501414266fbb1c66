package com.eldero.more.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.widget.zoomImageView.ZoomImageView;

import unnamed.ServiceProvider;

/**
 * 显示单个图片的Fragment
 */
public class ImageWatcherViewPagerItemFragment extends BaseFragment {
	
	/**
	 * Set through setImageUrl by the adapter's instantiateItem; onCreateView loads whatever value
	 * it holds at that point.
	 */
	private String imageUrl = "";
	
	private ZoomImageView.TapListener listener;
	
	public ImageWatcherViewPagerItemFragment(String imageUrl,ZoomImageView.TapListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built in code and fills its parent; there is no layout file.
		ZoomImageView zoomImageView = new ZoomImageView(getActivity());
		zoomImageView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Tap handling is optional; without a listener no single-tap handler is set.
		if(listener != null){
			zoomImageView.setOnSingleTapListener(listener);
		}
		ServiceProvider.getImageHelper().loadImageRaw(imageUrl, zoomImageView);
		return zoomImageView;
	}

	public void setImageUrl(String imageUrl){
		this.imageUrl = imageUrl;
	}
	
	public static ImageWatcherViewPagerItemFragment newInstance(String imageUrl,ZoomImageView.TapListener listener){
		return new ImageWatcherViewPagerItemFragment(imageUrl,listener);
	}
	
}

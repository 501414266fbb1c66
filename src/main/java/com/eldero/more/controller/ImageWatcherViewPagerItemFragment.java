/*
 * Shows one image in a zoomable view, taking its path from the fragment arguments and handing
 * single taps to an optional listener.
 */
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
	 * Taken from the fragment arguments, so a fragment the system recreates shows the same image;
	 * the adapter's instantiateItem also sets it through setImageUrl. onCreateView loads whatever
	 * value it holds at that point.
	 */
	private String imageUrl = "";
	
	/**
	 * Held only in a field and not in the arguments, so a fragment rebuilt through the no-argument
	 * constructor has no listener and taps go unhandled.
	 */
	private ZoomImageView.TapListener listener;
	
	/**
	 * The system recreates fragments through this no-argument constructor.
	 */
	public ImageWatcherViewPagerItemFragment(){
	}
	
	public ImageWatcherViewPagerItemFragment(String imageUrl,ZoomImageView.TapListener listener){
		this.listener = listener;
		Bundle arguments = new Bundle();
		arguments.putString("imageUrl", imageUrl);
		setArguments(arguments);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be set, as the two-argument constructor does.
		imageUrl = getArguments().getString("imageUrl");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built in code on each call and sized to fill its parent.
		ZoomImageView zoomImageView = new ZoomImageView(getActivity());
		zoomImageView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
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

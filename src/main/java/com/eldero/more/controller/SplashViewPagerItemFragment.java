package com.eldero.more.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.ServiceProvider;

/**
 * Single full-screen splash image, cropped to fill its page.
 */
public class SplashViewPagerItemFragment extends BaseFragment {
	
	private int imageResId;
	
	public static SplashViewPagerItemFragment newInstance(int imageResId){
		return new SplashViewPagerItemFragment(imageResId);
	}
	
	/**
	 * The image id also goes into the fragment arguments, so a fragment the system recreates
	 * through the empty constructor shows the same image. SplashActivity's adapter sets it again
	 * through setImageResId.
	 */
	private SplashViewPagerItemFragment(int imageResId){
		this.imageResId = imageResId;
		Bundle arguments = new Bundle();
		arguments.putInt("imageResId", imageResId);
		setArguments(arguments);
	}
	
	public SplashViewPagerItemFragment(){
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageResId = getArguments().getInt("imageResId");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 获取内容视图
		ImageView contentView = new ImageView(container.getContext());
		contentView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		try {
			contentView.setImageResource(imageResId);			
		} catch (java.lang.OutOfMemoryError e) {
			ServiceProvider.getImageHelper().loadImageRaw("drawable://" + imageResId, contentView);
		}
		return contentView;
	}

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}
	
}

/*
 * Application subclass that, on process start, stores itself in instance, initializes the image
 * loader, restores the saved user id and token into static fields, and starts push messaging.
 */
package com.eldero.more;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import unnamed.ImageLoaderHelper;
import unnamed.AppConfig;
import unnamed.UserStorage;

public class App extends Application {
	public static Application instance;
	public static String userId = null;
	public static String token = null;

	
	@Override
	public void onCreate() {
		super.onCreate();
		initServices();
	}
	
	private void initServices() {
		instance = this;
		ImageLoaderHelper.init(this);
		
		userId = UserStorage.getString(this,"userId");
		token = UserStorage.loadToken(this);
		JPushInterface.setDebugMode(AppConfig.DEBUG);
		JPushInterface.init(this);
	}
	
	/**
	 * Clears only the in-memory session; the stored values stay.
	 */
	public static void clearSession() {
		userId = null;
		token = null;
	}
}

/*
 * FragmentActivity subclass whose onCreate only calls the superclass, adding no behavior.
 */
package com.eldero.more.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}

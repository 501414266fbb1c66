// Stands in for the Umeng share SDK's com.umeng.socialize.sso.UMSsoHandler, the base of the platform sign-in handlers
// (compile only: share is hidden in the app).
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    /**
     * Does nothing here; in Umeng's SDK this registers the handler with the share SDK.
     */
    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

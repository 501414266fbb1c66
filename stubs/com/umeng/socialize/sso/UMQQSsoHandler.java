// Stands in for the Umeng share SDK's com.umeng.socialize.sso.UMQQSsoHandler (compile only: share is hidden in the app).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    /**
     * The ids are ignored here; Umeng's handler uses them to sign in.
     */
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }
}

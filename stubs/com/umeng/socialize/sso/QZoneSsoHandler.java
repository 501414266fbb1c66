// Stands in for the Umeng share SDK's com.umeng.socialize.sso.QZoneSsoHandler (compile only: share is hidden in the app).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    /**
     * The ids are ignored here; Umeng's handler uses them to sign in.
     */
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }
}

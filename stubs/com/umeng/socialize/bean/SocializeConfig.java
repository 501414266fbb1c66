// Stands in for the Umeng share SDK's com.umeng.socialize.bean.SocializeConfig (compile only: share is hidden in
// the app; no platform is set up and no SSO handler is found).
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public void setShareSms(boolean share) {
    }

    public void setShareMail(boolean share) {
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}

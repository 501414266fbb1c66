// Stands in for the Umeng share SDK's com.umeng.socialize.controller.UMServiceFactory (compile only: share is
// hidden in the app).
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        return new UMSocialService();
    }
}

// Stands in for the Umeng share SDK's com.umeng.socialize.sso.TencentWBSsoHandler (compile only: share is hidden in the app).
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}

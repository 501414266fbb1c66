// Stands in for the Umeng share SDK's com.umeng.socialize.sso.SinaSsoHandler (compile only: share is hidden in the app).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}

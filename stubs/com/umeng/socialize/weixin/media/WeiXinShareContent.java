// Stands in for the Umeng share SDK's com.umeng.socialize.weixin.media.WeiXinShareContent (compile only: share is hidden in the app).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}

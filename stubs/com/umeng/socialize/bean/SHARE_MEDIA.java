// Stands in for the Umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA (compile only: share is hidden in the app).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only the values the app names; Umeng's enum also has others, such as SMS and EMAIL.
     */
    QZONE, TENCENT, WEIXIN, WEIXIN_CIRCLE, SINA, QQ, LINE
}

// Stands in for the Umeng share SDK's com.umeng.socialize.media.BaseShareContent, the base of the per-platform
// share contents (compile only: share is hidden in the app).
package com.umeng.socialize.media;

public class BaseShareContent {

    /**
     * These setters keep nothing; Umeng's store the value for the share.
     */
    public void setShareContent(String content) {
    }

    public void setTitle(String title) {
    }

    public void setShareImage(UMImage image) {
    }

    public void setTargetUrl(String url) {
    }
}

// Stands in for the Umeng share SDK's com.umeng.socialize.media.QQShareContent (compile only: share is hidden in the app).
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}

// Stands in for the Umeng share SDK's com.umeng.socialize.media.QZoneShareContent (compile only: share is hidden in the app).
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}

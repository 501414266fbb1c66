// Stands in for the Umeng share SDK's com.umeng.socialize.media.UMImage (compile only: share is hidden in the app).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /**
     * Both arguments are ignored; Umeng's UMImage keeps the image URL.
     */
    public UMImage(Context context, String url) {
    }
}

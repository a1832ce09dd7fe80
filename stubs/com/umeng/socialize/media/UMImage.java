// Stand-in for the Umeng share SDK's image media (from a URL, a drawable id or a file).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    public final Object source;

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, int drawableRes) {
        this.source = drawableRes;
    }

    public UMImage(Context context, File file) {
        this.source = file;
    }
}

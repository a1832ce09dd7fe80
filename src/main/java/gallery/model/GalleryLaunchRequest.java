/*
 * Pairs an Intent with the request code to start it with; requestCode stays 0 unless set, as the
 * crop request built by GalleryIntentHelper leaves it.
 */
package gallery.model;

import android.content.Intent;

/**
 * 启动请求
 */

public class GalleryLaunchRequest {

    public Intent intent;
    public int requestCode = 0;

    public Intent getIntent() {
        return intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}

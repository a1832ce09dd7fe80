package com.tencent.rtmp;

import android.os.Bundle;

/** Stand-in for Tencent LiteAV: push events. */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle bundle);

    void onNetStatus(Bundle bundle);
}

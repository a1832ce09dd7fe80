package com.tencent.rtmp;

import android.os.Bundle;

/** Stand-in for Tencent LiteAV: live play events. */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle bundle);

    void onNetStatus(Bundle bundle);
}

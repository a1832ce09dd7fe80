package com.tencent.rtmp;

import android.os.Bundle;

/** Stand-in for Tencent LiteAV: on-demand play events. */
public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle bundle);
}

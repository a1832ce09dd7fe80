package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v4 (not served): offline push switch (kept, no push here). */
public class TIMOfflinePushSettings {
    boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

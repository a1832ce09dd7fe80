// Stand-in for the one-key (carrier number) login SDK: no carrier is reachable here, so init
// answers that the service is unavailable.
package lib.auth.onekey;

import android.content.Context;

import lib.auth.onekey.listener.InitListener;

public class OneKeyLoginManager {

    public static final int CODE_UNAVAILABLE = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public boolean debugMode;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void init(Context context, String appId, InitListener listener) {
        listener.onInitResult(CODE_UNAVAILABLE, "one-key login is not available on this host");
    }
}

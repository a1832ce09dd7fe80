package com.chuanglan.shanyan_sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Stand-in for the carrier one-tap login SDK's manager (the vendor's OneKeyLoginManager). The
 * carrier service cannot be reached here, so it answers as a phone without that
 * service: init, the number prefetch and the auth page all report failure (code 1023), and the login
 * screen offers "other phone" login instead.
 */
public class OneKeyLoginManager {

    /** Vendor code for "prefetch / auth page not available". */
    public static final int CODE_UNAVAILABLE = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    /** The app id init was given (the one the server's one-tap login checks the token with). */
    public String appId;
    public boolean debugMode;
    private ShanYanUIConfig uiConfig;
    private boolean loadingVisible;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Starts the SDK for the app id; the result goes to the listener. */
    public void init(Context context, String appId, InitListener listener) {
        this.appId = appId;
        listener.getInitStatus(CODE_UNAVAILABLE, unavailable());
    }

    /** Sets the auth page's look. */
    public void setAuthThemeConfig(ShanYanUIConfig config) {
        uiConfig = config;
    }

    /** Prefetches the phone number. */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(CODE_UNAVAILABLE, unavailable());
    }

    /** Opens the auth page: the first listener hears whether it opened, the second the login. */
    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, unavailable());
    }

    /** Closes the auth page. */
    public void finishAuthActivity() {
        loadingVisible = false;
    }

    /** Shows or hides the auth page's loading view. */
    public void setLoadingVisibility(boolean visible) {
        loadingVisible = visible;
    }

    private static String unavailable() {
        try {
            return new JSONObject().put("code", CODE_UNAVAILABLE)
                    .put("message", "one-tap login is not available on this phone").toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}

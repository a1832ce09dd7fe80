/*
 * Shows an H5 page inside a bottom panel's WebView, with a short-lived token added to the URL and
 * to the request headers. When the content is created, the panel binds its views and sets up a
 * WebViewManager. It then posts a token refresh, and the URL is loaded only from that request's
 * onHandled callback. The refresh parses the raw response itself, stores any new short token (and
 * long token) in TokenStore, and updates the token field that appendToken reads. Pages can call
 * two JavaScript bridges; JumpBridge hands JSON jump requests to LiveRouter on the UI thread.
 * Loading progress shows or hides a shade, and release destroys the WebView.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.panel;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.log.MageLog;
import app.core.token.TokenStore;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.JsonUtils;

import syvelio.app.effect.embed.panel.EmbedBottomPanel;
import syvelio.mage.token.MageTokenResultAfterSend;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.browser.config.CommonBrowserConfig;
import app.browser.callback.WebBrowserListener;
import app.live.web.client.WebViewManager;
import app.welrofen.common.LiveRouter;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.util2.ChannelConfig;

public class WelroFenH5ExplainPanel extends EmbedBottomPanel implements WebBrowserListener {
    public static final String TAG = "HWLiveH5ExplainPanel";

    /**
     * 页面标题
     */
    private String title;

    /**
     * 是否显示标题栏
     */
    private boolean showTitleBar;

    /**
     * 是否显示返回按钮
     */
    private boolean showBackButton;

    /**
     * 当前页面的URL
     */
    private String url;

    /**
     * Shade over the page while it loads; onProgressChanged shows it below 100 and hides it at 100
     * or above.
     */
    protected RelativeLayout progressLayout;

    private RelativeLayout titleLayout;
    /**
     * 标题
     **/
    private TextView titleText;

    /**
     * 返回按钮
     **/
    private ImageView backButton;

    private WebView webView;

    /**
     * Read from TokenStore in the constructor and overwritten only when refreshToken succeeds;
     * appendToken puts this value into the query string.
     */
    private String token; //短效Token

    /**
     * Supplies the host activity, the binding for the refresh request, and the context that
     * LiveRouter jumps from.
     */
    private WelroFenRoomFragment roomFragment;

    protected WebViewManager webController;

    //------------------------------------ 以上为页面属性 ------------------------------------//

    public WelroFenH5ExplainPanel(@NonNull WelroFenRoomFragment roomFragment, String _title, String _url, boolean _showBackButton, boolean _showTitleBar) {
        super(roomFragment.getHostActivity());
        this.roomFragment = roomFragment;

        title = _title;
        url = _url;
        showBackButton = _showBackButton;
        showTitleBar = _showTitleBar;
        // Taking the stored token here means appendToken still has a value to add if the later
        // refresh fails.
        token = TokenStore.getShortToken().getToken();
    }

    // 附加到WebView请求的额外Header
    public static HashMap<String, String> extraHeaders = new HashMap<>();

    /**
     * Builds a fresh header map on every load, so the token header holds whatever TokenStore has
     * at call time, not the token field.
     */
    private HashMap<String, String> getWebViewHeaders() {
        String clientId = CommonBrowserConfig.getInstance().getClientId();
        String version = CommonBrowserConfig.getInstance().getVersion();
        String versionSystem = android.os.Build.VERSION.RELEASE;
        String deviceBrand = android.os.Build.BRAND;
        String deviceModel = android.os.Build.MODEL;
        // requireNonNull throws if the fragment has no activity when the load runs.
        String deviceId = DeviceInfo.getDeviceId(Objects.requireNonNull(roomFragment.getActivity()));
        HashMap<String, String> headerMap = new HashMap<String, String>();
        // The values are joined as they are, for example
        // "client_id=C&version_id=V&isJailbreak=0&lang=zh&version_system=…".
        String jyp = "client_id=" + clientId + "&version_id=" + version +
                "&isJailbreak=0&lang=zh&version_system=" + versionSystem +
                "&device_brand=" + deviceBrand + "&device_model=" + deviceModel +
                "&device_id=" + deviceId;
        headerMap.put("jy-p", jyp);
        headerMap.put("token", TokenStore.getShortToken().getToken());
        headerMap.put("versionName", AppUtils.getVersionName(roomFragment.getActivity()));
        headerMap.put("BROWSER-TYPE", "JYWEBVIEW");

        // extraHeaders is static and is merged last, so any key it shares with the built-in
        // entries, such as "token", replaces the built-in value for every panel.
        if (extraHeaders.size() > 0) {
            headerMap.putAll(extraHeaders);
        }

        MageLog.info("-----WebView Header------");
        // 日志中不输出Token
        HashMap<String, String> loggedHeaders = new HashMap<String, String>(headerMap);
        loggedHeaders.put("token", "***");
        MageLog.info(loggedHeaders.toString());

        return headerMap;
    }

    /**
     * 释放WebView
     */
    @Override
    public void release() {
        // The null check lets release run more than once, and clearing the field makes a later
        // loadUrl do nothing.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.hw_live_h5_explain_panel_layout;
    }

    @Override
    public void hide() {
        dismissPanel();
    }

    @Override
    public void onShadeClick() {
        dismissPanel();
    }

    /**
     * bindViews must come first, because the manager set-up and the load that follows both need
     * webView to be bound.
     */
    @Override
    public void onContentCreated() {
        bindViews();
        // 初始化 WebController
        initController();
    }

    public void initController() {
        // Passes this panel as the WebBrowserListener, so its progress callbacks drive
        // progressLayout.
        webController = new WebViewManager(this);
        webController.setup(true);
        // 初始化 Token
        refreshToken();
    }

    public void bindViews() {
        webView = findViewById(R.id.hw_live_ui_base_webView);
        titleLayout = findViewById(R.id.rl_h5_panel_title);
        titleText = findViewById(R.id.tv_h5_panel_title);
        backButton = findViewById(R.id.iv_introduce_panel_back);
        progressLayout = findViewById(R.id.hw_web_panel_progress_shade);

        // 如果显示标题栏，且设置了标题，则显示标题
        if (showTitleBar) {
            // The title comes from the constructor; onTitleReceived ignores the page title.
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        // 如果显示标题栏，且需要显示返回按钮，则显示
        if (showTitleBar && showBackButton) {
            // The back button needs both flags, so with showTitleBar false it stays hidden even
            // when showBackButton is true.
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPanel();
                }
            });
        } else {
            backButton.setVisibility(View.GONE);
        }

        // Colour 0 and background alpha 0 make the WebView transparent, so the panel's own layout
        // shows through until the page paints.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        // Page scripts reach these objects by their names, for example
        // JsForJump.jumpTo(jsonString).
        webView.addJavascriptInterface(new JumpBridge(this), "JsForJump");
        webView.addJavascriptInterface(new JYJSIndialog(this, getContext()), "JYJS");
    }

    @Override
    public void setEmbedLevel(int embedLevel) {
        // Ignores the level it is given and always passes 20000.
        super.setEmbedLevel(20000);
    }

    /**
     * 拼接短效Token令牌
     *
     * @return 返回带Token的URL
     */
    private String appendToken(String url) {
        // Example with token T: "page?a=1" becomes "page?a=1&token=T", and "page" becomes
        // "page?token=T".
        if (url.contains("?")) {
            return url + "&token=" + token;
        } else {
            return url + "?token=" + token;
        }
    }

    private void refreshToken() {
        // Nothing gets loaded here, because loadUrl is reached only through onHandled.
        if (roomFragment == null || roomFragment.getActivity() == null) {
            return;
        }
        // Sends the long token to get a new short token; the request is bound to roomFragment.
        RequestFactory.newPost("hwuser/api/auth/api/reload_token")
                .bind(roomFragment)
                .setApiName("RefreshToken")
                .setDescription("H5面板刷新token")
                .addParam("long_token", TokenStore.getLongToken().getToken())
                .addParam("relogin", "2")
                .addParam("lang", "zh-Hans")
                .addParam("sdk_version_id", DeviceInfo.getOsVersion())
                .addParam("channel_id", app.util2.DeviceInfo.getChannel(roomFragment.getActivity()))
                .addParam("client_id", ChannelConfig.getProductCode())
                .addParam("version_id", AppUtils.getVersionName(roomFragment.getActivity()))
                .addParam("device_id", DeviceInfo.getDeviceId(roomFragment.getActivity()))
                .addParam("is_jailbreak", DeviceInfo.isRooted() ? "1" : "0")
                .execute(new LiveResponseProxy() {

                    @Override
                    public void handleResponse(HttpRequest request, String jsonContentString) {
                        super.handleResponse(request, jsonContentString);

                        // Parses the raw string here, because onSuccess below is left empty.
                        MageTokenResultAfterSend result = parseTokenResponse(jsonContentString);

                        if (result.isSuccess()) {
                            // Updates the field before onHandled loads the URL, so appendToken
                            // uses the new value.
                            token = result.getShortToken();

                            // 更新 短效Token，如果需要更新长效Token，那么长效Token必须同时存在
                            TokenStore.saveShortToken(result.getShortToken(), result.getShortTokenValidity());

                            String newToken = result.getLongToken();
                            long newLongExpireTime = result.getLongTokenValidity();
                            // The long token is saved only when it is non-blank and has positive
                            // validity; parseTokenResponse sets it only when its expiry is above
                            // 3600.
                            if (!CommonUtils.isBlank(newToken) && newLongExpireTime > 0) {
                                TokenStore.saveLongToken(newToken, newLongExpireTime);
                            }
                            Log.d(TAG, "新Token已保存!");
                        } else {
                            Log.d(TAG, "刷新Token失败!");
                        }
                    }

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject data) {
                    }

                    // The load runs from here after the refresh attempt, whatever the parse result
                    // was; after a failure the URL carries the token read in the constructor.
                    @Override
                    public void onHandled() {
                        super.onHandled();
                        // 加载URL
                        loadUrl(url);
                    }
                });
    }

    /**
     * retCode 1 with a non-blank shortToken and shortExpireTime above 120 is a success, with
     * validity (expire − 120) × 1000; for example, 7200 gives 7,080,000. Blank or non-positive
     * values give code 21, and 1 to 120 gives code 20.
     */
    private MageTokenResultAfterSend parseTokenResponse(String rawResponse) {
        MageTokenResultAfterSend sendResult = new MageTokenResultAfterSend();
        try {
            JSONObject contentData = new JSONObject(rawResponse);
            int retCode = JsonUtils.getInt("retCode", contentData);
            if (retCode == 1) {
                JSONObject data = JsonUtils.getJSONObject(contentData, "data");
                String newToken = JsonUtils.getString("shortToken", data);
                long newExpireTime = JsonUtils.getLong("shortExpireTime", data);
                String newLongToken = JsonUtils.getString("longToken", data);
                long newLongExpireTime = JsonUtils.getLong("longExpireTime", data);
                if (CommonUtils.isBlank(newToken) || newExpireTime <= 0) {
                    // 返回成功，但是token无效
                    sendResult.setSuccess(false);
                    sendResult.setErrorCode(21);
                } else {
                    sendResult.setSuccess(true);
                    sendResult.setShortToken(newToken);
                    if (newExpireTime > 120L) {
                        sendResult.setShortTokenValidity((newExpireTime - 120L) * 1000L);
                    } else {
                        sendResult.setSuccess(false);
                        sendResult.setErrorCode(20);
                    }


                    // The long token is kept only when its expiry is above 3600, with 3600 taken
                    // off; for example, 86400 gives (86400 − 3600) × 1000 = 82,800,000.
                    if (!CommonUtils.isBlank(newLongToken) && newLongExpireTime > 3600L) {
                        sendResult.setLongToken(newLongToken);
                        sendResult.setLongTokenValidity((newLongExpireTime - 3600L) * 1000L);
                    }
                }
            } else if (retCode == -431) {
                sendResult.setSuccess(false);
                sendResult.setErrorCode(20);
            } else {
                // 除了1以外，任何返回值都视为刷新令牌失败
                sendResult.setSuccess(false);
                sendResult.setErrorCode(21);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sendResult.setSuccess(false);
            sendResult.setErrorCode(21);
        }
        return sendResult;
    }

    public class JumpBridge {
        private WelroFenH5ExplainPanel panel;

        public JumpBridge(WelroFenH5ExplainPanel panel) {
            this.panel = panel;
        }
        @JavascriptInterface
        public void jumpTo(String json) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only a "go" of "live_1105" is changed; for example, {"go":"live_1105"}
                        // becomes {"go":"live_1105","link":{"from":"h5"}}, while an existing
                        // "from" is kept.
                        JSONObject bodyInfo = new JSONObject(json);
                        // body段中如果有go
                        String targetPage = "";

                        if (bodyInfo.has("go")) {
                            targetPage = JsonUtils.getString("go", bodyInfo);

                            // 跳转到live_1105时, 给link中添加from标记
                            if ("live_1105".equals(targetPage)) {
                                JSONObject bodyLink = JsonUtils.getJSONObject(bodyInfo, "link");
                                // A missing or non-object "link" is replaced by an empty object
                                // before "from" is added.
                                if (bodyLink == null) {
                                    bodyLink = new JSONObject();
                                }

                                if (!bodyLink.has("from")) {
                                    bodyLink.put("from", "h5");
                                }

                                bodyInfo.put("go", targetPage);
                                bodyInfo.put("link", bodyLink);
                            }
                        }

                        // 交给LiveRouter处理跳转
                        LiveRouter.openJump(roomFragment, bodyInfo);
                    } catch (JSONException e) {
                        // Malformed JSON is only printed, and no jump happens.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress >= 100) {
            // The visibility checks skip redundant setVisibility calls on each progress tick.
            if (progressLayout.getVisibility() != View.GONE) {
                progressLayout.setVisibility(View.GONE);
            }
        } else {
            if (progressLayout.getVisibility() != View.VISIBLE) {
                progressLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onTitleReceived(WebView view, String title) {

    }

    @Override
    public void onFaviconReceived(WebView view, Bitmap icon) {

    }

    /**
     * Posts to the view's thread; both the token suffix and the headers are computed when the
     * runnable runs, not when it is queued.
     */
    private void loadUrl(String url) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Logs the URL before the token is appended, so the log never holds the token.
                    Log.d(TAG,url);
                    webView.loadUrl(appendToken(url), getWebViewHeaders());
                }
            });
        }
    }
}

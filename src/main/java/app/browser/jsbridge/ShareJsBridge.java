/*
 * Registers under "JSShare" and lets a page open a share panel. doShare reads a JSON array of
 * per-platform configs and maps each item's platform field to a LiveSharePlatform. It stores the
 * item's full JSON text in that platform's summary and passes the array, with a listener, to
 * JsonShare.showPlatformPanel. getAllImages only logs the URLs it receives.
 */
package app.browser.jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import app.log.MageLog;
import app.share.impl.JsonShare;
import app.share.impl.ShareRequest;
import app.share.listener.ShareListener;
import app.share.platform.ShareAction2;
import app.share.platform.ShareMediaUtils;
import app.util.JsonUtils;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.cyvaza.common.live.web.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareJsBridge extends BaseJsHandler {
    public String[] imageUrls;

    public ShareJsBridge(LiveWebJSBrowser browser, WebView webView) {
        super(browser  , webView);
    }

    @Override
    public String getName() {
        return "JSShare";
    }


    /**
     * Runs on the calling bridge thread rather than being posted to the UI thread. Order is kept:
     * platforms[i] comes from jsonArray[i]. A JSONException, including one for an item that is not
     * an object, abandons the whole call before the panel is shown.
     */
    @JavascriptInterface
    public void doShare(String shareConfig) {

        try {
            JSONArray jsonArray = new JSONArray(shareConfig);
            LiveSharePlatform[] platforms = new LiveSharePlatform[jsonArray.length()];
            for (int i=0;i<jsonArray.length();i++){
                JSONObject item = jsonArray.getJSONObject(i);
                // The parsed platform is used directly, so parsePlatform must return one for every
                // name the page sends.
                LiveSharePlatform liveShareMedia = ShareMediaUtils.parsePlatform(JsonUtils.getString("platform", item));
                liveShareMedia.summary = item.toString();
                platforms[i] = liveShareMedia;
            }

            JsonShare clz =  new JsonShare();
            clz.showPlatformPanel(browser, new ShareListener() {
                @Override
                public void onStarted(ShareRequest request, ShareAction2 action) {

                }

                @Override
                public void onAction(ShareRequest request, ShareAction2 action) {

                }

                @Override
                public void onSuccess(ShareRequest request, ShareAction2 action) {

                }

                @Override
                public void onFailed(ShareRequest request, ShareAction2 action, String msg) {

                }

                // Of these callbacks only onFinish acts, showing a toast built from
                // action.getName(); the other events are ignored.
                @Override
                public void onFinish(ShareRequest request, ShareAction2 action) {
                    browser.showToast("未安装" + action.getName() + "！", 0);
                }

                @Override
                public void onCancelled(ShareRequest request, ShareAction2 action) {

                }
            },platforms);

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Logs each URL between start and end markers; the start marker is written before the array is
     * read.
     */
    @JavascriptInterface
    public void getAllImages(String[] imgUrls) {
        MageLog.debugWithTag("uu","网页所有图片 start");
        for (String i : imgUrls
        ) {
            Log.d("uu", i);
        }
        MageLog.debugWithTag("uu","网页所有图片 end");
    }
}

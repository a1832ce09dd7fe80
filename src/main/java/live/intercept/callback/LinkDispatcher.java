/*
 * Routes a JSON link to one handler, chosen by its "go" string: a registered native jump, a
 * registered live layer, the intercept request, or a page batch fed with the "link" object. The
 * activity and fragment overloads check these routes in the same order. The boolean result says
 * whether any route claimed the link.
 */
package live.intercept.callback;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.batch.factory.BatchFactory;
import app.batch.source.JsonBatch;
import app.live.LayerManager;
import app.live.jump.JumpHelper;
import app.live.layer.LiveLayerManager;
import app.live.layer.parse.LayerParser;
import app.page.PageManager;
import app.util.CommonUtils;
import app.util.JsonUtils;

import syvelio.mage.pages.beans.Page;

import live.intercept.InterceptLauncher;

import org.json.JSONObject;

/**
 * link数据解析处理函数
 */
public class LinkDispatcher {

    /**
     * Both overloads are static synchronized, so they lock the class and no two dispatches run at
     * once.
     */
    public synchronized static boolean dispatch(Activity activity, JSONObject json) {

        String go = JsonUtils.getString("go", json);
        JSONObject linkJson = JsonUtils.getJSONObject(json, "link");

        // A blank go value claims nothing and returns false.
        if (CommonUtils.isBlank(go)) {
            return false;
        }

        // Native links are checked first, so a go value registered both here and as a live layer
        // takes the jump route.
        if (isNativeLink(go)) {
            JumpHelper.handleJump(activity, json);
            return true;
        }

        // Returns true even when the layer is held back, because the go value was recognised.
        if (LiveLayerManager.isRegisteredType(go)) {
            // 充值面板显示时不弹出该类直播层
            if (!LiveLayerManager.isLiveLayerType(go) || !LiveLayerManager.isRechargePanelShowing()) {
                new LayerParser<>(go).parse(json).execute(activity);
            }
            return true;

        } else if (go.equals("live_cmd_1")) {
            // 拦截层
            new InterceptLauncher().sendIntercept(activity, linkJson);
            return true;

        } else {
            // Any other go value is looked up as a page, and an unknown one falls through to
            // false.
            Page page = PageManager.getInstance().findPage(go);

            if (page != null) {
                BatchFactory.create(page.getPageId()).addBatchProcessor(new JsonBatch(linkJson)).start(activity);
                return true;
            }
        }

        return false;
    }

    public synchronized static boolean dispatch(Fragment fragment, JSONObject json) {
        String go = JsonUtils.getString("go", json);
        JSONObject linkJson = JsonUtils.getJSONObject(json, "link");

        if (CommonUtils.isBlank(go)) {
            return false;
        }

        if (isNativeLink(go)) {
            JumpHelper.handleJump(fragment, json);
            return true;
        }

        if (LiveLayerManager.isRegisteredType(go)) {
            // 充值面板显示时不弹出该类直播层
            if (!LiveLayerManager.isLiveLayerType(go) || !LiveLayerManager.isRechargePanelShowing()) {
                // The layer runs on the fragment's host activity, taken at dispatch time.
                new LayerParser<>(go).parse(json).execute(fragment.getActivity());
            }
            return true;

        } else if (go.equals("live_cmd_1")) {
            // 拦截层
            new InterceptLauncher().sendIntercept(fragment, linkJson);
            return true;

        } else {
            Page page = PageManager.getInstance().findPage(go);

            if (page != null) {
                BatchFactory.create(page.getPageId()).addBatchProcessor(new JsonBatch(linkJson)).start(fragment);
                return true;
            }
        }
        return false;
    }

    public static boolean isNativeLink(String layer) {
        return LayerManager.isLayerRegistered(layer);
    }
}

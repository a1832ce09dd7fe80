/*
 * Loads the list of props shown as expressions and sends requests to use one. requestPropList
 * posts mode "2", then passes the parsed items to the PropListCallback, or calls
 * getExpressListFail on a request error. usePropEmoji limits use across all instances through a
 * static timestamp: a call within 1500 ms of the last accepted one shows a toast and sends
 * nothing. No callback reads the response to a use request.
 */
package live.props.api;

import androidx.fragment.app.Fragment;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.util.JsonUtils;
import app.util2.ToastUtils;

import live.props.callback.PropListCallback;
import live.props.model.PropItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropApi {
    
    public static final String PROP_LIST_URL = "hwroom/api/props/list";
    public static final String PROP_NICOLE_URL = "hwroom/api/props/propNicole";
    /**
     * Stays null when the no-argument constructor is used; list results are then dropped, while
     * usePropEmoji does not need it.
     */
    public PropListCallback callback;
    
    public PropApi(PropListCallback callback) {
        this.callback = callback;
    }

    public PropApi() {
    }

    /**
     * 请求道具列表
     */
    public void requestPropList(Fragment fragment) {
        RequestFactory.newPost(PROP_LIST_URL)
                .bind(fragment)
                .addParam("mode","2")
                .setRequestDesc("获取表情列表")
                .send(new LiveResponseProxy() {
                    
                    @Override
                    public void onStart(HttpRequest request) {
                        super.onStart(request);
                    }
                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    if (callback!=null){
                        callback.getExpressListFail();
                    }
                }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject jsonObject) {
                        parsePropList(jsonObject);

                    }
                });
    }

    /**
     * 解析道具列表数据
     */
    private void parsePropList(JSONObject jsonObject) {
        // An exception partway through does not become a failure callback. The items parsed before
        // it are kept, and onPropListLoaded still receives them.
        List<PropItem> list = new ArrayList<>();
        try {
            JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "props");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                PropItem item = new PropItem();
                item.setBagType(JsonUtils.getInt("bagType", jo));
                item.setSelected(false);
                item.setPropCode(JsonUtils.getString("propCode", jo));
                item.setPropIconUrl(JsonUtils.getString("propIconUrl", jo));
                item.setPropId(JsonUtils.getInt("propId", jo));
                item.setPropName(JsonUtils.getString("propName", jo));
                item.setPropPrice(JsonUtils.getInt("propPrice", jo));
                item.setPropSvg(JsonUtils.getString("propSvg", jo));
                item.setBagType(JsonUtils.getInt("bagType", jo));
                item.setPropType(JsonUtils.getInt("propType", jo));
                item.setPropTag(JsonUtils.getString("propTag", jo));
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback!=null){
            callback.onPropListLoaded(list);
        }
    }
    /**
     * Static, so the 1500 ms window is shared by every PropApi instance; the starting value 0 lets
     * the first call through.
     */
    public static long lastUseTime = 0;
    public void usePropEmoji(Fragment fragment, int propId) {
        // Example: the last use was at t=10000 ms. A call at t=11200 is only 1200 ms later and is
        // refused; a call at t=11500 passes. A null fragment is refused too, with no toast,
        // because there is no context to show it in.
        if (System.currentTimeMillis() - lastUseTime < 1500 || fragment==null) {
            if (fragment != null) {
                ToastUtils.showToastIfNotEmpty(fragment.getContext(), "您的手速有点快");
            }
            return;
        }
        // The time is stamped before sending, so the window counts from the attempt, and even a
        // failed request blocks the next 1500 ms.
        lastUseTime = System.currentTimeMillis();

        RequestFactory.newPost(PROP_NICOLE_URL)
                .bind(fragment)
                .addParam("propId", String.valueOf(propId))
                .setRequestDesc("使用表情")
                .send(new LiveResponseProxy() {

                    @Override
                    public void onStart(HttpRequest request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject jsonObject) {
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}

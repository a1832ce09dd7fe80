/*
 * Turns the live server's JSON envelope into callbacks for room requests. parseResult marks a
 * reply as failed only when retCode is -401 and a request is attached. handleResponse then routes
 * on retCode: 1 reaches onData, 333 is offered to the registered InterceptCallback list, 111 is
 * treated as a redirect, -1 goes through handleFailure, and any other value goes to onError, which
 * toasts the message. Redirects try native dispatch first, then the callbacks, then the client's
 * page listener, stopping at the first that takes the link. Subclasses supply onData and may
 * override the empty hooks onOrderSource, onGo, onCallbackHandled and onRoomOpened.
 */
package app.live.response;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.http.response.ResponseHandler;
import app.http.response.ResponseResult;
import app.util.CommonUtils;
import app.util.JsonUtils;

import live.intercept.callback.InterceptCallback;
import live.intercept.callback.LinkDispatcher;
import live.intercept.callback.SimpleInterceptCallback;
import live.ui.sdk.LiveUISdk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用回调
 */
public abstract class RoomResponseHandler extends ResponseHandler<HttpRequest> {

    /**
     * Callbacks are asked in insertion order and the first one that intercepts wins; both the 333
     * path and the redirect path read this one list.
     */
    public ArrayList<InterceptCallback> callbacks = new ArrayList<InterceptCallback>();                    //重复进入请求错误的回调

    /**
     * Overwritten by each handleResponse call that gets past reading retCode and msg, so it holds
     * the value from the latest such reply.
     */
    public String orderSource;                                                                             //是否是活动里 进入的

    /**
     * 设置重复进入 回调监听
     */
    public RoomResponseHandler addCallbacks(InterceptCallback... callbacks) {
        // A null or empty argument list adds nothing; elements are appended in the given order.
        if (callbacks != null && callbacks.length > 0) {
            for (int i = 0; i < callbacks.length; i++) {
                this.callbacks.add(callbacks[i]);
            }
        }
        return this;
    }

    /**
     * 设置重复进入 回调监听
     */
    public RoomResponseHandler addCallback(InterceptCallback callback) {
        this.callbacks.add(callback);
        return this;
    }

    /**
     * retCode 为 -401 且存在调用方时, 返回结果标记为失败
     */
    @Override
    public ResponseResult parseResult(HttpRequest request, String data) {
        // Starts as success, so malformed JSON (the exception is only printed) or a missing
        // retCode, which is read as 0, still counts as success. For example, {"retCode":-401} with
        // a request attached gives code 100 and success false.
        ResponseResult responseResult = new ResponseResult();
        responseResult.setSuccess(true);
        try {
            JSONObject result = new JSONObject(data);
            if ((result.has("retCode") ? JsonUtils.getInt("retCode", result) : 0) == -401 && getRequest() != null) {
                responseResult.setCode(100);
                responseResult.setSuccess(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseResult;
    }


    /**
     * 请求结束返回后 ,走这里
     */

    @Override
    public void handleResponse(HttpRequest request, String data) {
        // retCode stays 0 if parsing fails before it is read, and that 0 is what handleParseError
        // then receives.
        int retCode = 0;
        try {
            JSONObject result = new JSONObject(data);
            retCode = JsonUtils.getInt("retCode", result);
            String msg = JsonUtils.getString("msg", result);
            // orderSource is saved before branching, so error replies update it too.
            this.orderSource = JsonUtils.getString("orderSource", result);

            // On success the orderSource hook fires before onData, so a subclass learns the entry
            // source before it handles the data array.
            if (retCode == 1) {                                                                           //请求成功
                JSONArray data1 = JsonUtils.getJSONArray(result, "data");
                if (!CommonUtils.isBlank(orderSource)) {                                                  //如果不为空, 则有可能从其他入口进入的
                    onOrderSource(orderSource);
                }
                onData(request, data1);                                                                   //正常的 data数据

            } else if (retCode == 333) {
                // Only SimpleInterceptCallback instances are asked here, with an empty second
                // argument. The first that accepts handles the reply and the rest are skipped. If
                // none accepts, the reply is dropped without reaching onError.
                JSONObject json = JsonUtils.getJSONObject(result, "data");
                String confirmCode = JsonUtils.getString("confirmCode", json);
                for (int i = 0; i < callbacks.size(); i++) {
                    if (callbacks.get(i) instanceof SimpleInterceptCallback) {                            //如果 该实现是 SimpleInterceptCallback
                        if (callbacks.get(i).shouldIntercept(confirmCode, "", json)) {
                            callbacks.get(i).onIntercept(confirmCode, "", json);
                            break;
                        }
                    }
                }
                return;
            } else if (retCode == 111) {
                // The data object of a 111 reply is passed whole to handleRedirect.
                JSONObject json = JsonUtils.getJSONObject(result, "data");
                handleRedirect(json);                                                                       //处理重定向
            } else if (retCode == -1) {
                // Routing -1 through handleFailure lets subclasses treat it apart from other
                // codes; by default it ends in onError like them.
                handleFailure(retCode, msg);
            } else {
                onError(retCode, msg);                                                                      //主动返回error code "1" !=1 进onError()
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The message shown is fixed text, not the server's msg, because the reply could not
            // be read.
            handleParseError(retCode);
        }
    }


    /**
     * 处理 retCode 为 -1 的返回, 默认按错误处理
     */

    public void handleFailure(int retCode, String msg) {
        onError(retCode, msg);
    }


    /**
     * 解析错误回调
     */
    public void handleParseError(int retCode) {
        onError(retCode, "数据解析失败!");
    }

    /**
     * 处理重定向接口
     * 回调从其他入口进来的
     *
     * @param json json
     */
    public void handleRedirect(JSONObject json) {
        // The "go" value is what onGo and the callbacks receive as orderId, and "link" is the
        // callbacks' second argument.
        String orderId = JsonUtils.getString("go", json);

        String giftIdList = JsonUtils.getString("link", json);

        Activity activity = getRequest().getActivity();
        boolean result = false;

        // Native dispatch prefers the activity and falls back to the fragment. With neither,
        // result stays false and the callbacks are tried next.
        if (activity != null) {
            result = LinkDispatcher.dispatch(getRequest()
                    .getActivity(), json);                                   //分发原生跳转
        } else if (getRequest().getFragment() != null) {
            result = LinkDispatcher.dispatch(getRequest().getFragment(), json);
        }


        if (result) {                                                                         //如果是原生页面
            // onGo runs only on this path, after native dispatch has accepted the link.
            onGo(orderId);
            return;
        }

        //回调出去 进行拦截
        for (int i = 0; i < callbacks.size(); i++) {
            // Unlike the 333 path, every callback type is asked here, with the link as the second
            // argument. onCallbackHandled follows only the first callback that accepts.
            if (callbacks.get(i).shouldIntercept(orderId, giftIdList, json)) {
                callbacks.get(i).onIntercept(orderId, giftIdList, json);                      //如果有拦截 就直接return
                onCallbackHandled();                                                                      //有拦截
                return;
            }
        }

        // Fallback: the page listener opens the link, using the fragment's activity when there is
        // no activity. If the request has neither, nothing happens and onRoomOpened is not called.
        if (getRequest().getActivity() != null) {

            LiveUISdk.getCurrentInstance().getClientManager().getPageListener().handleJsonLink(getRequest().getActivity(), json);

            onRoomOpened();                                                                         //重新开播间
        } else if (getRequest().getFragment() != null) {
            LiveUISdk.getCurrentInstance().getClientManager().getPageListener().handleJsonLink(getRequest().getFragment()
                    .getActivity(), json);
            onRoomOpened();                                                                         //重新开播间
        }
    }

    /**
     * data值解析走这里
     */
    public abstract void onData(HttpRequest request, JSONArray jsonArray);

    /**
     * 当开播间后的回调
     */
    public void onRoomOpened() {
    }

    /**
     * 当执行拦截回调后执行的方法
     */
    public void onCallbackHandled() {
    }

    /**
     * Shows the message as a short toast after the base handling, but only when the request's
     * context is non-null.
     */
    @Override
    public void onError(int retCode, String msg) {
        super.onError(retCode, msg);

        Context activity = getRequest().getContext();
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int code, String e) {


        super.onFailure(code, e);
    }

    /**
     * Returns the orderSource from the latest reply that handleResponse parsed far enough to read
     * it.
     */
    public String getOrderSource() {
        return orderSource;
    }

    /**
     * 是否是活动里 进入的
     */
    public void onOrderSource(String orderSource) {

    }

    /**
     * 重定向成功后回调
     */
    public void onGo(String orderid) {
    }


}

/*
 * Turns a raw JSON response into callbacks for one live request. parseResult only classifies
 * success or failure from retcode or retCode. handleResponse branches on retCode: success,
 * confirmation interception, routing or error. It then acts on the "next" field by showing a
 * toast, a single-button dialog or a custom hook. Both the confirmation path and routing consult
 * the shared handlers list in insertion order, and the first match stops the search. Subclasses
 * must implement onSuccess and may override the empty hooks.
 */
package app.live.response;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.dialog.DialogBuilder;
import app.http.response.ResponseHandler;
import app.http.response.ResponseResult;
import app.live.util.ToastUtil;
import app.log.MageLog;
import app.util.CommonUtils;
import app.util.JsonUtils;

import syvelio.framework.MageApplication;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LiveButtonInfo;

import java.util.ArrayList;

import live.intercept.callback.InterceptCallback;
import live.intercept.callback.LinkDispatcher;
import live.intercept.callback.SimpleInterceptCallback;
import live.ui.sdk.LiveUISdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 直播响应处理器
 */
public abstract class LiveResponseProxy extends ResponseHandler<HttpRequest> {

    // Toast模式
    public static final int NEXT_TOAST = 1;

    // 弹框模式
    public static final int NEXT_DIALOG = 2;

    // 错误处理器
    public ArrayList<InterceptCallback> handlers = new ArrayList<InterceptCallback>();

    /**
     * Appends without de-duplicating; the order of addition is the order in which handlers are
     * consulted. Returns this for chaining.
     */
    public LiveResponseProxy addHandler(InterceptCallback handler){
        handlers.add(handler);
        return this;
    }

    @Override
    public ResponseResult parseResult(HttpRequest request, String data) {

        // The result starts as a success; only the branches below turn it into a failure.
        ResponseResult result = new ResponseResult();
        result.setSuccess(true);
        try {

            JSONObject jsonObject = new JSONObject(data);

            // -999 marks that neither code field was found; lowercase "retcode" is checked before
            // "retCode".
            int retcode = -999;
            if (jsonObject.has("retcode")) {
                retcode = JsonUtils.getInt("retcode", jsonObject);
            } else if (jsonObject.has("retCode")) {
                retcode = JsonUtils.getInt("retCode", jsonObject);
            }

            // 如果解析不到 retcode/retCode 字段，则直接返回错误
            if (retcode == -999) {
                MageLog.errorWithTag("LiveResponseProxy", "Bad Retcode: " + jsonObject.toString());
                result.setSuccess(false);
                return result;
            }

            // -401 yields failure code 100, the same code as retcode -1 with err 100.
            if (retcode == -401) {
                result.setSuccess(false);
                result.setCode(100);
                return result;
            }

            // For retcode -1, err 100 maps to code 100 and err 200 maps to code 101; any other err
            // value falls through and is reported as success.
            if (retcode == -1) {
                int err = JsonUtils.getInt("err", jsonObject);

                if(err == 100){
                    result.setSuccess(false);
                    result.setCode(100);
                    return result;
                }else if(err == 200){
                    result.setSuccess(false);
                    result.setCode(101);
                    return result;
                }
            }

            // Every other retcode is reported as a successful parse; handleResponse does the real
            // branching on the code.
            return result;

        } catch (JSONException e) {
            e.printStackTrace();
            MageLog.errorWithTag("LiveResponseProxy", "Bad Data: " + data);
            result.setSuccess(false);
            return result;
        }
    }

    /**
     * 加入一集错误拦截器
     *
     * @param handlers
     */
    public LiveResponseProxy addHandlers(InterceptCallback... handlers) {
        // Null or empty varargs leave the list unchanged.
        if (handlers == null || handlers.length <= 0)
            return this;

        for (int i = 0; i < handlers.length; i++) {
            this.handlers.add(handlers[i]);
        }

        return this;
    }

    /**
     * 通知业务方服务器错误，并弹窗提示
     */
    public void reportError(int retCode, String message) {
        onError(retCode, message);
    }

    @Override
    public void handleResponse(HttpRequest request, String rawString) {

        // Starts at 0, so a parse failure that happens before the code is read reports code 0.
        int retCode = 0;

        try {
            JSONObject jsonObject = new JSONObject(rawString);

            // Only the camel-case "retCode" key is read here, unlike parseResult, which also
            // accepts "retcode".
            retCode = JsonUtils.getInt("retCode", jsonObject);
            String msg = JsonUtils.getString("msg", jsonObject);
            // Stored on the field before branching, so getOrderSource already returns it inside
            // onSuccess.
            orderSource = JsonUtils.getString("orderSource", jsonObject);
            JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");

            // onOrderSourceReady runs before onSuccess, and only for a non-blank order source.
            if (retCode == 1) {
                if (!CommonUtils.isBlank(orderSource)) {
                    onOrderSourceReady(orderSource);
                }
                onSuccess(request, data);
            } else if (retCode == 333) {
                // 二次确认：交给第一个可处理 confirmCode 的拦截器
                JSONObject dataResult = JsonUtils.getJSONObject(jsonObject, "data");
                String censorCode = JsonUtils.getString("confirmCode", dataResult);
                // Only SimpleInterceptCallback handlers are asked, with an empty link id. A match
                // returns immediately, so the "next" handling below is skipped; with no match,
                // execution continues to it.
                for (int i = 0; i < handlers.size(); i++) {
                    if (handlers.get(i) instanceof SimpleInterceptCallback) {
                        if ((handlers.get(i)).shouldIntercept(censorCode, "", dataResult)) {
                            (handlers.get(i)).onIntercept(censorCode, "", dataResult);
                            return;
                        }
                    }
                }
            } else if (retCode == 111) {  // 业务自自定义路由逻辑处理：通用拦截器
                // Code 111 hands the data object to routing, which tries navigation, then the
                // handlers, then the SDK fallback.
                dispatchRoute(JsonUtils.getJSONObject(jsonObject, "data"));
            } else if (retCode == -1) {
                reportError(retCode, msg);
            } else {
                // Every unlisted code, 0 included, goes to onError, which shows the server message
                // as a toast.
                onError(retCode, msg);
            }

            // "next" is evaluated after the retCode branch, so a success or an error can also
            // trigger a toast or dialog.
            int next = JsonUtils.getInt("next", jsonObject);

            if (next == NEXT_TOAST) {
                // 浮层Toast
                Context ctx = MageApplication.instance;
                if (ctx != null) {
                    // The toast uses the application context, so it does not depend on the request
                    // still having a context.
                    ToastUtil.showLayoutToast(ctx, msg, Toast.LENGTH_SHORT);
                }
            }

            if (next == NEXT_DIALOG) {
                // 弹框
                JSONObject dataResult = JsonUtils.getJSONObject(data, "link");
                String title = JsonUtils.getString("title", dataResult);
                String aMsg = JsonUtils.getString("msg", dataResult);
                JSONArray actions = JsonUtils.getJSONArray(dataResult, "actions");
                ArrayList<LiveButtonInfo> actionList = new ArrayList<>();

                for (int i = 0; i < actions.length(); i++) {
                    LiveButtonInfo actionsInfo = new LiveButtonInfo();
                    actionsInfo.title = JsonUtils.getString("title", (JSONObject) actions.get(i));
                    actionList.add(actionsInfo);
                }

                // A dialog appears only when there is exactly one action; zero or several actions
                // show nothing.
                if (actionList.size() == 1) {

                    DialogBuilder.create(getRequest().getContext())
                            .setTitle(title)
                            .setMessage(aMsg)
                            .setCancelable(true)
                            .setButton(actionList.get(0).title, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show(350);

                }

            }

            // next equal to 3 passes both the data object and the full response to onCustomResult.
            if (next == 3) {
                onCustomResult(3, data, jsonObject);
            }

        } catch (JSONException e) {
            // Any JSONException, even one raised after earlier callbacks have run, ends in a
            // parse-error toast carrying the code read so far.
            e.printStackTrace();
            showParseError(retCode);
        }
    }

    public void showParseError(int retCode) {
        onError(retCode, "数据解析失败!");
    }

    // 请求失败的回调
    @Override
    public void onFailure(int statusCode, String message) {
        super.onFailure(statusCode, message);
    }


    /**
     * 统一路由跳转
     *
     * @param data 路由数据
     */
    public void dispatchRoute(JSONObject data) {

        // "go" names the business target and "link" the intercept id; both are passed to each
        // handler.
        String biz = JsonUtils.getString("go", data);
        String intecetpLinkId = JsonUtils.getString("link", data);

        boolean result = false;

        // The activity is preferred over the fragment; with neither, no navigation is attempted
        // and result stays false.
        if (getRequest().getActivity() != null) {
            result = LinkDispatcher.dispatch(getRequest().getActivity(), data);
        } else if (getRequest().getFragment() != null) {
            result = LinkDispatcher.dispatch(getRequest().getFragment(), data);
        }

        // 跳转成功后，就回调
        if (result) {
            // After a successful navigation, onNavigate is called and the handlers are not
            // consulted.
            onNavigate(biz);
            return;
        }

        // All handler types are consulted here, unlike the 333 path; the first one whose
        // shouldIntercept returns true handles the data and onHandled follows.
        for (int i = 0; i < handlers.size(); i++) {
            InterceptCallback handler = handlers.get(i);
            if (handler.shouldIntercept(biz, intecetpLinkId, data)) {
                handler.onIntercept(biz, intecetpLinkId, data);
                onHandled();
                return;
            }
        }

        // 没有拦截器处理时，交给 SDK 的默认处理
        if (getRequest().getActivity() != null) {
            // Fallback to the SDK page listener; when the request has neither an activity nor a
            // fragment, nothing is dispatched and no hook runs.
            LiveUISdk.getCurrentInstance().getClientManager().getPageListener().handleJsonLink(getRequest().getActivity(), data);
            onRouteFallback();
        } else if (getRequest().getFragment() != null) {
            // The fragment path hands the SDK the fragment's host activity.
            LiveUISdk.getCurrentInstance().getClientManager().getPageListener().handleJsonLink(getRequest().getFragment().getActivity(), data);
            onRouteFallback();
        }
    }

    @Override
    public void onError(int retCode, String message) {
        // The base class is notified first; the toast is skipped when the request has no context.
        super.onError(retCode, message);
        Context ctx = getRequest().getContext();
        if (ctx != null) {
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the value from the last handleResponse call, which may be null or blank.
     */
    public String getOrderSource() {
        return orderSource;
    }

    // 下单来源
    public String orderSource;

    /**
     * 请求成功时调用
     *
     * @param data 具体的数据 json
     */
    public abstract void onSuccess(HttpRequest request, JSONObject data);

    /**
     * 自定义 next 字段定义
     *
     * @param next       next 字段的值
     * @param dataResult data 字段
     * @param everyThing 完整的响应 json
     */
    public void onCustomResult(int next, JSONObject dataResult, JSONObject everyThing) {

    }

    /**
     * 当下单来源信息拿到时调用
     */
    public void onOrderSourceReady(String orderSource) {
    }

    /**
     * 当路由跳转成功时调用
     *
     * @param biz go 字段
     */
    public void onNavigate(String biz) {
    }

    /**
     * 当路由跳转失败，且没有拦截器处理时调用
     */
    public void onRouteFallback() {
    }

    /**
     * 当路由跳转失败，且有拦截器处理时调用
     */
    public void onHandled() {

    }

    /**
     * 下载完成：文件交给 onDownloaded
     */
    @Override
    public void onFileReceived(File file) {
        // Bridges the base callback to the overridable onDownloaded hook.
        onDownloaded(file);
    }

    public void onDownloaded(File file) {
    }

    /**
     * 请求被取消：交给 onCancel()
     */
    @Override
    public void onCancel(HttpRequest request, String message) {
        // The request and message are dropped; subclasses only see the parameterless hook.
        onCancel();
    }

    public void onCancel() {
    }

    /**
     * 请求结束（成功或失败之后）：交给 onComplete()
     */
    @Override
    public void onFinish() {
        // Bridges the base finish callback to the empty onComplete hook.
        onComplete();
    }

    public void onComplete() {
    }
}

/*
 * Builds and dispatches one HTTP call. Chained setters fill in the url parts, params, headers and
 * files. send validates the request and hands the request object itself to HttpUtils. The
 * transport later calls the on* methods, which forward to the BaseCallback unless the request was
 * canceled. The canceled flag and the bound page are the state those hooks check, and onSuccess
 * also requires isActive, so a success for a finishing page is dropped while errors and timeouts
 * still arrive.
 */
package app.request.validation;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.log.MageLog;
import app.util.CommonUtils;
import net.jalvovia.BaseCallback;
import net.jalvovia.HttpUtils;
import syvelio.mage.exceptions.MageCommonException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 说明：一次HTTP请求：地址、参数、请求头、文件、关联的页面和回调。
 * send(handler) 先经 RequestValidator 和回调的 isAuthenticated 校验，再交给 HttpUtils 发送；
 * 发送层回调 onStart/onResponseCode/onSuccess/onError/onTimeout/onProgress/onFileSuccess/onFinish，
 * 本类转给回调对象。T 为子类自身，链式调用返回子类。
 */
@SuppressWarnings("unchecked")
public class HttpRequest<T extends HttpRequest> {

    /**
     * Full address; when it is blank, getUrl builds one from baseUrl, apiName and suffix.
     */
    public String url;
    public String baseUrl;
    public String apiName;
    public String suffix;
    public String method = "GET";
    public String desc;
    /**
     * When blank, getTag falls back to the url, and that value is what logging and cancel use.
     */
    public String tag;
    public String tokenParamName;
    public String dirName;
    public String fileName;

    /**
     * LinkedHashMap keeps insertion order; putting an existing key replaces its value but keeps
     * its first position.
     */
    public LinkedHashMap<String, String> params = new LinkedHashMap<>();
    public LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    /**
     * Several files may share one key, and addFile appends to that key's list.
     */
    public HashMap<String, ArrayList<File>> fileMap = new HashMap<>();

    /**
     * 关联的页面：Activity、Fragment 或 Context
     */
    public Object page;
    public boolean carrierOptional = false;
    /**
     * cancel sets this and no method here clears it; retry and the callback hooks check it.
     */
    public boolean canceled = false;

    /**
     * Set by send; it is null when sending without a callback, and then every on* hook does
     * nothing.
     */
    public BaseCallback responseHandler;

    public HttpRequest() {
    }

    public HttpRequest(String url) {
        this.url = url;
    }

    /***************************************************************************************************************
     * 构建
     ***************************************************************************************************************/

    /**
     * 关联页面（Activity、Fragment 或 Context），请求回调时用于判断页面是否还在
     */
    public T bind(Object page) {
        // Any object is stored; only an Activity, Fragment or Context is recognised later by
        // isActive and getContext.
        this.page = page;
        // The unchecked (T) cast is why the class suppresses unchecked warnings; it holds when T
        // is the runtime subclass.
        return (T) this;
    }

    public T bindContext(Context context) {
        return bind(context);
    }

    public T setMethod(String method) {
        this.method = method;
        return (T) this;
    }

    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }

    public T url(String url) {
        return setUrl(url);
    }

    public T setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return (T) this;
    }

    public T setApiName(String apiName) {
        this.apiName = apiName;
        return (T) this;
    }

    public T setSuffix(String suffix) {
        this.suffix = suffix;
        return (T) this;
    }

    public T setRequestDesc(String desc) {
        this.desc = desc;
        return (T) this;
    }

    public T setDescription(String desc) {
        return setRequestDesc(desc);
    }

    public T setTitle(String desc) {
        return setRequestDesc(desc);
    }

    public T setTag(String tag) {
        this.tag = tag;
        return (T) this;
    }

    public T addParam(String key, String value) {
        // A null value becomes an empty string so the key is still sent; addHeader keeps null as
        // given.
        params.put(key, value == null ? "" : value);
        return (T) this;
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    public T addFile(String key, File file) {
        ArrayList<File> files = fileMap.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileMap.put(key, files);
        }
        files.add(file);
        return (T) this;
    }

    public T setDirName(String dirName) {
        this.dirName = dirName;
        return (T) this;
    }

    public T setFileName(String fileName) {
        this.fileName = fileName;
        return (T) this;
    }

    public T setTokenParamName(String tokenParamName) {
        this.tokenParamName = tokenParamName;
        return (T) this;
    }

    /**
     * Returns the same instance; no checks run here, they happen in send.
     */
    public T build() {
        return (T) this;
    }

    public T logRequest() {
        // Goes through getUrl, so a request built from baseUrl parts logs its assembled address.
        log(method + " " + getUrl() + " " + getDescription());
        return (T) this;
    }

    /***************************************************************************************************************
     * 发送
     ***************************************************************************************************************/

    /**
     * 设置回调并发送。发送前校验网络、tag、url、载体，再由回调校验Token（TokenManager可能将请求挂起等待刷新）
     */
    public T send(BaseCallback handler) {
        // The handler is attached before validation, so even a rejected request keeps it for a
        // later cancel.
        this.responseHandler = handler;
        if (handler != null)
            handler.setRequest(this);

        try {
            // A false result returns without logging or calling back.
            if (!RequestValidator.validate(this))
                return (T) this;
        } catch (MageCommonException e) {
            logError(e.getMessage());
            return (T) this;
        }

        // Skipped when there is no handler, so send() without a callback never checks
        // authentication.
        if (handler != null && !handler.isAuthenticated(this))
            return (T) this;

        // Only requests that passed both checks are logged and executed.
        logRequest();
        HttpUtils.execute(this);
        return (T) this;
    }

    /**
     * 不关心结果的请求
     */
    public T send() {
        return send(null);
    }

    public T execute(BaseCallback handler) {
        return send(handler);
    }

    /**
     * Token 替换后重发，不再经过校验
     */
    public void retry() {
        // retry bypasses RequestValidator and isAuthenticated; only cancellation stops it.
        if (canceled)
            return;
        logDebug("retry");
        HttpUtils.execute(this);
    }

    public void cancel() {
        if (canceled)
            return;
        // The flag is set before HttpUtils.cancel and onCancel, so hooks arriving afterwards
        // already see it and stay silent.
        canceled = true;
        // Passes getTag(), which is the url when no tag was set.
        HttpUtils.cancel(getTag());
        // onCancel still reaches the handler, although the flag now blocks the later hooks.
        if (responseHandler != null)
            responseHandler.onCancel(this, getDescription());
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean canSend() {
        return !canceled;
    }

    /**
     * 请求未取消，且关联的页面还在
     */
    public boolean isActive() {
        if (canceled)
            return false;
        Activity activity = getActivity();
        // An Activity page counts as active until it starts finishing.
        if (activity != null)
            return !activity.isFinishing();
        Fragment fragment = getFragment();
        // A Fragment page needs a host activity that is not finishing and must itself not be
        // detached.
        if (fragment != null)
            return fragment.getActivity() != null && !fragment.getActivity().isFinishing() && !fragment.isDetached();
        // Any other page, such as a plain Context, or no page at all, never blocks the request.
        return true;
    }

    /**
     * 请求被 TokenManager 结束时，是否还需要回调
     */
    public boolean needCallback() {
        return responseHandler != null && !canceled;
    }

    public void callback() {
        // Unlike onFinish, this calls afterResponse even after cancel.
        if (responseHandler != null)
            responseHandler.afterResponse();
    }

    /***************************************************************************************************************
     * 发送层回调
     ***************************************************************************************************************/

    public void onStart() {
        if (responseHandler != null && !canceled)
            responseHandler.onStart(this);
    }

    public void onResponseCode(int code) {
        // The code is recorded even for a canceled request, unlike in the other hooks.
        if (responseHandler != null)
            responseHandler.setHttpCode(code);
    }

    public void onSuccess(String body) {
        // Stricter than the other hooks: the page must still be active, not just the request
        // uncanceled.
        if (responseHandler == null || !isActive())
            return;
        // handleResponse runs only when checkResponse accepts the body.
        if (responseHandler.checkResponse(this, body))
            responseHandler.handleResponse(this, body);
    }

    public void onError(int code, String message) {
        // The error is logged even when it is not forwarded.
        logError("onError " + code + " " + message);
        if (responseHandler != null && !canceled)
            responseHandler.onError(code, message);
    }

    public void onTimeout() {
        if (responseHandler != null && !canceled)
            responseHandler.onTimeout();
    }

    public void onProgress(long currentSize, long totalSize, float fraction, long speed) {
        if (responseHandler != null && !canceled)
            responseHandler.onProgress(currentSize, totalSize, fraction, speed);
    }

    public void onFileSuccess(File file) {
        if (responseHandler != null && !canceled)
            responseHandler.onFileReceived(file);
    }

    public void onFinish() {
        if (responseHandler != null && !canceled)
            responseHandler.afterResponse();
    }

    /***************************************************************************************************************
     * 读取
     ***************************************************************************************************************/

    public String getMethod() {
        return method;
    }

    /**
     * 完整地址：url，未设置时为 baseUrl + apiName + suffix
     */
    public String getUrl() {
        // Example: url blank, baseUrl "api/", apiName "user" and suffix ".do" give "api/user.do";
        // missing parts count as empty, and with a null baseUrl the raw url is returned, possibly
        // null.
        if (CommonUtils.isBlank(url) && baseUrl != null)
            return baseUrl + (apiName == null ? "" : apiName) + (suffix == null ? "" : suffix);
        return url;
    }

    public String getBaseUrl() {
        // Null reads as an empty string here, unlike getUrl.
        return baseUrl == null ? "" : baseUrl;
    }

    public String getDescription() {
        return desc;
    }

    /**
     * 未设置tag时以url为tag，因此可以按url取消请求
     */
    public String getTag() {
        // Because of this fallback, log prefixes and cancel use the address when no tag is set.
        return CommonUtils.isBlank(tag) ? getUrl() : tag;
    }

    public Map<String, String> getParams() {
        // Returns the live map, so changes made by callers affect this request.
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HashMap<String, ArrayList<File>> getFileParams() {
        return fileMap;
    }

    public String getDestFileDir() {
        return dirName;
    }

    public String getDestFileName() {
        return fileName;
    }

    public String getTokenParamName() {
        return tokenParamName;
    }

    public boolean isCarrierOptional() {
        return carrierOptional;
    }

    public BaseCallback getResponseHandler() {
        return responseHandler;
    }

    /**
     * 关联的页面（Activity、Fragment 或 Context）
     */
    public Object getPage() {
        return page;
    }

    public Activity getActivity() {
        if (page instanceof Activity)
            return (Activity) page;
        return null;
    }

    public Fragment getFragment() {
        if (page instanceof Fragment)
            return (Fragment) page;
        return null;
    }

    public Context getContext() {
        // An Activity page matches here too, since Activity is a Context.
        if (page instanceof Context)
            return (Context) page;
        if (page instanceof Fragment)
            return ((Fragment) page).getContext();
        return null;
    }

    /***************************************************************************************************************
     * 日志
     ***************************************************************************************************************/

    public void log(String msg) {
        MageLog.infoWithTag("MageRequest", "[" + getTag() + "] " + msg);
    }

    public void logDebug(String msg) {
        // Debug messages go out at info level through log.
        log(msg);
    }

    public void logError(String msg) {
        MageLog.errorWithTag("MageRequest", "[" + getTag() + "] " + msg);
    }

    @Override
    public String toString() {
        // Only parameter names are printed, not their values.
        return method + " " + getUrl() + " desc=" + desc + " params=" + params.keySet();
    }
}

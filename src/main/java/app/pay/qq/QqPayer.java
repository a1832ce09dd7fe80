/*
 * Sends mobile QQ payment requests through the QQ open API and turns the later PayResponse into
 * PayResultListener callbacks. sendPayRequest does the following in order: initializes the API
 * once, checks that QQ is installed and supports "pay", validates the parameters, stores the
 * listener in a shared field and executes the request on an IO thread. The result arrives only
 * when handlePayResponse is called on the singleton, which dispatches on retCode and then clears
 * the listener. Because there is a single listener field, a second request made before a response
 * replaces the first request's listener.
 */
package app.pay.qq;

import android.app.Activity;
import android.content.Context;

import app.pay.listener.PayResultListener;
import syvelio.app.pay.R;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 手机QQ平台支付功能支持
 */
public class QqPayer {

    /**
     * 成功：
     */
    public final static int RET_SUCCESS = 0;

    /**
     * 支付取消
     */
    public final static int RET_CANCEL = -1;

    /**
     * 登录超时
     */
    public final static int RET_LOGIN_TIMEOUT = -2;

    /**
     * 订单重复提交
     */
    public final static int RET_DUPLICATE_ORDER = -3;

    /**
     * 手机号认证失败
     */
    public final static int RET_AUTH_FAILED = -4;

    /**
     * 钱包冻结
     */
    public final static int RET_WALLET_FROZEN = -5;

    /**
     * 输入密码限制
     */
    public final static int RET_PASSWORD_LIMIT = -6;

    /**
     * 网络连接失败
     */
    public final static int RET_NETWORK_ERROR = -100;

    /**
     * 参数错误
     */
    public final static int RET_PARAM_ERROR = -101;

    /**
     * 调用的AppId
     */
    public static String appId;

    /**
     * Stays null until initApi runs inside the first sendPayRequest.
     */
    public IOpenApi api;

    public static QqPayer instance;

    /**
     * Once true, initApi never rebuilds api, even if appId is changed later.
     */
    public boolean initialized = false;

    /**
     * 支付结果回调
     */
    public PayResultListener listener;

    public static QqPayer getInstance() {
        if (instance == null) {
            instance = new QqPayer();
        }
        return instance;
    }

    /**
     * 回调界面，QQ支付结果回调
     */
    public void handlePayResponse(PayResponse payResponse) {
        // A null response, or one that arrives when no listener is pending, is dropped, so a
        // repeated response after the listener has been cleared has no effect.
        if (payResponse != null && listener != null) {
            // Each known retCode maps to one callback; for example -1 leads to onCancel, and a
            // code not among the constants, such as -7, leads to onFailure("未知原因").
            if (payResponse.retCode == RET_SUCCESS) {
                listener.onSuccess();
            } else if (payResponse.retCode == RET_CANCEL) {
                listener.onCancel();
            } else if (payResponse.retCode == RET_LOGIN_TIMEOUT) {
                listener.onFailure("QQ登陆超时");
            } else if (payResponse.retCode == RET_DUPLICATE_ORDER) {
                listener.onFailure("订单重复提交");
            } else if (payResponse.retCode == RET_AUTH_FAILED) {
                listener.onFailure("QQ认证失败,手机号不一致");
            } else if (payResponse.retCode == RET_WALLET_FROZEN) {
                listener.onFailure("QQ钱包被冻结");
            } else if (payResponse.retCode == RET_PASSWORD_LIMIT) {
                listener.onFailure("支付密码输入错误次数超过上限");
            } else if (payResponse.retCode == RET_NETWORK_ERROR) {
                listener.onFailure("无法连接支付服务器");
            } else if (payResponse.retCode == RET_PARAM_ERROR) {
                listener.onFailure("参数错误");
            } else {
                listener.onFailure("未知原因");
            }
            // Cleared after one callback, so each stored listener hears at most one result.
            listener = null;
        }
    }

    /**
     * 初始化手机QQ官方API
     */
    private void initApi(Context context) {
        // Runs on every sendPayRequest call, but creates the API only the first time.
        if (api == null || initialized == false) {
            api = OpenApiFactory.getInstance(context, appId);
            initialized = true;
        }
    }

    /**
     * 检测手机QQ客户端
     */
    private boolean checkQqAvailable(Context context, PayResultListener payListener) {
        // Uses api directly, so this check depends on initApi having run first, which
        // sendPayRequest ensures.
        if (!api.isMobileQQInstalled()) {
            payListener.onClientUnavailable(context.getString(R.string.app_pay_qqpay_noinstall));
            return false;
        }

        // Catches a QQ client that is installed but does not support the "pay" API, and reports it
        // as a separate unavailable message.
        if (!api.isMobileQQSupportApi("pay")) {
            payListener.onClientUnavailable(context.getString(R.string.app_pay_qqpay_too_old));
            return false;
        }

        return true;
    }

    /**
     * 执行手机QQ官方支付API实现支付
     */
    public void sendPayRequest(Activity activity, PayApi payApi, PayResultListener payListener) {
        // 初始化手机QQ官方API
        initApi(activity);

        // 检测手机QQ客户端
        if (!checkQqAvailable(activity, payListener)) return;

        // 检测参数正确性
        if (!payApi.checkParams()) {
            // Reached only after the client checks pass, so a missing client is reported as
            // unavailable even when the parameters are also invalid.
            payListener.onFailure("参数错误!");
            return;
        }

        // 保存监听器，等待支付结果回调
        this.listener = payListener;

        // 调用官方接口请求发送支付
        Observable.just(payApi).subscribeOn(Schedulers.io())
                .map(new Func1<PayApi, String>() {
                    @Override
                    public String call(PayApi payApi) {
                        // The listener has already been stored by this point, so handlePayResponse
                        // can find it; the empty string returned below exists only to satisfy
                        // Func1 and is never used.
                        api.execApi(payApi);
                        return "";
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

}

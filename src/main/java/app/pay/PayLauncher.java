/*
 * Routes payment requests to three providers: Alipay, mobile QQ and WeChat. The setters write app
 * IDs into static fields of each provider's helper, and the helpers read them when they build
 * requests, so the setters should run before the matching pay methods. String and JSON inputs are
 * parsed, copied field by field into the provider's request object and passed to that provider's
 * singleton helper. Results and errors reach the caller through PayResultListener callbacks rather
 * than return values, and JSON parse errors are reported through onFailure.
 */
package app.pay;

import android.app.Activity;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.alipay.AlipayClient;
import app.pay.listener.PayResultListener;
import app.pay.qq.QqPayer;
import app.pay.wechat.WxPayHelper;

/**
 * 调用第三方支付入口工具
 */
public class PayLauncher {

    /**
     * 设置微信APPID
     */
    public static void setWechatAppId(String appId) {
        // Overwrites a static field shared by every caller in the process, so the most recent
        // value is the one WxPayHelper sees.
        WxPayHelper.appId = appId;
    }

    /**
     * 设置用于支付宝Scheme唤起的APPID
     */
    public static void setAlipayAppId(String appId) {
        AlipayClient.appId = appId;
    }

    /**
     * 设置手机QQ平台的APPID
     */
    public static void setQqAppId(String appId) {
        // QqPayer.initApi passes this to OpenApiFactory only on its first run, because initialized
        // then stays true; a value set after the first QQ payment does not rebuild the API object.
        QqPayer.appId = appId;
    }


    // =================================================================== //
    //                                支付宝
    // =================================================================== //


    /**
     * 通过scheme启动支付宝支付
     */
    public static void launchAlipayScheme(@NonNull final Activity activity, @NonNull String url, @NonNull final PayResultListener listener) {
        // If the Alipay package is not installed, the listener receives onClientUnavailable and no
        // intent is started; otherwise control passes to the Alipay client and this path makes no
        // further callback.
        AlipayClient.getInstance().payViaScheme(activity, url, listener);
    }

    /**
     * 使用支付宝SDK实现支付<br/>
     *
     * @param activity    界面
     * @param orderString 来自支付宝的支付参数
     * @param listener    支付结果监听器
     */
    public static void payAlipay(@NonNull final Activity activity, @NonNull String orderString, @NonNull final PayResultListener listener) {
        // Returns at once; the SDK call runs on an IO thread and the listener is called later on
        // the main thread.
        AlipayClient.getInstance().payWithSdk(activity, orderString, listener);
    }


    // =================================================================== //
    //                                手机QQ
    // =================================================================== //

    /**
     * 发起支付<br/>
     * 通过JSON数据发起支付
     */
    public static void payQqJson(@NonNull Activity activity, @NonNull JSONObject object, @NonNull PayResultListener listener) {
        // 支付数据准备
        PayApi payApi = new PayApi();
        // optString returns an empty string for a missing key rather than throwing, so absent
        // fields surface only when payQq runs checkParams.
        payApi.appId = object.optString("appid"); //APPID
        payApi.serialNumber = object.optString("serialNumber"); //流水号
        payApi.callbackScheme = "qwalletYOUR_QQ_APP_ID"; // 通用回调参数
        payApi.nonce = object.optString("nonce");
        payApi.tokenId = object.optString("tokenId"); // 令牌
        // optLong yields 0 when the key is missing or not numeric, and it converts a numeric
        // string to a long.
        payApi.timeStamp = object.optLong("timeStamp"); // 时间戳
        payApi.bargainorId = object.optString("bargainorId"); // 商户号
        payApi.pubAcc = ""; // 可为空
        payApi.sig = object.optString("sig"); // 签名
        payApi.sigType = object.optString("sigType"); // 签名方式
        payApi.pubAccHint = object.optString("pubAccHint");

        // Validation is left to payQq, which reports bad parameters through onFailure before QQ is
        // contacted.
        payQq(activity, payApi, listener);
    }

    /**
     * 发起支付
     */
    public static void payQqString(@NonNull Activity activity, @NonNull String jsonString, @NonNull PayResultListener listener) {
        try {
            // The JSONObject constructor throws JSONException on malformed text, which the catch
            // below turns into a single onFailure call.
            JSONObject jsonObject = new JSONObject(jsonString);
            payQqJson(activity, jsonObject, listener);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure("数据结构错误，传入的字符串无法转换为Json");
        }
    }

    /**
     * 发起支付
     */
    public static void payQq(@NonNull Activity activity, @NonNull PayApi payData, @NonNull PayResultListener listener) {

        // The QQ SDK's own parameter check; sendPayRequest runs the same check again after it has
        // checked the QQ client.
        if (!payData.checkParams()) {
            listener.onFailure("参数错误!");
        } else {
            QqPayer.getInstance().sendPayRequest(activity, payData, listener);
        }
    }


    // =================================================================== //
    //                              微信
    // =================================================================== //


    /**
     * 重发起支付，续订<br/>
     * 通过URL发起支付
     */
    public static void payWechatUrl(@NonNull final Activity activity, @NonNull String payUrl, @NonNull final PayResultListener listener) {

        if (!URLUtil.isValidUrl(payUrl)) {
            listener.onFailure("非法的Url");
            return;
        }

        WxPayHelper.getInstance().renew(activity, payUrl, listener);
    }

    /**
     * 发起支付<br/>
     * 通过JSON数据发起支付
     */
    public static void payWechatJson(@NonNull final Activity activity, @NonNull JSONObject jsonObject, @NonNull final PayResultListener listener) {

        // 组装数据
        PayReq request = new PayReq();
        // Keys are read in lowercase, missing keys become empty strings, and nothing is validated
        // here before the request is handed to WxPayHelper.
        request.appId = jsonObject.optString("appid");
        request.partnerId = jsonObject.optString("partnerid");
        request.prepayId = jsonObject.optString("prepayid");
        request.nonceStr = jsonObject.optString("noncestr");
        request.timeStamp = jsonObject.optString("timestamp");
        request.packageValue = jsonObject.optString("package");
        // The signature is read from the key "app_signature", not from a key named "sign".
        request.sign = jsonObject.optString("app_signature");
        // Fixed text, whatever the input JSON contains.
        request.extData = "app data";

        PayLauncher.payWechatRequest(activity, request, listener);
    }

    /**
     * 发起支付<br/>
     * 通过Json字符串发起支付
     */
    public static void payWechatString(@NonNull final Activity activity, @NonNull String jsonString, @NonNull final PayResultListener listener) {
        try {
            // A malformed string produces exactly one onFailure call, and payWechatJson is not
            // reached.
            JSONObject jsonObject = new JSONObject(jsonString);
            PayLauncher.payWechatJson(activity, jsonObject, listener);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure("数据结构错误，传入的字符串无法转换为Json");
        }
    }

    /**
     * 发起支付<br/>
     * 通过请求对象PayReq发起支付
     */
    public static void payWechatRequest(@NonNull final Activity activity, @NonNull PayReq request, @NonNull final PayResultListener listener) {
        WxPayHelper.getInstance().pay(activity, request, listener);
    }

}

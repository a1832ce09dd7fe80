/*
 * Places a payment order for a chosen amount ID and reports the request's progress and outcome to
 * a PayOrderView. createWechatOrder and createAlipayOrder build the same POST with fixed platform,
 * app_id and source_sign values. They differ only in URL, description and the payway code they
 * pass to submitOrder. submitOrder sends the request with one ResponseHandler: onStart shows
 * loading, onFinish dismisses it, onSuccessWithData hands the response's result field to
 * onOrderCreated, and every other outcome shows a toast and calls onRequestFailed. The listener
 * field is read and null-checked on each callback, so it may be null or replaced while a request
 * is in flight.
 */
package pay.order;

import android.widget.Toast;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.net.request.model.HwRequest;
import app.log.MageLog;
import app.request.validation.HttpRequest;
import app.util.JsonUtils;

import syvelio.framework.activity.MageActivity;

import org.json.JSONObject;

/**
 * 按金额下单的请求类
 */

public class AmountPayTask {

    /**
     * Public and reassignable; a null listener only suppresses notifications, because every
     * callback checks it first.
     */
    public PayOrderView listener;

    public AmountPayTask(PayOrderView listener) {
        this.listener = listener;
    }

    // 创造微信订单Task
    public void createWechatOrder(MageActivity activity, String amount_id) {

        HwRequest request = HwRequestFactory.post()
                .bind(activity)
                .setUrl(ApiUrls.WECHAT_AMOUNT_ORDER).setRequestDesc("支付前置-微信下单")
                .addUserParams()
                .addParam("amount_id", amount_id)
                .addParam("platform", "16")
                .addParam("app_id", "1")
                .addParam("source_sign", "3");
        // "3" is captured by the handler and echoed as payway to onOrderCreated; createAlipayOrder
        // passes "2" instead.
        submitOrder(request, "3");
    }

    // 创造支付宝订单Task
    public void createAlipayOrder(MageActivity activity, String amount_id) {

        HwRequest request = HwRequestFactory.post()
                .bind(activity)
                .setUrl(ApiUrls.ALIPAY_AMOUNT_ORDER).setRequestDesc("支付前置-支付宝下单")
                .addUserParams()
                .addParam("amount_id", amount_id)
                .addParam("platform", "16")
                .addParam("app_id", "1")
                .addParam("source_sign", "3");
        submitOrder(request, "2");
    }

    // 提交订单
    private void submitOrder(HwRequest request, final String payway) {

        request.send(new ResponseHandler() {
            @Override
            public void onStart(HttpRequest request) {
                super.onStart(request);
                MageLog.infoWithTag("Order", "开始请求下单接口");
                if (listener != null) {
                    listener.needShowLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MageLog.infoWithTag("Order", "下单接口请求完成");
                if (listener != null) {
                    listener.needDismissLoading();
                }
            }


            @Override
            public void onSuccess(int status, String msg, JSONObject data) {
                // A response that reaches onSuccess without full data is handled as a failure: the
                // server's msg is toasted and onRequestFailed is called.
                MageLog.infoWithTag("Order", "下单失败====onLogicFail====" + data.toString());
                showToast(getRequest(), msg);
                if (listener != null){
                    listener.onRequestFailed();
                }
            }

            @Override
            public void onSuccessWithData(int status, String msg, JSONObject data, JSONObject fullData) {
                MageLog.infoWithTag("Order", "下单成功====" + msg + "====" + fullData.toString());

                // The order info comes from the result key of fullData, not from data. The order
                // ID passed on is always an empty string on this path.
                String orderinfo = JsonUtils.getString("result", fullData);

                if (listener != null){
                    listener.onOrderCreated("", orderinfo, payway);
                }
            }

            @Override
            public void onJsonError(String error) {
                super.onJsonError(error);
                MageLog.infoWithTag("Order", "下单失败====onReceiveDataError");
                showToast(getRequest(), "下单数据异常");
                if (listener != null){
                    listener.onRequestFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                MageLog.infoWithTag("Order", "下单失败====onRefreshTokenFailed");
                // The toast text is fixed here; statusCode and error_msg reach only the superclass
                // call.
                showToast(getRequest(), "凭证刷新失败");
                if (listener != null){
                    listener.onRequestFailed();
                }
            }

            @Override
            public void onAuthError(String authError) {
                MageLog.infoWithTag("Order", "下单失败====onBadNetwork");
                showToast(getRequest(), authError);
                if (listener != null){
                    listener.onRequestFailed();
                }
            }

            @Override
            public void onNetworkError(String errorMsg) {
                MageLog.infoWithTag("Order", "下单失败====onReceiveHttpError");
                showToast(getRequest(), "请求错误：" + errorMsg);
                if (listener != null){
                    listener.onRequestFailed();
                }
            }

            @Override
            public void onServerError(String error_msg) {
                MageLog.infoWithTag("Order", "下单失败====onReceiveUnknownError");
                showToast(getRequest(), error_msg);
                if (listener != null){
                    listener.onRequestFailed();
                }
            }

            @Override
            public void onTimeout() {
                super.onTimeout();
                MageLog.infoWithTag("Order", "下单失败====onTimeOut");
                showToast(getRequest(), "连接超时");
                if (listener != null){
                    listener.onRequestFailed();
                }
            }
        });

    }

    // 显示Toast
    private void showToast(HttpRequest request, String error_msg) {

        // Toasts only while the request still has an activity. The cast relies on both create
        // methods binding a MageActivity.
        if (request.getActivity() != null) {
            ((MageActivity) request.getActivity()).showToast(error_msg, Toast.LENGTH_SHORT);
        }

    }

}

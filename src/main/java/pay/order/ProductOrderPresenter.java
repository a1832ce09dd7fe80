/*
 * Places a product recharge order and reports the request's progress and result to a PayOrderView
 * listener. createProductOrder builds one POST carrying product, promotion, source and payment
 * fields plus user and app parameters. It sends the POST with a ResponseHandler whose callbacks
 * drive the listener. onStart and onFinish toggle loading, onSuccessWithData passes the response
 * data to handleOrderResult, and every other outcome shows a toast and calls onRequestFailed.
 * Unlike AmountPayTask, the created order's ID, info and pay way all come back from the server's
 * data object.
 */
package pay.order;

import android.widget.Toast;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.log.MageLog;
import app.request.validation.HttpRequest;
import app.util.CommonUtils;
import app.util.JsonUtils;

import syvelio.framework.activity.MageActivity;

import org.json.JSONObject;

/**
 * 商品充值下单类
 */

public class ProductOrderPresenter {

    /**
     * 监听回调
     */
    public PayOrderView listener;

    /**
     * listener may be null; each callback checks it before use, so passing null just silences
     * notifications.
     */
    public ProductOrderPresenter(PayOrderView listener) {
        this.listener = listener;
    }

    /**
     * 服务端-商品充值下单接口
     *
     * @param activity     请求目标的Activity实例
     * @param product_id   商品ID
     * @param service_id   促销模型
     * @param tactic_id    运营位ID值
     * @param app_source   来源value值
     * @param level_button 运营位按钮类型
     * @param pay_way      支付方式
     * @param source_order 源订单id
     * @param appid        未使用
     * @param appkey       未使用
     * @param more_params  更多的参数
     */
    public void createProductOrder(MageActivity activity, String product_id, String service_id,
                                   String tactic_id, String app_source, String level_button,
                                   String pay_way, String source_order, String appid,
                                   String appkey, String more_params) {

        // When CommonUtils.isBlank reports service_id, tactic_id, app_source or level_button
        // blank, an empty string is sent in its place. product_id, pay_way, source_order and
        // more_params go as given, the last under the key moreParams.
        HwRequestFactory.post()
                .bind(activity)
                .setUrl(ApiUrls.PRODUCT_ORDER)
                .setRequestDesc("支付前置-拦截层下单接口")
                .addParam("product_id", product_id)
                .addParam("service_id", CommonUtils.isBlank(service_id) ? "" : service_id)
                .addParam("tactic_id", CommonUtils.isBlank(tactic_id) ? "" : tactic_id)
                .addParam("app_source", CommonUtils.isBlank(app_source) ? "" : app_source)
                .addParam("level_button", CommonUtils.isBlank(level_button) ? "" : level_button)
                .addParam("pay_way", pay_way)
                .addParam("source_order", source_order)
                .addParam("moreParams", more_params)
                .addUserParams()
                .addAppParams()
                .send(new ResponseHandler() {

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
                        // Loading is dismissed here rather than in each outcome callback, so those
                        // callbacks only toast and report failure.
                        super.onFinish();
                        MageLog.infoWithTag("Order", "下单接口请求完成");
                        if (listener != null) {
                            listener.needDismissLoading();
                        }
                    }

                    @Override
                    public void onSuccess(int status, String msg, JSONObject data) {
                        // A response that reaches onSuccess without full data counts as a failure:
                        // the server msg is toasted and onRequestFailed is called.
                        MageLog.infoWithTag("Order", "下单失败====onLogicFail====" + data.toString());
                        showToast(getRequest(), msg);
                        if (listener != null){
                            listener.onRequestFailed();
                        }
                    }

                    @Override
                    public void onSuccessWithData(int status, String msg, JSONObject data, JSONObject fullData) {
                        MageLog.infoWithTag("Order", "下单成功====" + msg + "====" + fullData.toString());
                        // Only data, not fullData, is parsed, so the order fields must sit inside
                        // the response's data object.
                        handleOrderResult(data);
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
                        // The toast text is fixed here; statusCode and error_msg reach only the
                        // superclass call.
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
                        // The toast shows the handler's error info.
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
                        // Timeouts share the failure path: a fixed message, then onRequestFailed.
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

        // Shows a toast only while the request is still bound to an activity. The cast relies on
        // bind having received a MageActivity.
        if (request.getActivity() != null) {
            ((MageActivity) request.getActivity()).showToast(error_msg, Toast.LENGTH_SHORT);
        }

    }

    /**
     * 处理下单结果
     * @param data
     */
    private void handleOrderResult(JSONObject data) {

        // The keys read are order_id, orderInfo and pay_way. The pay way handed on comes from the
        // server's reply, not from the pay_way argument of createProductOrder.
        String order_id = JsonUtils.getString("order_id", data);
        String orderinfo = JsonUtils.getString("orderInfo", data);
        String payway = JsonUtils.getString("pay_way", data);

        // With a null listener the parsed order is dropped without notice.
        if (listener != null){
            listener.onOrderCreated(order_id, orderinfo, payway);
        }

    }

}

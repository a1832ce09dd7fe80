/*
 * Callbacks an order request uses to toggle a loading indicator and report failure or a created
 * order.
 */
package pay.order;

/**
 * 支付前置服务对接接口
 */
public interface PayOrderView {

    public void needShowLoading();

    public void needDismissLoading();

    public void onRequestFailed();

    // 下单接口返回结果
    public void onOrderCreated(String order_id, String orderinfo, String payway);

}

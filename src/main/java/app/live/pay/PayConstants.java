package app.live.pay;

/**
 * 支付所需的常量
 */

public class PayConstants
{
    /**
     * 支付成功的action
     */
    public static final String PAY_SUCCESS_ACTION = "com.cyvaza.pay.success";
}

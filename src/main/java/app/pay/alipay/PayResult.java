/*
 * Holds the three string fields of a payment result map, read once in the constructor.
 */
package app.pay.alipay;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果：resultStatus、result、memo
 */
public class PayResult {

    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(Map<String, String> raw) {
        // A null map leaves all three fields null instead of throwing.
        if (raw == null)
            return;
        resultStatus = raw.get("resultStatus");
        result = raw.get("result");
        memo = raw.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}

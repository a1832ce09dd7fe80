// Stand-in for the Alipay SDK pay task: there is no Alipay here, so every order answers unpaid
// (resultStatus 4000, failed). The order info it is handed (amount, subject) is logged (tag
// "PayTask"), as Alipay's cashier would show it.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.i("PayTask", orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "no payment service on this host");
        return result;
    }
}

// Stand-in for the QQ wallet open-pay SDK: there is no mobile QQ on this host, so nothing is paid:
// the API reports QQ as not installed and sends nothing; a wallet callback (qwallet<appId>://...)
// handed to handleIntent is answered to the listener as a pay response that is unpaid whatever the
// callback's data says (retCode -100, the pay server not reached).
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            public boolean isMobileQQInstalled() {
                return false;
            }

            public boolean isMobileQQSupportApi(String api) {
                return false;
            }

            public boolean execApi(PayApi payApi) {
                return false;
            }

            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || intent.getData() == null || listener == null) return false;
                PayResponse response = new PayResponse();
                response.retCode = -100;
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}

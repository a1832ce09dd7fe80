// Stand-in for the QQ wallet open-pay SDK: there is no mobile QQ on this host, so nothing is paid:
// the API reports QQ as not installed, sends nothing and hands out no response.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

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
                return false;
            }
        };
    }
}

// Stand-in for the QQ wallet open-pay SDK pay request.
package com.tencent.mobileqq.openpay.data.pay;

public class PayApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String nonce;
    public String tokenId;
    public long timeStamp;
    public String bargainorId;
    public String pubAcc;
    public String sig;
    public String sigType;
    public String pubAccHint;

    public boolean checkParams() {
        return appId != null && appId.length() > 0 && tokenId != null && tokenId.length() > 0
                && bargainorId != null && bargainorId.length() > 0 && sig != null && sig.length() > 0;
    }
}

// Stand-in for the QQ wallet open-pay SDK response base.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode;
}

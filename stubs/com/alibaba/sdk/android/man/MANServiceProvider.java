// Stand-in for the Alibaba Mobile Analytics (MAN) SDK entry point: hands out the one service.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {

    private static final MANService SERVICE = new MANService();

    public static MANService getService() {
        return SERVICE;
    }
}

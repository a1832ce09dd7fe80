// Stand-in for the Alibaba real-person verification SDK (RPSDK): only records that it was set up.
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {

    public static Context context;

    public static void initialize(Context context) {
        RPSDK.context = context;
    }
}

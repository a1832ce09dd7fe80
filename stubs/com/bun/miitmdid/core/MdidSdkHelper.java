// Stand-in for the MSA device-identifier (OAID) SDK: this host has no identifier service, so it
// answers "device not supported" at once.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}

// Stand-in for the MSA device-identifier (OAID) SDK loader; there is no native library to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}

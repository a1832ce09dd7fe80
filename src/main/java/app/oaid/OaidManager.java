/*
 * Obtains the device OAID through MdidSdkHelper and caches the outcome in MMKV under the TAG
 * group. The SDK answers through OnSupport, which stores the id and a support flag. The static
 * getters read these back, and state starts at STATE_INIT until a result is known.
 */
package app.oaid;

import android.content.Context;

import app.kv.MmkvStore;
import app.util.CommonUtils;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * 设备唯一id获取工具，用于获取OAID
 */
public class OaidManager implements IIdentifierListener {

    public static final String TAG = "Mitt";

    public static final int STATE_INIT = 0;
    public static final int STATE_SUPPORTED = 1;
    public static final int STATE_UNSUPPORTED = 2;

    public static int state;

    private int initSdk(Context context) {
        // The return code is discarded. The outcome is only delivered through OnSupport.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public void init(Context context) {
        initSdk(context);
    }

    public static String getOaid() {
        return MmkvStore.getInstance().getString(TAG, "oaid");
    }

    public static boolean isSupported() {
        // The store is read only while state is still STATE_INIT. If nothing is stored, the
        // default keeps it at STATE_INIT, so the next call reads the store again.
        if (state == STATE_INIT) {
            state = MmkvStore.getInstance().getInt(TAG, "support", STATE_INIT);
        }
        return state == STATE_SUPPORTED;
    }

    public static boolean isPending() {
        return state == STATE_INIT;
    }


    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier == null) {
            state = STATE_UNSUPPORTED;
            MmkvStore.getInstance().putInt(TAG, "support", STATE_UNSUPPORTED);
            return;
        }
        if (!isSupport) {
            state = STATE_UNSUPPORTED;
            MmkvStore.getInstance().putInt(TAG, "support", STATE_UNSUPPORTED);
            _supplier.shutDown();
            return;
        }
        String oaid = _supplier.getOAID();
        // A blank OAID leaves both state and the stored flag untouched, so isPending stays true.
        // The supplier is still shut down.
        if (!CommonUtils.isBlank(oaid)) {
            state = STATE_SUPPORTED;
            MmkvStore.getInstance().putString(TAG, "oaid", oaid);
            MmkvStore.getInstance().putInt(TAG, "support", STATE_SUPPORTED);
        }

        _supplier.shutDown();
    }
}

/*
 * Reads device facts from platform sources: static Build fields, the display metrics of a passed
 * context, the secure Android id, the Wi-Fi and telephony services, the network interfaces and a
 * few fixed file paths. Each getter stands alone and keeps no state. The service-backed getters
 * turn a null service or value into an empty string, and getMacAddress, getLocalIpAddress and
 * getSimOperatorCode also turn any exception into one. getSimOperatorCode takes no context and
 * uses FrameworkConfig's application instead, so that singleton must hold the application first.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import app.framework.FrameworkConfig;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts: build fields, screen, ids, SIM operator.
 */
public class DeviceInfo {

    /** SIM operator codes (MCC+MNC): China Mobile (three codes), China Unicom, China Telecom. */
    public static final String cmccCode = "46000";
    /**
     * These codes have the same five-digit MCC+MNC form that getSimOperatorCode returns, so they
     * can be compared with it by equals.
     */
    public static final String cmccSuffixCode = "46002";
    public static final String cmccTdCode = "46007";
    public static final String unicomCode = "46001";
    public static final String telecomCode = "46003";

    public static String getBrand() { return Build.BRAND; }
    public static String getModel() { return Build.MODEL; }
    public static String getManufacturer() { return Build.MANUFACTURER; }
    public static String getBoard() { return Build.BOARD; }
    public static String getBootloader() { return Build.BOOTLOADER; }
    public static String getDevice() { return Build.DEVICE; }
    public static String getOsVersion() { return Build.VERSION.RELEASE; }
    public static int getSdkVersion() { return Build.VERSION.SDK_INT; }
    public static String getSerial() { return Build.SERIAL; }

    public static String getCpuAbi() {
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI; an empty array
        // yields "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static int getScreenWidth(Context context) {
        // Read from the resources' display metrics, so the value follows the context's current
        // configuration, such as orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDensityDpi(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString returns null when the setting is absent, so callers always get
        // a non-null string.
        return id != null ? id : "";
    }

    /**
     * The device id sent to the server: the Android id.
     */
    public static String getDeviceId(Context context) {
        // Callers get exactly getAndroidId's value, including "" when no id is set.
        return getAndroidId(context);
    }

    public static String getMacAddress(Context context) {
        try {
            // Uses the application context for the Wi-Fi service; a null service, connection info
            // or address falls through to "", and any exception thrown on the way also yields "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
            String mac = info != null ? info.getMacAddress() : null;
            return mac != null ? mac : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * First non-loopback address of the device (IPv4 only when ipv4 is true); "" when none.
     */
    public static String getLocalIpAddress(boolean ipv4) {
        try {
            // Interfaces and their addresses are walked in enumeration order and the first match
            // wins, so with ipv4 false an IPv6 address is returned if it is listed first.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (!ipv4 || address instanceof Inet4Address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no address matches or any step throws, including a null interface list
        // passed to Collections.list.
        return "";
    }

    /**
     * MCC+MNC of the SIM, e.g. "46000"; "" without a SIM.
     */
    public static String getSimOperatorCode() {
        try {
            // If the application is null, the NullPointerException from getSystemService is caught
            // below and "" is returned.
            Context context = FrameworkConfig.getInstance().getApplication();
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String code = manager != null ? manager.getSimOperator() : null;
            return code != null ? code : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkOperatorName(Context context) {
        // Unlike getSimOperatorCode, this handles null values only and lets exceptions propagate.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager != null ? manager.getNetworkOperatorName() : null;
        return name != null ? name : "";
    }

    /**
     * True when an su binary is on one of the usual paths.
     */
    public static boolean isRooted() {
        // Only these four fixed paths are checked; any one of them existing is enough.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The view drawn into a new bitmap of its size; null when it has no size yet.
     */
    public static Bitmap captureView(View view) {
        // A view that has not been laid out has zero width or height, and createBitmap rejects
        // zero sizes, so null is returned first.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes four bytes per pixel, so a 1080x1920 view needs 8,294,400 bytes, about
        // 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}

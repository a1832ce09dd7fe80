/*
 * Gathers device and install details. It reads the channel from app.properties, with 000 when
 * blank. It builds a user-agent string from the OS version, the channel and a device tag made from
 * the channel and the package version. It also reads the Android ID, battery level and carrier
 * name, and samples the gyroscope. The gyroscope path shares static state: one registered listener
 * integrates angular rate into rotationAngles using lastTimestamp, and it keeps adding to those
 * totals after a reading is returned. Failures in the package and string lookups print a stack
 * trace and turn into null.
 */
package app.util2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener2;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.PermissionChecker;

import app.util.AppUtils;
import app.util.CommonUtils;

import java.util.Properties;

public class DeviceInfo {

    // 默认渠道
    public static final String DEFAULT_CHANNEL = "000";
    public static final String EMPTY_STRING = "";
    public static final String EMPTY_VALUE = "";
    public static final String EMPTY_TEXT = "";
    // 系统名称
    public static final String OS_NAME = "android";
    // 陀螺仪累计角度
    public static float[] rotationAngles;
    // 陀螺仪时间戳
    public static long lastTimestamp;
    // 当前注册的陀螺仪监听
    private static SensorEventListener2 gyroscopeListener;

    /**
     * 获取渠道
     * @param context 上下文
     * @return 渠道
     */
    public static String getChannel(Context context)
    {
        String str = readChannelFromProperties(context);
        return CommonUtils.isBlank(str) ? DEFAULT_CHANNEL : str;
    }

    /**
     * 从properties文件读取渠道
     * @param paramContext 上下文
     * @return 渠道，读取不到时为null
     */
    public static String readChannelFromProperties(Context paramContext)
    {
        Properties properties = AppUtils.readApkProperties(paramContext, "app.properties");
        // The file is read again on every call; nothing is cached here.
        return properties != null ? properties.getProperty("CHANNEL") : null;
    }

    /**
     * 获取系统、渠道与设备标签的拼接串
     * @param context 上下文
     * @return 拼接串，出错时为null
     */
    public static String getUserAgent(Context context)
    {
        try {
            String channel = getChannel(context);
            // Produces android||Android_<release>||<channel>||<device tag>. A null tag appears as
            // the text null.
            return "android" + "||" + "Android_" + Build.VERSION.RELEASE + "||" + channel + "||" + getDeviceTag(context);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * 获取设备标签
     * @param context 上下文
     * @return 设备标签
     */
    public static String getDeviceTag(Context context)
    {
        try{
            String channel = getChannel(context);
            // indexOf of the empty string is 0, so the first piece runs from index 1 to the last
            // underscore. E.g. channel A12_34##x gives 12, then _non_, then A12_34 (the text
            // before ##), then the version code and name: 12_non_A12_34_<code>_<name>. A channel
            // lacking _ or ##, such as 000, makes substring throw, so null is returned.
            return channel.substring(channel.indexOf(EMPTY_STRING) + 0 + 1, channel.lastIndexOf("_"))
                    + "_" + "non" + "_" + channel.substring(0, channel.indexOf("##"))
                    + "_" + getVersionCode(context) + "_" + getVersionName(context);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * 获取陀螺仪数据
     * @param context 上下文
     */
    public static String getGyroscopeReading(Context context)
    {
        // Each call resets the totals before a fresh listener is registered.
        rotationAngles = new float[3];
        SensorManager manager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // Unregistering the previous listener keeps a single one active.
        if (gyroscopeListener != null) {
            manager.unregisterListener(gyroscopeListener);
        }
        // Events are delivered asynchronously after registration. The string below is built from
        // the array as it stands when this method returns.
        manager.registerListener(
                gyroscopeListener = new SensorEventListener2() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                            if (lastTimestamp != 0) {
                                // Converts nanoseconds to seconds; rate in rad/s times seconds
                                // gives radians, which are converted to degrees. E.g. 0.5 rad/s
                                // over 20 ms adds about 0.573 degrees.
                                float interval = (event.timestamp - lastTimestamp) * 1E-9F;
                                rotationAngles[0] += (float) Math.toDegrees(event.values[0] * interval);
                                rotationAngles[1] += (float) Math.toDegrees(event.values[1] * interval);
                                rotationAngles[2] += (float) Math.toDegrees(event.values[2] * interval);
                            }
                            lastTimestamp = event.timestamp;
                        }
                    }
                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
                    @Override
                    public void onFlushCompleted(Sensor sensor) {}
                }, sensor, SensorManager.SENSOR_DELAY_GAME);

        // The three values are joined with no separator.
        StringBuilder stringBuilder = new StringBuilder();
        if (rotationAngles != null) {
            for (int i = 0; i < rotationAngles.length; i++) {
                stringBuilder.append(rotationAngles[i]);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId(Context context)
    {
        // Delegates to the MAC-address lookup in app.util.DeviceInfo.
        return app.util.DeviceInfo.getMacAddress(context);
    }

    /**
     * 获取ANDROID ID
     */
    public static String getAndroidId(Context context)
    {
        return android.provider.Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取电池信息
     */
    public static int getBatteryLevel(Context context)
    {
        BatteryManager manager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
        // Returns the remaining charge as a percentage, as reported by BatteryManager.
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * 获取运营商名称
     */
    public static String getCarrierName(Context context)
    {
        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE the result is the empty string. With it, a missing or unmatched
        // subscriber ID gives null.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED) {
            String carrierName = null;
            String subScriberId = manager.getSubscriberId();
            if (subScriberId != null && !subScriberId.equals("")) {
                // Matches fixed five-digit prefixes of the subscriber ID to carrier name strings.
                if (subScriberId.startsWith("46000") || subScriberId.startsWith("46002")) {
                    carrierName = "中国移动";
                } else if (subScriberId.startsWith("46001")) {
                    carrierName = "中国联通";
                } else if (subScriberId.startsWith("46003")) {
                    carrierName = "中国电信";
                }
            }
            return carrierName;
        }
        return EMPTY_STRING;
    }

    /**
     * 获取版本号
     */
    public static String getVersionCode(Context context)
    {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The int versionCode is turned into text. Any failure, such as a missing package,
            // prints the trace and yields null.
            String versionCode = String.valueOf(packageInfo.versionCode);
            return versionCode;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context)
    {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // String.valueOf turns a null versionName into the text null rather than returning
            // null.
            String versionName = String.valueOf(packageInfo.versionName);
            return versionName;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }
}

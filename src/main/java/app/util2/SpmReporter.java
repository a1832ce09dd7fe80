package app.util2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener2;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.text.TextUtils;

import syvelio.app.base.service.ABReport;
import syvelio.app.base.service.ABReportService;
import syvelio.framework.MageApplication;

import app.framework.util.codec.Base64Utils;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.NetworkUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点数据上报
 */

public class SpmReporter {

    /**
     * Each report is a request to this base URL whose entire query string is the Base64 of the
     * JSON payload.
     */
    public static final String BASE_URL = app.net.request.ApiUrls.HOST + "/analytics/";

    /**
     * Non-null means the gyroscope listener is already registered; startGyroSensor checks it so
     * registration happens once per process.
     */
    public static SensorManager sensorManager;
    /**
     * Zero means no gyroscope event has arrived yet, so the first event only records its
     * timestamp.
     */
    public static long lastGyroTimestamp = 0;
    /**
     * Written by the sensor listener and read by formatGyroValues when each payload is built.
     */
    public static float[] gyroValues = new float[3]; // theta[0]、theta[1]、theta[2]刚好对应陀螺仪的X轴、Y轴、Z轴


    /**
     * Returns the live array rather than a copy, so anything written into it shows up in the next
     * report.
     */
    public static float[] getGyroValues() {
        return gyroValues;
    }


    /**
     * 埋点上报
     *
     * @param context     上下文
     * @param type        埋点类型
     * @param pointName   埋点名称
     * @param pointDesc   埋点描述
     * @param extendParam 扩展参数
     */
    public static void sendReport(Context context, String type, String pointName, String pointDesc, String extendParam) {
        ABReport report = new ABReport();
        // The payload is built at call time, so time, network type, battery current and gyro
        // values are taken at the moment of the call.
        String url = BASE_URL + "?" + Base64Utils.encode(buildReportJson(type, pointName, "", pointDesc, extendParam).getBytes());
        report.setUrl(url);
        report.setDesc(pointDesc);
        ABReportService.reportOne(context, report);
        startGyroSensor(context);
    }

    /**
     * 埋点上报
     *
     * @param context   上下文
     * @param type      埋点类型
     * @param pointName 埋点名称
     * @param pointDesc 埋点描述
     * @param subPoint  子事件
     */
    public static void sendTypedReport(Context context, String type, String pointName, String subPoint, String pointDesc, String extendParam) {
        ABReport report = new ABReport();
        String url = BASE_URL + "?" + Base64Utils.encode(buildReportJson(type, pointName, subPoint, pointDesc, extendParam).getBytes());
        report.setUrl(url);
        report.setDesc(pointDesc);
        ABReportService.reportOne(context, report);
        startGyroSensor(context);
    }

    /**
     * 埋点上报
     *
     * @param context   上下文
     * @param pointName 【Key】事件描述_事件ID
     */
    public static void reportTypeOneByKey(Context context, String pointName) {
        // The key is "description_id". Index 1 becomes the event ID and index 0 the description,
        // so "home_1001" sends ID "1001" and description "home". A key without "_" is dropped
        // silently, and so is "home_", because split removes trailing empty strings. Segments
        // after the second are ignored. The other ByKey methods in this class follow the same
        // rule.
        String[] nameList = pointName.split("_");
        if (nameList.length >= 2) {
            reportTypeOne(context, nameList[1], nameList[0]);
        }
    }

    /**
     * 【1】浏览
     * 【事件ID】功能ID
     * 【事件描述】功能描述
     *
     * @param context 上下文
     */
    public static void reportTypeOne(Context context, String pointName, String pointDesc) {
        sendReport(context, "1", pointName, pointDesc, "");
    }

    /**
     * 【1】浏览(带子事件)
     * 【事件ID】功能ID
     * 【子事件ID】内容ID
     * 【事件描述】功能描述
     *
     * @param context 上下文
     */
    public static void reportTypeOneWithSub(Context context, String pointName, String subPoint, String pointDesc) {
        sendTypedReport(context, "1", pointName, subPoint, pointDesc, "");
    }

    /**
     * 【2】点击
     * 【事件ID】功能ID
     * 【事件描述】功能描述
     *
     * @param context 上下文
     */
    public static void reportTypeTwo(Context context, String pointName, String pointDesc) {
        sendReport(context, "2", pointName, pointDesc, "");
    }

    /**
     * 【2】点击(带子事件)
     *
     * @param context   上下文
     * @param pointName 事件ID
     * @param subPoint  子事件
     * @param pointDesc 事件描述
     */
    public static void reportTypeTwoWithSub(Context context, String pointName, String subPoint,
                                            String pointDesc) {
        sendTypedReport(context, "2", pointName, subPoint, pointDesc, "");
    }

    /**
     * 【2】点击 不带子事件
     *
     * @param context   上下文
     * @param pointName 【Key】事件描述_事件ID
     */
    public static void reportTypeTwoByKey(Context context, String pointName) {
        String[] nameList = pointName.split("_");
        if (nameList.length >= 2) {
            reportTypeTwo(context, nameList[1], nameList[0]);
        }
    }

    /**
     * 【7】无内容界面
     * 【事件ID】功能ID
     * 【事件描述】功能描述
     *
     * @param context 上下文
     */
    public static void reportTypeSeven(Context context, String pointName, String pointDesc) {
        sendReport(context, "7", pointName, pointDesc, "");
    }

    /**
     * 【7】无内容界面(带子事件)
     *
     * @param context   上下文
     * @param pointName 事件ID
     * @param subPoint  子事件
     * @param pointDesc 事件描述
     */
    public static void reportTypeSevenWithSub(Context context, String pointName, String subPoint,
                                              String pointDesc) {
        sendTypedReport(context, "7", pointName, subPoint, pointDesc, "");
    }

    /**
     * 【7】无内容界面 不带子事件
     *
     * @param context   上下文
     * @param pointName 【Key】事件描述_事件ID
     */
    public static void reportTypeSevenByKey(Context context, String pointName) {
        String[] nameList = pointName.split("_");
        if (nameList.length >= 2) {
            reportTypeSeven(context, nameList[1], nameList[0]);
        }
    }

    /**
     * 【6】滑动
     * 【事件ID】功能ID
     * 【事件描述】功能描述
     *
     * @param context 上下文
     */
    public static void reportTypeSix(Context context, String pointName, String pointDesc) {
        sendReport(context, "6", pointName, pointDesc, "");
    }

    /**
     * 【6】滑动(带子事件)
     *
     * @param context   上下文
     * @param pointName 事件ID
     * @param subPoint  子事件
     * @param pointDesc 事件描述
     */
    public static void reportTypeSixWithSub(Context context, String pointName, String subPoint,
                                            String pointDesc) {
        sendTypedReport(context, "6", pointName, subPoint, pointDesc, "");
    }

    /**
     * 【6】滑动 不带子事件
     *
     * @param context   上下文
     * @param pointName 【Key】事件描述_事件ID
     */
    public static void reportTypeSixByKey(Context context, String pointName) {
        String[] nameList = pointName.split("_");
        if (nameList.length >= 2) {
            reportTypeSix(context, nameList[1], nameList[0]);
        }
    }

    /**
     * 【4】异常,错误
     * 【事件ID】功能ID+类型ID+错误信息(错误吗跟错误描述)
     * 【事件描述】一般显示功能运行结果，如发送消息失败，加入黑名单成功 ，例子：[消息发送]_1001_错误码974254968_语音异常
     *
     * @param context 上下文
     */
    public static void reportTypeFour(Context context, String pointName, String pointDesc) {
        sendReport(context, "4", pointName, pointDesc, "");
    }

    /**
     * 【4】异常,错误(带子事件)
     *
     * @param context    上下文
     * @param pointName  事件ID
     * @param subPoint   子事件
     * @param pointDesc  事件描述
     */
    public static void reportTypeFourWithSub(Context context, String pointName, String subPoint,
                                             String pointDesc) {
        sendTypedReport(context, "4", pointName, subPoint, pointDesc, "");
    }

    /**
     * 按Key上报，实际以【3】类型发送
     *
     * @param context   上下文
     * @param pointName 【Key】事件描述_事件ID
     */
    public static void reportTypeFourByKey(Context context, String pointName) {
        String[] nameList = pointName.split("_");
        if (nameList.length >= 2) {
            reportTypeThree(context, nameList[1], nameList[0]);
        }
    }

    /**
     * 【3】空白,无数据
     * 【事件ID】功能ID
     * 【事件描述】功能描述，未搜索到数据
     *
     * @param context 上下文
     */
    public static void reportTypeThree(Context context, String pointName, String pointDesc) {
        sendReport(context, "3", pointName, pointDesc, "");
    }

    /**
     * 【3】空白,无数据(带子事件)
     *
     * @param context   上下文
     * @param pointName 事件ID
     * @param subPoint  子事件
     * @param pointDesc 事件描述
     */
    public static void reportTypeThreeWithSub(Context context, String pointName, String subPoint,
                                              String pointDesc) {
        sendTypedReport(context, "3", pointName, subPoint, pointDesc, "");
    }

    /**
     * 【3】空白,无数据 不带子事件
     *
     * @param context   上下文
     * @param pointName 【Key】事件描述_事件ID
     */
    public static void reportTypeThreeByKey(Context context, String pointName) {
        String[] nameList = pointName.split("_");
        if (nameList.length >= 2) {
            reportTypeThree(context, nameList[1], nameList[0]);
        }
    }

    /**
     * 【5】接口异常
     * 【事件ID】功能ID+类型ID+返回码
     * 【事件描述】功能描述，网络状态:  wifi/4G/3G /2G，如：成功=wifi，失败=4G
     *
     * @param context 上下文
     */
    public static void reportTypeFive(Context context, String pointName, String pointDesc) {
        sendReport(context, "5", pointName, pointDesc, "");
    }

    /**
     * 【5】接口异常(带子事件)
     *
     * @param context   上下文
     * @param pointName 事件ID
     * @param subPoint  子事件
     * @param pointDesc 事件描述
     */
    public static void reportTypeFiveWithSub(Context context, String pointName, String subPoint,
                                             String pointDesc) {
        sendTypedReport(context, "5", pointName, subPoint, pointDesc, "");
    }

    /**
     * 【5】接口异常 不带子事件
     *
     * @param context   上下文
     * @param pointName 【Key】事件描述_事件ID
     */
    public static void reportTypeFiveByKey(Context context, String pointName) {
        String[] nameList = pointName.split("_");
        if (nameList.length >= 2) {
            reportTypeFive(context, nameList[1], nameList[0]);
        }
    }

    /**
     * 【8】浏览特殊类型
     * 【事件ID】功能ID
     * 【子事件ID】内容ID
     * 【事件描述】功能描述
     * 【扩展参数】显示时长，单位：秒
     *
     * @param context          上下文
     * @param pointName        事件ID
     * @param subPoint         子事件ID
     * @param pointDesc        事件描述
     * @param extendProperties 扩展参数：显示时长，单位：秒
     */
    public static void reportTypeEight(Context context, String pointName, String subPoint,
                                       String pointDesc,
                                       String extendProperties) {
        sendTypedReport(context, "8", pointName, subPoint, pointDesc, extendProperties);
    }

    /**
     * 【8】浏览特殊类型
     * 【事件ID】功能ID
     * 【事件描述】功能描述
     *
     * @param context   上下文
     * @param pointName 【Key】事件描述_事件ID
     */
    public static void reportTypeEightByKey(Context context, String pointName) {
        String[] nameList = pointName.split("_");
        if (nameList.length >= 2) {
            // This goes through sendReport, so subeventid and extended are both sent empty.
            reportTypeEightWithSub(context, nameList[1], nameList[0], "");
        }
    }

    /**
     * 【8】浏览(不带子事件)
     *
     * @param context     上下文
     * @param pointName   事件ID
     * @param pointDesc   事件描述
     * @param extendParam 扩展参数
     */
    public static void reportTypeEightWithSub(Context context, String pointName, String pointDesc, String extendParam) {
        // Because this uses sendReport, subeventid is always empty here; only extendParam is
        // passed through.
        sendReport(context, "8", pointName, pointDesc, extendParam);
    }

    /**
     * 获取设备标识
     */
    public static String getDeviceId() {
        // On API 22 and above the ID is generated once and cached under "cs_deviceId" in
        // share_data. Below 22 the raw getDeviceId value is returned without a suffix, so the two
        // paths produce IDs of different formats.
        if (android.os.Build.VERSION.SDK_INT >= 22) {
            // The cast is valid only because the String default selects the getString branch of
            // getPreference.
            String deviceId = (String) PreferenceUtils.getSharedPreference(MageApplication.instance, "cs_deviceId", "");
            if (TextUtils.isEmpty(deviceId)) {
                // 设备标识+随机UUID
                deviceId = DeviceInfo.getDeviceId(MageApplication.instance) + "||" + UUID.randomUUID();
                PreferenceUtils.putSharedPreference(MageApplication.instance, "cs_deviceId",
                        deviceId);
            }
            return deviceId;
        }
        return DeviceInfo.getDeviceId(MageApplication.instance);
    }

    /**
     * 获取电池当前电流
     */
    public static int getBatteryCapacity(Context context) {
        // This reads BATTERY_PROPERTY_CURRENT_NOW, the instantaneous battery current, not a charge
        // level or capacity.
        BatteryManager batteryManager =
                (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        int currentBattery =
                batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        return currentBattery;
    }

    /**
     * 获取陀螺仪的值
     */
    public static void startGyroSensor(Context context) {
        // Only the first call of the process registers a listener. No unregister call exists in
        // this class, so sampling continues after the report is sent.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            sensorManager.registerListener(new SensorEventListener2() {
                @Override
                public void onFlushCompleted(Sensor sensor) {

                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    // This guard keeps events from any other sensor type from being folded into
                    // the gyro values.
                    if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                        //从 x、y、z 轴的正向位置观看处于原始方位的设备，如果设备逆时针旋转，将会收到正值；否则，为负值
                        // 表示 X 轴的角速度
                        float x = event.values[0];
                        // 表示 Y 轴的角速度
                        float y = event.values[1];
                        // 表示 Z 轴的角速度
                        float z = event.values[2];

                        // There is no interval before the first event. From the second event on,
                        // the values accumulate across all events and are never reset here.
                        if (lastGyroTimestamp != 0) {
                            final float dT = (event.timestamp - lastGyroTimestamp) * 1.0E-9f;
                            // 绕 X 轴的旋转量
                            getGyroValues()[0] += (float) Math.toDegrees(x * dT);
                            // 绕 Y 轴的旋转量
                            getGyroValues()[1] += (float) Math.toDegrees(y * dT);
                            // 绕 Z 轴的旋转量
                            getGyroValues()[2] += (float) Math.toDegrees(z * dT);
                        }
                        // The timestamp is also recorded on the first event, so the next event has
                        // a previous timestamp to measure from.
                        lastGyroTimestamp = event.timestamp;
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            }, gyroSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 将三个轴的值拼接成字符串
     */
    public static String formatGyroValues() {
        // The values are joined with no separator: {1.5, -2.0, 0.0} becomes "1.5-2.00.0", so the
        // field cannot be split on a delimiter.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getGyroValues().length; i++) {
            sb.append(String.valueOf(getGyroValues()[i]));
        }
        return sb.toString();
    }

    /**
     * 构造上报的JSON数据
     *
     * @param type        type
     * @param pointName   ID
     * @param subPoint    子事件ID
     * @param pointDesc   描述
     * @param extendParam 扩展参数
     */
    public static String buildReportJson(String type, String pointName, String subPoint, String pointDesc,
                                         String extendParam) {
        // On JSONException this returns an empty string, and the caller still encodes and sends
        // it.
        JSONObject report = new JSONObject();
        try {
            report.put("com", "miu");

            report.put("brand", "1");
            report.put("time", System.currentTimeMillis());
            report.put("platform", "9902");
            report.put("version", AppUtils.getVersionName(MageApplication.instance));
            // The same value fills deviceid, deviceid2 and imei. Each call re-reads the
            // preference.
            report.put("deviceid", getDeviceId());
            report.put("deviceid2", getDeviceId());
            report.put("imei", getDeviceId());
            report.put("idfa", "");
            report.put("eventtype", type);
            report.put("eventid", pointName);
            report.put("subeventid", subPoint);
            report.put("eventdesc", pointDesc);
            report.put("mbrand", DeviceInfo.getBrand());
            report.put("mtype", DeviceInfo.getModel());
            report.put("mos", "android");
            report.put("osver", DeviceInfo.getOsVersion());
            report.put("mnet", NetworkUtils.getNetworkType(MageApplication.instance));
            report.put("isp", DeviceInfo.getNetworkOperatorName(MageApplication.instance));
            report.put("screen", "");

            JSONObject deviceinfo = new JSONObject();
            // The "electric" field carries the battery current from getBatteryCapacity.
            deviceinfo.put("electric", getBatteryCapacity(MageApplication.instance));
            deviceinfo.put("gyro", formatGyroValues()); // 三个轴的值拼接成的字符串
            report.put("deviceinfo", deviceinfo);
            report.put("extended", extendParam);

            return report.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put threw.
        return "";
    }
}

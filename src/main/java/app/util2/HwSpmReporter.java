package app.util2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener2;
import android.hardware.SensorManager;
import android.os.BatteryManager;

import syvelio.app.base.service.ABReport;
import syvelio.app.base.service.ABReportService;
import syvelio.framework.MageApplication;

import app.framework.FrameworkConfig;
import app.framework.util.codec.Base64Utils;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.NetworkUtils;
import userstore.UserInfoStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the same kind of payload as SpmReporter, but keys are split on "|", platform, channel and
 * uid are added, and the device ID is not cached.
 */
public class HwSpmReporter {
    /**
     * 【Key】事件描述|事件ID
     */
    public static void reportTypeOneByKey(Context context, String pointKey) {
        // "|" must be escaped because split takes a regex. There is no length check: a key without
        // "|" throws ArrayIndexOutOfBoundsException here and in every ByKey method of this class.
        String[] pointKeyList = pointKey.split("\\|");
        reportTypeOne(context, pointKeyList[1], pointKeyList[0]);
    }


    public static final String BASE_URL = app.net.request.ApiUrls.HOST + "/analytics/";

    /**
     * This static sensor state is separate from SpmReporter's, so each class registers its own
     * listener and keeps its own accumulated values.
     */
    public static SensorManager sensorManager;
    public static long lastGyroTimestamp = 0;
    public static float[] gyroValues = new float[3];

    public static float[] getGyroValues() {
        return gyroValues;
    }

    /**
     * 【1】浏览
     *
     * @param context    上下文
     * @param point      事件ID
     * @param pointDesc  事件描述
     */
    public static void reportTypeOne(Context context, String point, String pointDesc) {
        sendReport(context, "1", point, pointDesc ,"");
    }

    /**
     * 【1】浏览（子事件）
     *
     * @param context    上下文
     * @param point      事件ID
     * @param subPoint   子事件
     * @param pointDesc  事件描述
     */
    public static void reportTypeOneWithSub(Context context, String point, String subPoint,
                                            String pointDesc) {
        sendTypedReport(context, "1", point, subPoint, pointDesc ,"");
    }

    /**
     * 【2】点击
     *
     * @param context    上下文
     * @param point      事件ID
     * @param pointDesc  事件描述
     */
    public static void reportTypeTwo(Context context, String point, String pointDesc) {
        sendReport(context, "2", point, pointDesc ,"");
    }
    /**
     * 【2】点击（子事件）
     *
     * @param context    上下文
     * @param point      事件ID
     * @param subPoint   子事件
     * @param pointDesc  事件描述
     */
    public static void reportTypeTwoWithSub(Context context, String point, String subPoint,
                                            String pointDesc) {
        sendTypedReport(context, "2", point, subPoint, pointDesc ,"");
    }
    /**
     * 【2】点击
     *
     * @param context    上下文
     * @param pointKey   【Key】事件描述|事件ID
     */
    public static void reportTypeTwoByKey(Context context, String pointKey) {
        String[] pointKeyList = pointKey.split("\\|");
        reportTypeTwo(context, pointKeyList[1], pointKeyList[0]);
    }

    /**
     * 【7】无内容界面
     *
     * @param context    上下文
     * @param point      事件ID
     * @param pointDesc  事件描述
     */
    public static void reportTypeSeven(Context context, String point, String pointDesc) {
        sendReport(context, "7", point, pointDesc ,"");
    }
    /**
     * 【7】无内容界面（子事件）
     *
     * @param context    上下文
     * @param point      事件ID
     * @param subPoint   子事件
     * @param pointDesc  事件描述
     */
    public static void reportTypeSevenWithSub(Context context, String point, String subPoint,
                                              String pointDesc) {
        sendTypedReport(context, "7", point, subPoint, pointDesc ,"");
    }
    /**
     * 【7】无内容界面
     *
     * @param context    上下文
     * @param pointKey   【Key】事件描述|事件ID
     */
    public static void reportTypeSevenByKey(Context context, String pointKey) {
        String[] pointKeyList = pointKey.split("\\|");
        reportTypeSeven(context, pointKeyList[1], pointKeyList[0]);
    }


    /**
     * 【6】滑动
     *
     * @param context    上下文
     * @param point      事件ID
     * @param pointDesc  事件描述
     */
    public static void reportTypeSix(Context context, String point, String pointDesc) {
        sendReport(context, "6", point, pointDesc ,"");
    }
    /**
     * 【6】滑动（子事件）
     *
     * @param context    上下文
     * @param point      事件ID
     * @param subPoint   子事件
     * @param pointDesc  事件描述
     */
    public static void reportTypeSixWithSub(Context context, String point, String subPoint,
                                            String pointDesc) {
        sendTypedReport(context, "6", point, subPoint, pointDesc ,"");
    }
    /**
     * 【6】滑动
     *
     * @param context    上下文
     * @param pointKey   【Key】事件描述|事件ID
     */
    public static void reportTypeSixByKey(Context context, String pointKey) {
        String[] pointKeyList = pointKey.split("\\|");
        reportTypeSix(context, pointKeyList[1], pointKeyList[0]);
    }

    /**
     * 【4】异常,错误
     *
     * @param context    上下文
     * @param point      事件ID
     * @param pointDesc  事件描述
     */
    public static void reportTypeFour(Context context, String point, String pointDesc) {
        sendReport(context, "4", point, pointDesc ,"");
    }
    /**
     * 【4】异常,错误(子事件)
     *
     * @param context    上下文
     * @param point      事件ID
     * @param subPoint   子事件
     * @param pointDesc  事件描述
     */
    public static void reportTypeFourWithSub(Context context, String point, String subPoint,
                                             String pointDesc) {
        sendTypedReport(context, "4", point, subPoint, pointDesc ,"");
    }
    /**
     * 按Key上报，实际以【3】类型发送
     *
     * @param context    Context
     * @param pointKey   【Key】事件描述|事件ID
     */
    public static void reportTypeFourByKey(Context context, String pointKey) {
        String[] pointKeyList = pointKey.split("\\|");
        reportTypeThree(context, pointKeyList[1], pointKeyList[0]);
    }

    /**
     * 【3】空白,无数据
     *
     * @param context    Context
     * @param point      点击事件ID
     * @param pointDesc  事件描述
     */
    public static void reportTypeThree(Context context, String point, String pointDesc) {
        sendReport(context, "3", point, pointDesc ,"");
    }
    /**
     * 【3】空白,无数据(子事件)
     *
     * @param context    Context
     * @param point      事件ID
     * @param subPoint   子事件
     * @param pointDesc  事件描述
     */
    public static void reportTypeThreeWithSub(Context context, String point, String subPoint,
                                              String pointDesc) {
        sendTypedReport(context, "3", point, subPoint, pointDesc ,"");
    }
    /**
     * 【3】空白,无数据
     *
     * @param context    Context
     * @param pointKey   【Key】事件描述|事件ID
     */
    public static void reportTypeThreeByKeyAlt(Context context, String pointKey) {
        String[] pointKeyList = pointKey.split("\\|");
        reportTypeThree(context, pointKeyList[1], pointKeyList[0]);
    }
    /**
     * 【5】接口异常
     *
     * @param context    上下文
     * @param point      事件ID
     * @param pointDesc  事件描述
     */
    public static void reportTypeFive(Context context, String point, String pointDesc) {
        sendReport(context, "5", point, pointDesc ,"");
    }

    /**
     * 【5】接口异常（子事件）
     *
     * @param context    上下文
     * @param point      事件ID
     * @param subPoint   子事件
     * @param pointDesc  事件描述
     */
    public static void reportTypeFiveWithSub(Context context, String point, String subPoint,
                                             String pointDesc) {
        sendTypedReport(context, "5", point, subPoint, pointDesc ,"");
    }
    /**
     * 【5】接口异常
     *
     * @param context    上下文
     * @param pointKey   【Key】事件描述|事件ID
     */
    public static void reportTypeFiveByKey(Context context, String pointKey) {
        String[] pointKeyList = pointKey.split("\\|");
        // This produces the same payload as reportTypeFive, because sendReport also sends an empty
        // subeventid.
        reportTypeFiveWithSub(context, pointKeyList[1], "", pointKeyList[0]);
    }

    /**
     * The ID is read fresh on each call, with no cached UUID suffix. On API 22 and above it
     * differs in format from SpmReporter.getDeviceId.
     */
    public static String getDeviceId() {
        return DeviceInfo.getDeviceId(FrameworkConfig.getInstance().getApplication());
    }

    /**
     * 【8】浏览特殊类型
     *
     * @param context            上下文
     * @param pointName          事件ID
     * @param subPoint           子事件ID
     * @param pointDesc          事件描述
     * @param extendProperties   扩展参数：显示时长，单位：秒
     */
    public static void reportTypeEight(Context context, String pointName, String subPoint,
                                       String pointDesc,
                                       String extendProperties) {
        sendTypedReport(context, "8", pointName, subPoint, pointDesc, extendProperties);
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
        sendReport(context, "8", pointName, pointDesc, extendParam);
    }
    /**
     * 【8】浏览
     *
     * @param context   上下文
     * @param pointKey   【Key】事件描述|事件ID
     */
    public static void reportTypeEightByKey(Context context, String pointKey) {
        String[] pointKeyList = pointKey.split("\\|");
        reportTypeEightWithSub(context, pointKeyList[1], pointKeyList[0], "");
    }

    /**
     * 获取电池当前电流
     */
    public static int getBatteryCapacity(Context context) {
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
        // This follows the same once-per-process registration rule as SpmReporter.startGyroSensor,
        // using this class's own fields.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            sensorManager.registerListener(new SensorEventListener2() {
                @Override
                public void onFlushCompleted(Sensor sensor) {

                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                        //从 x、y、z 轴的正向位置观看处于原始方位的设备，如果设备逆时针旋转，将会收到正值；否则，为负值
                        // 表示 X 轴的角速度
                        float x = event.values[0];
                        // 表示 Y 轴的角速度
                        float y = event.values[1];
                        // 表示 Z 轴的角速度
                        float z = event.values[2];

                        if (lastGyroTimestamp != 0) {
                            final float dT = (event.timestamp - lastGyroTimestamp) / 1.0E9f;
                            // 绕 X 轴的旋转量
                            getGyroValues()[0] += (float) Math.toDegrees(x * dT);
                            // 绕 Y 轴的旋转量
                            getGyroValues()[1] += (float) Math.toDegrees(y * dT);
                            // 绕 Z 轴的旋转量
                            getGyroValues()[2] += (float) Math.toDegrees(z * dT);
                        }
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
     * @param id          ID
     * @param subPoint    子事件ID
     * @param pointDesc   描述
     * @param extendParam 扩展参数
     */
    public static String buildReportJson(String type, String id, String subPoint, String pointDesc,
                                         String extendParam) {
        JSONObject report = new JSONObject();
        try {
            // "com" tells the two reporters' payloads apart: "hw" here, "miu" in SpmReporter.
            report.put("com", "hw");

            report.put("time", System.currentTimeMillis());
            report.put("platform", PlatformUtils.getPlatform());
            report.put("channel", app.util2.DeviceInfo.getChannel(FrameworkConfig.getInstance().getApplication()));
            report.put("version", AppUtils.getVersionName(FrameworkConfig.getInstance().getApplication()));
            // JSONObject.put with a null value removes the key, so a null uid is replaced by "" to
            // keep the field present. loadUserInfo() must not return null.
            report.put("uid", UserInfoStore.getInstance().loadUserInfo().getUid() != null ? UserInfoStore.getInstance().loadUserInfo().getUid(): "");
            report.put("deviceid", getDeviceId());
            report.put("deviceid2", getDeviceId());
            report.put("imei", getDeviceId());
            report.put("idfa", "");
            report.put("eventtype", type);
            report.put("eventid", id);
            report.put("subeventid", subPoint);
            report.put("eventdesc", pointDesc);
            report.put("mbrand", DeviceInfo.getBrand());
            report.put("mtype", DeviceInfo.getModel());
            report.put("mos", "android");
            report.put("osver", DeviceInfo.getOsVersion());
            // Unlike the neighbouring fields, this reads MageApplication.instance, so that must be
            // initialised as well as FrameworkConfig.
            report.put("mnet", NetworkUtils.getNetworkType(MageApplication.instance));
            report.put("isp", DeviceInfo.getNetworkOperatorName(FrameworkConfig.getInstance().getApplication()));
            report.put("screen", "");

            JSONObject deviceinfo = new JSONObject();
            deviceinfo.put("electric", getBatteryCapacity(FrameworkConfig.getInstance().getApplication()));
            deviceinfo.put("gyro", formatGyroValues()); // 三个轴的值拼接成的字符串
            report.put("deviceinfo", deviceinfo);
            report.put("extended", extendParam);

            return report.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 埋点上报
     *
     * @param context     上下文
     * @param type        埋点类型
     * @param pointName        埋点名称
     * @param pointDesc   埋点描述
     * @param extendParam 扩展参数
     */
    public static void sendReport(Context context, String type, String pointName, String pointDesc, String extendParam) {
        ABReport report = new ABReport();
        // The payload is built before startGyroSensor runs, so the first report of the process
        // carries zero gyro values.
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
}

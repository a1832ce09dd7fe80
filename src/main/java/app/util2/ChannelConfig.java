/*
 * Supplies product and service codes. The service code is the SC entry of app.properties, loaded
 * once into the shared static confProp; when that file cannot be read, it is the second
 * comma-separated field of the channel string.
 */
package app.util2;

import android.content.Context;

import app.framework.FrameworkConfig;
import app.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class ChannelConfig {

    public static Properties confProp;

    /**
     * 加载属性文件
     */
    public static void loadProperties()
    {
        // The file is loaded only while confProp is null, so a failed read is tried again on the
        // next call.
        if (confProp == null) {
            confProp = AppUtils.readApkProperties(FrameworkConfig.getInstance().getApplication(), "app.properties");
        }
    }

    /**
     * 返回固定的产品编号
     */
    public static String getProductCode()
    {
        return "9904";
    }

    /**
     * 读取属性的SC，属性文件不存在时从渠道中截取
     */
    public static String getServiceCode(Context context) throws UnsupportedEncodingException
    {
        if(confProp == null) {
            loadProperties();
        }
        if (confProp == null) {
            // A channel without a comma, including the 000 default, has no index 1, and
            // split(",")[1] then throws ArrayIndexOutOfBoundsException.
            return DeviceInfo.getChannel(context).split(",")[1];
        } else {
            return confProp.getProperty("SC");
        }
    }
}

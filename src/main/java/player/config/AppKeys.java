/*
 * Process-wide mutable credential strings, each empty until assigned at runtime.
 */
package player.config;

public class AppKeys {

    public static String appToken = "";
    public static String appId = "";

    public static String appKey = "";
    public static String appSecret = "";
}

/*
 * Holds two mutable static switches: debug is off and enabled is on by default.
 */
package app.util2;

/**
 * 应用功能开关
 */
public class FeatureFlags {

    public static boolean isDebug = false;

    public static boolean isEnabled = true;
}

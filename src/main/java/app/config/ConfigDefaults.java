package app.config;

/**
 * Holds two public mutable static strings that any code can read or overwrite.
 */
public class ConfigDefaults
{
    /**
     * 初始默认值X
     * */
    public static String defaultValueX = "xxxx";

    /**
     * 初始默认值Q
     * */
    public static String defaultValueQ = "qqqq";
}

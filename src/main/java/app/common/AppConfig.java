/*
 * Holds build constants: application identity and version, credential strings, feature switches,
 * the API base address and a build stamp. Because each is a static final primitive or String, the
 * compiler inlines its value into every class that reads it.
 */
package app.common;

public final class AppConfig {

    public static final String APPLICATION_ID = "com.example.funapp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 15;
    public static final String VERSION_NAME = "1.8.3";

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * A compile-time false lets the compiler drop any branch guarded by if (DEBUG).
     */
    public static final boolean DEBUG = false;
    public static final boolean ENABLE_STRICT_MODE = false;
    public static final boolean ENABLE_ANALYTICS = true;
    public static final boolean ENABLE_DEBUG_TOOLS = false;
    public static final String API_BASE_URL = "https://api.253.com/";
    public static final String BUILD_DATE = "20200622";
}

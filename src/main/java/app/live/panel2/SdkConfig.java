/*
 * Static constants describing this library build: debug flag, package names, build type, flavor
 * and version.
 */
package app.live.panel2;

public final class SdkConfig {
    public static final boolean debug = false;
    public static final String packageName = "com.cyvaza.common.live.sdk.panel";

    @Deprecated
    public static final String legacyPackageName = "com.cyvaza.common.live.sdk.panel";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 13;
    public static final String versionName = "1.8.1";

}

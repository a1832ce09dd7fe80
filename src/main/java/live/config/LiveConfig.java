/*
 * Compile-time build constants for the live IM library: a release build with debug off and no
 * flavor, version code 13, named 1.8.1. LIBRARY_PACKAGE_NAME repeats APPLICATION_ID.
 */
package live.config;

public final class LiveConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyvaza.common.live.liveimlibrary";
  /**
   * @deprecated Use {@link #APPLICATION_ID} instead
   */
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.cyvaza.common.live.liveimlibrary";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.8.1";
}

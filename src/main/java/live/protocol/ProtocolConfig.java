/*
 * Compile-time constants for the protocol module, with the same settings as LiveConfig: a release
 * build with debug off and no flavor, version code 13, named 1.8.1.
 */
package live.protocol;

public final class ProtocolConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyvaza.common.live.protocol";
  /**
   * @deprecated Use {@link #APPLICATION_ID} instead
   */
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.cyvaza.common.live.protocol";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.8.1";
}

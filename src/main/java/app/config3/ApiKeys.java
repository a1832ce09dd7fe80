/*
 * Holds three public string constants: primary, secondary and signing keys.
 */
package app.config3;

public class ApiKeys {
  public static final String primaryKey = "YOUR_PRIMARY_KEY";
  public static final String secondaryKey = "YOUR_SECONDARY_KEY";
  public static final String signKey = "YOUR_SIGN_KEY";
}

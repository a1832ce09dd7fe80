/*
 * Integer constants for the live module: a retry limit of five, a page size of fifteen, and
 * numeric codes in pairs for pay, for recharge and low balance, and for props.
 */
package live.constants;

public class LiveCodes {

    public static final int RETRY_LIMIT = 5;

    public static final int CODE_PAY_PRIMARY = 21000;

    public static final int CODE_PAY_SECONDARY = 20000;

    public static final int CODE_RECHARGE = 11000;
    public static final int CODE_BALANCE_LOW = 10000;

    public static final int PAGE_LIMIT = 15;

    public static final int CODE_PROP_FIRST = 1200;
    public static final int CODE_PROP_SECOND = 1201;
}

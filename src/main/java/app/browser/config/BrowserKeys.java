/*
 * String constants used as keys for results, logoff, a verification token and a ticket ID.
 */
package app.browser.config;

public class BrowserKeys {
    public static final String RESULT = "result";
    public static final String WEB_CALLBACK_RESULT = "web_callback_result";

    public static final String LOGOFF = "logoff";

    public static final String VERIFY_TOKEN = "verifyToken";
    public static final String TICKET_ID = "ticketID";

}

/*
 * Login state holder; the controller clears loggedIn when a session is created or closed, and sets
 * it once verifyLoginMessage accepts a reply.
 */
package app.nio.controller;

public abstract class AuthHandler {

    public boolean loggedIn = false;

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public abstract String getLoginToken();

    public abstract boolean verifyLoginMessage(String message);

}

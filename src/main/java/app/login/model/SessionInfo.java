/*
 * Mutable holder for a login session's key, access token, refresh token and user id. The fields
 * are public and default to null. Nothing here validates or copies them, or ties them to the token
 * fields in UserProfile, so any syncing happens outside this class.
 */
package app.login.model;

public class SessionInfo {
    public String sessionKey;
    public String accessToken;
    public String refreshToken;
    public String userId;

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public SessionInfo() {
    }
}

/*
 * A plain mutable holder for the result of a refresh request, with public fields and a getter and
 * setter for each. Nothing here checks that the fields agree: until something writes them they
 * keep Java's defaults of false, 0, null and 0.
 */
package syvelio.mage.token;

/**
 * 刷新Token请求的解析结果：成功时带新的短Token（及可选的长Token）和各自的有效时长（毫秒），
 * 失败时带错误码（见 TokenManager.CODE_*）
 */
public class MageTokenResultAfterSend {

    public boolean success;

    /**
     * Holds the default 0 unless it is set. Nothing here ties its value to success, so callers
     * decide when to read it.
     */
    public int errorCode;

    public String shortToken;

    public long shortTokenValidity;

    /**
     * The long token is optional, so this can stay null even on success; check for null before
     * using it.
     */
    public String longToken;

    public long longTokenValidity;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getShortToken() {
        return shortToken;
    }

    public void setShortToken(String shortToken) {
        this.shortToken = shortToken;
    }

    public long getShortTokenValidity() {
        return shortTokenValidity;
    }

    public void setShortTokenValidity(long shortTokenValidity) {
        this.shortTokenValidity = shortTokenValidity;
    }

    public String getLongToken() {
        return longToken;
    }

    public void setLongToken(String longToken) {
        this.longToken = longToken;
    }

    public long getLongTokenValidity() {
        return longTokenValidity;
    }

    public void setLongTokenValidity(long longTokenValidity) {
        this.longTokenValidity = longTokenValidity;
    }
}

/*
 * Outcome of checking a response before use: a success flag and a numeric code, plain fields that
 * default to false and 0.
 */
package app.http.response;

/**
 * 响应预检结果：success 为 false 时 code 说明原因（100 短Token过期，101 长Token过期）
 */
public class ResponseResult {

    public boolean success;

    public int code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

/*
 * Plain data holder for an error code and message reported to web pages. The one-argument
 * constructor looks the message up in JsExceptions, so an unknown code gets an empty message.
 */
package app.live.web.exception;

/**
 * 功能：JS异常
 */

public class JsException {
    /// <summary>
    /// 错误码
    /// </summary>
    public int code;

    /// <summary>
    /// 错误描述
    /// </summary>
    public String message;

    /// <summary>
    /// 构造函数
    /// </summary>
    public JsException() {

    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsException(int code) {
        setCode(code);
        // getMessage builds the shared message table on first use, so this constructor works
        // without any prior setup.
        setMessage(JsExceptions.getMessage(code));
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /// <summary>
    /// 构造函数
    /// </summary>
    public JsException(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

package net.jalvovia;

/**
 * 错误码
 */
public class ErrorCodes {
    /**
     * 发生其他网络错误的error code
     */
    public static final int ERROR_CODE_NETWORK = -10000;
    /**
     * 网络超时的error code
     */
    public static final int ERROR_CODE_TIMEOUT = -10001;
    /**
     * 网络请求被提前取消的error code
     */
    public static final int ERROR_CODE_CANCELED = -10002;
    /**
     * 数据解析失败的error code
     */
    public static final int ERROR_CODE_PARSE = -10003;
}

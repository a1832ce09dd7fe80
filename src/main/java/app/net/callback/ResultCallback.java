/*
 * Callback contract for connection lifecycle changes, a result delivered as an untyped Object, and
 * failures reported as either an Exception or a Throwable.
 */
package app.net.callback;

public interface ResultCallback {

    /**
     * 连接成功
     */
    void onConnected();

    /**
     * 正在连接
     */
    void onConnecting();

    /**
     * 断开连接
     */
    void onDisconnected();

    /**
     * 连接失败
     */
    void onError(Exception e);

    /**
     * 收到结果
     */
    void onResult(Object result);

    /**
     * 失败回调
     */
    void onFailure(Throwable t);

}

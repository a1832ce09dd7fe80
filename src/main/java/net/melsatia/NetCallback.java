/*
 * Declares callbacks for connection events: a received text message, a closed connection and a
 * successful connection.
 */
package net.melsatia;

public interface NetCallback
{
    /**
     * 消息接收接口
     */
    public void onMessageReceived(String message) ;

    /**
     * 断开连接接口
     */
    public void onClosed() ;

    /**
     * 连接成功接口
     */
    public void onConnected() ;
}

/*
 * Maps the negative error codes declared here to Chinese description strings. getInstance creates
 * one shared instance on its first call and returns it afterwards. getMessage looks up a code in
 * that table.
 */
package net.melsatia;

import java.util.HashMap;

public class ErrorMessages
{
    // 无可用网络
    public static final int NO_NETWORK = -1 ;
    // Socket未初始化
    public static final int SOCKET_NOT_INITIALIZED = -2 ;
    // Session已被关闭
    public static final int SESSION_CLOSED = -3 ;
    // 数据写入失败
    public static final int WRITE_FAILED = -4 ;
    // 任务被取消
    public static final int TASK_CANCELLED = -5 ;
    // 发送任务内容为空
    public static final int EMPTY_CONTENT = -6 ;

    // 单例
    public static ErrorMessages instance = null ;

    public HashMap<Integer , String> messages = null ;

    // 构造函数
    public ErrorMessages()
    {
        if(messages == null)
        {
            messages = new HashMap<Integer , String>() ;

            messages.put(NO_NETWORK , "无可用网络") ;
            messages.put(SESSION_CLOSED , "session已关闭") ;
            messages.put(WRITE_FAILED , "数据写入失败") ;
            messages.put(SOCKET_NOT_INITIALIZED , "Socket未初始化") ;
            messages.put(TASK_CANCELLED , "任务取消") ;
            messages.put(EMPTY_CONTENT , "发送任务内容为空") ;
        }
    }

    /**
     * Creates the instance on its first call and returns the same object after that.
     */
    public static ErrorMessages getInstance()
    {
        // 构建单例
        if(instance == null)
            instance = new ErrorMessages() ;

        return instance ;
    }

    public String getMessage(int code)
    {
        // An unknown code returns null, since HashMap.get finds no entry for the autoboxed key.
        return messages.get(code) ;
    }
}

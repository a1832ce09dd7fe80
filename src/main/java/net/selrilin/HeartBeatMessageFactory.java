/*
 * Provides keep-alive messages for MINA's keep-alive filter, using two configurable strings.
 * isRequest and isResponse recognise incoming messages by String equality with those strings.
 * getRequest and getResponse return them unchanged. timeout, interval, idleStatus and
 * timeoutHandler are only stored and exposed through getters and setters; the factory methods read
 * only the two message strings.
 */
package net.selrilin;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

public class HeartBeatMessageFactory implements KeepAliveMessageFactory
{
    public HeartBeatMessageFactory()
    {
    }

    /**
     * Returns this, so setName can be chained after construction.
     */
    public HeartBeatMessageFactory setName(String name)
    {
        this.name = name ;
        return this ;
    }

    public void setRequestMessage(String requestMessage)
    {
        this.requestMessage = requestMessage;
    }

    public void setResponseMessage(String responseMessage)
    {
        this.responseMessage = responseMessage;
    }

    /**
     * 心跳包的消息体
     */
    public String requestMessage = null;

    /**
     * 回馈消息的消息体
     */
    public String responseMessage = null;

    /**
     * 心跳包的检测名称
     */
    public String name = "HeartBeat" ;

    /**
     * 超时时间
     */
    public int timeout = 5 ;

    /**
     * 心跳包的发送间隔
     */
    public int interval = 5 ;

    /**
     * 该心跳发送的IO状态
     */
    public IdleStatus idleStatus = IdleStatus.READER_IDLE ;

    /**
     * 超时策略，默认是失聪模式
     */
    public KeepAliveRequestTimeoutHandler timeoutHandler = KeepAliveRequestTimeoutHandler.DEAF_SPEAKER ;

    public String getName()
    {
        return name;
    }

    public String getRequestMessage()
    {
        return requestMessage;
    }

    public String getResponseMessage()
    {
        return responseMessage;
    }

    public KeepAliveRequestTimeoutHandler getTimeoutHandler()
    {
        return timeoutHandler;
    }

    @Override
    public Object getRequest(IoSession ioSession)
    {
        return requestMessage;
    }

    @Override
    public Object getResponse(IoSession ioSession, Object o)
    {
        // Returns the same response string whatever message o contains.
        return responseMessage ;
    }

    @Override
    public boolean isRequest(IoSession ioSession, Object o)
    {
        // Non-String objects never match, and equals against a null requestMessage is false, so an
        // unset request matches nothing.
        if( o instanceof String && o.equals(requestMessage))
            return true ;

        return false;
    }

    @Override
    public boolean isResponse(IoSession ioSession, Object o)
    {
        // Same matching rule as isRequest, applied to responseMessage.
        if( o instanceof String && o.equals(responseMessage))
            return true ;

        return false;
    }

    public void setInterval(int interval)
    {
        this.interval = interval;
    }

    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public IdleStatus getIdleStatus()
    {
        return idleStatus;
    }

    public int getInterval()
    {
        return interval;
    }

    public void setIdleStatus(IdleStatus idleStatus)
    {
        this.idleStatus = idleStatus ;
    }

    public void setTimeoutHandler(KeepAliveRequestTimeoutHandler timeoutHandler)
    {
        this.timeoutHandler = timeoutHandler ;
    }

    /**
     * 构造一个心跳包，需传入名字
     */
    public HeartBeatMessageFactory(String name)
    {
        // Sets only the name; every other field keeps its default (timeout 5, interval 5,
        // READER_IDLE, DEAF_SPEAKER, null messages).
        this.name = name ;
    }
}

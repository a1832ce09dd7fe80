/*
 * Holds three idle times and two socket buffer sizes as public mutable fields. Each setter returns
 * the same instance, so settings can be chained, for example new
 * SocketOptions().setReadIdleTime(5000).setSendBufferSize(4096).
 */
package c.e.n.websocket;

/**
 * 设置socket的连接选项，以及读写复位时间
 */
public class SocketOptions
{

    public int readIdleTime;

    public int writeIdleTime;

    public int allIdleTime;

    public int recvBufferSize;

    public int sendBufferSize;

    /**
     * Defaults: 10000 for each idle time and 10240 for each buffer size; no unit is enforced here.
     */
    public SocketOptions()
    {
        this.readIdleTime = 10000;
        this.writeIdleTime = 10000;
        this.allIdleTime = 10000;
        this.recvBufferSize = 10240;
        this.sendBufferSize = 10240;
    }

    public int getAllIdleTime()
    {
        return allIdleTime;
    }

    public int getWriteIdleTime()
    {
        return writeIdleTime;
    }

    public int getSendBufferSize()
    {
        return sendBufferSize;
    }

    public int getRecvBufferSize()
    {
        return recvBufferSize;
    }

    public int getReadIdleTime()
    {
        return readIdleTime;
    }

    /**
     * Setters store any int unchecked, including zero or negative values.
     */
    public SocketOptions setAllIdleTime(int allIdleTime)
    {
        this.allIdleTime = allIdleTime;
        return this;
    }

    public SocketOptions setWriteIdleTime(int writeIdleTime)
    {
        this.writeIdleTime = writeIdleTime;
        return this;
    }

    public SocketOptions setSendBufferSize(int sendBufferSize)
    {
        this.sendBufferSize = sendBufferSize;
        return this;
    }

    public SocketOptions setRecvBufferSize(int recvBufferSize)
    {
        this.recvBufferSize = recvBufferSize;
        return this;
    }

    public SocketOptions setReadIdleTime(int readIdleTime)
    {
        this.readIdleTime = readIdleTime;
        return this;
    }

}

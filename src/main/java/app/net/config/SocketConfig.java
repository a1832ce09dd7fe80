/*
 * Holds TCP connection settings as public fields with defaults. They are read through getters and
 * changed through setters that return the subclass type, so calls can be chained.
 */
package app.net.config;

/**
 * 用于存储各种tcp配置参数的基类
 */
public class SocketConfig<T extends SocketConfig> {

    // 读超时
    public int readTimeout = 8 * 1000;
    // 写超时
    public int writeTimeout = 8 * 1000;
    // 连接超时
    public int connectTimeout = 10 * 1000;

    // 读缓冲区大小
    public int readBufferSize = 1024 * 10;
    /**
     * Defaults to 10 * 1024 = 10240, the same as readBufferSize.
     */
    public int writeBufferSize = 1024 * 10;
    // 允许最大消息帧大小
    public int maxFrameSize = 1024 * 1024;  // 1M

    /**
     * Null until setPayload is called; the getter returns the stored array itself.
     */
    public byte[] payload;

    /**
     * Leaves every field at its declared default.
     */
    public SocketConfig() {
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getMaxFrameSize() {
        return maxFrameSize;
    }

    public T setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        // This unchecked cast is correct only when T is the concrete subclass, as in
        // ConnectionConfig and DefaultSocketConfig, which each extend SocketConfig of themselves.
        return (T) this;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public T setReadBufferSize(int readBufferSize) {
        this.readBufferSize = readBufferSize;
        return (T) this;
    }

    public T setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return (T) this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public T setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (T) this;
    }

    public T setMaxFrameSize(int maxFrameSize) {
        this.maxFrameSize = maxFrameSize;
        return (T) this;
    }

    public byte[] getPayload() {
        return payload;
    }

    public T setWriteBufferSize(int writeBufferSize) {
        this.writeBufferSize = writeBufferSize;
        return (T) this;
    }

    public int getWriteBufferSize() {
        return writeBufferSize;
    }

    public int getReadBufferSize() {
        return readBufferSize;
    }

    public T setPayload(byte[] payload) {
        this.payload = payload;
        return (T) this;
    }

}

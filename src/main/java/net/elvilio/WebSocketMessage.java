/*
 * Holds one WebSocket payload as a string plus a raw flag; the decoder sets raw for unmasked
 * frames, and the encoder then sends raw content bytes without building a frame header.
 */
package net.elvilio;

/**
 * WebSocket 的消息结构
 */
public class WebSocketMessage
{
    public String content;

    /**
     * 是否为原始数据
     */
    public boolean raw = false ;

    public String getContent()
    {
        return content;
    }

    public boolean getRaw()
    {
        return this.raw ;
    }

    @Override
    public String toString()
    {
        String res = "MinaBean [content=" + content + "]";
        return res;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setRaw(boolean raw)
    {
        this.raw = raw ;
    }
}

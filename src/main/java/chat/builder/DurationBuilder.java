/*
 * Chainable holder of timing settings and a line count for a host object. Timeout and fade
 * duration take milliseconds, according to their setter parameters. Each setter stores one field
 * and returns this cast to T1, so one chain can also call subclass setters before getHost hands
 * back the host.
 */
package chat.builder;

/***
 * 时长设置器
 */
public class DurationBuilder<T1 extends DurationBuilder, T2> extends BuilderBase<T2>
{

    /***
     * 超时时间
     */
    public long timeout = 10000;


    /***
     * 间隔时间
     */
    public long interval = 1000;

    public long fadeDuration = 700;

    /**
     * Unlike the long duration fields, delay is an int, and it defaults to 3000.
     */
    public int delay = 3000;

    /**
     * Has no initializer, so it is 0 until setLineCount is called.
     */
    public int lineCount;

    public DurationBuilder(T2 host)
    {
        super(host);
    }

    public T1 setTimeout(long millis)
    {
        timeout = millis;
        return (T1) this;
    }

    public T1 setFadeDuration(long millis)
    {
        fadeDuration = millis;
        return (T1) this;
    }

    public T1 setInterval(long interval)
    {
        this.interval = interval;
        return (T1) this;
    }

    public long getTimeout()
    {
        return timeout;
    }

    public long getFadeDuration()
    {
        return fadeDuration;
    }

    public long getInterval()
    {
        return interval;
    }

    public int getLineCount()
    {
        return lineCount;
    }

    public T1 setDelay(int delay)
    {
        this.delay = delay;
        return (T1) this;
    }

    public T1 setLineCount(int lineCount)
    {
        this.lineCount = lineCount;
        return (T1) this;
    }

    public int getDelay()
    {
        return delay;
    }
}

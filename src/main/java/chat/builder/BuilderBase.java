/*
 * Holds the host object a builder returns to when configuration ends; getTarget and getHost both
 * return that same host.
 */
package chat.builder;

public class BuilderBase<T>
{

    public T host;

    public BuilderBase(T host)
    {
        this.host = host;
    }

    public T getTarget()
    {
        return host;
    }

    public T getHost()
    {
        return host;
    }

}

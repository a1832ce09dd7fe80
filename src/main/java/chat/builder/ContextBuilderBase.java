/*
 * Stores an Android Context together with a request code (default -1) and flags (default 0), and
 * its setters return the builder cast to the type parameter so calls can be chained.
 */
package chat.builder;

import android.content.Context;

public class ContextBuilderBase<T>
{

    public Context context;

    /***
     * 请求码
     */
    public int requestCode = -1;

    public int flags = 0;

    public ContextBuilderBase(Context context)
    {
        this.context = context;
    }

    /**
     * Delegates to configure, so setting only the request code also resets flags to 0.
     */
    public T setRequestCode(int requestCode)
    {
        this.requestCode = requestCode;
        return configure(requestCode, 0);
    }

    public Context getContext()
    {
        return context;
    }

    public int getFlags()
    {
        return flags;
    }

    public int getRequestCode()
    {
        return requestCode;
    }

    public T configure(int requestCode, int flags)
    {
        this.requestCode = requestCode;
        this.flags = flags;
        return (T) this;
    }
}

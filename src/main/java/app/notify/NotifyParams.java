/*
 * Mutable holder for what NotificationHelper.show needs: context, title, content text, the intent
 * for the tap action, the notification id, and a type that picks an activity (0) or a broadcast
 * (1). type is not a constructor argument, so it stays 0 unless setType is called, and the default
 * tap action starts an activity.
 */
package app.notify;

import android.content.Context;
import android.content.Intent;

public class NotifyParams
{
    public Context context;

    public String title;
    public String content;

    public Intent intent;
    public int id;

    /**
     * NotificationHelper.show acts only on 0 and 1.
     */
    public int type;

    public NotifyParams(Context context, String title, String content, Intent intent, int id)
    {
        this.context = context;
        this.title = title;
        this.content = content;
        this.intent = intent;
        this.id = id;
    }

    public Context getContext()
    {
        return context;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public Intent getIntent()
    {
        return intent;
    }

    public int getType()
    {
        return type;
    }

    public int getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setIntent(Intent intent)
    {
        this.intent = intent;
    }

    public void setType(int type)
    {
        this.type = type;
    }
}

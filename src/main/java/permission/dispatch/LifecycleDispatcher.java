/*
 * Forwards activity-result, configuration, destroy and save-state callbacks to each registered
 * ActivityResultListener in insertion order.
 */
package permission.dispatch;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatcher
{
    public List<ActivityResultListener> listeners = new ArrayList<>();

    public void addListener(ActivityResultListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(ActivityResultListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Removes every listener whose key equals key, stepping the index back after each removal so
     * the listener shifted into that slot is still checked. Example: keys [a, a, b] with key a
     * leave [b]. A listener whose key is null throws NullPointerException.
     */
    public void removeListenerByKey(String key)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            ActivityResultListener r = listeners.get(i);
            if (r.getKey().equals(key))
            {
                removeListener(r);
                i--;
            }
        }
    }

    public void clear()
    {
        listeners.clear();
    }

    /**
     * Size is re-read on every pass, so listeners added during dispatch are also called; the other
     * three dispatchers loop the same way.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (int i = 0; i < listeners.size(); i++)
            listeners.get(i).onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        for (int i = 0; i < listeners.size(); i++)
            listeners.get(i).onConfigurationChanged(newConfig);
    }

    public void onDestroy()
    {
        for (int i = 0; i < listeners.size(); i++)
            listeners.get(i).onDestroy();
    }

    public void onSaveInstanceState(Bundle outState)
    {
        for (int i = 0; i < listeners.size(); i++)
            listeners.get(i).onSaveInstanceState(outState);
    }
}

/*
 * Holds one page's ActivityCallback listeners in insertion order and delivers each lifecycle event
 * to all of them in that order.
 */
package mage.base.lifecycle;

import java.util.ArrayList;

/**
 * 页面生命周期监听列表
 */
public class PageListenerManager
{
    public ArrayList<ActivityCallback> listeners = new ArrayList<>();

    public void addListener(ActivityCallback listener)
    {
        listeners.add(listener);
    }

    public void removeListener(ActivityCallback listener)
    {
        listeners.remove(listener);
    }

    public void removeListenerByTag(String tag)
    {
        // Walks backwards so that removing index i does not shift entries still to be checked. A
        // null tag argument throws NullPointerException; a listener whose tag is null never
        // matches.
        for (int i = listeners.size() - 1; i >= 0; i--)
        {
            if (tag.equals(listeners.get(i).getTag()))
                listeners.remove(i);
        }
    }

    /**
     * 页面结束：通知 onFinish 后清空列表
     */
    public void clear()
    {
        // Notifies a copy so that a listener removing itself or others in onFinish cannot break
        // the loop. The list is emptied only after every onFinish has run.
        ArrayList<ActivityCallback> copy = new ArrayList<>(listeners);
        for (ActivityCallback l : copy) l.onFinish();
        listeners.clear();
    }

    public void dispatchPause()
    {
        // Each dispatch iterates a snapshot, so a listener added or removed during a callback
        // counts from the next event.
        for (ActivityCallback l : new ArrayList<>(listeners)) l.onPause();
    }

    public void dispatchResume()
    {
        for (ActivityCallback l : new ArrayList<>(listeners)) l.onResume();
    }

    public void dispatchStop()
    {
        for (ActivityCallback l : new ArrayList<>(listeners)) l.onStop();
    }

    /**
     * 页面状态：1 页面回到前台（重新加载数据），2 页面离开前台
     */
    public void dispatchStateChanged(int state)
    {
        for (ActivityCallback l : new ArrayList<>(listeners)) l.onStateChanged(state);
    }

    public void dispatchDestroy()
    {
        for (ActivityCallback l : new ArrayList<>(listeners)) l.onDestroy();
    }
}

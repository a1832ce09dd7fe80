/*
 * Fans fragment lifecycle calls out to a list of ActivityCallback observers. Only resume, pause,
 * stop, destroy, detach and hidden changes reach observers; the other lifecycle methods are empty.
 * Each dispatch walks a copy of the list, and detach ends the subscription of every observer.
 */
package lib.core.callback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import mage.base.lifecycle.ActivityCallback;

import java.util.ArrayList;

import app.page.listener.FragmentCallback;

/**
 * Fragment 生命周期代理：把 Fragment 的生命周期分发给观察者
 */
public class LifecycleDelegate
{
    /**
     * Kept in insertion order; the same observer can be added twice and then gets each callback
     * twice, while remove drops only the first occurrence.
     */
    public ArrayList<ActivityCallback> observers = new ArrayList<>();

    public String pageName;

    public void addLifecycleObserver(ActivityCallback observer)
    {
        observers.add(observer);
    }

    public void removeLifecycleObserver(ActivityCallback observer)
    {
        observers.remove(observer);
    }

    public void setPageName(String pageName)
    {
        this.pageName = pageName;
    }

    public void onAttach(Context context)
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
    }

    public void onStart()
    {
    }

    public void onResume()
    {
        // Iterating a snapshot lets an observer add or remove observers inside its callback
        // without a ConcurrentModificationException.
        for (ActivityCallback o : new ArrayList<>(observers)) o.onResume();
    }

    public void onPause()
    {
        for (ActivityCallback o : new ArrayList<>(observers)) o.onPause();
    }

    public void onStop()
    {
        for (ActivityCallback o : new ArrayList<>(observers)) o.onStop();
    }

    public void onDestroyView()
    {
    }

    public void onDestroy()
    {
        for (ActivityCallback o : new ArrayList<>(observers)) o.onDestroy();
    }

    public void onDetach()
    {
        // Observers hear onFinish and then the list is cleared, so later events reach none of them
        // until they are added again.
        for (ActivityCallback o : new ArrayList<>(observers)) o.onFinish();
        observers.clear();
    }

    public void onHiddenChanged(boolean hidden)
    {
        // Only observers that are FragmentCallback instances get hidden changes; plain
        // ActivityCallback observers are skipped.
        for (ActivityCallback o : new ArrayList<>(observers))
            if (o instanceof FragmentCallback) ((FragmentCallback) o).onHiddenChanged(hidden);
    }

    public void setUserVisibleHint(boolean isVisibleToUser)
    {
    }
}

/*
 * Base for listeners of an Activity's result, configuration, saved-state and destroy events; every
 * hook is an empty default. key starts as an empty string, so getKey returns null only if the
 * constructor was given null.
 */
package permission.dispatch;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 页面行为监听者，由 LifecycleDispatcher 分发
 */
public abstract class ActivityResultListener
{
    /**
     * 按 key 移除 (LifecycleDispatcher.removeListenerByKey)
     */
    public String key = "";

    public ActivityResultListener()
    {
    }

    public ActivityResultListener(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
    }

    public void onSaveInstanceState(Bundle outState)
    {
    }

    public void onDestroy()
    {
    }
}

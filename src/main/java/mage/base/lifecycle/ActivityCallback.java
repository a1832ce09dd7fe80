/*
 * Base for page lifecycle listeners: every hook except onStateChanged has an empty default, so a
 * subclass overrides only what it needs. The optional tag lets the holder remove listeners in
 * bulk.
 */
package mage.base.lifecycle;

/**
 * 页面生命周期监听者
 * <p/>
 * 由 MageActivity (PageListenerManager) 和 MageFragment (LifecycleDelegate) 分发
 */
public abstract class ActivityCallback
{
    /**
     * 监听者的标记，用于按标记移除
     */
    public String tag;

    /**
     * Leaves tag null, and such a listener never matches removeListenerByTag, because equals
     * returns false for a null argument.
     */
    public ActivityCallback()
    {
    }

    public ActivityCallback(String tag)
    {
        this.tag = tag;
    }

    public String getTag()
    {
        return tag;
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }

    public void onStop()
    {
    }

    public void onDestroy()
    {
    }

    /**
     * 页面结束，监听列表清理前调用
     */
    public void onFinish()
    {
    }

    /**
     * 页面状态变化
     */
    public abstract void onStateChanged(int state);
}

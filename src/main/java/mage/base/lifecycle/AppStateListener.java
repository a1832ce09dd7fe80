/*
 * Callback pair for the app moving between foreground and background.
 */
package mage.base.lifecycle;

/**
 * APP 前后台切换的监听者
 */
public interface AppStateListener
{
    void onEnterForeground();

    void onEnterBackground();
}

/*
 * Four no-argument callbacks, one for each Fragment lifecycle stage.
 */
package syvelio.framework.guide.lifecycle;

/**
 * 引导层所依附的 Fragment 的生命周期回调
 */
public interface LifecycleListener
{
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}

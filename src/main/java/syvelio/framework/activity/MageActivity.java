/*
 * Relays the activity's lifecycle to two listener sets. lifecycleDispatcher gets pause, resume,
 * stop, destroy and a numeric state change, and behaviorDispatcher gets activity results,
 * configuration changes, saved state and destroy. finish marks the activity as finished and tells
 * behaviorDispatcher; the next onStop then sends destroy to page listeners and empties both sets
 * through onFinishCleanup. Saved state passes through the onSaveState and onRestoreState hooks.
 */
package syvelio.framework.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import permission.dispatch.ActivityResultListener;
import permission.dispatch.LifecycleDispatcher;
import mage.base.lifecycle.ActivityCallback;
import mage.base.lifecycle.PageListenerManager;
import mage.core.memory.MemoryCleaner;

/**
 * Activity的基类
 * <p/>
 * a.实现了页面生命周期监听列表，可以添加多个页面生命周期监听者
 * b.实现了CommonBehavior接口
 */
public class MageActivity extends MageHomeKeyListenerActivity
{
    /**
     * 页面生命周期监听列表
     */
    public PageListenerManager lifecycleDispatcher = new PageListenerManager();

    /**
     * 页面行为监听列表
     */
    public LifecycleDispatcher behaviorDispatcher = new LifecycleDispatcher();

    /**
     * 标记 Activity 是否已调用 finish
     */
    public boolean finished = false;

    /**
     * 用于标记 Activity 是否执行过状态恢复， onRestoreState方法是否执行过
     */
    public boolean stateRestored = false;

    /**
     * 返回 onRestoreState 方法的执行状态
     *
     * @return 是否执行过
     */
    public boolean isStateRestored()
    {
        // In the code here the flag is set only in onCreate, when a saved Bundle arrives, and not
        // reset afterwards.
        return stateRestored;
    }

    /**
     * 页面结束后进行的清理
     */
    @CallSuper
    public void onFinishCleanup()
    {
        // Once both sets are emptied, listeners added earlier get no further events from this
        // activity.
        lifecycleDispatcher.clear();
        behaviorDispatcher.clear();
    }

    /**
     * 释放内存
     */
    public void releaseMemory()
    {
        MemoryCleaner.clean();
    }

    /**
     * 添加一个Activity的生命周期监听者
     */
    public void addPageListener(@NonNull ActivityCallback ac)
    {
        lifecycleDispatcher.addListener(ac);
    }

    /**
     * 移除一个Activity的生命周期监听者
     */
    public void removePageListener(@NonNull ActivityCallback ac)
    {
        lifecycleDispatcher.removeListener(ac);
    }

    /**
     * 父类方法重写
     */
    @Override
    public void finish()
    {
        // 父类调用
        super.finish();
        // behaviorDispatcher hears destroy at finish time, before onStop, while page listeners
        // hear it only at the following onStop.
        behaviorDispatcher.onDestroy();
        // Read by onStop to decide whether to send destroy and clean up.
        finished = true;
    }

    /**
     * 根据标记移除页面行为的监听者
     *
     * @param ac 标记
     */
    public void addBehaviorTag(String ac)
    {
        // Removes the behaviour listeners stored under the given key; nothing is added.
        behaviorDispatcher.removeListenerByKey(ac);
    }

    /**
     * 根据标记移除页面监听者
     *
     * @param tag 标签
     */
    public void addPageTag(@NonNull String tag)
    {
        // Removes the page listeners stored under the given tag; nothing is added.
        lifecycleDispatcher.removeListenerByTag(tag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 分发页面行为监听事件
        behaviorDispatcher.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 通知监听者配置改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        behaviorDispatcher.onConfigurationChanged(newConfig);
    }

    /**
     * 页面创建响应
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // super.onCreate runs first, so pageTag from MageBaseActivity is already set when
        // onRestoreState runs.
        super.onCreate(savedInstanceState);
        // Activity 生命周期，标记Activity没有被关闭
        finished = false;
        // Activity 恢复状态响应，标记恢复状态处理成功
        if (null != savedInstanceState)
        {
            // The flag is set before the hook, so code in onRestoreState already sees
            // isStateRestored as true.
            stateRestored = true;
            onRestoreState(savedInstanceState);
        }
    }

    /**
     * 恢复状态方法
     */
    @CallSuper
    public void onRestoreState(Bundle savedInstanceState)
    {

    }

    /**
     * 对象被销毁时调用
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Page listeners hear about destroy only after the framework's own onDestroy; those of a
        // finished activity heard it in onStop and are cleared by now.
        lifecycleDispatcher.dispatchDestroy();
    }

    /**
     * 分发页面暂停事件
     */
    @Override
    public void onPause()
    {
        super.onPause();
        lifecycleDispatcher.dispatchPause();
        // Pause passes 2 here, and resume passes 1 below.
        lifecycleDispatcher.dispatchStateChanged(2);
    }

    /**
     * 分发页面恢复事件
     */
    @Override
    public void onResume()
    {
        // The super chain registers the home-key receiver before page listeners hear resume.
        super.onResume();
        lifecycleDispatcher.dispatchResume();
        lifecycleDispatcher.dispatchStateChanged(1);
    }

    /**
     * 保存实例现场，用于存储数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (null != outState)
        {
            // behaviorDispatcher writes first, then the subclass hook, into the same Bundle.
            behaviorDispatcher.onSaveInstanceState(outState);
            // 保存状态现场方法
            onSaveState(outState);
        }
    }

    /**
     * 分发页面停止事件，页面已结束时进行清理
     */
    @Override
    public void onStop()
    {
        super.onStop();
        // Stop is sent on every onStop, not only when finishing.
        lifecycleDispatcher.dispatchStop();
        // 当前 Activity 存在退出标记
        if (finished)
        {
            // The cleanup clears the page listeners before onDestroy, so they hear destroy now.
            lifecycleDispatcher.dispatchDestroy();
            // After this, the dispatchDestroy in onDestroy finds no page listeners left.
            onFinishCleanup();
        }
    }

    /**
     * 保存状态现场方法
     *
     * @param outState Bundle
     */
    @CallSuper
    public void onSaveState(Bundle outState)
    {

    }

    /**
     * 添加一个页面行为监听者
     */
    public void addActivityResultListener(ActivityResultListener listener)
    {
        // Listeners added here receive results, configuration changes, saved state and destroy
        // through behaviorDispatcher.
        behaviorDispatcher.addListener(listener);
    }

    /**
     * 移除一个页面行为监听者
     */
    public void removeActivityResultListener(ActivityResultListener listener)
    {
        behaviorDispatcher.removeListener(listener);
    }
}

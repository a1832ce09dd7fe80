/*
 * Reports home-key presses and the opening of recent tasks by listening for the system-dialog
 * close broadcast while the page is resumed. onResume registers a new HomeKeyReceiver and onPause
 * unregisters it. A flag makes repeated calls neither register twice nor unregister a receiver
 * that is not registered. The receiver reads the broadcast's reason and calls onHomeKeyPressed or
 * onRecentTasksOpened, which subclasses override.
 */
package syvelio.framework.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import permission.lifecycle.ActivityLifecycle;

/**
 * 通过添加广播接受者处理Home Key
 */
public class MageHomeKeyListenerActivity extends MageCommunicationActivity implements ActivityLifecycle
{

    /**
     * 是否已经注册了home键监听
     */
    public boolean homeKeyReceiverRegistered = false;

    /**
     * Home键的广播接收者
     */
    public HomeKeyReceiver homeKeyReceiver;

    /**
     * 描述：定义一个HomeKeyReceiver监听Home键的广播接收者
     */
    public class HomeKeyReceiver extends BroadcastReceiver
    {
        /**
         * 描述：内部全局常量
         */
        public final String _key = "reason";
        public final String _globalactions = "globalactions";
        public final String _recentapps = "recentapps";
        public final String _homekey = "homekey";

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                // The extra key here is the same text as _key.
                String reason = intent.getStringExtra("reason");
                // A missing reason, or one other than homekey or recentapps (globalactions among
                // them), leads to no callback.
                if (reason != null)
                {
                    // 按下Home键时的回调
                    if (reason.equals(_homekey))
                    {
                        onHomeKeyPressed();
                    }// 打开最近任务时的回调
                    else if (reason.equals(_recentapps))
                    {
                        onRecentTasksOpened();
                    }
                }
            }
        }
    }

    /**
     * 页面可见时注册Home键的广播接收者
     */
    @Override
    public void onResume()
    {
        // Registering on resume and unregistering on pause means callbacks come only while this
        // page is in the foreground.
        super.onResume();
        registerHomeKeyReceiver();
    }

    /**
     * 页面不可见时取消注册
     */
    @Override
    public void onPause()
    {
        super.onPause();
        unregisterHomeKeyReceiver();
    }

    /**
     * 描述：按下Home键时回调
     */
    @Override
    public void onHomeKeyPressed()
    {
    }

    /**
     * 描述：打开最近任务时回调
     */
    @Override
    public void onRecentTasksOpened()
    {
    }

    /**
     * 描述：取消注册Home键的广播接收者
     */
    @Override
    public void unregisterHomeKeyReceiver()
    {
        // 取消注册
        if (homeKeyReceiverRegistered && null != homeKeyReceiver)
        {
            // Listening stops here and starts again at the next registerHomeKeyReceiver.
            unregisterReceiver(homeKeyReceiver);
            homeKeyReceiverRegistered = false;
        }
    }

    /**
     * 注册Home键的广播接收者
     */
    @Override
    public void registerHomeKeyReceiver()
    {
        // 由于这个方法可以多次执行使用标记，确保不会多次注册
        if (!homeKeyReceiverRegistered)
        {
            // 注册HomeKey的广播接收者
            homeKeyReceiverRegistered = true;
            // A new receiver is made on every registration; the flag is set first so repeated
            // registerHomeKeyReceiver calls do not register twice.
            homeKeyReceiver = new HomeKeyReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeKeyReceiver, filter);
        }
    }
}

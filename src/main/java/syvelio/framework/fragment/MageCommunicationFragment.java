/*
 * Fragment base that routes broadcasts to handleIntent over two independent channels.
 * handlePermissions registers a receiver on the host activity, and registerLocal registers one
 * through LocalBroadcastManager. Each channel keeps its own receiver, filter and registered flag,
 * and actions accumulate across calls; every non-empty call re-registers with the grown filter.
 * onDestroy unregisters whichever channels are still registered, after the parent teardown has
 * run.
 */
package syvelio.framework.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import permission.intent.IntentHandler;

/**
 * 负责Intent通信的Fragment基类。
 * 用于Intent通道监听的Action通过handlePermissions()和registerLocal()方法进行设置，
 * 注册的通道在onDestroy()时自动注销。
 * 收到的Intent统一通过handleIntent()方法来接收和处理。
 */
public class MageCommunicationFragment
        extends MagePermissionFragment
        implements IntentHandler {

    // global channel
    // 通道注册标志
    public boolean registered = false;

    // Intent Filter
    // Intent 过滤器
    public IntentFilter actionFilter;

    // 广播接收器
    public BroadcastReceiver receiver;

    // local channel
    // 通道注册标志
    public boolean localRegistered = false;

    // Intent Filter
    // Intent 过滤器
    public IntentFilter localActionFilter;

    // 广播接收器
    public BroadcastReceiver localReceiver;

    /**
     * 负责处理Intent
     *
     * @param action 广播动作
     * @param intent 广播意图
     */
    @Override
    public void handleIntent(String action, Intent intent) {
        /**
         * 用户可以在需要的Fragment中自行扩展
         **/
    }

    /**
     * 注册需要监听的广播事件
     * 注意！
     * 1、这里注册的广播，是全局性广播
     * 2、这里接收的广播信息，都会被转交给 handleIntent 来处理和接收
     *
     * @param permissions Action列表
     */
    @Override
    public void handlePermissions(String... permissions) {

        // 列表中没有Action，则说明就不需要注册广播
        if (permissions == null || permissions.length == 0) {
            // Null or empty input leaves any existing registration untouched.
            return;
        }

        // 构建BroadcastReceiver
        if (this.receiver == null) {
            // Created once and reused, so each re-registration below swaps the same receiver
            // rather than adding another.
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Passes the action together with the whole intent. Subclasses override
                    // handleIntent to react.
                    handleIntent(intent.getAction(), intent);
                }
            };
        }

        // 构建IntentFilter
        if (actionFilter == null) {
            // Registration below is renewed on every non-empty call, so the system copies the
            // updated filter.
            actionFilter = new IntentFilter();
        }

        // 遍历列表，添加action
        for (String permission : permissions) {
            // Actions are only added here, never removed, so the filter is the union of every call
            // made so far.
            actionFilter.addAction(permission);
        }

        // 注册广播
        if (registered) {
            // Dropping the old registration first keeps the receiver registered exactly once, with
            // only the latest filter.
            getActivity().unregisterReceiver(receiver);
            registered = false;
        }
        // The flag is always false at this point, so every non-empty call ends with the receiver
        // registered.
        if (!registered) {
            // 注册广播接收器
            getActivity().registerReceiver(receiver, actionFilter);
            // 将注册信号打开
            registered = true;
        }
    }

    /**
     * 注册需要监听的广播事件
     * 注意！
     * 1、这里注册的广播，是本地局部性广播
     * 2、这里接收的广播信息，都会被转交给 handleIntent 来处理和接收
     *
     * @param permissions Action列表
     */
    public void registerLocal(String... permissions) {

        // 列表中没有Action，则说明就不需要注册广播
        if (permissions == null || permissions.length == 0) {
            return;
        }

        // 构建BroadcastReceiver
        if (localReceiver == null) {
            // Same lazy pattern as the global channel, but a separate receiver, so each channel
            // can be unregistered on its own.
            localReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handleIntent(intent.getAction(), intent);
                }
            };
        }

        // 构建IntentFilter
        if (localActionFilter == null) {
            localActionFilter = new IntentFilter();
        }

        // 遍历列表，添加action
        for (String permission : permissions) {
            localActionFilter.addAction(permission);
        }

        // 注册广播
        if (localRegistered) {
            // Local registrations live in the shared LocalBroadcastManager instance, so they are
            // removed through that same instance.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
            localRegistered = false;
        }
        if (!localRegistered) {
            // 注册广播接收器
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, localActionFilter);
            // 将注册信号打开
            localRegistered = true;
        }
    }

    /**
     * Needs getActivity() to still return the host. Flags are cleared, so a repeated call does
     * nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (registered) {
            getActivity().unregisterReceiver(receiver);
            registered = false;
        }

        if (localRegistered) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
            localRegistered = false;
        }

    }

}

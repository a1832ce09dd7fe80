/*
 * Lets a page listen to broadcasts: system-wide actions through one receiver, in-app actions
 * through LocalBroadcastManager, and network changes through a list of ConnectivityListener
 * objects. The first two receivers hand each intent to handleIntent, which subclasses override,
 * and each keeps a flag so it is unregistered only while registered. In onDestroy all three
 * receivers are unregistered and the network listener list is dropped.
 */
package syvelio.framework.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import permission.intent.IntentHandler;
import mage.base.network.ConnectivityListener;
import app.util.NetworkUtils;

import java.util.ArrayList;

/**
 * 与操作系统进行通信的Activity
 */
public class MageCommunicationActivity extends MagePermissionActivity implements IntentHandler
{

    /**
     * 是否已经注册了系统级广播接收者
     */
    public boolean receiverRegistered = false;

    /**
     * 是否已经注册了应用程序级的广播接收者
     */
    public boolean localReceiverRegistered = false;

    /**
     * 需要监听的系统级别的Action列表
     */
    public IntentFilter actionFilter;

    /**
     * 需要监听的应用级别的Action列表
     */
    public IntentFilter localActionFilter;

    /**
     * 系统级别的广播接收者
     */
    public BroadcastReceiver receiver;

    /**
     * 应用程序级别的广播接收者
     */
    public BroadcastReceiver localReceiver;

    /**
     * 网络变化时的接收者
     * 它的值是在addConnectivityListener(ConnectivityListener listener)方法时赋值的
     */
    public BroadcastReceiver connectivityReceiver;

    /**
     * 取消注册系统级别的广播接收者
     */
    public void unregisterGlobalReceiver()
    {
        // The flag avoids unregistering a receiver that is not registered, which the platform
        // rejects with an exception.
        if (receiverRegistered)
        {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * 取消注册应用级别的广播接收者
     */
    public void unregisterLocalReceiver()
    {
        if (localReceiverRegistered)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
            localReceiverRegistered = false;
        }
    }

    /**
     * 封装 注册系统级广播接收者方法
     */
    @Override
    public void handlePermissions(String... actions)
    {
        // Registers the given actions with the system-wide receiver; null or empty input leaves
        // everything as it was.
        if (actions == null || actions.length == 0) return;

        // One receiver is made and kept for all calls.
        if (receiver == null)
        {
            receiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    handleIntent(intent.getAction(), intent);
                }
            };
        }

        if (actionFilter == null)
            actionFilter = new IntentFilter();

        // Actions add up across calls. Example: calling with A and then with B leaves a filter of
        // A and B, and the second call registers the receiver again with both.
        for (String a : actions) actionFilter.addAction(a);

        // The old registration is removed first, so the receiver is not registered twice.
        if (receiverRegistered)
            unregisterReceiver(receiver);

        // Registered again on each call so that every action in the filter is received.
        registerReceiver(receiver, actionFilter);
        receiverRegistered = true;
    }

    /**
     * 封装 注册应用程序级别的广播接收者
     */
    public void registerLocalReceiver(String... actions)
    {
        // Same steps as handlePermissions, but through LocalBroadcastManager, so only broadcasts
        // sent inside this process, such as by sendLocalBroadcast, arrive.
        if (actions == null || actions.length == 0) return;

        if (localReceiver == null)
        {
            localReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    handleIntent(intent.getAction(), intent);
                }
            };
        }

        if (localActionFilter == null)
            localActionFilter = new IntentFilter();

        for (String a : actions) localActionFilter.addAction(a);

        if (localReceiverRegistered)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);

        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, localActionFilter);
        localReceiverRegistered = true;
    }

    /**
     * 描述：处理接收到的Intent
     */
    @Override
    public void handleIntent(String action, Intent i)
    {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * 销毁方法
     */
    @Override
    public void onDestroy()
    {
        // MageActivity's onDestroy reaches this through super, so these receivers are gone before
        // its page listeners hear destroy.
        super.onDestroy();
        unregisterGlobalReceiver();
        unregisterLocalReceiver();

        // The connectivity receiver has no flag; being non-null means it was registered, since
        // addConnectivityListener creates and registers it together.
        if (connectivityReceiver != null)
            unregisterReceiver(connectivityReceiver);

        if (connectivityListeners != null)
        {
            connectivityListeners.clear();
            connectivityListeners = null;
        }
    }

    /**
     * 网络变化时的监听者列表
     */
    public ArrayList<ConnectivityListener> connectivityListeners;

    /**
     * 添加网络变化的监听者
     * 由于Connectivity 广播是唯一的，所以订阅的时候只需要填写监听者实例就可以了。
     * 不需要填写Action过滤表的参数
     */
    public void addConnectivityListener(ConnectivityListener listener)
    {
        // A null listener is ignored; the same listener can be added more than once and is then
        // called once per entry.
        if (listener == null) return;

        if (connectivityListeners == null)
            connectivityListeners = new ArrayList<>();

        connectivityListeners.add(listener);

        // The receiver is made and registered only with the first listener; later listeners join
        // the list it already reads.
        if (connectivityReceiver == null)
        {
            connectivityReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    // 有网和无网状态相互切换时，连接状态回调
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
                    {
                        // Connectivity is checked once per broadcast, and the same value goes to
                        // each listener in the order added.
                        boolean connected = NetworkUtils.isNetworkAvailable(context);
                        for (int i = 0; i < connectivityListeners.size(); i++)
                        {
                            connectivityListeners.get(i).onConnectivityChanged(connected);
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, filter);
        }
    }

    /**
     * 移除一个网络变化的监听者
     */
    public void removeConnectivityListener(ConnectivityListener listener)
    {
        // Removes one entry; a listener added twice keeps its other entry.
        if (connectivityListeners != null && connectivityListeners.size() > 0 && connectivityListeners.contains(listener))
            connectivityListeners.remove(listener);
    }

    /**
     * 发送Intent到应用程序中
     */
    public void sendLocalBroadcast(Intent i)
    {
        // Delivered only within this process, including to this activity's localReceiver when the
        // action is in localActionFilter.
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }
}

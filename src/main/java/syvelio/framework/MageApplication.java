/*
 * Sets up the app process and tracks whether any activity is visible. onCreate stores the
 * instance, hands it to FrameworkConfig and calls the initConfig hook. It then starts
 * onBackgroundInit on a new thread in every process. Only in the main process does it run
 * initModules, initComponents, the activity tracker and a second thread for onDelayedInit. The
 * tracker counts started activities, flips the static isBackground flag at zero and tells
 * lifecycleListeners, and keeps a soft reference to the last resumed activity for
 * getCurrentActivity. Subclasses supply initComponents and isDebugMode and may override the empty
 * hooks.
 */
package syvelio.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import mage.base.lifecycle.AppStateListener;
import app.framework.FrameworkConfig;
import config.RequestConfig;
import app.util.CommonUtils;
import app.log.MageLog;
import app.kv.MmkvStore;
import app.oaid.OaidManager;

import com.bun.miitmdid.core.JLibrary;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class MageApplication extends MultiDexApplication
{

    /**
     * 应用上下文
     */
    public static Context instance;

    /**
     * 应用程序配置
     */
    public RequestConfig bus = new RequestConfig<>();

    /**
     * Activity计数器
     */
    public int activityCount = 0;

    /**
     * 是否在后台
     */
    public static boolean isBackground = false;

    /**
     * 应用程序初始化入口
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        // The static instance is set before every other step, so code reached from the calls below
        // and from both init threads can already read it.
        instance = this;

        // 传递Application
        FrameworkConfig.getInstance().setApplication(this);

        // 初始化配置
        initConfig();

        // 在子线程中进行一次性初始化。
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                // Runs in every process, including secondary ones, and in parallel with the
                // main-thread steps below, so it must not rely on initModules or initComponents
                // having finished.
                onBackgroundInit();
            }
        }.start();

        // 判断当前进程是否为主进程
        if (isMainProcess())
        {
            // initModules comes before initComponents, so shared objects can use the key-value
            // store, the libraries and the routing config; initConfig has already run, so whatever
            // a subclass placed in bus there is part of the registration.
            initModules();
            initComponents();
            // The tracker is registered only in the main process, so activityCount, isBackground
            // and the current activity are kept there alone.
            registerActivityTracker();

            // 在子线程中进行延迟初始化。
            new Thread()
            {
                @Override
                public void run()
                {
                    super.run();
                    // Starts only after the tracker is registered, on its own thread, so it may
                    // overlap with the first activity starting.
                    onDelayedInit();
                }
            }.start();
        }
    }

    /**
     * 当前Activity的软引用
     */
    public static SoftReference<Activity> currentActivity;

    /**
     * 返回当前Activity
     */
    public static Activity getCurrentActivity()
    {
        // Locks on a string literal, which is interned, so it shares one monitor with
        // setCurrentActivity; the result can still be null once the garbage collector has cleared
        // the soft reference.
        synchronized ("CURRENT")
        {
            return currentActivity != null ? currentActivity.get() : null;
        }
    }

    private void registerActivityTracker()
    {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {

            }

            @Override
            public void onActivityStarted(Activity activity)
            {
                // Only the move from zero to one started activity counts as coming to the
                // foreground. Example: A starts (0 to 1, foreground event), B starts (1 to 2), A
                // stops (2 to 1): no event, since B is still started.
                if (activityCount == 0)
                {
                    isBackground = false;
                    // The subclass hook runs before the listeners are told.
                    onEnterForeground();
                    dispatchForegroundState(MageApplication.this, isBackground);
                }
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity)
            {
                // Being resumed, not merely started, is what makes an activity the current one.
                MageApplication.trackActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity)
            {

            }

            @Override
            public void onActivityStopped(Activity activity)
            {
                // Decrementing first means the last stop brings the count to zero and raises the
                // background event once.
                activityCount--;
                if (activityCount == 0)
                {
                    isBackground = true;
                    onEnterBackground();
                    dispatchForegroundState(MageApplication.this, isBackground);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {

            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {

            }
        });
    }

    /**
     * 追踪当前的Activity
     */
    public static void trackActivity(Activity activity)
    {
        setCurrentActivity(activity);
    }

    /**
     * 设置当前的Activity
     */
    public static void setCurrentActivity(Activity activity)
    {
        synchronized ("CURRENT")
        {
            // A null activity is ignored, so the tracked activity is never cleared here.
            if (activity != null)
            {
                if (currentActivity != null)
                {
                    // A new reference is made only when the activity differs by equals from the
                    // held one, or the held one was collected (get returns null), so resuming the
                    // same activity again keeps the old reference.
                    if (!activity.equals(currentActivity.get()))
                    {
                        currentActivity = new SoftReference<Activity>(activity);
                    }
                }
                else
                {
                    currentActivity = new SoftReference<Activity>(activity);
                }
            }
        }
    }

    private void initLibraries()
    {
        JLibrary.InitEntry(this);

        new OaidManager().init(this);
    }

    private boolean isMainProcess()
    {
        // Any exception in the lookup, like a blank or empty name, counts as the main process, so
        // the main-process setup runs rather than being skipped.
        try
        {
            // 拿到进程ID
            int pid = android.os.Process.myPid();
            // 根据进程ID获取进程名称
            String processName = getProcessNameByPid(MageApplication.this, pid);

            // 以下是判断当前的进程是否为初始的进程
            if (CommonUtils.isBlank(processName)) return true;

            // The main process bears the package name; any other process name compares unequal,
            // ignoring case.
            if (getPackageName().equalsIgnoreCase(processName))
                return true;
            else
                return false;
        }
        catch (Exception e)
        {
            // 出错时按主进程处理
        }
        return true;
    }

    /**
     * 根据进程ID获取进程名称
     */
    private String getProcessNameByPid(Context context, int pid)
    {
        // 拿到Activity管理器
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The first entry whose pid matches gives the name; no match returns an empty string,
        // which isMainProcess treats as the main process.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses)
        {
            if (processInfo.pid == pid)
            {
                return processInfo.processName;
            }
        }
        return "";
    }

    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
    }

    /**
     * 进行初始化工作，初始化路由模块
     */
    public void initModules()
    {
        // 初始化数据持久层
        MmkvStore.initialize(this);

        // 初始化三方库
        initLibraries();

        // 初始化路由模块
        try
        {
            // Each of the three parse or read failures is logged and printed, and startup then
            // goes on to register the config anyway.
            FrameworkConfig.getInstance().init();
        }
        catch (ParserConfigurationException e)
        {
            MageLog.error("\u8def\u7531\u6a21\u5757\u521d\u59cb\u5316\u5931\u8d25!!!");
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            MageLog.error("\u8def\u7531\u6a21\u5757\u521d\u59cb\u5316\u5931\u8d25!!!");
            e.printStackTrace();
        }
        catch (IOException e)
        {
            MageLog.error("\u8def\u7531\u6a21\u5757\u521d\u59cb\u5316\u5931\u8d25!!!");
            e.printStackTrace();
        }

        // 注册所有的路由模块
        FrameworkConfig.getInstance().registerConfig(synchronizedBus(bus));
    }

    /**
     * 同步地返回传入的配置
     */
    public synchronized RequestConfig synchronizedBus(RequestConfig config)
    {
        // Returns the very object it is given; the call holds this application's monitor, the same
        // one notifyLifecycleListeners takes.
        return config;
    }

    /**
     * 进行共享对象的初始化工作
     */
    public abstract void initComponents();

    /**
     * 初始化配置，子类先调用本方法再加入自己的配置
     */
    public void initConfig()
    {
    }

    /**
     * 是否是调试模式
     */
    public abstract boolean isDebugMode();

    /**
     * 前后台状态的监听者列表
     */
    public ArrayList<AppStateListener> lifecycleListeners = new ArrayList<>();

    /**
     * 在子线程中进行的初始化工作。
     */
    public void onBackgroundInit()
    {

    }

    /**
     * 主进程中在子线程里进行的延迟初始化。
     */
    public void onDelayedInit()
    {

    }

    /**
     * 通知APP进入后台
     */
    public void onEnterBackground()
    {

    }

    /**
     * 通知APP进入到前台
     */
    public void onEnterForeground()
    {

    }

    /**
     * 通知监听者进入到前后台状态
     */
    public static void dispatchForegroundState(MageApplication app, boolean isBackground)
    {
        // Static entry that forwards to the instance, so the tracker and outside callers raise the
        // same notification.
        app.notifyLifecycleListeners(isBackground);
    }

    /**
     * 依次通知所有的监听者，前后台的标记
     */
    private synchronized void notifyLifecycleListeners(boolean isBackground)
    {
        // Listeners are called in the order they were added, on the thread that raised the change,
        // which for the tracker is the main thread.
        for (int i = 0; i < lifecycleListeners.size(); i++)
        {
            AppStateListener listener = lifecycleListeners.get(i);
            if (isBackground)
                listener.onEnterBackground();
            else
                listener.onEnterForeground();
        }
    }

    /**
     * 为APP设置前后台监听者
     * 当APP被返回到前台或者后台的时候，会通知自己的监听者
     */
    public void addLifecycleListener(AppStateListener l)
    {
        // A listener already present by equals is not added again, so it hears each change once.
        if (!lifecycleListeners.contains(l))
            lifecycleListeners.add(l);
    }

    /**
     * 删除一个前后台的监听者
     */
    public void removeLifecycleListener(AppStateListener l)
    {
        // Removes one matching entry; removing an absent listener does nothing.
        if (lifecycleListeners.contains(l))
            lifecycleListeners.remove(l);
    }
}

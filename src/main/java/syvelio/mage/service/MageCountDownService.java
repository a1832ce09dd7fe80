/*
 * A started service that advances registered CountDownBeans about once a second on one background
 * thread and broadcasts each bean after every step. Beans live in a static ConcurrentHashMap keyed
 * by their action. onStartCommand adds a bean taken from the intent and starts the thread if none
 * is running. The thread ticks every bean, broadcasts it under its action and removes the beans
 * that report they are finished. Once the map is empty, the thread clears itself under the service
 * lock and either hands over to a new thread or stops the service.
 */
package syvelio.mage.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.util.AppUtils;
import app.util.CommonUtils;

import syvelio.mage.service.bean.CountDownBean;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 计时服务
 *
 */

public class MageCountDownService extends Service
{
    // 计时bean的容器
    public static Map<String, CountDownBean> countDownBeans = new ConcurrentHashMap<>();

    // 服务的action
    public static final String ACTION = MageCountDownService.class.getName();

    // 服务的计时线程
    public CountDownThread countDownThread = null;

    // 返回计时bean的容器
    public static Map getCountDownBeans()
    {
        // This returns the live static map, not a copy, so changes made through it affect the
        // running loop.
        return countDownBeans;
    }

    // 删除在服务里的计时bean
    public static void removeCountDownBean(CountDownBean bean)
    {
        // Removal is keyed by action. If the loop is in the middle of a pass, its get returns null
        // for a removed key and the bean is skipped.
        if(bean != null)
        {
            // 如果有对应的bean，就删除它
            if(countDownBeans.containsKey(bean.getAction()))
                countDownBeans.remove(bean.getAction());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if(intent != null)
        {
            // 获取action
            String action = intent.getAction();

            if(!CommonUtils.isBlank(action))
            {
                // 如果是计时服务的action
                if (action.equals(ACTION))
                {
                    // 读取bean，如果是可以使用的bean，而且没有被添加进列表，则判定为可以使用的bean
                    CountDownBean bean = (CountDownBean) intent.getSerializableExtra(
                            "CountDownBean");
                    // A bean whose action is already registered is ignored, so starting again with
                    // the same action does not reset a running count; the old bean keeps going.
                    if (bean != null && !CommonUtils.isBlank(bean.getAction()) &&
                            !countDownBeans.containsKey(bean.getAction()))
                    {
                        //  就把他加到列表里来
                        countDownBeans.put(bean.getAction(), bean);

                        // 是否需要立刻广播bean里承载的数据？
                        if(intent.getBooleanExtra("now",false))
                            sendCountDownBroadcast(bean);

                        // 启动计时线程
                        synchronized (this)
                        {
                            // The lock is the service instance, the same one the thread holds
                            // while it exits. Either this block sees the old thread and leaves the
                            // work to it, because that thread will find the new bean and start a
                            // successor, or it sees null and starts a thread itself.
                            if (countDownThread == null)
                            {
                                countDownThread = new CountDownThread();
                                countDownThread.start();
                            }
                        }
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // 计时线程
    public class CountDownThread extends Thread
    {
        /**
         * lastLoopDuration, loopStartTime and loopEndTime are used only to shorten the next sleep
         * by the time the previous pass took.
         */
        public long lastLoopDuration = 0;             // 上个循环耗时
        public long loopStartTime = 0;                  // 本次循环开始的时间
        public long loopEndTime = 0;                      // 本次循环结束的时间
        /**
         * Starts at a full second and is then recomputed as 1000 minus the last pass duration.
         */
        public long sleepInterval = 1000;           // 循环休眠间隔

        public CountDownThread()
        {
            super();
        }

        @Override
        public void run()
        {
            // 只要map里有数据就会进行循环
            while (getCountDownBeans().size() > 0)
            {
                try
                {
                    // For example, a pass that took 120 ms gives an 880 ms sleep, so passes start
                    // about one second apart. A negative duration, such as after the clock is set
                    // back, keeps the previous interval.
                    if(lastLoopDuration >= 0)
                        sleepInterval = 1000 - lastLoopDuration;
                    // A pass that took 1000 ms or more gives an interval of zero or less, so the
                    // next pass runs without any sleep.
                    if(sleepInterval > 0)
                        Thread.sleep(sleepInterval);

                    // 使用迭代器遍历集合
                    loopStartTime = System.currentTimeMillis();
                    // The iterator of a ConcurrentHashMap key set does not throw when beans are
                    // added or removed during the pass, and its remove deletes the entry from the
                    // map.
                    Iterator<String> iterable = getCountDownBeans().keySet().iterator();
                    while (iterable.hasNext())
                    {
                        String key = iterable.next();
                        CountDownBean bean = (CountDownBean) getCountDownBeans().get(key);
                        if (bean == null)
                            continue;

                        // 调用bean里的计时方法，如果返回内容是true，表示bean的计时结束了
                        boolean beanDead = bean.tick();

                        // 广播计时数据
                        sendCountDownBroadcast(bean);

                        // 计时完成的bean从容器中移除
                        if (beanDead)
                            iterable.remove();
                    }
                    loopEndTime = System.currentTimeMillis();
                    lastLoopDuration = loopEndTime - loopStartTime;
                }
                catch (InterruptedException e)
                {
                    // An interrupted sleep skips that round's ticks, keeps the old
                    // lastLoopDuration and goes on looping while beans remain.
                    e.printStackTrace();
                }
            }
            // Reached when the loop finds no beans. If one was registered meanwhile, a new thread
            // takes over; otherwise the service stops itself.
            synchronized (MageCountDownService.this)
            {
                // Returning the argument lets the new thread be stored and started in one
                // expression.
                setCountDownThread(null);
                if (getCountDownBeans().size() > 0)
                    setCountDownThread(new CountDownThread()).start();
                else
                    stopSelf();
            }
        }
    }

    private CountDownThread setCountDownThread(CountDownThread countDownThread)
    {
        this.countDownThread = countDownThread;
        return this.countDownThread;
    }

    public static void startCountDownService(Context context,CountDownBean bean)
    {
        startCountDownServiceWithFlag(context,bean,false);
    }

    /**
     * Nothing is registered or started when the context or bean is null, or when
     * AppUtils.isMageDebug returns true. startNow asks for one broadcast right away, before the
     * first tick.
     */
    public static void startCountDownServiceWithFlag(Context context,CountDownBean bean, boolean startNow)
    {
        if (context == null || bean == null)
            return;

        // 条件检验通过就可以启动服务了~
        if (!AppUtils.isMageDebug(context))
        {
            // 开启计时服务
            Intent intent = new Intent(context, MageCountDownService.class);
            intent.setAction(MageCountDownService.ACTION);
            intent.putExtra("CountDownBean", bean);
            intent.putExtra("now", startNow);
            context.startService(intent);
        }
    }


    // 发送计时广播
    public void sendCountDownBroadcast(CountDownBean bean)
    {
        // The intent action is the bean's own action and the bean travels as the "bean" extra, so
        // each receiver filters on the action it registered.
        Intent mIntent = new Intent(bean.getAction());
        mIntent.putExtra("bean", bean);
        sendBroadcast(mIntent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service cannot be bound; it is used only through startService.
        return null;
    }

}

/*
 * Service that queues notices received through start intents and has one background thread
 * broadcast them one at a time over LocalBroadcastManager. sendNotice starts the service with the
 * notice as a serializable extra. onStartCommand adds it to the concurrent queue, and startWorker
 * launches a worker unless the synchronized working flag shows one is already running. The worker
 * sends each notice on its channel-id action and sleeps for its total duration plus 30 ms before
 * the next, so notices do not overlap. When the queue drains, the worker clears the flag and
 * starts a new worker if a notice arrived in the meantime.
 */
package syvelio.app.base.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.CommonUtils;

import syvelio.app.base.notification.inner.ABNotice;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 顶部通知栏管理器：
 * 将所有消息放入同一个队列，保证它们按次序分发
 */

public class ABNotificationManager
        extends Service
{

    /**
     * 添加通知的消息
     */
    public static final String ACTION_ADD_NOTE = "syvelio.app.inner.note.add";

    /**
     * 消息发件箱
     */
    public ConcurrentLinkedQueue<ABNotice> noticeQueue = new ConcurrentLinkedQueue<>();

    /**
     * 消息分发器是否正在工作
     */
    public boolean working = false;

    /**
     * 消息分发工人
     */
    public Thread worker;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {

        if (intent == null)
            return super.onStartCommand(intent, flags, startId);

        if (CommonUtils.isBlank(intent.getAction()))
            return super.onStartCommand(intent, flags, startId);

        // Other actions are ignored; every path returns super.onStartCommand's value.
        if (intent.getAction().equals(ACTION_ADD_NOTE))
        {
            // 如果是添加通知命令
            ABNotice notice = (ABNotice) intent.getSerializableExtra("ab_inner_note");
            if (notice != null)
                // 放进内存队列
                enqueue(notice);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * 将通知放入内存队列
     */
    private void enqueue(ABNotice notice)
    {
        // 把通知放入队列
        noticeQueue.offer(notice);

        // 开启工人
        startWorker();
    }

    /**
     * 启动一个工人来分发消息
     */
    private synchronized void startWorker()
    {
        if (working)
            return;
        // 宣誓开始工作 (before the worker runs: a notice queued meanwhile must not start a second worker)
        working = true;

        worker = new Thread()
        {
            @Override
            public void run()
            {
                super.run();

                ABNotice todo;
                while ((todo = noticeQueue.poll()) != null)
                {
                    // 先根据队列的情况，动态调整消息展示时长
                    if (todo.getDisplayDuration() == 1000)
                    {
                        if (noticeQueue.size() > 0)
                            // 如果队列当中还有消息，则进行短时展示
                            todo.applyShortDuration();
                        else
                            // 如果是最后一个消息，则进行长时间展示
                            todo.applyLongDuration();
                    }

                    // 创建广播，将消息进行派发
                    Intent intent = new Intent(todo.getChannelId());
                    intent.putExtra("ab_inner_note", todo);
                    LocalBroadcastManager.getInstance(ABNotificationManager.this).sendBroadcast(intent);

                    // 当前线程进入休眠，休眠时长为当前Notice的展示时长
                    long sleepMill = todo.getTotalDuration() + 30;
                    try
                    {
                        // The sleep blocks only the worker thread; an interrupt is printed and the
                        // loop goes on to the next notice.
                        Thread.sleep(sleepMill);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }

                // 宣布下课下班
                synchronized (ABNotificationManager.this)
                {
                    // Clearing the flag and checking the queue under the same lock as startWorker
                    // covers a notice queued after the last poll, whose startWorker call saw
                    // working still true and returned.
                    working = false;
                    if (!noticeQueue.isEmpty())
                        startWorker();
                }

            }
        };

        worker.start();

    }

    public static void sendNotice(Context context, ABNotice notice)
    {
        // A null context or notice is ignored.
        if (context != null && notice != null)
        {
            Intent intent = new Intent(ACTION_ADD_NOTE);
            intent.putExtra("ab_inner_note", notice);
            intent.setClass(context, ABNotificationManager.class);
            // If the service is already running, startService delivers this intent to the same
            // instance through another onStartCommand call.
            context.startService(intent);
        }
    }

}

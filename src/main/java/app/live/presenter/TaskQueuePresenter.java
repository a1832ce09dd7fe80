/*
 * Runs room tasks one at a time. addTask queues a task and posts a runnable to the Handler. If no
 * task is current, that runnable polls the next task, makes it current and hands it by type to one
 * of four abstract handlers. finishTask, called with the current task, updates the open and ready
 * flags, notifies the fragment, clears the current task and posts the next run. Every task must
 * therefore end in finishTask or clearTasks before the queue moves on.
 */
package app.live.presenter;

import android.os.Handler;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;

import java.util.concurrent.ConcurrentLinkedQueue;

import live.info.model.LiveStub;
import live.room.task.DestroyRoomTask;
import live.room.task.InitRoomTask;
import live.room.task.JoinRoomTask;
import live.room.task.LeaveRoomTask;
import live.room.task.RoomTask;

public abstract class TaskQueuePresenter<LiveRoomFragmentImpl extends LiveRoomFragment, LiveRoomInfoImpl extends LiveStub> extends BasePresenter<LiveRoomFragmentImpl, LiveRoomInfoImpl> {

    /**
     * 用于投递任务的Handler
     */
    public Handler handler = new Handler();

    /**
     * 直播间任务队列
     */
    public ConcurrentLinkedQueue<RoomTask> taskQueue = new ConcurrentLinkedQueue<>();

    /**
     * 当前正在执行的任务
     */
    public RoomTask currentTask = null;

    /**
     * 直播间是否已打开
     */
    public boolean roomOpen = false;

    /**
     * 是否已进入直播间
     */
    public boolean ready = false;

    public TaskQueuePresenter(LiveRoomFragmentImpl fragment) {
        super(fragment);
    }

    /**
     * 在处理OpenTask任务
     */
    public abstract void handleOpenTask(InitRoomTask task);

    /**
     * 判断直播间的打开状态
     */
    public synchronized boolean isRoomOpen() {
        return roomOpen;
    }

    /**
     * 在处理StateTask任务
     */
    public abstract void handleStateTask(JoinRoomTask task);

    /**
     * 在处理ViewTask任务
     */
    public abstract void handleLeaveTask(LeaveRoomTask task);

    /**
     * 在处理DestroyTask任务
     */
    public abstract void handleDestroyTask(DestroyRoomTask task);

    /**
     * 进行任务的入队列操作
     */
    public synchronized void addTask(RoomTask task) {
        // Adding the same task twice queues it twice. Every call posts a run attempt even while a
        // task is busy, and those attempts simply return.
        logTask("添加任务: " + task.getMessage());
        taskQueue.offer(task);
        runNextTask();
    }

    /**
     * 从任务队列中删除任务
     */
    public synchronized void removeTask(RoomTask task) {
        logTask("删除任务: " + task.getMessage());
        // Only a task still waiting can be removed; the current task was already polled, so
        // removing it here changes nothing. ConcurrentLinkedQueue.remove drops a single matching
        // element.
        taskQueue.remove(task);
    }

    /**
     * 判断当前是否没有正在执行的任务
     */
    public synchronized boolean isIdle() {
        return (currentTask == null);
    }

    /**
     * 对任务进行出队列操作
     * 开启handler的执行过程
     */
    public synchronized void runNextTask() {
        // The dequeue happens later on the Handler's thread, not inside this lock, so the runnable
        // checks isIdle again when it actually runs.
        postTask(new Runnable() {
            @Override
            public void run() {
                if (isIdle() == false) {
                    return;
                }
                RoomTask task = taskQueue.poll();
                if (task == null) {
                    return;
                }
                // The task becomes current before its handler runs, so the handler's own
                // finishTask call matches it. A RoomTask of any other type also becomes current
                // but reaches no handler, and it holds the queue until finishTask or clearTasks.
                setCurrentTask(task);

                logTask("即将执行: " + task.getMessage());

                // 处理进入直播间
                if (task instanceof InitRoomTask) {
                    handleOpenTask((InitRoomTask) task);
                }
                // 处理加入房间
                else if (task instanceof JoinRoomTask) {
                    handleStateTask((JoinRoomTask) task);
                }
                // 处理离开房间
                else if (task instanceof LeaveRoomTask) {
                    handleLeaveTask((LeaveRoomTask) task);
                }
                // 处理销毁直播间
                else if (task instanceof DestroyRoomTask) {
                    handleDestroyTask((DestroyRoomTask) task);
                }
            }
        });
    }

    public void postTask(Runnable task) {
        // With a null handler the runnable is dropped without notice, so no queued task would
        // start.
        if (handler != null) {
            handler.post(task);
        }
    }

    public void postTaskDelayed(Runnable task, long delayMillis) {
        if (handler != null) {
            handler.postDelayed(task, delayMillis);
        }
    }

    /**
     * 判断是否已进入直播间
     */
    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * 完成任务并继续执行队列中的下一个任务
     */
    public synchronized void finishTask(RoomTask task) {
        // A call for a task that is not current changes nothing. It logs only when some other task
        // is current, so a late call after clearTasks returns silently.
        if (currentTask == null || task != currentTask) {
            if (currentTask != null) {
                logError("任务队列可能已经混乱!");
                logError("当前正在执行: " + currentTask.getMessage());
                logError("希望完成执行: " + task.getMessage());
            }
            return;
        }

        logTask("任务处理结束: " + task.getMessage());

        // For a queue of InitRoomTask then JoinRoomTask, finishing the first sets roomOpen, calls
        // onRoomInitialized, clears currentTask and posts a run that starts the join.
        if (task instanceof InitRoomTask) {
            setRoomOpen(true);
            if (getFragment() != null) {
                getFragment().onRoomInitialized();
            }
        } else if (task instanceof JoinRoomTask) {
            setReady(true);
            if (getFragment() != null) {
                getFragment().onRoomJoined();
            }
        } else if (task instanceof LeaveRoomTask) {
            setReady(false);
            if (getFragment() != null) {
                getFragment().onRoomLeft();
            }
        } else if (task instanceof DestroyRoomTask) {
            setRoomOpen(false);
            if (getFragment() != null) {
                getFragment().onRoomDestroyed();
            }
        }

        // currentTask must be cleared before runNextTask; otherwise the posted runnable sees a
        // busy queue and returns.
        setCurrentTask(null);

        runNextTask();
    }

    public synchronized RoomTask getCurrentTask() {
        return currentTask;
    }

    public synchronized void setCurrentTask(RoomTask task) {
        currentTask = task;
    }

    /**
     * 是否正在执行 DestroyRoomTask
     */
    public synchronized boolean isDestroyTaskRunning() {
        return (currentTask != null && currentTask instanceof DestroyRoomTask);
    }

    /**
     * 是否正在执行 InitRoomTask
     */
    public synchronized boolean isOpenTaskRunning() {
        return (currentTask != null && currentTask instanceof InitRoomTask);
    }

    /**
     * 是否正在执行 JoinRoomTask
     */
    public synchronized boolean isStateTaskRunning() {
        return (currentTask != null && currentTask instanceof JoinRoomTask);
    }

    /**
     * 是否正在执行 LeaveRoomTask
     */
    public synchronized boolean isViewTaskRunning() {
        return (currentTask != null && currentTask instanceof LeaveRoomTask);
    }

    /**
     * 获取当前执行的JoinRoomTask
     */
    public synchronized JoinRoomTask getCurrentStateTask() {
        return (currentTask != null && currentTask instanceof JoinRoomTask) ? (JoinRoomTask) currentTask : null;
    }

    /**
     * 获取当前执行的 LeaveRoomTask
     */
    public synchronized LeaveRoomTask getCurrentViewTask() {
        return (currentTask != null && currentTask instanceof LeaveRoomTask) ? (LeaveRoomTask) currentTask : null;
    }

    public synchronized void setRoomOpen(boolean opened) {
        this.roomOpen = opened;
    }

    /**
     * 清空任务队列
     */
    public synchronized void clearTasks() {
        // Clearing currentTask lets the next added task start at once, even if the cleared task's
        // handler is still working.
        setCurrentTask(null);
        taskQueue.clear();
        logTask("已清空任务队列");
    }

}

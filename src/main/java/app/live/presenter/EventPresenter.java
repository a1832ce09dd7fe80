/*
 * Turns dequeued room tasks into presenter lifecycle calls and buffers live events that arrive
 * before the room is usable. Each handler runs from the task queue's posted runnable. The init and
 * destroy handlers finish their task at once. The join and leave handlers leave their task as the
 * current task, so the queue stays blocked until finishTask later receives that same task.
 */
package app.live.presenter;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;

import live.info.model.LiveStub;
import live.room.task.DestroyRoomTask;
import live.room.task.InitRoomTask;
import live.room.task.JoinRoomTask;
import live.room.task.LeaveRoomTask;

import java.util.ArrayList;

public abstract class EventPresenter<LiveRoomFragmentImpl extends LiveRoomFragment, LiveRoomInfoImpl extends LiveStub> extends TaskQueuePresenter<LiveRoomFragmentImpl, LiveRoomInfoImpl> {

    /**
     * 待处理的事件队列
     * */
    public ArrayList<LiveEvent> pendingEvents = new ArrayList<>();

    public EventPresenter(LiveRoomFragmentImpl fragment) {
        super(fragment);
    }

    /**
     * 处理OpenTask任务
     */
    @Override
    public void handleOpenTask(InitRoomTask task) {
        // initPresenter runs before task.execute so that components already exist when the task
        // works; finishTask then marks the room open.
        initPresenter();
        task.execute();
        finishTask(task);
    }

    /**
     * 处理StateTask任务
     */
    @Override
    public void handleStateTask(JoinRoomTask task) {
        if (task.isStateEnabled()) {
            onStateEnabled();
        } else {
            onStateDisabled();
        }
        task.complete(task.execute());
    }

    /**
     * 处理ViewTask任务
     */
    @Override
    public void handleLeaveTask(LeaveRoomTask task) {
        if (task.isViewEnabled()) {
            onViewEnabled(task.isSilent());
        } else {
            onViewDisabled(task.isSilent());
        }
        task.start();
    }

    /**
     * 处理DestroyTask任务
     */
    @Override
    public void handleDestroyTask(DestroyRoomTask task) {
        logInfo("正在销毁直播间...");
        // Components are destroyed before the event buffer is dropped; once pendingEvents is null,
        // later events are no longer cached.
        destroyPresenter();
        if (pendingEvents != null) {
            pendingEvents.clear();
            pendingEvents = null;
        }
        task.execute();
        finishTask(task);
    }

    /**
     * 直播间正在初始化或尚未就绪时，缓存收到的事件
     */
    public void onLiveEvent(LiveEvent event) {
        // Events are cached while an InitRoomTask is current or the room is not ready; once the
        // room is ready and no init task is running, nothing is cached here.
        if (isOpenTaskRunning() || !isReady()) {
            if (pendingEvents != null) {
                pendingEvents.add(event);
            }
        }
    }

    public abstract void enqueueStateTask(String roomId, boolean isAutoRetry);

    public abstract void onViewEnabled(boolean silent);

    /**
     * 根据直播间的打开状态分发结果
     */
    public abstract void onRoomStateChanged(boolean force);

    public abstract void onViewDisabled(boolean silent);

    public abstract void onStateEnabled();

    public abstract void onStateDisabled();

    public abstract void destroyPresenter();

    /**
     * 开始启动Presenter
     * */
    public abstract void startPresenter();

    public abstract void enqueueOpenTask();

    public abstract void initPresenter();

    /**
     * 重置
     * */
    public abstract void onEventReset();

    public abstract void enqueueDestroyTask();

    /**
     * 停止Presenter
     * */
    public abstract void stopPresenter();
}

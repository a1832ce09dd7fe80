/*
 * Turns room requests into queued tasks. Opening enqueues an InitRoomTask, joining enqueues a
 * JoinRoomTask carrying the room id and the retry flag, and destroying enqueues a DestroyRoomTask.
 * Subclasses supply the open and closed reactions and the panel presenter.
 */
package app.live.presenter;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;

import live.info.model.LiveStub;
import live.room.presenter.BaseRoomPresenter;
import live.room.task.DestroyRoomTask;
import live.room.task.InitRoomTask;
import live.room.task.JoinRoomTask;

/**
 * 直播间全局的逻辑处理
 */
public abstract class RoomPresenter<LiveRoomFragmentImpl extends LiveRoomFragment, LiveRoomInfoImpl extends LiveStub, PanelPresenterImpl extends BaseRoomPresenter> extends ComponentPresenter<LiveRoomFragmentImpl, LiveRoomInfoImpl>{

    public RoomPresenter(LiveRoomFragmentImpl fragment) {
        super(fragment);
    }

    /**
     * 请求进入直播间
     *
     * @param roomId      房间Id
     * @param isAutoRetry 是否需要自动重试
     */
    @Override
    public void enqueueStateTask(String roomId, boolean isAutoRetry) {
        addTask(new JoinRoomTask(roomId, isAutoRetry));
    }

    /**
     * 根据直播间的打开状态分发结果
     */
    @Override
    public void onRoomStateChanged(boolean force) {
        if (force){
            onRoomOpened();
        }else {
            onRoomClosed();
        }
    }

    @Override
    public void enqueueOpenTask() {
        addTask(new InitRoomTask());
    }

    @Override
    public void enqueueDestroyTask() {
        // Only a DestroyRoomTask that is currently running blocks this call; one still waiting in
        // the queue is not checked, so repeated calls can queue several.
        if (isDestroyTaskRunning()) {
            return;
        }
        addTask(new DestroyRoomTask());
    }

    public abstract void onRoomClosed();

    public abstract PanelPresenterImpl getPanelPresenter();

    public abstract void onPanelCreated();

    public abstract void onRoomOpened();
}

/*
 * Sends presenter lifecycle calls and live events out to a list of RoomEventHandler components.
 * initPresenter first has the subclass fill the list through createComponents, then calls init on
 * each one. The start, stop and destroy calls walk the same list in insertion order. Events reach
 * components only once the room is ready, after the parent class has had its chance to cache them.
 */
package app.live.presenter;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;

import live.info.model.LiveStub;
import live.room.presenter.RoomEventHandler;

import java.util.ArrayList;

/**
 * 组件式Presenter的基类
 */
public abstract class ComponentPresenter<LiveRoomFragmentImpl extends LiveRoomFragment, LiveRoomInfoImpl extends LiveStub> extends EventPresenter<LiveRoomFragmentImpl, LiveRoomInfoImpl>{

    /**
     * 直播间组件列表
     */
    public ArrayList<RoomEventHandler> components = new ArrayList<>();

    public ComponentPresenter(LiveRoomFragmentImpl fragment) {
        super(fragment);
    }

    /**
     * 添加直播间组件
     */
    public void addComponent(RoomEventHandler e) {
        // If the list has been set to null, the component is dropped without notice.
        if (components == null) {
            return;
        }
        components.add(e);
    }

    @Override
    public void destroyPresenter() {
        // 销毁所有组件
        if (components != null && components.size() > 0) {
            for (int i = 0; i < components.size(); i++) {
                RoomEventHandler task = components.get(i);
                task.onDestroy();
            }
        }
        // Clearing the list after onDestroy means a later initPresenter starts from an empty list
        // before createComponents fills it again.
        if (components != null) {
            components.clear();
        }
    }

    @Override
    public void startPresenter() {
        if (components != null && components.size() > 0) {
            for (int i = 0; i < components.size(); i++) {
                RoomEventHandler e = components.get(i);
                e.stop();
            }
        }
    }

    @Override
    public void initPresenter() {
        // 初始化所有组件
        createComponents();
        if (components != null && components.size() > 0) {
            for (int i = 0; i < components.size(); i++) {
                RoomEventHandler e = components.get(i);
                e.init();
            }
        }
    }

    @Override
    public void stopPresenter() {
        if (components != null && components.size() > 0) {
            for (int i = 0; i < components.size(); i++) {
                RoomEventHandler e = components.get(i);
                e.destroy();
            }
        }
    }

    /**
     * 初始化组件前先创建组件
     * */
    public abstract void createComponents();

    /**
     * 进行事件的派发处理
     */
    @Override
    public void onLiveEvent(LiveEvent event) {
        super.onLiveEvent(event);

        // 未进入直播间时不派发
        if (!isReady()) {
            return;
        }

        if (components != null && components.size() > 0) {
            for (int i = 0; i < components.size(); i++) {
                RoomEventHandler e = components.get(i);
                e.handleEvent(event);
            }
        }

        // 3000 类型的事件触发重置
        if (event.getMsgType() == 3000) {
            // The reset runs only after every component has handled the event.
            onEventReset();
        }
    }

}

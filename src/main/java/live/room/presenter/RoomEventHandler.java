package live.room.presenter;

import com.cyvaza.common.live.protocol.events.LiveEvent;

/**
 * 直播间事件流处理器
 */
public interface RoomEventHandler {

    /**
     * 开始加载
     */
    void start();

    /**
     * 事件处理
     */
    boolean handleEvent(LiveEvent event);

    /**
     * 加载停止
     */
    void stop();

    /**
     * 销毁
     */
    void destroy();

    /**
     * 初始化
     */
    void init();

    /**
     * 直播间销毁
     */
    void onDestroy();
}

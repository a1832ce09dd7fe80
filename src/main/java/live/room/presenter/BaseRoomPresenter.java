/*
 * Base presenter that keeps its view and, at construction, creates a LiveDownloader with itself
 * registered as listener. destroy only forwards to onDestroy, which does nothing by default, so
 * subclasses release resources by overriding onDestroy. Subclasses supply the handlers for status,
 * user enter and leave, messages, loading, errors and refresh.
 */
package live.room.presenter;

import com.cyvaza.common.live.protocol.model.LiveUser;

import app.live.presenter.RoomPresenter;
import app.live.util.LiveDownloader;

/**
 * Presenter基类
 */
public abstract class BaseRoomPresenter<T extends RoomPresenter> implements RoomEventHandler, LiveDownloader.DownloadListener {

    public T view;
    public LiveDownloader eventBus;

    // 构造
    public BaseRoomPresenter(T view) {
        this.view = view;

        // 创建通道
        eventBus = new LiveDownloader();
        eventBus.setListener(this);
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        // A subclass that overrides destroy must keep this call, or the onDestroy hook is skipped.
        onDestroy();
    }

    /**
     * 钩子函数
     */
    @Override
    public void onDestroy() {
        return;
    }

    /**
     * 请求状态处理
     */
    public abstract void onStatus(int status);

    /**
     * 入场消息处理
     */
    public abstract void onUserEnter(LiveUser user);

    /**
     * 退场消息处理
     */
    public abstract void onUserLeave(LiveUser user);

    /**
     * 聊天消息处理
     */
    public abstract void onMessage(String from, String to, String message);

    /**
     * 显示加载提示
     */
    public abstract void showLoading();

    /**
     * 隐藏加载提示
     */
    public abstract void hideLoading();

    /**
     * 显示加载错误提示
     */
    public abstract void showError();

    /**
     * 重新绑定列表数据
     */
    public abstract void refresh();
}

package app.live.panel;

/**
 * 操作面板接口
 */
public interface PanelPresenter {

    /**
     * 判断是否打开了操作面板
     */
    boolean isPanelVisible();

    /**
     * 打开操作面板
     */
    void showPanel();

    /**
     * 隐藏操作面板
     */
    void hidePanel();

    /**
     * 操作面板销毁
     */
    void destroyPanel();

    /**
     * 设置操作面板是否显示
     */
    void setPanelVisible(boolean visible);

}

package app.live.panel;

/**
 * 操作面板回调接口
 */
public interface PanelCallback {

    /**
     * 当操作面板打开了
     * */
    void onPanelOpened();

    /**
     * 当操作面板关闭了
     * */
    void onPanelClosed();

    /**
     * 当操作面板出错
     * */
    void onPanelError(String msg);

}

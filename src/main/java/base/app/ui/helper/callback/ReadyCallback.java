package base.app.ui.helper.callback;

/**
 * 页面就绪回调：视图已建立时 onReady，否则 onNotReady
 */
public interface ReadyCallback {

    void onNotReady();

    void onReady();
}

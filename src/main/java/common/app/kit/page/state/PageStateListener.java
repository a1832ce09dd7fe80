package common.app.kit.page.state;

/**
 * 页面显示/隐藏监听 (a tab page shown or hidden by its host)
 */
public interface PageStateListener {

    void onPageShown();

    void onPageHidden();
}

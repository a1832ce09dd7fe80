package syvelio.app.base;

import app.base.kit.statistics.component.AppComponent;

import syvelio.framework.MageApplication;

public abstract class ABApplication extends MageApplication implements AppComponent {

    /***
     * 当前应用实例，onCreate 时赋值
     */
    public static AppComponent delegate;

    /***
     * 返回当前应用实例
     */
    public static AppComponent getDelegate() {
        return delegate;
    }

    /**
     * 统计事件的处理者
     */
    public static AppComponent getStatisticsHandler() {
        return delegate;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set after super.onCreate. Until then getDelegate returns
        // null.
        delegate = this;
    }
}

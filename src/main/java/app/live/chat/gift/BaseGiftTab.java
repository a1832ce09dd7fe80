/*
 * Base for one gift panel tab: it holds the host activity and a view that subclasses assign,
 * supplies the tab's name and has empty show and hide hooks.
 */
package app.live.chat.gift;

import android.view.View;

import syvelio.framework.activity.MageActivity;

public abstract class BaseGiftTab {
    public View view;
    public MageActivity activity;

    public BaseGiftTab(MageActivity activity) {
        this.activity = activity;
    }

    /**
     * 返回Tab对应的视图
     */
    public View getView() {
        return view;
    }

    public abstract String getTabName();

    public void onShow(){

    }

    public void onHide(){

    }
}

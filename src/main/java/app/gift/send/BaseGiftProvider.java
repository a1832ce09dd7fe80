/*
 * Abstract base for gift providers, observable through DataSetObservable, that sends gift reports
 * to the current room through the IM session. init() and stop() both call loadGifts, and destroy()
 * clears currentItem and previousItem before calling init(), so destroying a provider also reloads
 * its gifts. comboCount is not reset on destroy. Subclasses supply loading, sending and bag-item
 * use.
 */
package app.gift.send;

import android.database.DataSetObservable;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;

import app.live.panel.PanelCallback;
import app.live.panel.PanelPresenter;
import app.live.panel.model.GiftProp;
import live.callback.ResultCallback;
import live.gift.manager.LiveGiftManager;
import live.payload.PageInfo;
import live.payload.PagePayload;
import live.room.presenter.RoomEventHandler;
import live.ui.sdk.LiveUISdk;

/**
 * 文件类说明：礼物的数据层
 */

public abstract class BaseGiftProvider extends DataSetObservable implements RoomEventHandler {

    public GiftProp currentItem;// 当前选中的礼物
    public GiftProp previousItem;// 选中失败的礼物
    public int comboCount = 1;


    // 把礼物消息发到当前房间
    public void sendGiftToRoom(String payload){
        // The room id comes from LiveGiftManager's config and the payload travels as the subtitle.
        // Send results are ignored.
        PagePayload pagePayload = new PagePayload();
        pagePayload.title = LiveGiftManager.getInstance().getConfig().getRoomId();

        PageInfo info = new PageInfo();
        info.subtitle = payload;

        LiveUISdk.getCurrentInstance().getImManager().getImSession().onUserAction(pagePayload, info, new ResultCallback() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }


    @Override
    public void destroy() {
        // onDestroy runs before init(), so the reload starts with both items already cleared.
        onDestroy();
        init();
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        return false;
    }

    @Override
    public void init() {
        loadGifts();
    }

    @Override
    public void stop() {
        loadGifts();
    }

    @Override
    public void onDestroy() {
        if (this.currentItem != null) {
            this.currentItem = null;
        }
        if (this.previousItem != null) {
            this.previousItem = null;
        }
    }

    /**
     * The argument is ignored: any combo change only notifies observers.
     */
    public void onComboChanged(int comboCount) {
        notifyChanged();
    }

    public abstract void loadGifts();

    public abstract void sendGift(GiftProp item, String guestId, ArrayList<LiveUser> toUserList, boolean byClick, PanelPresenter presenter, boolean onlyRefreshCombo);


    public GiftProp getPreviousItem() {
        return previousItem;
    }


    public void clearPreviousItem() {
        this.previousItem = null;
    }

    public abstract void useBagItem(GiftProp item, PanelCallback callback);

    /**
     * Empty by default; subclasses may override it.
     */
    public void onGiftSent(String guestId, String propId, boolean success, PanelPresenter presenter) {

    }
}

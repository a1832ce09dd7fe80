/*
 * Abstract base for combo-style gift providers. It tracks the current and previous items, a
 * sending flag and the combo count, and sends gift reports to the current room through the IM
 * session. The lifecycle hooks load gifts: start() and stop() always do, and init() does only when
 * the user is not logged in. destroy() resets state first, then runs init().
 */
package app.gift.send;

import android.database.DataSetObservable;
import android.util.Log;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;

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

public abstract class BaseComboGiftProvider extends DataSetObservable implements RoomEventHandler {

    public GiftProp currentItem;// 当前选中的礼物
    public GiftProp previousItem;// 选中失败的礼物
    /**
     * Not read or written anywhere in this class.
     */
    public boolean sending = false;//是否正在发送
    public int comboCount = 1;

    // 把礼物消息发到当前房间
    public void sendGiftToRoom(String payload){
        PagePayload pagePayload = new PagePayload();
        pagePayload.title = LiveGiftManager.getInstance().getConfig().getRoomId();

        PageInfo info = new PageInfo();
        info.subtitle = payload;

        // The room id goes in as the title and the payload as the subtitle. Both result callbacks
        // are empty, so a failed send has no effect here.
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
        onDestroy();
        init();
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        return false;
    }

    @Override
    public void init() {
        Log.d("hhy", "init");

        // Gifts load on init only for a user who is not logged in.
        if(!LiveUISdk.getCurrentInstance().getUserManager().isLogin()) {
            loadGifts();
        }

    }

    @Override
    public void stop() {
        Log.d("hhy", "enterRoom");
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
        // Resetting to 1 makes the next send begin a new combo.
        this.comboCount = 1;
    }

    @Override
    public void start() {
        loadGifts();
    }

    public abstract void loadGifts();

    public abstract void sendGift(GiftProp currentItem, String roomId, ArrayList<LiveUser> imUserList, boolean byNextGift, int pageCount, PanelPresenter presenter, boolean onlyRefreshCombo);


    public GiftProp getPreviousItem() {
        return previousItem;
    }


    public void clearPreviousItem() {
        this.previousItem = null;
    }
}

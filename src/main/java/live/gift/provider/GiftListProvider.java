/*
 * Base for loading a room's gift list; subclasses implement loadData and both apply methods.
 * Unlike the backpack provider, init loads without a login check. stop and destroy both end in
 * loadData, destroy after clearing giftList and cachedList. refreshView ignores its index and
 * notifies all observers, and onGiftResult is an empty hook.
 */
package live.gift.provider;

import android.database.DataSetObservable;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;

import live.callback.ResultCallback;
import live.payload.PageInfo;
import live.payload.PagePayload;
import app.live.panel.PanelCallback;
import app.live.panel.PanelPresenter;
import app.live.presenter.RoomPresenter;
import live.room.presenter.RoomEventHandler;
import live.ui.sdk.LiveUISdk;
import live.room.manager.LiveRoomManager;
import app.live.panel.model.GiftProp;

public abstract class GiftListProvider extends DataSetObservable implements RoomEventHandler {

    /**
     * Unlike the backpack provider, nothing in this class resets the page index on destroy.
     */
    public int pageIndex = 1;
    public GiftProp giftList;
    public GiftProp cachedList;
    public RoomPresenter context;

    public GiftListProvider(final RoomPresenter context) {
        this.context = context;
    }

    /**
     * Builds the same request as the backpack provider: the room id as payload title and pageId as
     * info subtitle, sent over the IM session with empty callbacks.
     */
    public void requestGifts(String pageId) {
        PagePayload payload = new PagePayload();
        payload.title = LiveRoomManager.getInstance().getRoomState().getRoomId();
        PageInfo info = new PageInfo();
        info.subtitle = pageId;
        LiveUISdk.getCurrentInstance().getImManager().getImSession().onUserAction(payload, info, new ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int requestId, String errMsg) {

            }
        });
    }

    @Override
    public void stop() {
        loadData();
    }

    @Override
    public void destroy() {
        onDestroy();
        init();
    }

    public void clearCache() {
        // Clears only cachedList; giftList stays until onDestroy.
        this.cachedList = null;
    }

    public GiftProp getCachedList() {
        return cachedList;
    }

    @Override
    public void init() {
        loadData();
    }

    @Override
    public void onDestroy() {
        if (giftList != null) {
            giftList = null;
        }
        if (cachedList != null) {
            cachedList = null;
        }
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        return false;
    }

    public abstract void applyGiftList(GiftProp data, PanelCallback callback);

    public void refreshView(int index) {
        notifyChanged();
    }

    public void onGiftResult(String errCode, String errmsg, boolean isSuccess, PanelPresenter panel) {

    }

    public abstract void applyGiftListDetail(GiftProp data, String errCode, ArrayList<LiveUser> users, boolean isSuccess, PanelPresenter panel, boolean isReload);

    public abstract void loadData();
}

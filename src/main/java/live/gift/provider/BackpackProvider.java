/*
 * Base for loading the user's backpack items in a room; subclasses supply loadData and
 * applyBagList. start and stop both lead straight to loadData. init leads to loadData only when
 * the user manager reports a login. destroy clears the cached state and page index and then runs
 * init, so a logged-in user's bag reloads at once.
 */
package live.gift.provider;

import android.database.DataSetObservable;
import android.util.Log;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;

import live.callback.ResultCallback;
import live.payload.PageInfo;
import live.payload.PagePayload;
import app.live.panel.PanelPresenter;
import app.live.presenter.RoomPresenter;
import live.room.presenter.RoomEventHandler;
import live.ui.sdk.LiveUISdk;
import live.room.manager.LiveRoomManager;
import app.live.panel.model.GiftProp;

public abstract class BackpackProvider extends DataSetObservable implements RoomEventHandler {

    public int pageIndex = 1;
    public GiftProp bagList;
    public GiftProp cachedBag;
    public RoomPresenter context;
    public boolean loaded = false;

    public BackpackProvider(final RoomPresenter context) {
        this.context = context;
    }

    /**
     * Sends a user action over the IM session, with the current room id as the payload title and
     * endIndex as the info subtitle. Both callbacks are empty, so results are not handled here.
     * LiveRoomManager must already hold a RoomState.
     */
    public void requestBagItems(String endIndex) {
        PagePayload payload = new PagePayload();
        payload.title = LiveRoomManager.getInstance().getRoomState().getRoomId();
        PageInfo info = new PageInfo();
        info.subtitle = endIndex;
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
    public void start() {

        loadData();
    }

    @Override
    public void stop() {
        Log.d("GiftPanel", "enterRoom");
        loadData();
    }

    @Override
    public void destroy() {
        onDestroy();
        init();
    }

    public void clearCache() {
        // Drops only bagList; cachedBag is kept until onDestroy.
        this.bagList = null;
    }

    public GiftProp getBagList() {
        return bagList;
    }

    @Override
    public void init() {
        Log.d("GiftPanel", "init");
        // Loads only when the user manager reports a login.
        if (LiveUISdk.getCurrentInstance().getUserManager().isLogin()) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        if (cachedBag != null) {
            cachedBag = null;
        }
        if (bagList != null) {
            bagList = null;
        }
        // Paging restarts from 1, the field's initial value.
        pageIndex = 1;
    }

    @Override
    public boolean handleEvent(LiveEvent evt) {
        return false;
    }


    public abstract void applyBagList(GiftProp bagList, String errCode, ArrayList<LiveUser> users, boolean isSuccess, int pageId, PanelPresenter panel, boolean isReload);

    public abstract void loadData();
}

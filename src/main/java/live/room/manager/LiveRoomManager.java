/*
 * Process-wide singleton holding the current room's state, fragment, change listener and three
 * providers. initialize must run with the room fragment before the providers are used: it stores
 * the fragment, creates each provider and calls stop() on each one.
 */
package live.room.manager;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;

import app.live.presenter.RoomPresenter;
import live.gift.callback.RoomChangeListener;
import live.gift.provider.AccountBalanceProvider;
import live.gift.provider.BagGiftSender;
import live.gift.provider.GiftQueueSender;

public class LiveRoomManager {

    public static LiveRoomManager instance;
    public RoomState roomState;
    public RoomChangeListener callback;
    public AccountBalanceProvider balanceProvider;
    public GiftQueueSender propProvider;
    public BagGiftSender giftDataProvider;

    public LiveRoomFragment roomFragment;

    /**
     * Double-checked locking creates the instance once, on first use.
     */
    public static LiveRoomManager getInstance() {
        if (instance == null) {
            synchronized (LiveRoomManager.class) {
                if (instance == null) {
                    instance = new LiveRoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns this for chaining. The providers' request methods read the room id from this state,
     * so it must be set before they run.
     */
    public LiveRoomManager setRoomState(RoomState state) {
        this.roomState = state;
        return this;
    }

    public AccountBalanceProvider getBalanceProvider() {
        return balanceProvider;
    }

    public RoomChangeListener getCallback() {
        return callback;
    }

    public GiftQueueSender getPropProvider() {
        return propProvider;
    }

    public RoomState getRoomState() {
        return roomState;
    }

    public LiveRoomFragment getRoomFragment() {
        return roomFragment;
    }

    public LiveRoomManager initialize(LiveRoomFragment fragment, RoomPresenter imManager) {
        // Assigned before the providers start, because the balance fetch binds its request to this
        // fragment and its broadcast needs the fragment's context.
        this.roomFragment = fragment;

        balanceProvider = new AccountBalanceProvider();
        giftDataProvider = new BagGiftSender(imManager);
        propProvider = new GiftQueueSender(imManager);

        propProvider.stop();
        giftDataProvider.stop();

        balanceProvider.stop();
        return this;
    }

    public BagGiftSender getGiftDataProvider() {
        return giftDataProvider;
    }

    public void setCallback(RoomChangeListener callback) {
        this.callback = callback;
    }
}

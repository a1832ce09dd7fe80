/*
 * Lazily created singleton that holds the activity, the room config and the gift, bag and balance
 * providers. Providers read the activity and config back through getInstance() when they build
 * requests and reports, so init() and setConfig() have to run before those calls. init() creates
 * fresh providers and calls stop() on each, which for the bag and balance providers starts their
 * loads.
 */
package live.gift.manager;

import syvelio.app.base.activities.ABActivity;
import syvelio.framework.activity.MageActivity;

import app.gift.send.AccountBalanceProvider;
import app.gift.send.BagGiftProvider;
import app.gift.send.GiftSender;
import live.gift.callback.RoomChangeListener;
import live.room.manager.RoomState;

/**
 * 管理类，管理http provider
 */

public class LiveGiftManager {

    public MageActivity activity;
    public GiftSender giftProvider;
    public BagGiftProvider bagProvider;
    public RoomChangeListener httpHelper;
    public RoomState config;
    public AccountBalanceProvider balanceProvider;

    public AccountBalanceProvider getBalanceProvider() {
        return balanceProvider;
    }

    public RoomChangeListener getHttpHelper() {
        return httpHelper;
    }

    public static LiveGiftManager instance;
    /**
     * The first call creates the instance under a class lock, checking null again inside it. Later
     * calls return the same object.
     */
    public static LiveGiftManager getInstance() {
        if(instance == null) {
            synchronized (LiveGiftManager.class){
                if(instance == null) {
                    instance = new LiveGiftManager();
                }
            }
        }
        return instance;
    }
    public LiveGiftManager() {
    }

    public GiftSender getGiftProvider() {
        return giftProvider;
    }

    public RoomState getConfig() {
        return config;
    }

    public MageActivity getActivity() {
        return activity;
    }

    public LiveGiftManager setConfig(RoomState config) {
        this.config = config;
        return this;
    }

    /**
     * Each call replaces all three providers. Observers registered on the earlier objects stay
     * attached to those objects.
     */
    public LiveGiftManager init(ABActivity activity) {
        this.activity = activity;
        balanceProvider = new AccountBalanceProvider();
        bagProvider = new BagGiftProvider();
        giftProvider = new GiftSender();
        // For the bag provider stop() runs loadGifts, and for the balance provider it runs
        // fetchBalance.
        giftProvider.stop();
        bagProvider.stop();
        balanceProvider.stop();
        return this;
    }

    public BagGiftProvider getBagProvider() {
        return bagProvider;
    }

    public void setHttpHelper(RoomChangeListener httpHelper) {
        this.httpHelper = httpHelper;
    }
}

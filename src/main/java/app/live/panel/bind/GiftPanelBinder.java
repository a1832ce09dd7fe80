package app.live.panel.bind;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import com.cyvaza.common.live.sdk.panel.R;
import com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanel;
import com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanelAdapter;

import app.live.panel.base.CountFormatter;

import live.gift.area.GiftAreaHolder;
import live.room.manager.LiveRoomManager;

/**
 * Connects the gift panel to LiveRoomManager's providers. Prop and gift changes refresh the first
 * two pages; balance changes refresh the balance text.
 */
public class GiftPanelBinder {
    public GiftPanelBinder(LibGiftPanel libGiftPanel, LibGiftPanelAdapter adapter, ProgressBar progressBar,
                           LiveRoomFragment fragment, TextView balanceText) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.fragment = fragment;
        this.balanceText = balanceText;
        this.panel = libGiftPanel;
        // Field initializers run before this body, so both observers are already non-null here
        // even though they are declared below. One observer watches both prop and gift data, so
        // either change refreshes both lists. The providers are kept so release() unregisters from
        // these, even after the room has replaced them.
        propProvider = LiveRoomManager.getInstance().getPropProvider();
        giftDataProvider = LiveRoomManager.getInstance().getGiftDataProvider();
        balanceProvider = LiveRoomManager.getInstance().getBalanceProvider();
        propProvider.registerObserver(giftDataObserver);
        giftDataProvider.registerObserver(giftDataObserver);
        balanceProvider.registerObserver(balanceObserver);
    }

    /**
     * The panel calls this when it is destroyed, so the providers no longer hold it or reach its
     * views.
     */
    public void release() {
        propProvider.unregisterObserver(giftDataObserver);
        giftDataProvider.unregisterObserver(giftDataObserver);
        balanceProvider.unregisterObserver(balanceObserver);
    }

    public DataSetObserver giftDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            Log.d("hhy", "onGiftDataChange");
            // The spinner is hidden on any data change, even when the adapter has no pages yet.
            progressBar.setVisibility(View.GONE);
            // Pages 0 and 1 are cast to GiftAreaHolder; any other page type throws
            // ClassCastException.
            if(adapter != null && adapter.getPages() != null && adapter.getPages().size() > 0){
                Log.d("hhy","更新背包礼物数量");
                ((GiftAreaHolder) adapter.getPages().get(0)).refreshGiftList();
                if(adapter.getPages().size() > 1) ((GiftAreaHolder) adapter.getPages().get(1)).refreshGiftList();
            }
        }
    };

    public DataSetObserver balanceObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            Log.d("hhy","balancechanged");
            double balance = LiveRoomManager.getInstance().getBalanceProvider().getBalance();
            // The balance is truncated to int before formatting. 123456.7 becomes 123456 and shows
            // as "12.3万".
            balanceText.setText(String.format(fragment.getString(R.string.live_ui_hn_live_room_diamond_balance), CountFormatter.formatWanOneDecimal((int) balance)));
        }
    };

    public LibGiftPanelAdapter adapter;

    public ProgressBar progressBar;

    public LiveRoomFragment fragment;

    public TextView balanceText;

    public LibGiftPanel panel;

    public DataSetObservable propProvider;

    public DataSetObservable giftDataProvider;

    public DataSetObservable balanceProvider;
}

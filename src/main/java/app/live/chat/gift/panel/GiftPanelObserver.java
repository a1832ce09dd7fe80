/*
 * Keeps a gift panel's views in step with LiveGiftManager's gift, bag and balance data. The
 * constructor registers one observer on both the gift and bag providers and a second on the
 * balance provider, and release undoes exactly those registrations. A gift or bag change hides the
 * progress bar and refreshes the lists of the adapter's first two items as GiftAreaHolder
 * instances. A balance change reads the current balance and writes it, formatted, into the balance
 * text. Until release is called, the providers keep calling into this object and its views.
 */
package app.live.chat.gift.panel;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.gift.LibMessageGiftPanel;
import com.cyvaza.havefun.message.gift.LibMessageGiftPanelAdapter;

import app.live.panel.base.CountFormatter;
import live.gift.manager.LiveGiftManager;
import live.gift.ui.GiftAreaHolder;

public class GiftPanelObserver {

    public LibMessageGiftPanelAdapter adapter;
    public ProgressBar progressBar;
    public MageActivity activity;
    public LibMessageGiftPanel panel;
    public TextView balanceText;
    public DataSetObservable giftProvider;
    public DataSetObservable bagProvider;
    public DataSetObservable balanceProvider;

    public GiftPanelObserver(LibMessageGiftPanel panel, LibMessageGiftPanelAdapter adapter, ProgressBar progressBar, MageActivity activity, TextView balanceText) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.activity = activity;
        this.balanceText = balanceText;
        this.panel = panel;
        // Registers on construction. The same giftObserver listens to both the gift and bag
        // providers. The providers are kept so release() unregisters from these, even after init
        // has replaced them.
        giftProvider = LiveGiftManager.getInstance().getGiftProvider();
        bagProvider = LiveGiftManager.getInstance().getBagProvider();
        balanceProvider = LiveGiftManager.getInstance().getBalanceProvider();
        giftProvider.registerObserver(giftObserver);
        bagProvider.registerObserver(giftObserver);
        balanceProvider.registerObserver(balanceObserver);
    }

    /**
     * The panel calls this when it is destroyed, so the providers no longer hold it or reach its
     * views.
     */
    public void release() {
        giftProvider.unregisterObserver(giftObserver);
        bagProvider.unregisterObserver(giftObserver);
        balanceProvider.unregisterObserver(balanceObserver);
    }

    /**
     * Field initializers run before the constructor body, so both observers exist by the time the
     * constructor registers them.
     */
    public DataSetObserver giftObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            Log.d("GiftPanel", "onGiftDataChange");
            // The progress bar is hidden on every change, even when the adapter has no items.
            progressBar.setVisibility(View.GONE);
            // Items 0 and 1 are cast to GiftAreaHolder. With one item only the first is refreshed,
            // and items past index 1 are never refreshed here.
            if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
                Log.d("GiftPanel", "更新背包礼物数量");
                ((GiftAreaHolder) adapter.getItems().get(0)).refreshGiftList();
                if (adapter.getItems().size() > 1) {
                    ((GiftAreaHolder) adapter.getItems().get(1)).refreshGiftList();
                }
            }
        }
    };

    public DataSetObserver balanceObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            Log.d("GiftPanel", "balancechanged");
            // Reads from the manager's current balance provider, not the stored balanceProvider.
            // The value is cut to an int before formatting, so 12345.9 becomes 12345.
            double balance = LiveGiftManager.getInstance().getBalanceProvider().getBalance();
            balanceText.setText(String.format(activity.getString(R.string.live_ui_hn_live_room_diamond_balance), CountFormatter.formatWanOneDecimal((int) balance)));
        }
    };

}

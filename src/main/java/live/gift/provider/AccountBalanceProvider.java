/*
 * Holds the user's account balance and fetches it from the server. Every change is announced to
 * registered DataSetObservable observers and, when a room fragment exists, as a local broadcast
 * carrying the balance. LiveRoomManager.initialize calls stop(), which is what starts the first
 * fetch.
 */
package live.gift.provider;

import android.content.Intent;
import android.database.DataSetObservable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.json.JSONException;
import org.json.JSONObject;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import live.room.presenter.RoomEventHandler;
import live.room.manager.LiveRoomManager;

public class AccountBalanceProvider extends DataSetObservable implements RoomEventHandler {

    /**
     * Stays -1 until the first successful fetch. Only fetchBalance writes it, so addBalance and
     * setBalance leave it at the last server value.
     */
    public double lastBalance = -1;
    public double balance = 0;

    @Override
    public void start() {

    }

    @Override
    public void init() {

    }

    @Override
    public void stop() {
        // Stopping triggers a server refresh of the balance.
        fetchBalance();
    }

    @Override
    public void destroy() {
        // Resets balance to 0. init is empty, so no refetch follows, and lastBalance keeps its
        // value.
        onDestroy();
        init();
    }

    @Override
    public boolean handleEvent(LiveEvent evt) {

        return false;
    }

    public double getBalance() {
        return balance;
    }

    public double getLastBalance() {
        return lastBalance;
    }

    public void fetchBalance() {
        RequestFactory.newPost("hwroom/api/current/account")
                .bind(LiveRoomManager.getInstance().getRoomFragment()).setDescription("更新用户账户余额")
        .execute(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest request, JSONObject response) {
                // If accountBalance is missing or not numeric, the exception is printed, both
                // fields keep their old values and observers are not notified.
                try {
                    balance = response.getDouble("accountBalance");
                    lastBalance = balance;
                    notifyChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void notifyChanged() {
        super.notifyChanged();

        // Observers are notified first. The broadcast is skipped without a room fragment, because
        // the fragment's context is needed to send it.
        if (LiveRoomManager.getInstance().getRoomFragment() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("balance", balance);
        intent.setAction("com.cyvaza.live.sdk.action.update.balance");
        LocalBroadcastManager.getInstance(LiveRoomManager.getInstance().getRoomFragment().getContext()).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        balance = 0;
    }

    public void addBalance(int count) {
        balance += count;
        // Clamped at zero: with a balance of 5, addBalance(-8) gives -3, which is stored as 0.
        if (balance < 0) {
            balance = 0;
        }
        notifyChanged();
    }


    public void setBalance(double balance) {
        this.balance = balance;
        notifyChanged();
    }
}

/*
 * Keeps the user's account balance as an observable value, fetched from the account endpoint and
 * pushed to observers and to a local broadcast. stop() starts a fetch, and a successful response
 * sets both balance and lastBalance before notifying. addBalance and setBalance change only
 * balance and also notify. destroy() zeroes balance, then calls init(), which does nothing.
 */
package app.gift.send;

import android.content.Intent;
import android.database.DataSetObservable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.json.JSONException;
import org.json.JSONObject;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import live.gift.manager.LiveGiftManager;
import live.room.presenter.RoomEventHandler;

/**
 * 文件类说明：账户余额的数据层
 */

public class AccountBalanceProvider extends DataSetObservable implements RoomEventHandler {
    /**
     * Starts at -1 and stays there until the first successful fetch, because only fetchBalance
     * writes it.
     */
    public double lastBalance = -1;
    public double balance = 0;

    @Override
    public void destroy() {
        onDestroy();
        init();
    }

    @Override
    public void start() {

    }


    @Override
    public boolean handleEvent(LiveEvent event) {
        return false;
    }


    @Override
    public void init() {

    }

    @Override
    public void stop() {
        // stop() is the hook that loads the balance, and LiveGiftManager.init calls it right after
        // creating the provider.
        fetchBalance();
    }

    public double getBalance() {
        return balance;
    }

    public double getLastBalance() {
        return lastBalance;
    }

    public void fetchBalance() {
        RequestFactory.newPost("hwroom/api/current/account")
            .bind(LiveGiftManager.getInstance().getActivity())
                .setDescription("更新用户账户余额")
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject data) {
                        try {
                            // A missing or non-numeric accountBalance throws JSONException, which
                            // is caught below, so both values stay as they were and observers are
                            // not notified.
                            balance = data.getDouble("accountBalance");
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
        // Registered observers are notified first; only the local broadcast is skipped when no
        // activity is bound.
        if (LiveGiftManager.getInstance().getActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("balance",balance);
        intent.setAction("com.cyvaza.live.sdk.action.update.balance");
        LocalBroadcastManager.getInstance(LiveGiftManager.getInstance().getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        balance = 0;
    }

    /**
     * The result is clamped at zero: with a balance of 5 and a count of -8 the sum is -3, so the
     * balance becomes 0.
     */
    public void addBalance(int count) {
        balance += count;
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

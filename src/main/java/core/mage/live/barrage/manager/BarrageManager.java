/*
 * Schedules barrage items across rows. addBarrage picks a row, inserts the item into that row's
 * queue by priority and calls showNext, which starts the first item still valid if the row is
 * idle. Each shown item gets a finishListener that calls onFinished, which frees the row and pulls
 * in the next item. Row count, visibility and offsets come from the shared static layoutConfig.
 * addBarrage, showNext, onFinished and clear are synchronized on the instance.
 */
package core.mage.live.barrage.manager;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.LinkedList;

import core.mage.live.barrage.manager.layout.BarrageItemLayout;
import core.mage.live.barrage.manager.layout.BarrageLayoutConfig;
import syvelio.app.effect.embed.barrage.view.Barrage;
import syvelio.app.effect.embed.barrage.view.EmbedBarrageView;
import syvelio.framework.MageApplication;

/**
 * 弹幕调度：每行同时只滚动一条，其余按优先级排队；排队超过弹幕的过期时间就丢弃。
 * 弹幕显示在它的 Activity（未指定时为当前前台 Activity）的 EmbedMasterLayout 上。
 */
public class BarrageManager {

    /**
     * Created lazily by the synchronized getInstance.
     */
    public static BarrageManager instance;
    public static BarrageLayoutConfig layoutConfig = new BarrageLayoutConfig();

    /**
     * 每行等待中的弹幕
     */
    public HashMap<Integer, LinkedList<Barrage>> queues = new HashMap<>();
    /**
     * 每行正在滚动的弹幕
     */
    public HashMap<Integer, Barrage> showing = new HashMap<>();

    public static synchronized BarrageManager getInstance() {
        if (instance == null) {
            instance = new BarrageManager();
        }
        return instance;
    }

    public static BarrageLayoutConfig getLayoutConfig() {
        return layoutConfig;
    }

    /**
     * add and enqueue are both plain aliases of addBarrage.
     */
    public void add(Barrage barrage) {
        addBarrage(barrage);
    }

    public void enqueue(Barrage barrage) {
        addBarrage(barrage);
    }

    /**
     * 加入一条弹幕：所在行空闲则立即显示，否则排队
     */
    public synchronized void addBarrage(Barrage barrage) {
        // A null item, or one whose layout id is -1, is dropped without being queued.
        if (barrage == null || barrage.getLayoutId() == -1) {
            return;
        }
        int channel = pickChannel(barrage);
        barrage.setChannel(channel);
        // The expiry wait is measured from this moment, so re-adding an item restarts its clock.
        barrage.enqueueTime = System.currentTimeMillis();
        LinkedList<Barrage> queue = queues.get(channel);
        if (queue == null) {
            queue = new LinkedList<>();
            queues.put(channel, queue);
        }
        int i = 0;
        // Moves past every queued item of equal or higher priority, so higher priorities go first
        // and equal ones keep their arrival order, e.g. with priorities [5, 3, 3] a new 3 goes to
        // index 3 and a new 4 to index 1.
        while (i < queue.size() && queue.get(i).getPriority() >= barrage.getPriority()) {
            i++;
        }
        queue.add(i, barrage);
        // The item starts at once if its row is idle; otherwise it waits for onFinished.
        showNext(channel);
    }

    /**
     * 等待中的弹幕数
     */
    public synchronized int getPendingCount() {
        int count = 0;
        for (LinkedList<Barrage> queue : queues.values()) {
            count += queue.size();
        }
        return count;
    }

    public synchronized Barrage getShowing(int channel) {
        return showing.get(channel);
    }

    /**
     * 清空所有弹幕（等待中的丢弃）
     */
    public synchronized void clear() {
        queues.clear();
        showing.clear();
    }

    private int pickChannel(Barrage barrage) {
        // A preset channel of 0 or more is kept as it is, even when that row is hidden.
        if (barrage.getChannel() >= 0) {
            return barrage.getChannel();
        }
        int best = 0;
        int bestLoad = Integer.MAX_VALUE;
        for (int i = 0; i < layoutConfig.getRowCount(); i++) {
            if (!layoutConfig.getLayout(i).isVisible()) {
                continue;
            }
            LinkedList<Barrage> queue = queues.get(i);
            // The load is the number of queued items plus one if the row is showing an item, e.g.
            // a row showing one item with two queued has load 3 and loses to a row showing only
            // one item (load 1). Ties go to the lower row because only a strictly smaller load
            // wins, and with no visible row the result is 0.
            int load = (queue == null ? 0 : queue.size()) + (showing.get(i) == null ? 0 : 1);
            if (load < bestLoad) {
                best = i;
                bestLoad = load;
            }
        }
        return best;
    }

    private synchronized void showNext(final int channel) {
        // A busy row is left alone; onFinished calls back here when its item ends.
        if (showing.get(channel) != null) {
            return;
        }
        LinkedList<Barrage> queue = queues.get(channel);
        while (queue != null && !queue.isEmpty()) {
            Barrage barrage = queue.removeFirst();
            long waited = System.currentTimeMillis() - barrage.enqueueTime;
            // An item that waited longer than a positive expire time is discarded, not requeued,
            // and the loop tries the next one, e.g. an expire time of 5000 ms and a wait of 6000
            // ms drops it; an expire time of 0 or less never expires.
            if (barrage.getExpireTime() > 0 && waited > barrage.getExpireTime()) {
                continue;
            }
            Activity activity = findActivity(barrage.getContext());
            // An item whose activity is missing or finishing is also dropped, and the next one is
            // tried.
            if (activity == null || activity.isFinishing()) {
                continue;
            }
            show(activity, barrage, channel);
            return;
        }
    }

    private void show(Activity activity, final Barrage barrage, final int channel) {
        // The row is marked busy before the view is shown, so items added meanwhile are queued.
        showing.put(channel, barrage);
        barrage.finishListener = new Runnable() {
            @Override
            public void run() {
                onFinished(channel, barrage);
            }
        };
        BarrageItemLayout layout = layoutConfig.getLayout(channel);
        EmbedBarrageView view = new EmbedBarrageView(activity);
        view.activity = activity;
        view.setBarrage(barrage);
        view.setChannelTop(layout.getOffset());
        view.showPanel();
    }

    private synchronized void onFinished(int channel, Barrage barrage) {
        // The identity check stops a late finish from an old item from freeing a row that has
        // moved on to a newer item, e.g. after clear.
        if (showing.get(channel) == barrage) {
            showing.remove(channel);
        }
        showNext(channel);
    }

    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Without an Activity context, MageApplication's current Activity is used; showNext skips
        // the item if that is null.
        return MageApplication.getCurrentActivity();
    }
}

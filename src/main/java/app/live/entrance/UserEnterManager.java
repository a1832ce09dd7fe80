/*
 * Turns user entrance events into entrance banners shown one at a time. handleEvent enqueues type
 * 1001 events with a usable showType, and showNextEnter takes the head of the queue only when no
 * banner is pending, no effect panel is showing and the manager is not destroyed. Each banner is a
 * barrage item on channel 3 that builds its entrance layout when shown and hands the event to the
 * entrance effect presenter; when the barrage ends it clears barrageItem and pulls the next entry.
 * stop must run before events are accepted, since it creates the queue.
 */
package app.live.entrance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import core.mage.live.barrage.manager.BarrageManager;
import syvelio.app.effect.embed.barrage.view.Barrage;
import syvelio.app.effect.embed.barrage.view.EmbedBarrageView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.msg.UserMsgEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.cyvaza.common.live.sdk.hw.ui.widget.userenter.WelroFenUserEnterFramLayout2;
import com.cyvaza.common.live.sdk.hw.ui.widget.userenter.WelroFenUserPairsEnterFramLayout2;
import com.cyvaza.common.live.sdk.hw.ui.widget.userenter.LiveUserEnterFramLayout;

import live.room.presenter.RoomEventHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UserEnterManager implements RoomEventHandler, LiveUserEnterFramLayout.MsgSendListener {

    /**
     * Owning chat presenter; its parent, fragment and activity supply the context for banners and
     * layouts, and onSendMsg feeds messages back into it.
     */
    public ChatAreaPresenter presenter;

    // 队列
    public BlockingQueue<UserEntranceEvent> enterQueue;

    // 队列销毁状态，默认是未销毁
    public boolean destroyed = false;

    // 入场特效展示的容器载体
    public EntranceEffectPresenter enterGate;


    // 当前展示到弹幕容器中的item
    public Barrage barrageItem;


    /**
     * The effect presenter is built from the chat presenter's parent right away; the queue stays
     * null until stop.
     */
    public UserEnterManager(ChatAreaPresenter presenter) {

        this.presenter = presenter;

        this.enterGate = new EntranceEffectPresenter(presenter.getParent());
    }


    @Override
    public void init() {


    }


    @Override
    public void start() {

    }

    @Override
    public void stop() {

        // Clearing destroyed and creating a fresh queue lets the manager accept entrances again
        // after onDestroy; any earlier queue is replaced along with its pending events.
        destroyed = false;

        // 新建队列
        enterQueue = new LinkedBlockingQueue<>();

        if (enterGate != null)
            enterGate.stop();
    }


    @Override
    public void onDestroy() {

        // Setting destroyed first makes enqueue, showNextEnter and any banner that ends later stop
        // picking up entries; the queue is then emptied and dropped.
        destroyed = true;

        if (enterGate != null)
            enterGate.onDestroy();

        if (enterQueue != null) {

            enterQueue.clear();
            enterQueue = null;
        }

    }

    @Override
    public void destroy() {

        // Unlike onDestroy, destroyed stays false and the queue object remains, so entrances queue
        // up again right away.
        if (enterGate != null)
            enterGate.onDestroy();

        if (enterQueue != null)
            enterQueue.clear();
    }

    // 进场事件是否有效
    private boolean isValidEnter(UserEntranceEvent entranceEvent) {

        // showType 0 or -1 means the entrance is skipped; any other value is queued.
        int showType = entranceEvent.showType;
        return showType != 0 && showType != -1;
    }

    // 展示进场弹幕
    public synchronized void showNextEnter() {

        // barrageItem is set from the moment a banner is handed to the barrage manager until its
        // onBarrageEnd, so at most one banner from this manager is in flight.
        if (barrageItem != null || destroyed)
            return;

        if (enterGate == null)
            return;

        // 如果一个进场特效正在展示中，就不能展示下一个了
        if (enterGate.getPanel() != null && enterGate.getPanel().isShowing())
            return;

        if (enterGate.isResourceReady())
            return;

        try {
            // poll does not block; an empty queue returns null and ends this attempt until the
            // next enqueue or banner end.
            UserEntranceEvent entranceEvent = enterQueue.poll();
            if (entranceEvent == null || destroyed)
                return;

            // Entrants with no cp pairs and no guest pairs get the normal layout; any pair at all
            // selects the pairs layout.
            if (entranceEvent.getCpPairs().size() <= 0 && entranceEvent.getGuestPairs().size() <= 0) {
                showNormalEnter(entranceEvent);
            } else {
                showPairsEnter(entranceEvent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean handleEvent(LiveEvent event) {

        // Type 1001 events are reported as consumed here, but ChatAreaPresenter ignores this
        // result and still runs its own checks on them.
        if (event.getMsgType() == 1001) {
            enqueue((UserEntranceEvent) event);
            return true;
        }

        return false;
    }

    private synchronized void enqueue(UserEntranceEvent event) {

        // Synchronized together with showNextEnter, so a new entrance and a banner end cannot both
        // claim the single banner slot.
        if (enterQueue == null || destroyed)
            return;

        if (!isValidEnter(event))
            return;

        try {

            // A successful offer triggers an immediate attempt to show. Example: three entrances
            // arriving during one banner stay queued and appear one after another as each banner
            // ends.
            if (enterQueue.offer(event))
                showNextEnter();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示普通入场
     */
    private void showNormalEnter(UserEntranceEvent entranceEvent) {

        // Returns without a banner when any link to the activity is missing; barrageItem stays
        // null, so a later entrance can try again.
        if (presenter == null)
            return;

        if (presenter.getParent() == null)
            return;

        if (presenter.getParent().getFragment() == null)
            return;

        if (presenter.getParent().getFragment().getLiveActivity() == null)
            return;

        // The layout is built inside onBarrageShow, once the barrage manager supplies the inflated
        // root, rather than up front.
        barrageItem = new Barrage() {
            @Override
            public void onBarrageShow(EmbedBarrageView view, View root, Barrage barrage) {
                if (barrage.getData() != null) {
                    final UserEntranceEvent event = (UserEntranceEvent) barrage.getData();
                    LiveUserEnterFramLayout userLabelContainer = createNormalLayout();
                    userLabelContainer.setEnterUserInfo(event);

                    // The root inflated from the barrage's layout is cast to RelativeLayout, so
                    // that layout needs one at its root.
                    RelativeLayout container = (RelativeLayout) root;
                    container.addView(userLabelContainer);


                    // The entrance effect starts together with the banner.
                    if (enterGate != null)
                        enterGate.handleEvent((LiveEvent) event);
                }
            }

            @Override
            public void onBarrageEnd() {
                super.onBarrageEnd();

                // Clearing barrageItem before calling showNextEnter is required, since
                // showNextEnter returns at once while it is set.
                barrageItem = null;

                // 当前弹幕设置为null，展示下一个
                showNextEnter();
            }
        };
        // Duration, channel, expire time and full-size layout match the pairs path, so both banner
        // kinds share one channel and the same timing.
        barrageItem.setLayoutId(R.layout.hw_live_ui_chat_area_user_enter_include);
        barrageItem.setData(entranceEvent);
        barrageItem.setDuration(3200L);
        barrageItem.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        barrageItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        barrageItem.setChannel(3);
        barrageItem.setExpireTime(11000);
        barrageItem.setContext(presenter.getParent().getFragment().getLiveActivity());

        BarrageManager.getInstance().addBarrage(barrageItem);
    }

    /**
     * 展示成对入场
     */
    private void showPairsEnter(UserEntranceEvent entranceEvent) {

        if (presenter == null)
            return;

        if (presenter.getParent() == null)
            return;

        if (presenter.getParent().getFragment() == null)
            return;

        if (presenter.getParent().getFragment().getLiveActivity() == null)
            return;

        // Same flow as showNormalEnter; only the layout class built on show differs.
        barrageItem = new Barrage() {
            @Override
            public void onBarrageShow(EmbedBarrageView view, View root, Barrage barrage) {
                if (barrage.getData() != null) {

                    final UserEntranceEvent event = (UserEntranceEvent) barrage.getData();
                    LiveUserEnterFramLayout userLabelContainer = createPairsLayout();
                    userLabelContainer.setEnterUserInfo(event);

                    RelativeLayout container = (RelativeLayout) root;

                    container.addView(userLabelContainer);

                    if (enterGate != null)
                        enterGate.handleEvent((LiveEvent) event);
                }
            }

            @Override
            public void onBarrageEnd() {
                super.onBarrageEnd();

                barrageItem = null;

                // 当前弹幕设置为null，展示下一个
                showNextEnter();
            }
        };
        barrageItem.setLayoutId(R.layout.hw_live_ui_chat_area_user_enter_include);
        barrageItem.setData(entranceEvent);
        barrageItem.setDuration(3200L);
        barrageItem.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        barrageItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        barrageItem.setChannel(3);
        barrageItem.setExpireTime(11000);
        barrageItem.setContext(presenter.getParent().getFragment().getLiveActivity());

        BarrageManager.getInstance().addBarrage(barrageItem);
    }

    /**
     * 创建普通布局
     */
    private LiveUserEnterFramLayout createNormalLayout() {
        return new WelroFenUserEnterFramLayout2(presenter.getParent().getFragment().getLiveActivity());
    }

    /**
     * 创建cp贵宾的布局
     */
    private LiveUserEnterFramLayout createPairsLayout() {
        return new WelroFenUserPairsEnterFramLayout2(presenter.getParent().getFragment().getLiveActivity());
    }

    @Override
    public void onSendMsg(UserMsgEvent event) {
        // Messages sent from an entrance layout go through the chat presenter's handleEvent, so
        // they are filtered and listed like received events.
        this.presenter.handleEvent(event);
    }
}

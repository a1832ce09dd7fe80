/*
 * Runs the live-room bottom panel for sending gifts and props to chosen users. onContentCreated
 * registers a local broadcast receiver and then builds the views. Each show posts a refresh that
 * rebuilds the receiver list from LiveRoomManager's room state, re-inits gift data and fetches the
 * balance; each hide resets the send controls and clears the receiver selection. Page 0 of the
 * pager sends the selected prop through applyBagList with a chosen quantity, and other pages send
 * the selected gift through the gift data provider. A send can be a single tap on the donate
 * button or a press on the countdown view, which repeats on a timer while held; sendCallback swaps
 * the send layout and the countdown view.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.DensityUtils;
import app.util.ContextUtils;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.effect.embed.panel.EmbedBottomPanel;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import com.cyvaza.common.live.sdk.base.ui.widget.xtablayout.XTabLayout;
import com.cyvaza.common.live.sdk.panel.R;
import com.cyvaza.common.live.sdk.panel.panels.gifts.adapter.LibGiftPanelReceiverListItemAdapter;
import com.cyvaza.common.live.sdk.panel.panels.gifts.adapter.LiveUiSelectSendNumAdapter;
import com.cyvaza.common.live.sdk.panel.panels.gifts.list.LibGiftPanelGiftPanelAdapter;
import com.cyvaza.common.live.sdk.panel.widget.LiveGiftEvenSendView;

import app.ui.theme.GradientStyler;
import live.intercept.InterceptLauncher;
import live.ui.sdk.LiveUISdk;
import app.live.panel.PanelCallback;
import app.live.panel.PanelPresenter;
import app.live.util.ToastUtil;
import app.live.panel.base.BaseLiveTab;
import app.live.panel.base.CountFormatter;
import app.live.panel.model.GiftProp;
import app.live.panel.select.GiftSelectManager;
import app.live.panel.select.PropSelectManager;
import app.live.panel.bind.GiftPanelBinder;
import app.live.panel.bind.GiftTabBinder;
import live.room.manager.LiveRoomManager;
import app.ui.popup.ContentPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The base class inflates the content layout, and onContentCreated then finds and wires every
 * view, so the view fields stay null until that call.
 */
public class LibGiftPanel extends EmbedBottomPanel implements View.OnClickListener {

    public Button donateButton;

    public LinearLayout sendLayout;
    public ImageView sendNumArrow;
    public TextView sendNumText;
    public View dividerLine;
    /**
     * Both layouts get their backgrounds tinted in applyTheme, which needs them already found.
     */
    public RelativeLayout parentLayout,bottomLayout;
    public TextView leftSendText;

    //倒计时按钮
    public LiveGiftEvenSendView sendCountdownView;
    //礼物列表中是否正在长按礼物按钮
    public boolean pressing;

    public TextView selectAllText;
    public TextView balanceText;//余额
    public TextView rechargeText;//充值
    public RecyclerView receiverList;
    public LibGiftPanelReceiverListItemAdapter receiverAdapter;
    public ContentPopup sendNumPopup;//选择赠送数量弹窗
    public LinearLayout balanceLayout;

    //礼物
    public XTabLayout tabLayout;//上面的tab
    //导航页
    public ViewPager giftPager;
    /**
     * Holds the pager's pages; refreshOnShow calls onShow on each of them, and GiftTabBinder and
     * panelBinder both receive it.
     */
    public LibGiftPanelAdapter giftAdapter;

    //加载loading
    public ProgressBar loadingBar;

    /**
     * Not set by the constructors but taken from LiveRoomManager in initViews, so it is null until
     * content creation, even though most click and refresh paths read it.
     */
    public LiveRoomFragment roomFragment;
    /**
     * The fragment handed to the constructor; it supplies the host context and is used for
     * adapters, string lookups and analytics events.
     */
    public LiveRoomFragment hostFragment;
    //当前第几页
    public int currentPage = 0;
    /**
     * The LiveRoomManager singleton, fetched in initViews; room state, balance, prop and gift
     * providers all come through it.
     */
    public LiveRoomManager giftManager;

    /**
     * Set from outside through setSelectedUser and cleared on hide; the receiver list itself is
     * built from the room state's selected user instead.
     */
    public LiveUser selectedUser;

    /**
     * Read once from the SDK's gift panel manager in initViews and passed on to GiftTabBinder.
     */
    public String panelSource;

    /**
     * Created at the end of initViews, so release can only run after content creation.
     */
    public GiftPanelBinder panelBinder;

    //用户卡片礼物模式
    public boolean userCardMode=false;
    public static final String H5_TYPE="h5";


    /**
     * Every constructor takes its context from the fragment and keeps the fragment as
     * hostFragment; no views are looked up here.
     */
    public LibGiftPanel(@NonNull LiveRoomFragment roomFragment) {
        super(roomFragment.getHostContext());
        this.hostFragment = roomFragment;
    }

    public LibGiftPanel(@NonNull LiveRoomFragment roomFragment, AttributeSet attrs) {
        super(roomFragment.getHostContext(), attrs);
        this.hostFragment = roomFragment;
    }

    public LibGiftPanel(@NonNull LiveRoomFragment roomFragment, int defStyleAttr) {
        super(roomFragment.getHostContext(), null, defStyleAttr);
        this.hostFragment = roomFragment;
    }

    public LibGiftPanel(@NonNull LiveRoomFragment roomFragment, AttributeSet attrs, int defStyleAttr) {
        super(roomFragment.getHostContext(), attrs, defStyleAttr);
        this.hostFragment = roomFragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.lib_gift_panel_gift;
    }

    @Override
    public void onShadeClick() {
        // A shade tap and hide() both close the panel through the inherited dismissPanel.
        dismissPanel();
    }

    @Override
    public void hide() {
        dismissPanel();
    }

    public void onPanelRefresh() {

    }

    /**
     * Offers the fixed quantities 1, 10, 99, 520 and 1314 in a 68 by 160 dp popup. A pick writes
     * the number into sendNumText, which the send paths later read with Integer.parseInt, so that
     * text has to stay a plain integer.
     */
    private void initSendNumPopup() {
        ArrayList<Integer> numList = new ArrayList<>();
        numList.add(1);
        numList.add(10);
        numList.add(99);
        numList.add(520);
        numList.add(1314);
        sendNumPopup = new ContentPopup(DensityUtils.dp2px(roomFragment.getContext(), 68.0F),//宽
                DensityUtils.dp2px(roomFragment.getContext(), 160.0F),//高
                R.layout.lib_gift_send_num_select_layout, roomFragment.getContext());//contentview
        // With outside touches off, this class closes the popup itself: on a pick, on a second tap
        // of the quantity text, when leaving page 0, and on hide.
        sendNumPopup.setOutsideTouchable(false);
        RecyclerView select_send_num = (RecyclerView) sendNumPopup.getContentView().findViewById(R.id.rv_select_send_num_live_gift);
        select_send_num.setLayoutManager(new LinearLayoutManager(roomFragment.getContext(), LinearLayoutManager.VERTICAL, false));
        LiveUiSelectSendNumAdapter liveUiSelectSendNumAdapter = new LiveUiSelectSendNumAdapter(roomFragment, numList);
        select_send_num.setAdapter(liveUiSelectSendNumAdapter);
        liveUiSelectSendNumAdapter.setListener(new LiveUiSelectSendNumAdapter.OnSendNumSelectListener() {
            @Override
            public void onSelected(int num) {
                // Picking 520 sets the text to "520", and the next page-0 send passes 520 as the
                // quantity; the arrow returns to the up icon because the popup is closing.
                sendNumText.setText("" + num);
                sendNumArrow.setImageResource(R.mipmap.live_ui_base_icon_black_triangle_up);
                sendNumPopup.dismiss();
            }
        });
    }

    /**
     * Called near the end of initViews, after every styled view has been found. Only the recharge
     * text follows the SDK's main color; the other colors are fixed resources.
     */
    private void applyTheme() {

        //充值
        rechargeText.setTextColor(LiveUISdk.getCurrentInstance().getColorManager().getAppMainColor());

        //礼物 赠送按钮
        GradientStyler.applyPrimaryGradient(donateButton);
        //赠送礼物对象
        selectAllText.setTextColor(ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_333333));
        //倒计时多少秒
        sendCountdownView.setTextColor(
                ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_383838));
        //赠送礼物对象 背景
        GradientStyler.applyStroke(selectAllText, roomFragment.getContext(), ContextCompat.getColor(roomFragment.getContext(),
                R.color.live_ui_base_color_ffe6e6e6));
        leftSendText.setTextColor(ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_666666));
        //余额
        balanceText.setTextColor(ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_333333));

        //礼物
        GradientStyler.tintDrawable(parentLayout.getBackground(),  ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_FFFFFF));
        //礼物分割线
        GradientStyler.tintDrawable(dividerLine.getBackground(),
                ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_F6F6F6));
        GradientStyler.tintDrawable(bottomLayout.getBackground(),
                ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_F7F7F7));

        // Gives the balance area a stroke in one color and a fill in another, both from fixed
        // color resources.
        GradientStyler.applyStrokeAndFill(balanceLayout, roomFragment.getContext(),
                ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_F5F5F5),
                ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_FFFFFF));
    }

    private void initViews() {

        // Read before any view lookup so it is ready when GiftTabBinder is built below.
        panelSource = LiveUISdk.getCurrentInstance().getGiftPanelManager().getPanelSource();

        giftManager = LiveRoomManager.getInstance();
        // From here on roomFragment is the manager's fragment, which need not be the same object
        // as hostFragment.
        roomFragment = giftManager.getRoomFragment();

        parentLayout = (RelativeLayout) findViewById(R.id.live_ui_base_rl_parent);
        donateButton = (Button) findViewById(R.id.live_ui_base_btn_gift_donate);//赠送
        sendLayout = (LinearLayout) findViewById(R.id.live_ui_base_layout_send);
        sendNumArrow = (ImageView) findViewById(R.id.live_ui_base_btn_gift_iv_send_num);
        sendNumText = (TextView) findViewById(R.id.live_ui_base_btn_gift_send_num);
        sendNumText.setOnClickListener(this);
        dividerLine = findViewById(R.id.live_ui_base_view_line);//分割线
        bottomLayout = (RelativeLayout) findViewById(R.id.live_ui_base_rl_bottom);//底部控件 余额、充值等
        leftSendText = (TextView) findViewById(R.id.live_ui_base_tv_left_send);
        sendCountdownView = (LiveGiftEvenSendView) findViewById(R.id.live_ui_base_btn_send_countdown);
        selectAllText = (TextView) findViewById(R.id.live_ui_base_btn_gift_select_all);
        balanceText = (TextView) findViewById(R.id.live_ui_base_tv_gift_balance);//余额

        receiverList = (RecyclerView) findViewById(R.id.live_ui_base_rv_receiver_list);//选择对象列表
        balanceLayout = (LinearLayout) findViewById(R.id.live_ui_base_ll_gift_balance);
        balanceLayout.setOnClickListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.live_ui_base_loading);
        rechargeText = (TextView) findViewById(R.id.live_ui_base_tv_gift_help);
        // The recharge label is set in code instead of coming from the layout.
        rechargeText.setText("充值");

        tabLayout = (XTabLayout) findViewById(R.id.live_ui_base_tab_gift_top);//礼物分类
        giftPager = (ViewPager) findViewById(R.id.live_ui_base_vp_gift_area);
        // The gift pages are built from hostFragment, not from the manager's roomFragment.
        giftAdapter = new LibGiftPanelGiftPanelAdapter(hostFragment, false);
        giftPager.setAdapter(giftAdapter);
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one stay
        // alive.
        giftPager.setOffscreenPageLimit(0);
        //tab面板
        tabLayout.setTabMode(0);

        // Tabs take their titles and count from the pager adapter; GiftTabBinder is built only for
        // its effect on the adapter and tabs, and no reference to it is kept.
        tabLayout.setupWithViewPager(giftPager);
        new GiftTabBinder(giftAdapter, tabLayout, roomFragment, panelSource);

        giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // On page 0 the button goes back to the donate label and the quantity picker is
            // enabled. On other pages the quantity is forced to 1 and the label follows the
            // selected gift's useStatus, with 0 when nothing is selected. For example, a selected
            // gift with useStatus 2 shows the uninstall label on grey.
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (position == 0) {
                    updateDonateButton(0);
                    enableSendNum();
                } else {
                    disableSendNum();
                    GiftProp selectedGift = GiftSelectManager.getInstance().getSelectedGift();
                    if (selectedGift == null) {
                        updateDonateButton(0);
                    } else {
                        updateDonateButton(selectedGift.getUseStatus());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        donateButton.setOnClickListener(this);//赠送礼物
        //礼物赠送时 倒计时

        sendCountdownView.setTimeReduce(new LiveGiftEvenSendView.TimeReduceListener() {
            // When the countdown runs out, the normal send layout returns and any long-press state
            // is cleared.
            @Override
            public void onReduce() {
                sendCountdownView.setVisibility(View.GONE);
                sendLayout.setVisibility(View.VISIBLE);
                pressing = false;
            }
        });
        //长按赠送
        sendCountdownView.setCustomTouchListener(new LiveGiftEvenSendView.GiftTouchListener() {

            // Holds the repeat timer started by a long press so that onPressUp can stop it.
            public Subscription subscription = null;

            @Override
            public void onPressDown() {
                pressing = false;
                sendByTouch();
            }

            @Override
            public void onLongPress() {//长按赠送
                pressing = true;
                // Repeats sendByTouch every 330 ms on page 0 and every 500 ms on other pages.
                // Results arrive on the main thread because the send touches views. Setting
                // pressing first makes sendCallback report the panel as visible while the repeat
                // runs.
                subscription = Observable.interval(currentPage == 0 ? 330L : 500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        sendByTouch();
                    }
                });
            }

            @Override
            public void onPressUp() {//长按松开手
                pressing = false;
                // Unsubscribing stops the timer; without this step, sends would go on after the
                // finger lifts.
                if (null != subscription && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                    subscription = null;
                }
            }
        });
        selectAllText.setOnClickListener(this);
        // Receivers scroll sideways; resetReceivers scrolls back to position 0.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostFragment.getContext(), LinearLayoutManager.HORIZONTAL, false);
        receiverList.setLayoutManager(linearLayoutManager);
        receiverAdapter = new LibGiftPanelReceiverListItemAdapter(hostFragment);
        receiverList.setAdapter(receiverAdapter);

        //设置 余额
        if (giftManager.getBalanceProvider().getLastBalance() != -1) {
            // A last balance of -1 counts as no balance yet, and a blank space is shown instead.
            // Otherwise the current balance is cast to int and formatted into the diamond balance
            // string.
            balanceText.setText(String.format(hostFragment.getString(R.string.live_ui_hn_live_room_diamond_balance), CountFormatter.formatWanOneDecimal((int) giftManager.getBalanceProvider().getBalance())));
        } else {
            balanceText.setText(" ");
        }

        // If props are already loaded, the spinner is hidden at once; otherwise it stays visible
        // and is passed to panelBinder.
        if (PropSelectManager.getInstance().getItemCount() > 0) {
            loadingBar.setVisibility(View.GONE);
        }
        applyTheme();

        // Built after the views and theme are ready, since it receives this panel, the adapter,
        // the spinner and the balance text.
        panelBinder = new GiftPanelBinder(this, giftAdapter, loadingBar, roomFragment, balanceText);

        // Created last, so sendNumPopup is null before this point; every popup access checks for
        // that.
        initSendNumPopup();
    }

    /**
     * Undoes the state a session left behind: closes the quantity popup, brings back the send
     * layout, stops the countdown, and calls onDestroy on the prop provider when roomFragment, its
     * presenter and the provider all exist. It then clears the selected user and the receiver
     * selection. The next show rebuilds the receivers in refreshReceivers.
     */
    private void resetOnDismiss() {
        if (null != sendNumPopup && sendNumPopup.isShowing()) {
            sendNumPopup.dismiss();
        }
        sendNumArrow.setImageResource(R.mipmap.live_ui_base_icon_black_triangle_up);
        sendLayout.setVisibility(View.VISIBLE);
        sendCountdownView.setVisibility(View.GONE);
        sendCountdownView.finish();
        if (roomFragment != null && roomFragment.getPresenter() != null && LiveRoomManager.getInstance().getPropProvider() != null) {
            LiveRoomManager.getInstance().getPropProvider().onDestroy();
        }
        selectedUser = null;
        resetReceivers();
    }

    /**
     * The pressed and repeated send path. It passes true as the fourth argument where a donate tap
     * passes false. Each send resets the countdown, so the countdown view stays up while sends
     * keep coming.
     */
    private void sendByTouch() {
        if (receiverAdapter.getSelectedReceivers().size() == 0) {
            ToastUtil.showToast(roomFragment.getContext(), "请选择要赠送的对象");
            return;
        }

        sendCountdownView.reset();
        if (currentPage == 0) {
            // Only page 0 sends a quantity, parsed from the digits in sendNumText.
            giftManager.getPropProvider().applyBagList(PropSelectManager.getInstance().getSelectedGift(), giftManager.getRoomState().getRoomId(), receiverAdapter.getSelectedReceivers(), true, Integer.parseInt(sendNumText.getText().toString()), sendCallback,userCardMode);
        } else {
            giftManager.getGiftDataProvider().applyGiftListDetail(GiftSelectManager.getInstance().getSelectedGift(), giftManager.getRoomState().getRoomId(), receiverAdapter.getSelectedReceivers(), true, sendCallback,userCardMode);
        }
    }

    /**
     * Listens for three local actions: gift item change, payment success and receiver change;
     * giftReceiver handles them. This runs before initViews, so donateButton is still null until
     * the views are found.
     */
    private void registerGiftReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyvaza.common.live.room.gift_item_changed");
        intentFilter.addAction("com.cyvaza.pay.success");
        intentFilter.addAction("com.cyvaza.common.live.room.gift_receiver_changed");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(giftReceiver, intentFilter);
    }

    @Override
    public void setEmbedLevel(int level) {
        super.setEmbedLevel(level);
    }
    /**
     * Pages other than 0 always send one item. The text is forced to "1", and the arrow is made
     * INVISIBLE rather than GONE so the layout keeps its space.
     */
    private void disableSendNum() {
        sendNumText.setEnabled(false);
        sendNumArrow.setVisibility(View.INVISIBLE);
        sendNumText.setText("1");
        if (null != sendNumPopup && sendNumPopup.isShowing()) {
            sendNumPopup.dismiss();
        }
    }
    /**
     * Leaves the current quantity text alone and resets the arrow to the up icon only while the
     * popup is closed.
     */
    private void enableSendNum() {
        sendNumArrow.setVisibility(View.VISIBLE);
        sendNumText.setEnabled(true);
        if (null != sendNumPopup && !sendNumPopup.isShowing())
            sendNumArrow.setImageResource(R.mipmap.live_ui_base_icon_black_triangle_up);

    }

    /**
     * Calls onShow on each gift page, rebuilds the receivers, re-inits gift data and fetches the
     * balance, then puts back the donate label. That label is the one onClick compares against to
     * decide between sending and using.
     */
    private void refreshOnShow() {
        Log.d("hhy", "setOnShowListener  onShow");
        for (BaseLiveTab tab : giftAdapter.getPages()) {
            tab.onShow();
        }
        refreshReceivers();
        if (roomFragment != null) {
            giftManager.getGiftDataProvider().init();
            giftManager.getBalanceProvider().fetchBalance();
        }
        donateButton.setText(roomFragment.getString(R.string.live_ui_base_live_room_gift_donate));
    }


    @Override
    public void onShow() {
        super.onShow();
        Log.i("hhy", "onPanelShow");
        // Queues the refresh on the view's message queue, so it runs after onShow and the base
        // class's show work have returned.
        post(new Runnable() {
            @Override
            public void run() {
                refreshOnShow();
            }
        });
    }

    @Override
    public void onHide() {
        super.onHide();
        // The reset runs on every hide, so each show starts with no receivers selected and the
        // countdown stopped.
        resetOnDismiss();
        Log.i("hhy", "onPanelDismiss");
    }

    @Override
    public void onContentCreated() {
        // The receiver is registered before the views exist; giftReceiver checks donateButton
        // before it touches anything.
        registerGiftReceiver();
        initViews();
    }

    /**
     * This undoes registerGiftReceiver and the binder's observers, and clears both selection
     * singletons. Nothing in this class calls it, so the owner of the panel must.
     */
    public void release() {
        Log.d("hhy", "onDestroy");
        GiftSelectManager.getInstance().reset();
        PropSelectManager.getInstance().reset();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(giftReceiver);
        // panelBinder is assigned in initViews, so this call needs content creation to have
        // happened.
        panelBinder.release();
    }

    /**
     * Both fields are null-checked, so this is harmless before initViews.
     */
    public void resetReceivers() {
        if (receiverAdapter != null) {
            receiverAdapter.clearSelection();
        }
        if (receiverList != null) {
            receiverList.smoothScrollToPosition(0);
        }
    }

    /**
     * When the room state has a selected user, the panel is in user-card mode: that user is the
     * only receiver, and the label switches to the user card text, which onClick reads as "open
     * profile" instead of "select all". Otherwise the receivers come from the room's user list
     * with the guest user removed, and the host is placed first unless the guest is the host.
     */
    public void refreshReceivers() {
        LiveUser speaker = giftManager.getRoomState().getSelectedUser();
        LiveUser user = giftManager.getRoomState().getGuestUser();//自己
        // A fresh list is filled and handed to the adapter; the second updateReceivers flag is
        // true exactly when the host is in it.
        ArrayList<LiveUser> micUserList = new ArrayList<LiveUser>();
        if (speaker != null) {
            userCardMode=true;
            selectAllText.setText(roomFragment.getString(R.string.live_ui_base_live_room_gift_user_info_card));
            micUserList.add(speaker);
            receiverAdapter.updateReceivers(micUserList, false, true);
        } else {
            userCardMode=false;
            selectAllText.setText(roomFragment.getString(R.string.live_ui_base_live_room_gift_select_all));
            List<LiveUser> teamMicList = giftManager.getRoomState().getUsers();
            LiveUser micUser = giftManager.getRoomState().getHostUser();//房主
            boolean isFirstUserMe = teamMicList.contains(user);
            // Host and guest are matched by user id, ignoring case.
            boolean isFirstUserRoomer = micUser.getUserId().equalsIgnoreCase(user.getUserId());

            // Drops the guest's own entry so nobody is offered themselves as a receiver.
            if (teamMicList.size() >= 1 && isFirstUserMe) {
                teamMicList.remove(user);
            }
            // A host sending gifts gets the user list as it is, without a host entry at the front.
            if (isFirstUserRoomer) {//自己是房主
                micUserList.addAll(teamMicList);
                receiverAdapter.updateReceivers(micUserList, false, false);
            } else if (teamMicList.contains(micUser)) {//场上有房主
                int index = teamMicList.indexOf(micUser);
                LiveUser firstUser = teamMicList.get(index);//房主数据
                // Setting the host's seat to -1 makes the ascending sort move the host to the
                // front while other seats keep their order. For example, seats 3, 0 and the host
                // at 1 become -1 (host), 0, 3.
                firstUser.setSeatIndex(-1);
                Collections.sort(teamMicList, new Comparator<LiveUser>() {
                    @Override
                    public int compare(LiveUser user, LiveUser t1) {
                        return user.getSeatIndex() - t1.getSeatIndex();
                    }
                });
                micUserList.addAll(teamMicList);
                receiverAdapter.updateReceivers(micUserList, true, false);
            } else {//房主不在场上
                micUserList.addAll(teamMicList);
                // When the host is not in the list, it is inserted at the front with seat -1, so
                // it stays first like in the sorted case.
                micUser.setSeatIndex(-1);
                micUserList.add(0, micUser);
                receiverAdapter.updateReceivers(micUserList, true, false);
            }
        }

        // The room state's count is used as a pager index; -1 leaves the current page alone.
        int currentGiftIndex = giftManager.getRoomState().getCount();
        if (currentGiftIndex != -1) {
            giftPager.setCurrentItem(currentGiftIndex);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Brings back the donate button and stops any running countdown. It runs when the gift or
     * receivers change and after select-all, so a repeated-send run ends when the selection
     * changes.
     */
    private void showDonateButton() {
        if (donateButton == null || sendCountdownView == null) {
            return;
        }
        donateButton.setVisibility(View.VISIBLE);
        sendCountdownView.setVisibility(View.GONE);
        sendCountdownView.finish();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A single tap on donate. On page 0 it needs at least one receiver, logs "room_zengsong",
        // and sends the selected prop with the chosen quantity, marked non-continuous.
        if (view.getId() == R.id.live_ui_base_btn_gift_donate/*礼物赠送*/) {//轻弹赠送
            ArrayList<LiveUser> selectedReceiver = receiverAdapter.getSelectedReceivers();
            if (currentPage == 0) {
                if (selectedReceiver.size() == 0) {
                    ToastUtil.showToast(roomFragment.getContext(), "请选择要赠送的对象");
                    return;
                }
                LiveUISdk.getCurrentInstance().getGiftPanelManager().onEvent(
                        hostFragment.getActivity(),//当前的Activity
                        "room_zengsong","", "");
                giftManager.getPropProvider().applyBagList(PropSelectManager.getInstance().getSelectedGift(),
                        giftManager.getRoomState().getRoomId(), selectedReceiver,
                        false, Integer.parseInt(sendNumText.getText().toString()), sendCallback,userCardMode);
            } else {
                // On gift pages the button label decides the action. The donate label sends to
                // receivers. Any other label, which is the use or uninstall label set by
                // updateDonateButton, calls applyGiftList with payCallback and skips the receiver
                // check.
                String buttonMsg = donateButton.getText().toString();
                if (hostFragment.getString(R.string.live_ui_base_live_room_gift_donate)
                        .equalsIgnoreCase(buttonMsg)) {//赠送
                    if (selectedReceiver.size() == 0) {
                        ToastUtil.showToast(roomFragment.getContext(), "请选择要赠送的对象");
                        return;
                    }
                    giftManager.getGiftDataProvider().applyGiftListDetail(GiftSelectManager.getInstance().getSelectedGift(), giftManager.getRoomState().getRoomId(), selectedReceiver, false, sendCallback,userCardMode);

                } else {
                    giftManager.getGiftDataProvider().applyGiftList(GiftSelectManager.getInstance().getSelectedGift(), payCallback);
                }
            }
        } else if (view.getId() == R.id.live_ui_base_ll_gift_balance /*充值*/) {
            // Recharge taps log "room_chongzhi" and then send a "RECHARGE" request through
            // InterceptLauncher with roomFragment.
            LiveUISdk.getCurrentInstance().getGiftPanelManager().onEvent(
                    hostFragment.getActivity(),//当前的Activity
                    "room_chongzhi","", "");
            InterceptLauncher interceptLauncher = new InterceptLauncher();
            //拦截发起充值请求
            interceptLauncher.sendInterceptWithParams(true, roomFragment, "RECHARGE", "", "", "");
        } else if (view.getId() == R.id.live_ui_base_btn_gift_select_all/*赠送给多少人*/) {
            // The label chooses the action. The select-all text marks every current receiver as
            // selected, refreshes the list and shows the donate button; the user card text leads
            // to the profile branch below.
            if (roomFragment.getString(R.string.live_ui_base_live_room_gift_select_all)
                    .equalsIgnoreCase(selectAllText.getText().toString())) {//全选
                if (null != receiverAdapter) {
                    List<LiveUser> receivers = receiverAdapter.getReceivers();
                    if (receivers.size() > 0) {
                        for (LiveUser receiver : receivers) {
                            receiver.setSelected(true);
                        }
                        receiverAdapter.notifyDataSetChanged();
                    }
                }
                showDonateButton();
            } else {//到用户卡面
                // Closes the panel before opening the profile of the room state's selected user.
                // After that, it logs the activity page id plus "_20" only when the activity is an
                // ABActivity with a non-empty page id.
                dismissPanel();
                LiveUISdk.getCurrentInstance().getGiftPanelManager().openUserProfile(roomFragment.getContext(), giftManager.getRoomState().getSelectedUser());
                if (hostFragment != null && hostFragment.getActivity() != null && LiveUISdk.getCurrentInstance().getGiftPanelManager() != null) {
                    //需要确保是ABActivity
                    if (hostFragment.getActivity() instanceof ABActivity) {
                        ABActivity abActivity = (ABActivity) hostFragment.getActivity();
                        if (abActivity.getPage() != null && !abActivity.getPage().getPageId().isEmpty()) {
                            LiveUISdk.getCurrentInstance().getGiftPanelManager().onEvent(hostFragment.getActivity(), abActivity.getPage().getPageId() + "_20", "", "");
                        }
                    }
                }
            }
        } else if (view.getId() == R.id.live_ui_base_btn_gift_send_num/*赠送数量*/) {
            // Toggles the quantity popup above the quantity text; the arrow points down while the
            // popup is open and up once it is closed.
            if (null != sendNumPopup) {
                if (sendNumPopup.isShowing()) {
                    sendNumPopup.dismiss();
                    sendNumArrow.setImageResource(R.mipmap.live_ui_base_icon_black_triangle_up);
                } else {
                    sendNumPopup.showAbove(sendNumText, 0.0F);
                    sendNumArrow.setImageResource(R.mipmap.live_ui_base_icon_black_triangle_down);
                }
            } else {
                Log.i("hhy", "selectSendNumPopupWindow==null");
            }

        }
    }

    /**
     * Passed to the providers on every send. setPanelVisible(true) swaps the send layout for a
     * restarted countdown, and false swaps back. isPanelVisible reports pressing, so it is true
     * only while a long-press repeat is running.
     */
    public PanelPresenter sendCallback = new PanelPresenter() {

        @Override
        public void setPanelVisible(boolean giftValid) {
            if (giftValid) {
                sendLayout.setVisibility(View.GONE);
                sendCountdownView.setVisibility(View.VISIBLE);
                sendCountdownView.reset();
            } else {
                sendLayout.setVisibility(View.VISIBLE);
                sendCountdownView.setVisibility(View.GONE);
                sendCountdownView.finish();
            }
        }

        @Override
        public void showPanel() {
            sendLayout.setVisibility(View.VISIBLE);
            sendCountdownView.setVisibility(View.GONE);
            sendCountdownView.finish();
            // Only page 1 re-reads the selected gift's useStatus here; page 0 and later pages keep
            // their label.
            if (currentPage == 1){
                updateDonateButton(GiftSelectManager.getInstance().getSelectedGift().getUseStatus());
            }
        }

        @Override
        public void hidePanel() {
            // Only logs; the send layout is left as it was.
            Log.d("hhy", "余额不足，无法发送");
        }

        @Override
        public void destroyPanel() {
        }

        @Override
        public boolean isPanelVisible() {
            return pressing;
        }
    };

    /**
     * Used only by the use and uninstall path in onClick. Errors show the response text as a
     * toast. On success the label is refreshed from the gift's new useStatus and gift data is
     * re-inited when roomFragment exists.
     */
    public PanelCallback payCallback = new PanelCallback() {
        @Override
        public void onPanelError(String response) {
            ToastUtil.showToast(roomFragment.getContext(), response);
        }

        @Override
        public void onPanelOpened() {
            //刷新背景
            updateDonateButton(GiftSelectManager.getInstance().getSelectedGift().getUseStatus());

            if (roomFragment != null) {
                LiveRoomManager.getInstance().getGiftDataProvider().init();
            }
        }

        @Override
        public void onPanelClosed() {
        }
    };

    /**
     * Actions are compared ignoring case. Broadcasts are dropped when the intent is null or
     * ContextUtils rejects donateButton. A gift item change relabels the button from its
     * "useStatus" extra, which defaults to 0 and so to donate, and then shows the button.
     */
    public BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || ContextUtils.isViewInvalid(donateButton)) {
                return;
            }
            String action = intent.getAction();
            if ("com.cyvaza.common.live.room.gift_item_changed".equalsIgnoreCase(action)) {
                int useStatus = intent.getIntExtra("useStatus",0);
                updateDonateButton(useStatus);
                showDonateButton();
            } else if ("com.cyvaza.common.live.room.gift_receiver_changed".equalsIgnoreCase(action)) {
                showDonateButton();
            } else if ("com.cyvaza.pay.success".equalsIgnoreCase(action)) {
                // After a payment, only the balance is fetched again.
                LiveRoomManager.getInstance().getBalanceProvider().fetchBalance();
            }
        }
    };

    public void setSelectedUser(LiveUser user) {
        selectedUser = user;
    }

    /**
     * useStatus 1 shows the use label with the primary gradient. Status 2 shows the uninstall
     * label on a flat grey, because both gradient stops are the same color. Any other value, 0
     * included, shows the donate label. onClick reads this label back to choose between sending
     * and applyGiftList.
     */
    private void updateDonateButton(int useStatus) {
        if (useStatus == 1) {
            donateButton.setText(roomFragment.getString(R.string.live_ui_base_live_room_gift_use));
            GradientStyler.applyPrimaryGradient(donateButton);
        } else if (useStatus == 2) {
            donateButton.setText(roomFragment.getString(R.string.live_ui_base_live_room_gift_uninstall));
            GradientStyler.applyGradient(donateButton, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor("#66686C"),
                    Color.parseColor("#66686C"));
        } else {
            donateButton.setText(roomFragment.getString(R.string.live_ui_base_live_room_gift_donate));
            GradientStyler.applyPrimaryGradient(donateButton);
        }
    }
}

/*
 * A bottom dialog that lets a live-room viewer send gifts or backpack items to chosen users, and
 * use or unequip owned items. initPanel registers a local broadcast receiver and builds the views.
 * Each show refreshes the pager tabs, rebuilds the receiver strip and reloads gift data and
 * balance. Each dismiss restores the donate button, tears down prop-provider state and clears the
 * selection. A tap on the donate button sends once; after a send the countdown button takes its
 * place, and further taps or a long press repeat the send until the countdown ends. The currentTab
 * and sending fields steer every send path: tab 0 uses PropSelectManager with the prop provider,
 * tab 1 uses GiftSelectManager with the gift data provider.
 */
package com.cyvaza.common.live.sdk.base.ui.liveroom.panels.gifts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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

import syvelio.app.base.activities.ABActivity;
import android.text.TextUtils;

import com.cyvaza.common.live.R;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.framework.panels.LiveBottomPanelForFragment;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import com.cyvaza.common.live.sdk.base.ui.liveroom.panels.gifts.adapter.LiveUIReceiverListItemAdapter;
import com.cyvaza.common.live.sdk.base.ui.liveroom.panels.gifts.list.GiftSendLimiter;
import com.cyvaza.common.live.sdk.base.ui.liveroom.panels.gifts.list.LiveUICommonGiftPanelAdapter;
import com.cyvaza.common.live.sdk.base.ui.widget.LiveUIBaseCircleTextProgressbar;
import com.cyvaza.common.live.sdk.base.ui.widget.xtablayout.XTabLayout;
import app.live.panel.PanelCallback;
import app.live.panel.PanelPresenter;
import app.live.panel.base.BaseLiveTab;
import app.live.panel.base.CountFormatter;
import app.live.panel.bind.GiftPanelBinder;
import app.live.panel.bind.GiftTabBinder;
import app.live.panel.model.GiftProp;
import app.live.panel.select.GiftSelectManager;
import app.live.panel.select.PropSelectManager;
import app.ui.theme.GradientStyler;
import app.util2.ToastUtils;
import live.intercept.InterceptLauncher;
import live.room.manager.LiveRoomManager;
import live.ui.sdk.LiveUISdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 观众礼物面板
 */

public class LiveUIBaseViewerGiftPanel extends LiveBottomPanelForFragment implements View.OnClickListener {

    /**
     * Tab strip tied to giftPager through setupWithViewPager, so tab taps and swipes stay in step.
     */
    private XTabLayout tabLayout;

    private ViewPager giftPager;

    /**
     * Declared as the base adapter type but holds a LiveUICommonGiftPanelAdapter; each of its
     * pages gets onShow whenever the dialog is shown.
     */
    private LiveUIBaseGiftPanelAdapter giftAdapter;

    private RecyclerView receiverList;

    private TextView balanceText;

    /**
     * The LiveRoomManager singleton, captured in initViews; gives access to the providers and the
     * room state.
     */
    private LiveRoomManager giftManager;

    private Button donateButton;

    /**
     * Takes the donate button's place after a send reports success through sendListener, until the
     * countdown finishes, showPanel runs or the dialog is dismissed.
     */
    private LiveUIBaseCircleTextProgressbar sendCountdown;

    private TextView leftSendText;

    private TextView selectAllText;

    /**
     * Taken from LiveRoomManager in initViews, not from the constructor argument.
     */
    private LiveRoomFragment roomFragment;

    private LiveUIReceiverListItemAdapter receiverAdapter;

    private ProgressBar loadingBar;

    private LinearLayout balanceLayout;

    private TextView helpText;

    private RelativeLayout parentLayout;

    private RelativeLayout bottomLayout;

    private View lineView;

    /**
     * Only constructed and kept here; this class never calls it.
     */
    private GiftTabBinder tabController;

    /**
     * Created at the end of initViews and released in onPanelDestroy.
     */
    private GiftPanelBinder panelBinder;

    /**
     * Mirrors the pager position. 0 routes sends to the prop provider and 1 to the gift data
     * provider; with any other value sendGift sends nothing, while onClick takes the tab-1 path.
     */
    private int currentTab = 0;//默认在礼物tab

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Set from outside and cleared on dismiss; no other code in this class reads it.
     */
    private LiveUser selectedUser;

    private String userId;

    /**
     * Handles the two actions registered in initPanel. An item-changed broadcast relabels the
     * donate button from its useStatus extra (a missing extra gives 0, the donate label) and
     * brings the donate button back. A payment-success broadcast refetches the balance.
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.cyvaza.common.live.room.gift_item_changed".equalsIgnoreCase(action)) {
                int bagType = intent.getIntExtra("bagType", 0);
                int useStatus = intent.getIntExtra("useStatus", 0);
                refreshDonateButton(useStatus);
                resetSendCountdown();
                //更新app的余额
            } else if ("com.cyvaza.pay.success".equalsIgnoreCase(action)) {
                LiveRoomManager.getInstance().getBalanceProvider().fetchBalance();
            }
        }

    };

    /**
     * 是否按住
     */
    boolean sending;

    /**
     * The label is also state: onClick compares it with the donate string to choose between
     * sending and use/unequip. Status 1 gives the use label, 2 gives the uninstall label on flat
     * grey, and any other value gives donate.
     */
    private void refreshDonateButton(int liveStatus) {
        if (liveStatus == 1) {
            donateButton.setText(roomFragment.getString(R.string.live_ui_base_live_room_gift_use));
            GradientStyler.applyPrimaryGradient(donateButton);
        } else if (liveStatus == 2) {
            donateButton.setText(roomFragment.getString(R.string.live_ui_base_live_room_gift_uninstall));
            GradientStyler.applyGradient(donateButton, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor("#66686C"), Color.parseColor("#66686C"));
        } else {
            donateButton.setText(roomFragment.getString(R.string.live_ui_base_live_room_gift_donate));
            GradientStyler.applyPrimaryGradient(donateButton);
        }
    }

    /**
     * Builds the panel for the given room fragment; the fragment used later comes from
     * LiveRoomManager instead.
     */
    public LiveUIBaseViewerGiftPanel(@NonNull LiveRoomFragment liveRoomFragment) {
        super(liveRoomFragment);
    }

    public LiveUIBaseViewerGiftPanel(@NonNull LiveRoomFragment baseCompatFragment, int theme) {
        super(baseCompatFragment, theme);
    }

    protected LiveUIBaseViewerGiftPanel(@NonNull LiveRoomFragment liveRoomFragment, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(liveRoomFragment, cancelable, cancelListener);
    }

    /**
     * Clears the shared gift and backpack stores and unregisters the receiver registered in
     * initPanel and the binder's observers. The next panel starts with empty stores.
     */
    @Override
    public void onPanelDestroy() {
        super.onPanelDestroy();
        Log.d("GiftPanel", "onDestroy");
        GiftSelectManager.getInstance().reset();
        PropSelectManager.getInstance().reset();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(giftReceiver);
        // The binder exists only once the dialog has been shown and created its views.
        if (panelBinder != null) {
            panelBinder.release();
        }
    }

    /**
     * Layout that initViews searches for all of its view ids.
     */
    @Override
    public int getLayoutId() {
        return R.layout.live_ui_base_live_room_panel_gift;
    }

    /**
     * The receiver registered here stays active until onPanelDestroy unregisters it. The show and
     * dismiss listeners read fields that initViews sets, so they depend on this having run before
     * the dialog is shown.
     */
    @Override
    public void initPanel() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyvaza.common.live.room.gift_item_changed");
        intentFilter.addAction("com.cyvaza.pay.success");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(giftReceiver, intentFilter);

        initViews();
    }


    @Override
    public void initListeners() {
        // Dismissal by any route runs the same reset.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onPanelDismissed();
            }
        });

        // Runs on every show, not just the first. It reloads each page, rebuilds the receiver
        // list, re-inits gift data and fetches the balance. It then resets the label to donate
        // whatever the selected gift's status is.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Log.d("GiftPanel", "setOnShowListener  onShow");
                for (BaseLiveTab giftView : giftAdapter.getItems()) {
                    giftView.onShow();
                }

                updateReceiverList();
                if (roomFragment != null) {
                    giftManager.getGiftDataProvider().init();
                    giftManager.getBalanceProvider().fetchBalance();
                }

                donateButton.setText(roomFragment.getString(R.string.live_ui_base_live_room_gift_donate));
            }
        });

    }

    /**
     * Puts the send controls back in their idle state. It destroys prop-provider state only when a
     * presenter exists, and it drops the preselected user and the receiver selection so the next
     * show starts fresh.
     */
    private void onPanelDismissed() {
        donateButton.setVisibility(View.VISIBLE);
        sendCountdown.setVisibility(View.GONE);
        sendCountdown.stop();
        if (roomFragment != null && roomFragment.getPresenter() != null && LiveRoomManager.getInstance().getPropProvider() != null) {
            LiveRoomManager.getInstance().getPropProvider().onDestroy();
        }
        selectedUser = null;
        resetReceiverList();
    }

    /**
     * Stores the user; nothing in this class reads it back before dismiss clears it.
     */
    public void setSelectedUser(LiveUser user) {
        selectedUser = user;
    }

    /**
     * Looks up every view, wires the pager, send controls and receiver strip, then shows the
     * cached balance and applies colours. The click, touch and long-click listeners set here feed
     * the sending flag and the send paths described below.
     */
    public void initViews() {

        userId = LiveUISdk.getCurrentInstance().getGiftPanelManager().getUserId();

        giftManager = LiveRoomManager.getInstance();
        roomFragment = giftManager.getRoomFragment();
        parentLayout = (RelativeLayout) findViewById(R.id.live_ui_base_rl_parent);
        donateButton = (Button) findViewById(R.id.live_ui_base_btn_gift_donate);
        lineView = findViewById(R.id.live_ui_base_view_line);
        bottomLayout = (RelativeLayout) findViewById(R.id.live_ui_base_rl_bottom);
        leftSendText = (TextView) findViewById(R.id.live_ui_base_tv_left_send);
        sendCountdown = (LiveUIBaseCircleTextProgressbar) findViewById(R.id.live_ui_base_btn_send_countdown);

        selectAllText = (TextView) findViewById(R.id.live_ui_base_btn_gift_select_all);
        balanceText = (TextView) findViewById(R.id.live_ui_base_tv_gift_balance);
        receiverList = (RecyclerView) findViewById(R.id.live_ui_base_rv_receiver_list);
        balanceLayout = (LinearLayout) findViewById(R.id.live_ui_base_ll_gift_balance);
        balanceLayout.setOnClickListener(this);

        loadingBar = (ProgressBar) findViewById(R.id.live_ui_base_loading);

        helpText = (TextView) findViewById(R.id.live_ui_base_tv_gift_help);
        helpText.setText("充值");

        //初始化tab
        tabLayout = (XTabLayout) findViewById(R.id.live_ui_base_tab_gift_top);
        giftPager = (ViewPager) findViewById(R.id.live_ui_base_vp_gift_area);
        // The boolean passed here is a constructor flag of that adapter and is fixed at false for
        // this panel.
        giftAdapter = new LiveUICommonGiftPanelAdapter(getFragment(), false);
        giftPager.setAdapter(giftAdapter);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept alive.
        giftPager.setOffscreenPageLimit(0);
        tabLayout.setTabMode(0);
        tabLayout.setupWithViewPager(giftPager);

        tabController = new GiftTabBinder(giftAdapter, tabLayout, roomFragment, userId);

        giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                if (position == 0) {
                    refreshDonateButton(0);
                } else {
                    GiftProp triggerInfo = GiftSelectManager.getInstance().getSelectedGift();
                    if (triggerInfo == null) {
                        refreshDonateButton(0);
                    } else {
                        refreshDonateButton(triggerInfo.getUseStatus());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        donateButton.setOnClickListener(this);

        // Returning false lets click and long click still fire; the shared handler only clears
        // sending when the finger lifts.
        donateButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleDonateTouch(v, event);
                return false;
            }
        });

        // The long press is not consumed, so Android also delivers onClick when the finger lifts
        // after it.
        donateButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendGift();
                return false;
            }
        });

        sendCountdown.setOnClickListener(this);

        // When the countdown runs out, the donate button returns and repeat sending stops.
        sendCountdown.setTimeReduce(new LiveUIBaseCircleTextProgressbar.TimeReduceListener() {
            @Override
            public void onFinish() {
                sendCountdown.setVisibility(View.GONE);
                donateButton.setVisibility(View.VISIBLE);
                sending = false;
            }
        });

        // A long press on the countdown starts the same repeat send as on the donate button.
        sendCountdown.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendGift();
                return false;
            }
        });

        sendCountdown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleDonateTouch(v, event);
                return false;
            }
        });

        selectAllText.setOnClickListener(this);


        // The receivers scroll sideways in a single row.
        LinearLayoutManager receiverLayoutManager = new LinearLayoutManager(getFragment().getContext(), RecyclerView.HORIZONTAL, false);
        receiverList.setLayoutManager(receiverLayoutManager);


        receiverAdapter = new LiveUIReceiverListItemAdapter(getFragment());
        receiverList.setAdapter(receiverAdapter);

        // A last balance of -1.0 means none has been fetched yet, so a blank is shown. Otherwise
        // the double balance is truncated to int before it is formatted.
        if (giftManager.getBalanceProvider().getLastBalance() != -1.0) {
            balanceText.setText(String.format(getFragment().getString(R.string.live_ui_hn_live_room_diamond_balance), CountFormatter.formatWanOneDecimal((int) giftManager.getBalanceProvider().getBalance())));
        } else {
            balanceText.setText(" ");
        }
        //如果有数据，则不再展示loading
        if (PropSelectManager.getInstance().getItemCount() > 0) {
            // The loading bar is hidden at once when backpack items are already loaded; otherwise
            // the binder created below decides when it goes.
            loadingBar.setVisibility(View.GONE);
        }

        // Called after every view it styles has been found.
        applyColors();

        // The binder keeps its first argument (the room's LibGiftPanel) only as a field.
        panelBinder = new GiftPanelBinder(null, giftAdapter, loadingBar, roomFragment, balanceText);
    }


    /**
     * Tints the help text, countdown ring and donate button with the app's main colour, and sets
     * the remaining text, stroke and background colours from fixed resources.
     */
    private void applyColors() {
        helpText.setTextColor(LiveUISdk.getCurrentInstance().getColorManager().getAppMainColor());
        GradientStyler.applyPrimaryGradient(donateButton);
        sendCountdown.setProgressColor(LiveUISdk.getCurrentInstance().getColorManager().getAppMainColor());
        selectAllText.setTextColor(ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_333333));
        sendCountdown.setTextColor(ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_383838));
        GradientStyler.applyStroke(selectAllText, roomFragment.getContext(), ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_ffe6e6e6));
        leftSendText.setTextColor(ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_666666));
        balanceText.setTextColor(ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_333333));
        GradientStyler.tintDrawable(parentLayout.getBackground(), ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_FFFFFF));
        GradientStyler.tintDrawable(lineView.getBackground(), ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_F6F6F6));
        GradientStyler.tintDrawable(bottomLayout.getBackground(), ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_F7F7F7));
        GradientStyler.applyStrokeAndFill(balanceLayout, roomFragment.getContext(), ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_F5F5F5), ContextCompat.getColor(roomFragment.getContext(), R.color.live_ui_base_color_FFFFFF));

    }

    /**
     * Long-press send. It needs at least one selected receiver. It sets sending to true, which
     * sendListener.isPanelVisible reports to the provider until the finger lifts. Tab 0 sends one
     * backpack item with the repeat flag set; tab 1 sends the selected gift with that flag false.
     */
    private void sendGift() {
        if (receiverAdapter.getSelectedUsers().size() == 0) {
            ToastUtils.showToast(roomFragment.getContext(), "请选择要赠送的对象");
        } else {
            sending = true;
            if (currentTab == 0) {
                giftManager.getPropProvider().applyBagList(PropSelectManager.getInstance().getSelectedGift(), giftManager.getRoomState().getRoomId(), receiverAdapter.getSelectedUsers(), true, 1, sendListener, false);
            } else if (currentTab == 1) {
                giftManager.getGiftDataProvider().applyGiftListDetail(GiftSelectManager.getInstance().getSelectedGift(), giftManager.getRoomState().getRoomId(), receiverAdapter.getSelectedUsers(), false, sendListener, false);
            }
        }
    }


    /**
     * Action 1 is MotionEvent.ACTION_UP; lifting the finger ends a long-press repeat.
     */
    private void handleDonateTouch(View v, MotionEvent event) {
        if (1 == event.getAction()) {
            sending = false;
        }

    }

    /**
     * Created on the first countdown tap and reused afterwards, so its rate state carries over
     * between taps.
     */
    private GiftSendLimiter sendLimiter;

    /**
     * Handed to every send call. setPanelVisible swaps in and starts the countdown after a send,
     * and isPanelVisible reports whether the finger is still held down. showPanel restores the
     * donate button and, on tab 1, relabels it from the selected gift, so that branch needs a gift
     * to be selected.
     */
    PanelPresenter sendListener = new PanelPresenter() {
        @Override
        public void setPanelVisible(boolean toContinueSendBag) {
            donateButton.setVisibility(View.GONE);
            sendCountdown.setVisibility(View.VISIBLE);
            sendCountdown.start();
        }

        @Override
        public void destroyPanel() {

        }

        @Override
        public boolean isPanelVisible() {
            return sending;
        }

        // Only logs; the controls stay as they are.
        @Override
        public void hidePanel() {
            Log.d("GiftPanel", "余额不足，无法发送");

        }

        @Override
        public void showPanel() {
            donateButton.setVisibility(View.VISIBLE);
            sendCountdown.setVisibility(View.GONE);
            sendCountdown.stop();
            if (currentTab == 1) {
                refreshDonateButton(GiftSelectManager.getInstance().getSelectedGift().getUseStatus());
            }
        }
    };

    /**
     * Used only for the use or unequip action. On success it relabels the button from the selected
     * gift's new status and re-inits gift data. Errors are shown as toasts.
     */
    private PanelCallback actionListener = new PanelCallback() {
        @Override
        public void onPanelError(String s) {
            ToastUtils.showToast(roomFragment.getContext(), s);
        }

        @Override
        public void onPanelOpened() {

            refreshDonateButton(GiftSelectManager.getInstance().getSelectedGift().getUseStatus());

            if (roomFragment != null) {
                LiveRoomManager.getInstance().getGiftDataProvider().init();
            }
        }

        @Override
        public void onPanelClosed() {

        }
    };

    /**
     * 判断列表中是否包含当前登录用户uid
     * <p>
     * 用户列表中存在当前用户，则return true
     */
    private boolean containsCurrentUser(ArrayList<LiveUser> newUsers) {
        if (newUsers != null && newUsers.size() > 0) {
            for (int i = 0; i < newUsers.size(); i++) {
                LiveUser user = newUsers.get(i);
                if (user != null && !TextUtils.isEmpty(user.getUserId()) && !TextUtils.isEmpty(LiveUISdk.getCurrentInstance().getGiftPanelManager().getUserId()) && LiveUISdk.getCurrentInstance().getGiftPanelManager().getUserId().equals(user.getUserId())) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.live_ui_base_btn_gift_donate) {
            ArrayList<LiveUser> userList = receiverAdapter.getSelectedUsers();
            // A single backpack send with the repeat flag off, logged as a room event first.
            if (currentTab == 0) {
                if (userList.size() == 0) {
                    ToastUtils.showToast(roomFragment.getContext(), "请选择要赠送的对象");
                } else {
                    LiveUISdk.getCurrentInstance().getGiftPanelManager().onEvent(getFragment().getActivity(), "room_zengsong", "", "");
                    giftManager.getPropProvider().applyBagList(PropSelectManager.getInstance().getSelectedGift(), giftManager.getRoomState().getRoomId(), userList, false, 1, sendListener, false);
                }
            } else {
                // On gift tabs the label decides the action: the donate label sends, and the use
                // or uninstall label calls applyGiftList with actionListener. The match ignores
                // case.
                String buttonText = donateButton.getText().toString();
                if (getFragment().getString(R.string.live_ui_base_live_room_gift_donate).equalsIgnoreCase(buttonText)) {
                    if (userList.size() == 0) {
                        ToastUtils.showToast(roomFragment.getContext(), "请选择要赠送的对象");
                    } else {
                        giftManager.getGiftDataProvider().applyGiftListDetail(GiftSelectManager.getInstance().getSelectedGift(), giftManager.getRoomState().getRoomId(), userList, false, sendListener, false);
                    }
                }
                //只有显示使用或者卸载按钮时，才能使用actionListener
                else {
                    giftManager.getGiftDataProvider().applyGiftList(GiftSelectManager.getInstance().getSelectedGift(), actionListener);
                }
            }
            //当按钮已经从赠送变成使用或者卸载时，不能再进行礼物赠送
        }

        else if (view.getId() == R.id.live_ui_base_btn_send_countdown) {
            // A countdown tap repeats the last kind of send. It needs receivers, is ignored while
            // a long press holds sending true, and goes through the rate limiter. The countdown
            // restarts before the request, and both tabs send with the repeat flag set.
            if (receiverAdapter.getSelectedUsers().size() == 0) {
                ToastUtils.showToast(roomFragment.getContext(), "请选择要赠送的对象");
                return;
            }
            if (sending == true)
                return;
            if (sendLimiter == null) {
                sendLimiter = new GiftSendLimiter();
                sendLimiter.setRate(2, 1);
            }
            if (sendLimiter.tryAcquire()) {
                sendCountdown.restart();
                if (currentTab == 0) {
                    giftManager.getPropProvider().applyBagList(PropSelectManager.getInstance().getSelectedGift(), giftManager.getRoomState().getRoomId(), receiverAdapter.getSelectedUsers(), true, 1, sendListener, false);
                } else {
                    giftManager.getGiftDataProvider().applyGiftListDetail(GiftSelectManager.getInstance().getSelectedGift(), giftManager.getRoomState().getRoomId(), receiverAdapter.getSelectedUsers(), true, sendListener, false);
                }
            }

        }

        else if (view.getId() == R.id.live_ui_base_ll_gift_balance) {
            // A tap on the balance area logs a recharge event and launches the recharge flow
            // through the intercept launcher.
            LiveUISdk.getCurrentInstance().getGiftPanelManager().onEvent(getFragment().getActivity(), "room_chongzhi", "", "");
            InterceptLauncher interceptor = new InterceptLauncher();
            interceptor.sendInterceptWithParams(true, roomFragment, "RECHARGE", "", "", "");
        }

        else if (view.getId() == R.id.live_ui_base_btn_gift_select_all) {
            // This button has two roles, set by updateReceiverList. Under the select-all label it
            // marks every listed user as selected. Under the info-card label it dismisses the
            // dialog, opens the room's selected user profile and, when the host is an ABActivity
            // with a page id, logs that id with the suffix _20.
            if (roomFragment.getString(R.string.live_ui_base_live_room_gift_select_all).equalsIgnoreCase(selectAllText.getText().toString())) {
                LiveUIReceiverListItemAdapter receiverAdapter = this.receiverAdapter;
                if (receiverAdapter != null) {

                    List<LiveUser> users = receiverAdapter.getUsers();
                    if (users.size() > 0) {
                        for (LiveUser user : users) {
                            user.setSelected(true);
                        }
                        this.receiverAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                dismiss();
                LiveUISdk.getCurrentInstance().getGiftPanelManager().openUserProfile(roomFragment.getContext(), giftManager.getRoomState().getSelectedUser());

                //礼物面板中加埋点

                if (getFragment() != null && getFragment().getActivity() != null && LiveUISdk.getCurrentInstance().getGiftPanelManager() != null) {
                    if (getFragment().getActivity() instanceof ABActivity) {
                        ABActivity mageActivity = (ABActivity) getFragment().getActivity();
                        if (mageActivity.getPage() != null && !mageActivity.getPage().getPageId().isEmpty()) {
                            LiveUISdk.getCurrentInstance().getGiftPanelManager().onEvent(getFragment().getActivity(), mageActivity.getPage().getPageId() + "_20", "", "");
                        }
                    }
                }


            }

        }

    }

    /**
     * When the room has a selected user, the strip holds only that user. Otherwise it shows the
     * room's users without the local user. The anchor is moved to the front unless the viewer is
     * the anchor. Removal and sorting act on the list object that getUsers() returns. Finally the
     * pager jumps to the room state's count unless it is -1.
     */
    public void updateReceiverList() {
        LiveUser conversationUser = giftManager.getRoomState().getSelectedUser();
        LiveUser localUser = giftManager.getRoomState().getGuestUser();
        ArrayList<LiveUser> resultUsers = new ArrayList<>();

        if (conversationUser != null) {
            selectAllText.setText(roomFragment.getString(R.string.live_ui_base_live_room_gift_user_info_card));
            resultUsers.add(conversationUser);
            receiverAdapter.updateData(resultUsers, false, true);
        } else {
            selectAllText.setText(roomFragment.getString(R.string.live_ui_base_live_room_gift_select_all));
            List<LiveUser> newUsers = giftManager.getRoomState().getUsers();
            final LiveUser anchor = giftManager.getRoomState().getHostUser();
            boolean isLocalUserInNewUsers = newUsers.contains(localUser);
            // Compares ids ignoring case. This needs both the host and the local user to be
            // present whenever no user is selected.
            boolean isAnchor = anchor.getUserId().equalsIgnoreCase(localUser.getUserId());
            if (newUsers.size() >= 1 && isLocalUserInNewUsers) {
                newUsers.remove(localUser);
            }
            //如果当前用户是主播自己
            if (isAnchor) {
                resultUsers.addAll(newUsers);
                receiverAdapter.updateData(resultUsers, false, false);
            }
            //如果当前直播间有主播，但是用户不是主播自己，把主播放到第一位，排序放到第一位
            else if (newUsers.contains(anchor)) {
                // A seat index of -1 sorts the anchor ahead of every entry with a non-negative
                // index. Collections.sort is stable, so entries with equal indexes keep their
                // order.
                newUsers.get(newUsers.indexOf(anchor)).setSeatIndex(-1);
                //排序
                Collections.sort(newUsers, new Comparator<LiveUser>() {
                    @Override
                    public int compare(LiveUser user1, LiveUser user2) {
                        // Subtraction orders by ascending seat. Example: anchor at seat 3 and
                        // others at 1 and 2; the anchor becomes -1, giving anchor, 1, 2.
                        return user1.getSeatIndex() - user2.getSeatIndex();
                    }
                });
                resultUsers.addAll(newUsers);
                receiverAdapter.updateData(resultUsers, true, false);
            }
            //如果当前直播间既没有主播用户，也不是主播自己，按平常处理
            else {
                resultUsers.addAll(newUsers);
                receiverAdapter.updateData(resultUsers, false, false);
            }
        }
        int currentTag = giftManager.getRoomState().getCount();
        if (currentTag != -1) {
            giftPager.setCurrentItem(currentTag);
        }

    }

    /**
     * Clears the selection and scrolls back to the first receiver. The null checks allow a call
     * before initViews has run.
     */
    public void resetReceiverList() {
        LiveUIReceiverListItemAdapter receiverAdapter = this.receiverAdapter;
        if (receiverAdapter != null) {
            receiverAdapter.clearSelection();
        }

        if (receiverList != null) {
            receiverList.smoothScrollToPosition(0);
        }

    }


    /**
     * Brings back the donate button and stops the countdown. It does not reset the sending flag.
     */
    private void resetSendCountdown() {
        if (donateButton != null && sendCountdown != null) {
            donateButton.setVisibility(View.VISIBLE);
            sendCountdown.setVisibility(View.GONE);
            sendCountdown.stop();
        }

    }

}

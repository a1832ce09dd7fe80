/*
 * Bottom gift panel for a chat screen. It lets the user pick receivers and send live-room gifts or
 * bag items through LiveGiftManager's gift, bag and balance providers. onContentCreated registers
 * a local broadcast receiver and binds the views. Each onShow posts refreshOnShow, which rebuilds
 * the receiver list and reloads bag and balance data, and each onHide resets the send controls and
 * selection. A send first goes through the donate button; sendCallback then swaps in a countdown
 * view whose taps and long presses keep sending. Selection state lives in the GiftSelectManager
 * and PropSelectManager singletons, and the owner must call onDestroy to clear them and unregister
 * the receiver.
 */
package com.cyvaza.havefun.message.gift;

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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.ContextUtils;
import app.util.DensityUtils;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.effect.embed.panel.EmbedBottomPanel;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.widget.xtablayout.XTabLayout;
import com.cyvaza.common.live.sdk.panel.widget.LiveGiftEvenSendView;
import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.dialog.ChatUserDataCardDialog;
import com.cyvaza.havefun.message.gift.adapter.LibGiftPanelReceiverListItemAdapter;
import com.cyvaza.havefun.message.gift.adapter.LiveUiSelectSendNumAdapter;
import com.cyvaza.havefun.message.gift.list.LibMessageGiftPanelMessageGiftPanelAdapter;

import app.live.chat.gift.BaseGiftTab;
import app.live.chat.gift.panel.GiftPanelObserver;
import app.live.chat.gift.panel.GiftTabsController;
import app.live.panel.PanelCallback;
import app.live.panel.PanelPresenter;
import app.live.panel.base.CountFormatter;
import app.live.panel.model.GiftProp;
import app.live.panel.select.GiftSelectManager;
import app.live.panel.select.PropSelectManager;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.live.util.ToastUtil;
import app.ui.popup.ContentPopup;
import app.ui.theme.GradientStyler;
import live.gift.manager.LiveGiftManager;
import live.intercept.callback.InterceptCallback;
import live.ui.sdk.LiveUISdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Page 0 is the live-gift page, which uses PropSelectManager, the gift provider and the count
 * picker. Every other page is treated as the bag page, which uses GiftSelectManager and the bag
 * provider and sends no count.
 */
public class LibMessageGiftPanel extends EmbedBottomPanel implements View.OnClickListener {
    /**
     * All view fields stay null until initViews runs from onContentCreated. resetPanel,
     * hideSendNum and onPageSelected use them without null checks, so they must only run after the
     * content has been created.
     */
    public RelativeLayout parentLayout;
    public Button donateButton;
    public LinearLayout sendLayout;
    public LiveGiftEvenSendView sendCountdownView;
    public ImageView sendNumArrow;
    public TextView sendNumView;
    public View dividerLine;
    public RelativeLayout bottomLayout;
    public TextView leftSendView;
    public LinearLayout balanceLayout;
    public TextView selectAllView;
    public TextView balanceView;
    public TextView rechargeView;
    public RecyclerView receiverListView;
    public XTabLayout tabLayout;
    public ViewPager giftPager;
    public ProgressBar loadingBar;

    /**
     * Its items are BaseGiftTab pages, and refreshOnShow calls onHide on every one of them at each
     * show. The instance assigned in initViews is the LibMessageGiftPanelMessageGiftPanelAdapter
     * subclass, created with false as its second argument.
     */
    public LibMessageGiftPanelAdapter giftPagerAdapter;
    /**
     * Holds the receiver list and each receiver's checked state. getSelectedUsers decides whether
     * any send may go ahead, and both onClick and sendGift return with a toast when it is empty.
     */
    public LibGiftPanelReceiverListItemAdapter receiverAdapter;

    // 发送按钮是否被按下。
    public boolean pressing;

    /**
     * LiveGiftManager singleton, assigned in initViews. Its config supplies the room ID, users and
     * the selected or guest user, and it also owns the gift, bag and balance providers.
     */
    public LiveGiftManager roomManager;
    // 房间 ID。
    public String roomId;
    // 当前 Panel 所在 Activity。
    public ABActivity hostActivity;
    // 当前选中的用户。
    public LiveUser selectedUser;
    // 是不是“用户卡片”模式。
    public boolean userCardMode = false;
    // 当前礼物面板处在哪个页签上。0 表示直播间礼物，1 表示背包礼物。
    public int currentPage = 0;
    // 数字选择弹窗。
    public ContentPopup sendNumPopup;
    // 礼物、背包和余额的观察者。
    public GiftPanelObserver panelObserver;

    /**
     * Every constructor stores the activity in hostActivity. initViews later replaces it with the
     * activity held by LiveGiftManager.
     */
    public LibMessageGiftPanel(@NonNull ABActivity context) {
        super(context);
        this.hostActivity = context;
    }

    public LibMessageGiftPanel(@NonNull ABActivity context, int defStyleAttr) {
        super(context, null, defStyleAttr);
        this.hostActivity = context;
    }

    public LibMessageGiftPanel(@NonNull ABActivity context, AttributeSet attrs) {
        super(context, attrs);
        this.hostActivity = context;
    }

    public LibMessageGiftPanel(@NonNull ABActivity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.hostActivity = context;
    }

    /**
     * Intentionally empty. Receiver and observer cleanup is done in onDestroy instead.
     */
    @Override
    public void release() {
    }

    @Override
    public int getContentLayoutId() {
        // initViews looks up its view IDs in this layout, so any ID renamed here must also change
        // there.
        return R.layout.lib_message_gift_panel_gift;
    }

    @Override
    public void onShow() {
        super.onShow();
        Log.i("hhy", "onPanelShow");

        // Posting defers refreshOnShow to a later pass of the main-thread queue, so it does not
        // run inside onShow itself.
        post(new Runnable() {
            @Override
            public void run() {
                refreshOnShow();
            }
        });
    }

    @Override
    public void setEmbedLevel(int level) {
        // The argument is ignored, and the base class always receives level 5.
        super.setEmbedLevel(5);
    }

    @Override
    public void onHide() {
        super.onHide();

        // Dismisses the count popup, puts the send bar back in place of the countdown, tells the
        // gift provider to destroy its state and clears the receiver selection. currentPage and
        // the chosen count are not reset here.
        resetPanel();

        Log.i("hhy", "onPanelDismiss");
    }

    @Override
    public void hide() {
        // Both hide() and a tap on the shade go through dismissPanel instead of the base hide.
        dismissPanel();
    }

    @Override
    public void onShadeClick() {
        dismissPanel();
    }

    @Override
    public void onContentCreated() {
        // The receiver is registered before initViews binds the views, so onReceive relies on its
        // check of donateButton for broadcasts that arrive earlier.
        registerGiftReceiver();
        initViews();
    }
    //*************************************************************************************************
    // 礼物面板初始化方法，数据初始化放在 refreshOnShow() 方法中。
    //*************************************************************************************************

    /**
     * 初始化发送礼物数量菜单view
     */
    private void initSendNumPopup() {
        // Preset send counts. A chosen value is written into sendNumView as text, and both send
        // paths read it back with Integer.parseInt.
        ArrayList<Integer> numList = new ArrayList<>();
        numList.add(1);
        numList.add(10);
        numList.add(99);
        numList.add(520);
        numList.add(1314);

        // The two sizes are 68 dp and 160 dp, converted to pixels for the current screen density.
        sendNumPopup = new ContentPopup(
                DensityUtils.dpToPx(hostActivity, 68.0F),
                DensityUtils.dpToPx(hostActivity, 160.0F),
                R.layout.lib_message_gift_send_num_select_layout,
                hostActivity
        );
        // Touches outside do not close the popup. It closes on an item pick, on a second tap on
        // sendNumView, or when hideSendNum or resetPanel runs.
        sendNumPopup.setOutsideTouchable(false);
        RecyclerView sendNumRecy = (RecyclerView) sendNumPopup
                .getContentView().findViewById(R.id.rv_select_send_num_live_gift);
        sendNumRecy.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false));

        LiveUiSelectSendNumAdapter sendNumAdapter = new LiveUiSelectSendNumAdapter(hostActivity, numList);
        sendNumRecy.setAdapter(sendNumAdapter);
        sendNumAdapter.setListener(new LiveUiSelectSendNumAdapter.OnNumberSelectListener() {
            @Override
            public void onNumberSelected(int num) {
                // Stores the picked count as plain digits, for example "520", so the parseInt call
                // on send succeeds. The arrow flips back up because the popup is closing.
                sendNumView.setText(num + "");
                sendNumArrow.setImageResource(R.mipmap.live_ui_base_icon_black_triangle_up);
                sendNumPopup.dismiss();
            }
        });
    }

    /**
     * 将代码中控制的颜色转化为主题色
     */
    private void applyTheme() {
        // Only the recharge text follows the SDK's runtime main color. The remaining views use
        // fixed color resources or the shared GradientStyler styles.
        rechargeView.setTextColor(LiveUISdk.getCurrentInstance().getColorManager().getAppMainColor());
        GradientStyler.applyPrimaryGradient(donateButton);
        selectAllView.setTextColor(ContextCompat.getColor(hostActivity, R.color.live_ui_base_color_333333));
        sendCountdownView.setTextColor(ContextCompat.getColor(hostActivity, R.color.live_ui_base_color_383838));
        GradientStyler.applyStroke(selectAllView, hostActivity, ContextCompat.getColor(hostActivity, R.color.live_ui_base_color_ffe6e6e6));

        leftSendView.setTextColor(ContextCompat.getColor(hostActivity, R.color.live_ui_base_color_666666));
        balanceView.setTextColor(ContextCompat.getColor(hostActivity, R.color.live_ui_base_color_333333));

        // 改成主题色。
        GradientStyler.tintDrawable(parentLayout.getBackground(),
                ContextCompat.getColor(hostActivity, R.color.live_ui_base_color_FFFFFF));
        GradientStyler.tintDrawable(dividerLine.getBackground(),
                ContextCompat.getColor(hostActivity, R.color.live_ui_base_color_F6F6F6));
        GradientStyler.tintDrawable(bottomLayout.getBackground(),
                ContextCompat.getColor(hostActivity, R.color.live_ui_base_color_F7F7F7));
        GradientStyler.applyStrokeAndFill(balanceLayout, hostActivity,
                ContextCompat.getColor(hostActivity, R.color.live_ui_base_color_F5F5F5),
                ContextCompat.getColor(hostActivity, R.color.live_ui_base_color_FFFFFF));
    }

    private void initViews() {
        // Passed only to GiftTabsController. Sends take the room ID from roomManager.getConfig()
        // instead.
        roomId = LiveUISdk.getCurrentInstance().getGiftPanelManager().getRoomId();
        roomManager = LiveGiftManager.getInstance();
        // The cast assumes the manager's activity is an ABActivity. Every later string, toast and
        // dialog call uses this activity.
        hostActivity = (ABActivity) roomManager.getActivity();

        parentLayout = findViewById(R.id.live_ui_base_rl_parent);
        donateButton = findViewById(R.id.live_ui_base_btn_gift_donate);
        sendLayout = findViewById(R.id.live_ui_base_layout_send);
        sendNumArrow = findViewById(R.id.live_ui_base_btn_gift_iv_send_num);
        sendNumView = findViewById(R.id.live_ui_base_btn_gift_send_num);
        sendNumView.setOnClickListener(this);
        dividerLine = findViewById(R.id.live_ui_base_view_line);
        bottomLayout = findViewById(R.id.live_ui_base_rl_bottom);
        leftSendView = findViewById(R.id.live_ui_base_tv_left_send);
        sendCountdownView = findViewById(R.id.live_ui_base_btn_send_countdown);
        selectAllView = findViewById(R.id.live_ui_base_btn_gift_select_all);
        balanceView = findViewById(R.id.live_ui_base_tv_gift_balance);
        receiverListView = findViewById(R.id.live_ui_base_rv_receiver_list);

        balanceLayout = findViewById(R.id.live_ui_base_ll_gift_balance);
        balanceLayout.setOnClickListener(this);
        loadingBar = findViewById(R.id.live_ui_base_loading);
        rechargeView = findViewById(R.id.live_ui_base_tv_gift_help);
        // The recharge label is set here in code rather than taken from the layout.
        rechargeView.setText("充值");

        tabLayout = findViewById(R.id.live_ui_base_tab_gift_top);

        giftPager = findViewById(R.id.live_ui_base_vp_gift_area);
        giftPagerAdapter = new LibMessageGiftPanelMessageGiftPanelAdapter(hostActivity, false);
        giftPager.setAdapter(giftPagerAdapter);
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
        // kept alive.
        giftPager.setOffscreenPageLimit(0);
        tabLayout.setTabMode(0);
        tabLayout.setupWithViewPager(giftPager);
        // Constructed only for its side effects on the adapter and tabs. No reference to it is
        // kept in this class.
        new GiftTabsController(giftPagerAdapter, tabLayout, hostActivity, roomId);

        giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Going to page 0 resets the button to donate and enables the count picker. On any
                // other page, hideSendNum forces the count to 1 and disables it, and the button
                // follows the selected bag item's use status, falling back to donate when nothing
                // is selected.
                currentPage = position;
                if (position == 0) {
                    updateDonateButton(0);
                    showSendNum();
                } else {
                    hideSendNum();
                    GiftProp gift = GiftSelectManager.getInstance().getSelectedGift();
                    if (gift == null) {
                        updateDonateButton(0);
                    } else {
                        updateDonateButton(gift.getUseStatus());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        donateButton.setOnClickListener(this);

        // Fires when the countdown runs out. The countdown view is hidden, the normal send bar
        // comes back and any repeat state is cleared.
        sendCountdownView.setTimeReduce(new LiveGiftEvenSendView.TimeReduceListener() {
            @Override
            public void onReduce() {
                sendCountdownView.setVisibility(View.GONE);
                sendLayout.setVisibility(View.VISIBLE);
                pressing = false;
            }
        });

        // A press sends once at once. A long press then repeats sends on a timer until the finger
        // lifts. The timer subscription belongs to this listener instance, so only one repeat can
        // be tracked at a time.
        sendCountdownView.setCustomTouchListener(new LiveGiftEvenSendView.GiftTouchListener() {
            private Subscription timerSubscription = null;

            @Override
            public void onPressDown() {
                // 立即
                pressing = false;
                // pressing is cleared first, so a single tap is reported to the provider as a
                // non-repeating send through isPanelVisible.
                sendGift();
            }

            @Override
            public void onLongPress() {
                pressing = true;

                // 礼物页间隔 330ms、背包页间隔 500ms 执行一次发送
                timerSubscription = Observable
                        .interval(currentPage == 0 ? 330L : 500L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Long>() {
                            // Completion and errors are not handled. Ticks simply stop when the
                            // subscription ends.
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Long aLong) {
                                sendGift();
                            }
                        });

            }

            @Override
            public void onPressUp() {
                pressing = false;
                // The guard makes a press-up with no long press, or a repeated press-up, harmless.
                // Clearing the field lets the next long press start a fresh timer.
                if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
                    timerSubscription.unsubscribe();
                    timerSubscription = null;
                }
            }
        });

        selectAllView.setOnClickListener(this);

        // 初始化礼物接收者视图
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false);
        receiverListView.setLayoutManager(layoutManager);
        receiverAdapter = new LibGiftPanelReceiverListItemAdapter(hostActivity);
        receiverListView.setAdapter(receiverAdapter);

        // 设置余额
        if (roomManager.getBalanceProvider().getLastBalance() != -1.0) {
            balanceView.setText(String.format(hostActivity.getString(R.string.live_ui_hn_live_room_diamond_balance),
                    CountFormatter.formatCount((int) roomManager.getBalanceProvider().getBalance())));
        } else {
            balanceView.setText(" ");
        }

        // 如果有礼物配置就不显示 loading
        if (PropSelectManager.getInstance().getItemCount() > 0) {
            loadingBar.setVisibility(View.GONE);
        }

        applyTheme();
        // The observer receives the adapter, spinner, activity and balance view, and onDestroy
        // releases it.
        panelObserver = new GiftPanelObserver(
                this, giftPagerAdapter, loadingBar, hostActivity, balanceView
        );
        // The popup is built last. The onClick toggle and the reset paths check it for null.
        initSendNumPopup();

    }
    //*************************************************************************************************
    // 点击事件，按钮监听。
    //*************************************************************************************************


    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the view ID picks the action here.
        super.onClick(view);
        if (view.getId() == R.id.live_ui_base_btn_gift_donate) {
            // Page 0 click path. At least one receiver is required, the count comes from
            // sendNumView, and the repeat flag is false. sendCallback.setPanelVisible(true) then
            // swaps in the countdown view, whose touches call sendGift with the flag set to true.
            ArrayList<LiveUser> selectedReceivers = receiverAdapter.getSelectedUsers();
            if (currentPage == 0) {
                if (selectedReceivers.size() == 0) {
                    ToastUtil.showToast(hostActivity, "请选择要赠送的对象");
                    return;
                }
                roomManager.getGiftProvider().sendGift(
                        PropSelectManager.getInstance().getSelectedGift(),
                        roomManager.getConfig().getRoomId(),
                        selectedReceivers,
                        false,
                        Integer.parseInt(sendNumView.getText().toString()),
                        sendCallback,
                        userCardMode
                );
            } else {
                // On the bag page the button text decides the action. Donate text sends the
                // selected bag item to the receivers. The use or uninstall text set by
                // updateDonateButton instead calls useBagItem, whose result arrives in
                // donateCallback. The match ignores case.
                String operateText = donateButton.getText().toString();
                if (hostActivity.getString(R.string.live_ui_base_live_room_gift_donate).equalsIgnoreCase(operateText)) {
                    if (selectedReceivers.size() == 0) {
                        ToastUtil.showToast(hostActivity, "请选择要赠送的对象");
                        return;
                    }
                    roomManager.getBagProvider().sendGift(
                            GiftSelectManager.getInstance().getSelectedGift(),
                            roomManager.getConfig().getRoomId(),
                            selectedReceivers,
                            false,
                            sendCallback,
                            userCardMode
                    );
                } else {
                    roomManager.getBagProvider().useBagItem(
                            GiftSelectManager.getInstance().getSelectedGift(), donateCallback);
                }
            }
        } else if (view.getId() == R.id.live_ui_base_ll_gift_balance) {
            // 如果用户点击了充值
            requestIntercept(true, hostActivity, "RECHARGE", "", "", "");
        } else if (view.getId() == R.id.live_ui_base_btn_gift_select_all) {
            // This view has two roles, set by refreshReceivers through its text. In list mode it
            // checks every receiver. In user-card mode it closes the panel and opens the data card
            // for the config's selected user.
            if (hostActivity.getString(R.string.live_ui_base_live_room_gift_select_all).equalsIgnoreCase(selectAllView.getText().toString())) {
                // 选中所有人。
                if (receiverAdapter != null) {
                    List<LiveUser> receivers = receiverAdapter.getReceivers();
                    if (receivers.size() > 0) {
                        // Checked state is written directly on the LiveUser objects, and the
                        // adapter is then refreshed once. An empty list is skipped.
                        for (LiveUser user : receivers) {
                            user.setChecked(true);
                        }
                        receiverAdapter.notifyDataSetChanged();
                    }
                }
                // 礼物按钮显示发送按钮
                resetDonateView();
            } else {
                // The panel is dismissed before the card dialog opens, so the two never show
                // together.
                dismissPanel();
                ChatUserDataCardDialog dialog = new ChatUserDataCardDialog(
                        (ABActivity) getActivity(),
                        roomManager.getConfig().getSelectedUser().getUserId(),
                        new ChatUserDataCardDialog.OnCallUserListener() {
                            @Override
                            public void onUserCalled(String userId) {
                                // The mention is only forwarded when the host activity is a
                                // BaseSquareChatActivity; in other screens the callback does
                                // nothing.
                                if (getActivity() instanceof BaseSquareChatActivity) {
                                    ((BaseSquareChatActivity) getActivity()).mentionUser(userId);
                                }
                            }
                        });
                dialog.show();
            }
        } else if (view.getId() == R.id.live_ui_base_btn_gift_send_num) {
            // Toggles the count popup. The arrow points down while the popup is open and up while
            // it is closed.
            if (sendNumPopup != null) {
                if (sendNumPopup.isShowing()) {
                    sendNumPopup.dismiss();
                    sendNumArrow.setImageResource(R.mipmap.live_ui_base_icon_black_triangle_up);
                } else {
                    sendNumPopup.showAbove(sendNumView, 0.0F);
                    sendNumArrow.setImageResource(R.mipmap.live_ui_base_icon_black_triangle_down);
                }
            } else {
                // Reached only if initViews has not run, since initSendNumPopup is where the popup
                // is created.
                Log.i("hhy", "selectSendNumPopupWindow==null");
            }
        }
    }

    /**
     * 释放礼物面板的数据和注销 receiver
     */
    public void onDestroy() {
        // This clears the shared selection singletons and unregisters the receiver and the
        // observers. The panel never calls it itself, so the owner must.
        Log.d("hhy", "onDestroy");
        // These selection singletons are shared beyond this panel, so clearing them resets the
        // gift and bag choice for other users of them too.
        GiftSelectManager.getInstance().clearSelection();
        PropSelectManager.getInstance().clearSelection();

        // 注销观察者
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(changeReceiver);
        // The observer exists only once the panel has been shown and created its views.
        if (panelObserver != null) {
            panelObserver.release();
        }
    }

    /**
     * Returns 0 for the live-gift page. Any other value means the bag page, as onClick and
     * sendGift treat it.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 重置礼物面板的赠送界面
     */
    private void resetPanel() {

        // Closes the count popup only when it is open and created.
        if (sendNumPopup != null && sendNumPopup.isShowing()) {
            sendNumPopup.dismiss();
        }

        sendNumArrow.setImageResource(R.mipmap.live_ui_base_icon_black_triangle_up);

        sendLayout.setVisibility(View.VISIBLE);
        sendCountdownView.setVisibility(View.GONE);
        // Stops the countdown so a hidden panel cannot later fire onReduce with stale state.
        sendCountdownView.finish();
        if (hostActivity != null && LiveGiftManager.getInstance().getGiftProvider() != null) {
            // Runs at each hide, guarded by a non-null activity and an existing gift provider.
            LiveGiftManager.getInstance().getGiftProvider().onDestroy();
        }
        selectedUser = null;

        // 清空麦位列表显示的数据
        resetReceiverList();
    }

    /**
     * 礼物面板显示时的刷新方法。
     */
    private void refreshOnShow() {
        Log.d("hhy", "setOnShowListener  onShow");

        // Every tab page is told onHide before the new data is loaded.
        for (BaseGiftTab baseGiftTab : giftPagerAdapter.getItems()) {
            baseGiftTab.onHide();
        }

        // Refresh receiver list.
        refreshReceivers();
        // Each show re-initialises the bag provider and asks for a fresh balance.
        if (hostActivity != null) {
            LiveGiftManager manager = roomManager;
            manager.getBagProvider().init();
            manager.getBalanceProvider().fetchBalance();
        }
        // Runs after refreshReceivers, so it overwrites any button text set by onPageSelected
        // through setCurrentItem. The gradient applied there is kept.
        donateButton.setText(hostActivity.getString(R.string.live_ui_base_live_room_gift_donate));
    }

    /**
     * 重置“赠送”按钮。
     */
    private void resetDonateView() {
        // Guarded because broadcasts can call this before initViews has bound the views. Only the
        // donate button and the countdown are touched; sendLayout keeps its visibility.
        if (donateButton != null && sendCountdownView != null) {
            donateButton.setVisibility(View.VISIBLE);
            sendCountdownView.setVisibility(View.GONE);
            sendCountdownView.finish();
        }
    }

    /**
     * 收起 数字菜单
     */
    private void hideSendNum() {
        // Forces the count back to "1", so returning to page 0 starts from one item. The picker
        // stays disabled while on the bag page.
        sendNumView.setEnabled(false);
        sendNumArrow.setVisibility(View.INVISIBLE);
        sendNumView.setText("1");
        if (sendNumPopup != null && sendNumPopup.isShowing()) {
            sendNumPopup.dismiss();
        }
    }

    /**
     * 显示 数字选择 控件
     */
    private void showSendNum() {
        // The arrow is reset to up only when the popup exists and is closed, so an open popup
        // keeps its down arrow.
        sendNumArrow.setVisibility(View.VISIBLE);
        sendNumView.setEnabled(true);
        if (sendNumPopup != null && !sendNumPopup.isShowing()) {
            sendNumArrow.setImageResource(R.mipmap.live_ui_base_icon_black_triangle_up);
        }
    }

    /**
     * 发送礼物的方法。
     */
    private void sendGift() {

        // Called for each countdown tap and each repeat tick, so an empty selection shows a toast
        // on every tick.
        if (receiverAdapter.getSelectedUsers().size() == 0) {
            ToastUtil.showToast(hostActivity, "请选择要赠送的对象");
            return;
        }
        // Progress advances once per attempted send, before the provider call and after the
        // receiver check.
        sendCountdownView.increaseProgress();
        // Both branches pass true as the repeat flag, unlike the first send from onClick. Only
        // page 0 sends a count.
        if (currentPage == 0) {
            roomManager.getGiftProvider().sendGift(
                    PropSelectManager.getInstance().getSelectedGift(),
                    roomManager.getConfig().getRoomId(),
                    receiverAdapter.getSelectedUsers(),
                    true,
                    Integer.parseInt(sendNumView.getText().toString()),
                    sendCallback,
                    userCardMode
            );
        } else {
            roomManager.getBagProvider().sendGift(
                    GiftSelectManager.getInstance().getSelectedGift(),
                    roomManager.getConfig().getRoomId(),
                    receiverAdapter.getSelectedUsers(),
                    true,
                    sendCallback,
                    userCardMode
            );
        }
    }

    /**
     * 更新赠送按钮的文字和颜色。
     */
    private void updateDonateButton(int useStatus) {

        // Maps use status to the button. 1 gives the use text with the primary gradient. 2 gives
        // the uninstall text with one fixed flat color. Any other value, including the 0 default
        // of the broadcast extra, gives donate.
        if (useStatus == 1) {
            donateButton.setText(hostActivity.getString(R.string.live_ui_base_live_room_gift_use));
            GradientStyler.applyPrimaryGradient(donateButton);
        } else if (useStatus == 2) {
            donateButton.setText(hostActivity.getString(R.string.live_ui_base_live_room_gift_uninstall));
            GradientStyler.applyGradient(donateButton, GradientDrawable.Orientation.LEFT_RIGHT,
                    Color.parseColor("#66686C"), Color.parseColor("#66686C"));
        } else {
            donateButton.setText(hostActivity.getString(R.string.live_ui_base_live_room_gift_donate));
            GradientStyler.applyPrimaryGradient(donateButton);
        }
    }

    /**
     * 设置当前选中的麦位用户。
     *
     * @param user 麦位用户。
     */
    public void setSelectedUser(LiveUser user) {
        // Only stores the user. refreshReceivers reads the config's selected user, not this field,
        // and resetPanel clears it.
        selectedUser = user;
    }

    /**
     * 刷新麦位用户列表。
     */
    public void refreshReceivers() {
        // With a config selected user present, the panel enters user-card mode with that single
        // receiver. Otherwise it shows all seat users, ordered so the host user comes first unless
        // the host is the guest user.
        LiveUser seatedUserCurrently = roomManager.getConfig().getSelectedUser();
        LiveUser giftPanelCurrentReceiver = roomManager.getConfig().getGuestUser();
        ArrayList<LiveUser> selectedSeats = new ArrayList<>();
        if (seatedUserCurrently != null) {
            userCardMode = true;
            selectAllView.setText(hostActivity.getString(R.string.live_ui_base_live_room_gift_user_info_card));

            selectedSeats.add(seatedUserCurrently);
            receiverAdapter.updateReceivers(selectedSeats, false, true);

        } else {
            userCardMode = false;
            selectAllView.setText(hostActivity.getString(R.string.live_ui_base_live_room_gift_select_all));

            // 更新多个用户选择状态。
            List<LiveUser> receivers = roomManager.getConfig().getUsers();
            LiveUser me = roomManager.getConfig().getHostUser();

            boolean isContainedReceiver = receivers.contains(giftPanelCurrentReceiver);
            // Compares user IDs ignoring case to decide whether the host user is the guest user.
            boolean isCurrentReceiver = me.getUserId().equalsIgnoreCase(giftPanelCurrentReceiver.getUserId());

            if (receivers.size() >= 1 && isContainedReceiver) {
                // The guest user is removed from the candidate list, so it is never offered as a
                // receiver.
                receivers.remove(giftPanelCurrentReceiver);
            }
            // When the host user is the guest user, the remaining users are passed on as-is with
            // both adapter flags false.
            if (isCurrentReceiver) {
                selectedSeats.addAll(receivers);
                receiverAdapter.updateReceivers(selectedSeats, false, false);
            } else {
                if (receivers.contains(me)) {
                    // 自己在麦上
                    receivers.get(receivers.indexOf(me)).setSeatIndex(-1);
                    Collections.sort(receivers, new Comparator<LiveUser>() {
                        @Override
                        public int compare(LiveUser o1, LiveUser o2) {
                            return o1.getSeatIndex() - o2.getSeatIndex();
                        }
                    });
                    selectedSeats.addAll(receivers);
                    receiverAdapter.updateReceivers(selectedSeats, true, false);
                } else {
                    // 自己不在麦上
                    selectedSeats.addAll(receivers);
                    // The host user is not seated, so it is given seat -1 and inserted at position
                    // 0 ahead of the seat users.
                    me.setSeatIndex(-1);
                    selectedSeats.add(0, me);
                    receiverAdapter.updateReceivers(selectedSeats, true, false);
                }
            }
        }
        // 当礼物菜单展开时，设置选中的礼物页签
        int type = roomManager.getConfig().getCount();
        if (type != -1) {
            giftPager.setCurrentItem(type);
        }
    }

    /**
     * 清空麦位用户的选中状态，并将列表滚动到开头
     */
    public void resetReceiverList() {
        // Both null checks let hide or reset run before initViews has bound the list.
        if (receiverAdapter != null) {
            receiverAdapter.clearSelection();
        }
        if (receiverListView != null) {
            receiverListView.smoothScrollToPosition(0);
        }
    }

    //*************************************************************************************************
    // 礼物面板回调设置。
    //*************************************************************************************************

    // 礼物的发送回调。
    public PanelPresenter sendCallback = new PanelPresenter() {
        // The provider drives the send bar through this callback. setPanelVisible(true) swaps in a
        // fresh countdown, while false and showPanel restore the send bar and stop it.
        @Override
        public void setPanelVisible(boolean visible) {
            if (visible) {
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
            // On the bag page the button is re-synced from the selected item's status after a
            // send.
            if (currentPage == 1) {
                updateDonateButton(GiftSelectManager.getInstance().getSelectedGift().getUseStatus());
            }
        }

        @Override
        public void hidePanel() {
            // 余额不足，无法发送
            Log.d("hhy", "余额不足，无法发送");
        }

        @Override
        public void destroyPanel() {

        }

        @Override
        public boolean isPanelVisible() {
            // Reports the long-press repeat state rather than any view visibility.
            return pressing;
        }
    };

    // 背包礼物“使用/卸下”按钮的回调。
    public PanelCallback donateCallback = new PanelCallback() {
        // Handles useBagItem results. Errors are shown as a toast.
        @Override
        public void onPanelError(String errorMsg) {
            ToastUtil.showToast(hostActivity, errorMsg);
        }

        @Override
        public void onPanelOpened() {
            // 根据礼物的状态更新赠送按钮的样式和文字。
            updateDonateButton(GiftSelectManager.getInstance().getSelectedGift().getUseStatus());
            if (hostActivity != null) {
                LiveGiftManager.getInstance().getBagProvider().init();
            }
        }

        @Override
        public void onPanelClosed() {

        }
    };

    /**
     * Reacts to three local broadcasts. A gift item change sets the button from the useStatus
     * extra and restores the donate view, a receiver change restores the donate view, and a
     * payment success refetches the balance.
     */
    public BroadcastReceiver changeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are matched case-insensitively. A broadcast is acted on only when
            // donateButton passes ContextUtils.isViewInvalid.
            if (intent != null && !ContextUtils.isViewInvalid(donateButton)) {
                String action = intent.getAction();
                if ("com.cyvaza.common.live.room.gift_item_changed".equalsIgnoreCase(action)) {
                    int giftUseStatus = intent.getIntExtra("useStatus", 0);
                    updateDonateButton(giftUseStatus);
                    resetDonateView();
                } else if ("com.cyvaza.common.live.room.gift_receiver_changed".equalsIgnoreCase(action)) {
                    // 重置“赠送”按钮。
                    resetDonateView();
                } else if ("com.cyvaza.pay.success".equalsIgnoreCase(action)) { // 充值成功后更新金额
                    LiveGiftManager.getInstance().getBalanceProvider().fetchBalance();
                }
            }
        }
    };

    /**
     * 注册广播接收器，监听礼物相关事件。
     */
    private void registerGiftReceiver() {
        // Listens for the same three actions that onReceive handles. Registering through
        // LocalBroadcastManager means only in-process local broadcasts arrive, and onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.common.live.room.gift_item_changed");
        filter.addAction("com.cyvaza.pay.success");
        filter.addAction("com.cyvaza.common.live.room.gift_receiver_changed");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(changeReceiver, filter);
    }

    /**
     * 请求拦截层接口
     */
    public void requestIntercept(boolean showLoading, ABActivity activity, String type, String propId,
                                 String roomId, String otherParams, InterceptCallback... callbacks) {
        // Posts the intercept request with the given type, prop, room and extra parameters. The
        // balance tap uses type RECHARGE with empty strings for the others. Callbacks are attached
        // as response handlers.
        HttpRequest request = RequestFactory
                .newPost("hwroom/api/current/intercept")
                .bind(activity)
                .setRequestDesc("获取拦截层")
                .addParam("type", type)
                .addParam("propId", propId)
                .addParam("roomId", roomId)
                .addParam("otherParams", otherParams);
        request.send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest request, JSONObject jResponse) {
            }

            @Override
            public void handleResponse(HttpRequest httpRequest, String statusCode) {
                // The loading dialog is dismissed on the page bound to the request, when that page
                // is an ABActivity, before the base response handling runs.
                if (this.getRequest().getPage() != null && this.getRequest().getPage() instanceof ABActivity) {
                    ((ABActivity) this.getRequest().getPage()).dismissLoadingDialog();
                }
                super.handleResponse(httpRequest, statusCode);
            }
        }.addHandlers(callbacks));

        // The loading dialog is shown only after the request has been sent, and only when
        // showLoading is true and an activity was given.
        if (showLoading && activity != null && activity instanceof ABActivity) {
            activity.showLoadingDialog();
        }
    }

}

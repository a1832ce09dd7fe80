/*
 * Provides the shared base screen for square group chat: it reads room, group and naming values
 * from the launching intent, styles the inherited chat template's banner, content frame, input bar
 * and panels, and feeds incoming message batches into the list one at a time. Callers pass a batch
 * to enqueueMessages, which queues it and calls processNextMessage. A busy flag keeps one batch in
 * flight, and the delayed runnables posted after each batch clear that flag and pull the next one.
 * onDestroy empties and drops the queue, after which enqueueing is ignored, and the lifecycle
 * hooks send a report with the room UID and keep the identifiers across state saves.
 */
package com.cyvaza.havefun.message.activity.group;

import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import chat.input.setting.ChatInputSetting;
import chat.item.ChatItemStyle;
import chat.popup.builder.ActionPopupBuilder;
import chat.popup.builder.DefaultPopupBuilder;
import chat.popup.builder.SecondaryPopupBuilder;
import chat.util.ClipboardHelper;
import app.util.CommonUtils;
import app.util.ContextUtils;
import app.util.DensityUtils;
import app.util2.HwSpmReporter;
import app.live.usercard2.SquareChatBannerView;
import app.live.usercard2.SquareChatTopView;
import app.message.group.input.SquareNamingController;
import app.live.chat.enter.GiftEffectManager;
import app.jump.IntentUtils;
import app.kv.MmkvStore;
import live.ui.sdk.LiveUISdk;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.bean.SquareLinkQueueModel;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 广场聊天页基类
 * */
public abstract class BaseSquareChatActivity extends GroupChatTemplate {

    public String roomUid;//房间UID
    public String groupId;
    public String atName;

    // 以下3个参数对应群名称属性
    public String groupNamingUid;
    public String groupNamingNick;
    public String groupNamingAvatar;

    /**
     * Both helpers are created lazily by their getters, so read them through getInputHelper and
     * getMediaHelper; the fields stay null until first use.
     */
    public GiftEffectManager inputHelper;
    public SquareNamingController mediaHelper;

    /**
     * -1 means no pending position: scrollToPendingPosition does nothing while it holds, and
     * onDestroy puts it back to -1.
     */
    public int pendingScrollPosition = -1;
    public boolean autoScrollEnabled = false;
    /**
     * Set by bindContentFrame and bindBanner, so their getters return null until those callbacks
     * have run.
     */
    public SquareChatTopView floatTopHolder;
    public SquareChatBannerView titleHolder;

    /**
     * Delay in milliseconds for every posted drain or scroll step. A batch that scrolls waits 32
     * ms for the scroll and 32 ms more before the next batch is taken; other batches wait 32 ms.
     */
    private static final int NO_MSG_INTERVAL_SHORT = 32;

    /**
     * Shows at most one queued batch per call. The busy flag is claimed before polling and stays
     * set while a follow-up runnable is pending, so calls arriving meanwhile return at once. It is
     * cleared only when the queue is empty, a view is missing, or the posted runnable fires and
     * starts the next round.
     */
    private synchronized void processNextMessage() {

        if (getAdapter() == null) {
            queueBusy = false;
            return;
        }

        if (queueBusy) {
            return;
        }

        queueBusy = true;

        // Checked again after claiming the flag, and the flag is released on this path as well;
        // otherwise no later call could drain the queue.
        if (getAdapter() == null || getRecyclerView() == null) {
            queueBusy = false;
            return;
        }

        // poll does not block and returns null when the queue is empty, which ends the drain
        // chain.
        SquareLinkQueueModel nextMessage = messageQueue.poll();

        if (nextMessage != null) {

            // Types 1 and 3 are appended after the current items; every other type is inserted
            // before them.
            if (nextMessage.getFromType() == 1 || nextMessage.getFromType() == 3) {
                getMessageManager().addAllItems(nextMessage.getMessageList());
            } else {
                // Earlier batches go to the head: the branch below notifies from position 0.
                getMessageManager().getItems().addAll(0, nextMessage.getMessageList());
            }

            // For type 3 the list jumps to the bottom only when the user is near it. Example: 50
            // items give lastIndex 49. If item 30 is the last visible one, 49 > 31 holds, so only
            // position 49 is announced and there is no scroll. If item 48 is visible, 49 > 49
            // fails, so the whole list refreshes and scrolls to the last item.
            if (nextMessage.getFromType() == 3) {
                int lastIndex = getMessageManager().getItems().size() - 1;
                int lastVisibleItemPosition = getLayoutManager().findLastVisibleItemPosition();
                boolean isAtEnd = (lastIndex > lastVisibleItemPosition + 1);

                if (isAtEnd) {
                    getAdapter().notifyItemInserted(lastIndex);
                    postNextDrain();
                } else {
                    getAdapter().notifyDataSetChanged();
                    postScrollToBottom();
                }
            } else if (nextMessage.getFromType() == 1) {
                // Type 1 always refreshes the full list and scrolls to the last item, whatever the
                // current scroll position.
                getAdapter().notifyDataSetChanged();
                postScrollToBottom();
            } else {
                // Announces exactly the batch size from position 0, so a batch of 5 shifts the old
                // items down by 5 without moving the list.
                int listSize = nextMessage.getMessageList().size();
                getAdapter().notifyItemRangeInserted(0, listSize);
                postNextDrain();
            }
        } else {
            // 无消息，恢复队列状态
            queueBusy = false;
        }
    }

    /**
     * Releases the busy flag only after the delay and then pulls the next batch, which gives the
     * list time to lay out between batches. If the view is gone, the flag is released but nothing
     * is posted, so the remaining batches wait for the next enqueueMessages call.
     */
    private void postNextDrain() {
        if (ContextUtils.isViewInvalid(getRecyclerView()) || getRecyclerView() == null) {
            queueBusy = false;
            return;
        }

        getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                queueBusy = false;
                processNextMessage();
            }
        }, NO_MSG_INTERVAL_SHORT);
    }

    /**
     * Scrolls to the last adapter position after the delay and then chains into postNextDrain. The
     * view is checked again inside the runnable because it may have been torn down while the post
     * was pending.
     */
    private void postScrollToBottom() {
        if (ContextUtils.isViewInvalid(getRecyclerView()) || getRecyclerView() == null) {
            queueBusy = false;
            return;
        }

        getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ContextUtils.isViewInvalid(getRecyclerView()) && getRecyclerView() != null) {
                    getRecyclerView().scrollToPosition(getAdapter().getItemCount() - 1);
                    postNextDrain();
                } else {
                    queueBusy = false;
                }
            }
        }, NO_MSG_INTERVAL_SHORT);
    }

    @Override
    public void onDestroy() {
        // Nulling the queue makes later enqueueMessages calls return without queueing anything,
        // and resetting the flags leaves no batch marked as in flight.
        super.onDestroy();
        setPendingScrollPosition(-1);
        autoScrollEnabled = false;
        queueBusy = false;

        if (messageQueue != null) {
            messageQueue.clear();
            messageQueue = null;
        }
    }

    /**
     * Returns the current mention target; mentionUser stores the name and then reads it back
     * through this method.
     */
    public String initChatPanels() {
        return atName;
    }

    public GiftEffectManager getInputHelper() {
        if (inputHelper == null) {
            inputHelper = new GiftEffectManager(this);
        }
        return inputHelper;
    }

    public SquareChatBannerView getTitleHolder() {
        return titleHolder;
    }

    public SquareChatTopView getFloatTopHolder() {
        return floatTopHolder;
    }

    public SquareNamingController getMediaHelper() {
        if (mediaHelper == null) {
            mediaHelper = new SquareNamingController();
        }

        return mediaHelper;
    }

    public String getGroupNamingUid() {

        return groupNamingUid;
    }

    public String getGroupNamingAvatar() {


        return groupNamingAvatar;
    }

    public String getGroupNamingNick() {

        return groupNamingNick;
    }


    public String getRoomUid() {

        return roomUid;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isAutoScrollEnabled() {
        return autoScrollEnabled;
    }

    public void setAutoScrollEnabled(boolean autoScrollEnabled) {
        this.autoScrollEnabled = autoScrollEnabled;
    }

    public int getPendingScrollPosition() {
        return pendingScrollPosition;
    }

    public void setPendingScrollPosition(int pendingScrollPosition) {
        this.pendingScrollPosition = pendingScrollPosition;
    }

    /**
     * Only the adapter is checked before scrolling. The position is not cleared afterwards, so
     * repeated calls scroll to the same item until it is set back to -1.
     */
    public void scrollToPendingPosition() {
        if (pendingScrollPosition != -1) {
            if (getAdapter() != null) {
                getRecyclerView().scrollToPosition(pendingScrollPosition);
            }
        }
    }

    public void setAtName(String atName) {
        this.atName = atName;
    }

    @Override
    public void bindBanner(FrameLayout layout) {
        // Inflated against the given parent without attaching, so the layout params come from that
        // parent, and then added by hand. The wrapping banner view is kept for getTitleHolder.
        View view = LayoutInflater.from(this).inflate(R.layout.lib_im_activity_group_chat_title, layout, false);
        view.setBackgroundColor(getColorById(R.color.color_skin_bg));
        titleHolder = new SquareChatBannerView(this, view);
        layout.addView(view);
    }

    public void setGroupNamingAvatar(String groupNamingAvatar) {
        this.groupNamingAvatar = groupNamingAvatar;
    }

    public void setGroupNamingNick(String groupNamingNick) {
        this.groupNamingNick = groupNamingNick;
    }

    public void setGroupNamingUid(String groupNamingUid) {
        this.groupNamingUid = groupNamingUid;
    }

    /**
     * Hands this activity, the room UID and the caller's event code to the lazily created
     * controller's buyNaming.
     */
    public void sendSquareRoomEvent(long event) {
        getMediaHelper().buyNaming(this, getRoomUid(), event);
    }

    @Override
    public void bindContentFrame(FrameLayout frame) {
        // Inflated with no parent, so the root's XML layout params are dropped; the code then sets
        // full width, content height and 5 dp side margins itself.
        View holder = LayoutInflater.from(this).inflate(R.layout.lib_im_chat_square_float_top_holder, null, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.leftMargin = DensityUtils.dpToPx(this, 5.0F);
        params.rightMargin = DensityUtils.dpToPx(this, 5.0F);

        holder.setLayoutParams(params);

        floatTopHolder = new SquareChatTopView(this, holder);

        frame.addView(holder);

        // The tools panel may be absent, hence the null check; the recycler view is used without
        // one.
        getRecyclerView().setBackgroundColor(getColorById(R.color.color_skin_bg));
        if (null != getToolsPanel()) {
            getToolsPanel().setBackgroundColor(getColorById(R.color.color_222738));
        }
    }

    /**
     * When the IM manager or its message info is unavailable, sending defaults to enabled with the
     * normal background. Otherwise canSend picks the enabled or disabled state and the matching
     * background. Each branch quietly does nothing if the chat UI or its send button is missing.
     */
    public void updateSendButtonState() {
        if (LiveUISdk.getCurrentInstance().getImManager() == null ||
                LiveUISdk.getCurrentInstance().getImManager().getMessageInfo() == null) {
            if (getChatUi() != null && getChatUi().getSendButton() != null) {
                getChatUi().getSendButton().setEnabled(true);
                getChatUi().getSendButton().setBackgroundResource(R.drawable.lib_im_chat_black_send_btn_bg);
            }
            return;
        }

        boolean canSend = LiveUISdk.getCurrentInstance().getImManager().getMessageInfo().canSend;

        if (canSend) {
            if (getChatUi() != null && getChatUi().getSendButton() != null) {
                getChatUi().getSendButton().setEnabled(true);
                getChatUi().getSendButton().setBackgroundResource(R.drawable.lib_im_chat_black_send_btn_bg);
            }
        } else {
            if (getChatUi() != null && getChatUi().getSendButton() != null) {
                getChatUi().getSendButton().setEnabled(false);
                getChatUi().getSendButton().setBackgroundResource(R.drawable.lib_im_chat_black_send_btn_diable_bg);
            }
        }
    }

    /**
     * Unbounded queue of pending batches. onDestroy sets it to null, and enqueueMessages then
     * treats the queue as closed.
     */
    public LinkedBlockingQueue<SquareLinkQueueModel> messageQueue = new LinkedBlockingQueue<>();
    /**
     * True while a batch is being displayed or while its delayed follow-up is still pending.
     */
    public boolean queueBusy = false;

    /**
     * Wraps the caller's items in a new queue entry tagged with fromType and then tries to show it
     * right away. If another batch is in flight, the busy check in processNextMessage leaves it
     * for the drain chain.
     */
    public synchronized void enqueueMessages(List<HWEntityMessage> messageList, int fromType) {
        if (messageQueue == null) {
            return;
        }

        SquareLinkQueueModel linkQueueModel = new SquareLinkQueueModel();
        linkQueueModel.setFromType(fromType);
        linkQueueModel.getMessageList().addAll(messageList);

        boolean enqueued = messageQueue.offer(linkQueueModel);
        if (enqueued) {
            processNextMessage();
        }
    }

    /**
     * Probes the microphone by opening a 44100 Hz mono recorder with a 44100-byte buffer, then
     * starting and stopping it. It returns false if the recorder did not initialize, was not
     * stopped before starting, or did not reach the recording state. The finally block releases
     * the recorder on every path, including when startRecording throws.
     */
    public boolean canRecordAudio() {
        Boolean canRecord = true;
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                canRecord = false;
            }
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
                canRecord = false;
            }
            recorder.stop();
        } finally {
            recorder.release();
        }

        return canRecord;
    }

    public void mentionUser(String at) {
        atName = at;

        if (!CommonUtils.isBlank(initChatPanels())) {
            if (getChatUi() != null) {
                String newAt = "@" + initChatPanels() + " ";

                getChatUi().getInputEdit().setText(newAt);
                getChatUi().getInputEdit().setSelection(newAt.length());
                getChatUi().getInputEdit().requestFocus();
                getChatUi().getInputEdit().setFocusableInTouchMode(true);

                if (!ContextUtils.isViewInvalid(getChatUi().getInputEdit())) {
                    getChatUi().getInputEdit().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.showKeyboard(getChatUi().getInputEdit());
                        }
                    }, 100);
                }
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The module is set and the intent extras are read before super.onCreate, so the fields
        // are already filled while the parent's creation runs. Views are initialized and the flags
        // reset only afterwards.
        LiveUISdk.setCurrentModule("hw");
        roomUid = IntentUtils.getString("roomUid", getIntent());
        groupId = IntentUtils.getString("groupId", getIntent());
        groupNamingUid = IntentUtils.getString("groupNamingUid", getIntent());
        groupNamingNick = IntentUtils.getString("groupNamingNick", getIntent());
        groupNamingAvatar = IntentUtils.getString("groupNamingAvatar", getIntent());

        super.onCreate(savedInstanceState);

        // 初始化视图
        initViews();
        setStatusBarColor(getColorById(R.color.color_skin_bg));
        queueBusy = false;
        autoScrollEnabled = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // No report is sent when no room UID came with the intent.
        if (getRoomUid() != null) {
            HwSpmReporter.reportTypeTwo(BaseSquareChatActivity.this, getRoomUid(), "");
        }
    }

    @Override
    public void onResume() {
        // The module is set again on each resume, before the parent's resume runs, and any clip on
        // the clipboard is cleared every time.
        LiveUISdk.setCurrentModule("hw");
        super.onResume();
        if (getRoomUid() != null) {
            HwSpmReporter.reportTypeOne(BaseSquareChatActivity.this, getRoomUid(), "");
        }
        ClipboardHelper.getInstance(this).clearClipboardIfHasClip();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The identifiers go to MmkvStore keyed only by the class name, not into the Bundle. Every
        // instance of the same subclass therefore shares one stored pair, and the latest save
        // wins; onRestoreInstanceState reads the same keys back.
        MmkvStore.getInstance().putString(getClass().getName(), "roomUid", roomUid);
        MmkvStore.getInstance().putString(getClass().getName(), "groupId", groupId);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        roomUid = MmkvStore.getInstance().getString(getClass().getName(), "roomUid");
        groupId = MmkvStore.getInstance().getString(getClass().getName(), "groupId");
    }

    /**
     * Returning false from onCreateActionMode stops the action mode from starting, so the text
     * insertion handle shows no menu; bindPanelLayout installs it on the input field.
     */
    public class NoOpActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    @Override
    public void bindInputBar(LinearLayout layout) {
        layout.setBackgroundColor(getColorById(R.color.color_222738));
    }

    @Override
    public void bindChatKit(ChatInputSetting style) {
        // The duration builder gets a 60000 ms timeout, a 1000 ms interval and a 500 ms fade. Then
        // come the trigger icons, the input text styling and the two panel items, id 1 for the
        // album and id 2 for the camera.
        style.getDurationBuilder()
                .setTimeout(60 * 1000L)
                .setInterval(1000L)
                .setFadeDuration(500L);
        style.getTriggerSetting()
                .setDeleteIconRes(R.drawable.cim_ic_delete_white_48dp)
                .setEnabled(false)
                .setPlayIconRes(R.drawable.cim_ic_play_arrow_white_48dp)
                .setMicIconRes(R.drawable.cim_ic_mic_none_white_48dp)
                .setMicColor(Color.parseColor("#ffe767"))
                .setPlayColor(Color.parseColor("#444245"));
        style.getTextBuilder()
                .setText("输入新消息...")
                .setTitleColor(getColorById(R.color.color_8E8E93))
                .setIconTint(R.drawable.lib_im_chat_black_edittext_input_bg)
                .setIconRes(R.drawable.lib_im_chat_black_edt_cursor)
                .setSendBackgroundRes(R.drawable.lib_im_chat_black_send_btn_bg)
                .setSendText("发送")
                .setSendTextColor(Color.BLACK)
                .setTriggerSize(50)
                .setTriggerPadding(10);

        // Each trigger's request code is set to the drawable resource id of its own icon.
        style.getTextBuilder()
                .setHintColor(Color.parseColor("#1F1F1F"))
                .addTrigger(new ActionPopupBuilder().setRequestCode(R.drawable.lib_im_chat_black_icon_voice_selector))
                .addTrigger(new DefaultPopupBuilder().setRequestCode(R.drawable.lib_im_chat_black_icon_emoji_selector))
                .addTrigger(new SecondaryPopupBuilder().setRequestCode(R.drawable.lib_im_chat_black_albumn_selector));

        style.getImageListBuilder()
                .setBackgroundColor(Color.parseColor("#1F1F1F"))
                .addItem(new ChatItemStyle(1, "相册")
                        .setIconRes(R.drawable.lib_im_chat_black_albumn_selector)
                        .setTextColor(getColorById(R.color.color_E5E5EA))
                        .setEnabled(true)
                        .setChecked(false))
                .addItem(new ChatItemStyle(2, "拍照")
                        .setIconRes(R.drawable.lib_im_chat_black_camera_selector)
                        .setTextColor(getColorById(R.color.color_E5E5EA))
                        .setEnabled(true)
                        .setChecked(false))
                .setBackgroundRes(R.drawable.lib_im_chat_indicator_selected_radius)
                .setActiveRes(R.drawable.lib_im_chat_indicator_unselected_radius);

        style.getStyleBuilder()
                .setBackgroundColor(Color.parseColor("#1F1F1F"))
                .setAccentColor(ContextCompat.getColor(this, R.color.color_E5E5EA))
                .setFocusBackgroundRes(R.drawable.lib_im_chat_indicator_selected_radius)
                .setBackgroundRes(R.drawable.lib_im_chat_indicator_unselected_radius)
                .setBorderColor(ContextCompat.getColor(this, R.color.color_D1D1D6))
                .setEnabled(true);

    }

    @Override
    public void bindPanelLayout(KPSwitchPanelFrameLayout frame) {
        // 15 dp is converted to pixels and applied in pixel units, so the size follows screen
        // density but not the user's font scale.
        getChatUi().getInputEdit().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(this, 15.0F));

        getRecordPanel().getLeftChain().setTurnOnColor(Color.WHITE);
        getRecordPanel().getRightChain().setTurnOnColor(Color.WHITE);
        getRecordPanel().getPanelTitle().setTextColor(Color.WHITE);
        getRecordPanel().getBtnRecord().setEnabled(false);
        getRecordPanel().setBackgroundColor(getColorById(R.color.color_222738));

        getPanelRoot().setBackgroundColor(getColorById(R.color.color_222738));

        getChatKit().getStyleBuilder().setBackgroundColor(getColorById(R.color.color_1F1F1F));

        // Long press is turned off, and on API 23 and later, where the method exists, the
        // insertion handle's menu is suppressed. Together these block paste menus on the input
        // field.
        getChatUi().getInputEdit().setLongClickable(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getChatUi().getInputEdit().setCustomInsertionActionModeCallback(new NoOpActionModeCallback());
        }
    }

}

/*
 * Abstract base for chat screens built on CIM_QQTemplate. It reads the chat type and peer id from
 * the launching intent before the parent's onCreate, so isGroupChat is already set for the status
 * bar and title choices that follow. The overridden setup hooks style the background, input bar,
 * recording and gallery panels, and map each message to a send, receive or system holder by type
 * and direction. A page view is reported on resume and the time on screen on pause, paired through
 * pageStartTime. Subclasses supply initTriggers, reached from the title bar, and resendMessage.
 */
package com.cyvaza.havefun.message.activity;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.core.adapter.source.ViewTypeHolder;
import chat.input.setting.ChatInputSetting;
import chat.popup.builder.ActionPopupBuilder;
import chat.popup.builder.DefaultPopupBuilder;
import app.util.CommonUtils;
import app.util.DensityUtils;
import app.jump.IntentUtils;
import app.log.MageLog;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.styleQQ.CIM_QQTemplate;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.bean.HWConversationBean;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.holder.CSIMAudioReceiveHolder;
import com.cyvaza.havefun.message.holder.CSIMAudioSendHolder;
import com.cyvaza.havefun.message.holder.CSIMImageReceiveHolder;
import com.cyvaza.havefun.message.holder.CSIMImageSendHolder;
import com.cyvaza.havefun.message.holder.CSIMSystemHolder;
import com.cyvaza.havefun.message.holder.CSIMTextReceiveHolder;
import com.cyvaza.havefun.message.holder.CSIMTextSendHolder;

import chat.util.ChatViewType;
import chat.util.ClipboardHelper;
import app.net.listener.BaseHttpHandler;
import app.golink.GoLinkUtil;
import app.util2.HwSpmReporter;
import live.ui.sdk.LiveUISdk;

import org.json.JSONObject;

/**
 * 聊天模板
 */
public abstract class BaseChatUITemplate extends CIM_QQTemplate<HWEntityMessage, HWConversationBean> {

    /**
     * True only when the intent's chatType is "2"; "1", any other value, or null all give a
     * one-to-one chat, since equalsIgnoreCase(null) returns false.
     */
    public boolean isGroupChat = false;
    public String chatType;
    /**
     * Peer id from the intent extra named userID, read once in onCreate.
     */
    public String chatUserId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The module is set here and again in onResume, so it is in place whenever this screen is
        // created or brought back to the front.
        LiveUISdk.setCurrentModule("hw");
        chatType = IntentUtils.getString("chatType", getIntent());
        if ("1".equalsIgnoreCase(chatType)) {
            isGroupChat = false;
        } else if ("2".equalsIgnoreCase(chatType)) {
            isGroupChat = true;
        } else {
            isGroupChat = false;
        }
        chatUserId = IntentUtils.getString("userID", getIntent());
        // The intent fields above are read before super.onCreate, so anything the parent does
        // during creation already sees isGroupChat and chatUserId.
        super.onCreate(savedInstanceState);
        setImmersiveMode(true);

        // Group chats get a transparent status bar; one-to-one chats take the skin background
        // colour and status bar mode 0.
        if (isGroupChat) {
            setStatusBarColor(getResColor(R.color.transparent));
        } else {
            setStatusBarColor(getResColor(R.color.color_skin_bg));
            setStatusBarMode(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /* 页面开始显示的时间（毫秒），页面结束时算出显示时长 */
    public long pageStartTime;

    @Override
    public void onPause() {
        super.onPause();

        // The duration is the milliseconds since onResume divided as integers, so 90999 ms reports
        // "90"; nothing is sent when there is no page info.
        if (getPageInfo() != null)
            // 页面结束：以【8】浏览上报，扩展参数为显示时长（秒）
            HwSpmReporter.reportTypeEightWithSub(this, getPageInfo().getPageId(), "", String.valueOf((System.currentTimeMillis() - pageStartTime) / 1000));
    }

    @Override
    public void onResume() {
        LiveUISdk.setCurrentModule("hw");
        super.onResume();

        // The start time is stamped only when page info exists, the same guard onPause uses before
        // it reports.
        if (getPageInfo() != null)
        {
            // 页面开始：以【1】浏览上报，并记下开始时间
            pageStartTime = System.currentTimeMillis();
            HwSpmReporter.reportTypeOne(this, getPageInfo().getPageId(), "");
        }

        // Runs on every resume, after the page report, not only on the first show.
        ClipboardHelper.getInstance(this).clearClipboardIfHasClip();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onMessageLinkClick(JSONObject jsonObject) {
        GoLinkUtil.processJsonLink(this, jsonObject);
    }

    public void deleteMessage(int position) {
        // Only -1 and a missing adapter are filtered here; every other position goes to
        // scheduleDelete as given.
        if (position == -1 || getAdapter() == null) {
            return;
        }
        scheduleDelete(position);
    }

    /**
     * 是否有麦克风
     */
    public boolean isMicrophoneAvailable() {
        // Probe recorder: 44100 Hz mono input with the default encoding and a 44100-byte buffer.
        // It is only started and stopped, never read.
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        Boolean available = true;
        try {
            // Returning here still runs the finally block, so an uninitialised recorder is
            // released too.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            // A recorder that is not STOPPED before the start counts as unavailable, but the start
            // attempt below still runs.
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;

            }
            record.startRecording();
            // If startRecording does not leave the recorder in RECORDING, the method reports
            // false.
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                record
                        .stop();
                available = false;

            }
            record.stop();
        } finally {
            // Released in finally so the native recorder is freed on every path.
            record.release();
        }

        return available;
    }

    @Override
    public void initViews() {
        super.initViews();

    }

    @Override
    public void setFrameContainer(FrameLayout frameContainer) {
        // Paints the message area and the screen background with the skin colour; the gallery
        // panel, which may be null here, gets its darker colour only when present.
        getMessageUiContainer().setBackgroundColor(getResColor(R.color.color_skin_bg));
        setBackgroundColor(getResColor(R.color.color_skin_bg));
        if (getGalleryPanel() != null)
            getGalleryPanel().setBackgroundColor(getResColor(R.color.color_222738));
    }

    @Override
    public void setPanelHelper(ChatInputSetting chatInputSetting) {
        // Each getHost() climbs from a sub-builder back to its owner, so one chain reaches the
        // duration, trigger and text settings in turn; the trigger setting is switched off.
        chatInputSetting
                .getDurationBuilder()
                .setTimeout(60 * 1000)// 录音最长时间
                .setInterval(1 * 1000)// 录音最短时间
                .setFadeDuration(500)
                .getHost()
                .getTriggerSetting()
                .setDeleteIconRes(R.drawable.cim_ic_delete_white_48dp)
                .setEnabled(false)
                .setPlayIconRes(R.drawable.cim_ic_play_arrow_white_48dp)
                .setMicIconRes(R.drawable.cim_ic_mic_none_white_48dp)
                .setMicColor(Color.parseColor("#ffe767"))
                .setPlayColor(Color.parseColor("#444245"))
                .getHost()
                .getTextBuilder()
                .setText("输入新消息...")// 提示文字
                .setTextColor(getResColor(R.color.color_8E8E93))// 提示文字颜色
                .setIconTint(R.drawable.lib_im_chat_black_edittext_input_bg)// 输入框背景
                .setIconRes(R.drawable.lib_im_chat_black_edt_cursor)// 光标
                .setSendBackgroundRes(R.drawable.lib_im_chat_black_send_btn_bg)
                .setSendText("发送")
                .setSendTextColor(Color.BLACK)
                .setTextSize(32)
                .setTriggerSize(50)
                .setTriggerPadding(10);
        // Adds two popup triggers in this order, voice then emoji, each with its own selector
        // icon.
        chatInputSetting
                .getTextBuilder()
                .setHintColor(Color.parseColor("#1F1F1F"))// 输入框底色
                .addTrigger(new ActionPopupBuilder()
                        .setIconRes(R.drawable.lib_im_chat_black_icon_voice_selector)).addTrigger(new DefaultPopupBuilder()
                        .setIconRes(R.drawable.lib_im_chat_black_icon_emoji_selector)).getHost();
        // The type codes pair up by leading digit, 1 for sent and 2 for received, and the last
        // digit names the content (1 text, 2 audio, 3 image); 3000 is for system rows. The gallery
        // format strings take one integer, so 6 renders as "[共6张]" and "已勾选6张".
        chatInputSetting
                .getViewHolderBuilder()
                .setBackgroundColor(Color.BLACK)
                .setTimeFormat("yyyy-MM-dd HH:mm:ss")
                .setTitle(">>加载中...")
                .setHint(">>松开加载")
                .setConfirmText(">>下拉加载更多")
                .setCancelText("没有更多数据了")
                .setViewTypeHolder(new ViewTypeHolder() {
                    @Override
                    public int getViewType(int position) {
                        // Runs for each bound position, logging the raw type under the tag LLL;
                        // the type and the received flag together pick the view type.
                        int msgType = getConversation().getMessage(position).getMsgType();
                        MageLog.debugWithTag("LLL", "msgType= " + msgType);
                        return ChatViewType.getViewType(
                                msgType,
                                getConversation().getMessage(position).isReceived()
                        );
                    }
                })
                // 接收文本消息
                .registerViewType(2001, CSIMTextReceiveHolder.class)
                // 发送文本消息
                .registerViewType(1001, CSIMTextSendHolder.class)
                // 接收图片消息
                .registerViewType(2003, CSIMImageReceiveHolder.class)
                // 发送图片消息
                .registerViewType(1003, CSIMImageSendHolder.class)
                // 接收语音消息
                .registerViewType(2002, CSIMAudioReceiveHolder.class)
                // 发送语音消息
                .registerViewType(1002, CSIMAudioSendHolder.class)
                // System消息
                .registerViewType(3000, CSIMSystemHolder.class)
                .getHost()
                .getClickableSetting()
                .setEnabled(true)
                .getHost()
                .getGallerySettings()
                .setSubtitleText("[共%1d张]")// 图片total格式
                .setTitleText("已勾选%1d张")// 已选format格式
                .setSelectedBackgroundColor(Color.GREEN) // 已选背景颜色
                .setBorderColor(Color.BLACK)// 已选文字颜色
                .setIndicatorColor(Color.RED)// 已选中总数颜色
                .setAlbumAllName("所有图片") // 上拉菜单title
                .setMinSelectRatio(5)
                .setColumnCount(6) // 设置照片墙一行显示图片数量
                .setPreviewColumnCount(1)// 设置预览界面一行显示预览图数量
                .setCheckIconRes(R.drawable.lib_im_chat_black_send_btn_bg)
                .setSendText("biubiu")//发送按钮文案
                .setSelectedColor(Color.WHITE)// 发送按钮文字颜色
                .setOverLimitText("最多选6张")
                .getHost();
        // Sets the accent and border colours, then the image list indicator drawables and
        // background, with the indicator shown.
        chatInputSetting
                .getStyleBuilder()
                .setAccentColor(Color.parseColor("#1F1F1F"))
                .setBorderColor(ContextCompat.getColor(this, R.color.color_E5E5EA))
                .getHost()
                .getImageListBuilder()
                .setActiveRes(R.drawable.lib_im_chat_indicator_selected_radius)
                .setBackgroundRes(R.drawable.lib_im_chat_indicator_unselected_radius)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.color_D1D1D6))
                .setShowIndicator(true)
                .getHost();
    }

    @Override
    public void setInputContainer(LinearLayout inputContainer) {
        // Same dark colour as the record panel and the panel root set in setPanelLayout.
        inputContainer.setBackgroundColor(getResColor(R.color.color_222738));
    }

    @Override
    public void setPanelLayout(KPSwitchPanelFrameLayout panelFrameLayout) {
        // The 15 sp value is converted to pixels first and applied with COMPLEX_UNIT_PX, so it is
        // not scaled a second time.
        getInputComponents().getInputEdit().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(this, 15));

        getRecordPanel().getLeftChain().setTurnOnColor(Color.WHITE);
        getRecordPanel().getRightChain().setTurnOnColor(Color.WHITE);
        getRecordPanel().getPanelTitle().setTextColor(Color.WHITE);
        // The record button is turned off, in line with the trigger setting disabled in
        // setPanelHelper.
        getRecordPanel().getBtnRecord().setEnabled(false);
        getRecordPanel().setBackgroundColor(getResColor(R.color.color_222738));
        getPanelRoot().setBackgroundColor(getResColor(R.color.color_222738));

        getChatSettings().getStyleBuilder().setAccentColor(getResColor(R.color.color_1F1F1F));

        //禁止文本长按
        getInputComponents().getInputEdit().setLongClickable(false);
        // setCustomInsertionActionModeCallback exists only from API 23 (M); there the callback
        // stops the insertion-handle menu, while setLongClickable(false) blocks the long-press
        // menu on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getInputComponents().getInputEdit().setCustomInsertionActionModeCallback(new TextSelectionCallback());
        }
    }

    /**
     * Always false, for every screen built on this template.
     */
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Called from the banner's left arrow after hidePanels, and in group chats from the title
     * click area.
     */
    public abstract void initTriggers();

    /**
     * 重发一条（发送失败的）消息
     */
    public abstract void resendMessage(EntityBaseMessage message, int position);

    @Override
    public void setupBanner(FrameLayout frameLayout) {
        // Inflated with attachToRoot false so the frame's layout params apply, and added to the
        // frame only at the end, once the title and listeners are set.
        View titleView = LayoutInflater.from(this).inflate(R.layout.lib_im_activity_chat_title, frameLayout, false);
        View clickLayout = titleView.findViewById(R.id.click_layout);
        TextView bannerTitle = (TextView) titleView.findViewById(R.id.banner_title);
        titleView.findViewById(R.id.banner_title_left_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePanels();
                initTriggers();
            }
        });
        // With no conversation the title keeps its layout text; a blank nickname shows the
        // fallback title "聊天".
        if (getConversation() != null) {
            if (CommonUtils.isBlank(getConversation().getNickName())) {
                bannerTitle.setText("聊天");
            } else {
                bannerTitle.setText(getConversation().getNickName());
            }
        }
        // Only group chats show the tappable title area; one-to-one chats hide it.
        if (isGroupChat) {
            clickLayout.setVisibility(View.VISIBLE);
            clickLayout.setOnClickListener(new BaseHttpHandler() {

                @Override
                public void onViewClick(View v) {
                    initTriggers();
                }
            });
        } else {
            clickLayout.setVisibility(View.GONE);
        }

        frameLayout.addView(titleView);
    }


    /**
     * Every callback returns false, and a false from onCreateActionMode cancels the action mode,
     * so the insertion menu never appears.
     */
    public class TextSelectionCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, final MenuItem menuItem) {
            return false;
        }

        @Override
        public void onDestroyActionMode(final ActionMode mode) {

        }
    }

}

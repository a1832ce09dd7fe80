/*
 * Shared base for chat screens that turns user input into outgoing messages. Gallery or camera
 * picks, selected expressions and recorded voice each build a sender from the stored user info and
 * a receiver from the conversation. Each wraps the created message and passes it to addMessage.
 * addMessage appends the message, refreshes the list and hands it to the subclass's sendMessage
 * with the last list index. Requesting permissions also checks the recording permissions, then
 * enables or disables the record button from the result and from whether the microphone is free.
 */
package com.cyvaza.havefun.message.activity;

import android.widget.ImageView;

import gallery.picker.GalleryIntentHelper;
import gallery.model.GalleryPhoto;
import gallery.options.GalleryOptions;
import userstore.UserInfoStore;
import chat.util.ConversationMessageFactory;

import app.chat.model.ChatUser;
import app.chat.message.ImageMessage;
import app.chat.message.TextMessage;
import app.chat.message.MessageWrapper;
import app.chat.message.VoiceMessage;
import chat.item.ChatItemStyle;
import chat.popup.builder.PopupBuilder;
import permission.model.PermissionRequest;
import app.audio.model.AudioFile;
import app.util.CommonUtils;
import app.log.MageLog;

import com.cyvaza.havefun.message.bean.HWEntityMessage;

import java.util.ArrayList;

import org.json.JSONException;

public abstract class HWChatInteractiveTemplate extends BaseChatUITemplate {

    /**
     * Requested together by checkRecordPermission; the record button is enabled only from
     * onAllGranted.
     */
    public String[] recordPermissions = new String[]{
            "android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    @Override
    public void setPopupSettings(PopupBuilder panelItem) {
        // Only logs the action; popup items trigger nothing else here.
        MageLog.infoWithTag("CIM_ChatKit", "触发按钮被点击: action = " + panelItem.getAction());
    }

    @Override
    public void setPanelSettings(ChatItemStyle panelItem) {

        // Panels are hidden before a picker opens. Type 1 calls pickGif, which launches the
        // camera, and type 2 opens the album; other item types do nothing.
        if (panelItem.getItemType() == 1) {
            hidePanels();
            pickGif();
        } else if (panelItem.getItemType() == 2) {
            hidePanels();
            pickImage();
        }
    }

    private void pickImage() {
        // Opens the album with no camera and no crop, for one photo capped at 400 by 400, and
        // excludes gif files.
        GalleryOptions.create()
                .setShowCamera(false)
                .setUseNewResult(true)
                .setNeedCrop(false)
                .setAllowAlbum(false)
                .setMaxCount(1)
                .setMaxWidth(400)
                .setMaxHeight(400)
                .setIgnoreType(new String[]{"gif"})
                .openAlbumWithCallback(this, new GalleryIntentHelper() {
            @Override
            public void onPickStart() {
                super.onPickStart();

            }

            @Override
            public void onPhotosPicked(ArrayList<GalleryPhoto> photos) {
                super.onPhotosPicked(photos);
                // A null or empty result sends nothing. Only the first photo is used, timestamped
                // with the current time.
                if (photos != null && photos.size() > 0) {
                    //没有处理后的文件时使用原文件
                    if (CommonUtils.isBlank(photos.get(0).getCompressPath())) {
                        onExpressionPicked(photos.get(0).getPath(), System.currentTimeMillis());
                    } else {
                        onExpressionPicked(photos.get(0).getCompressPath(), System.currentTimeMillis());
                    }
                }
            }
        });
    }

    private void pickGif() {
        // Uses the same limits as pickImage but passes them to launchCamera with a final true
        // argument, and setShowCamera is not set.
        GalleryOptions options = GalleryOptions.create()
                .setUseNewResult(true)
                .setNeedCrop(false)
                .setAllowAlbum(false)
                .setMaxCount(1)
                .setMaxWidth(400)
                .setMaxHeight(400)
                .setIgnoreType(new String[]{"gif"});
        GalleryOptions.launchCamera(options, this, new GalleryIntentHelper() {
            @Override
            public void onPickStart() {
                super.onPickStart();

            }

            @Override
            public void onPhotosPicked(ArrayList<GalleryPhoto> photos) {
                super.onPhotosPicked(photos);
                // Prefers the compressed path and falls back to the original path when it is
                // blank, as pickImage does.
                if (photos != null && photos.size() > 0) {
                    if (CommonUtils.isBlank(photos.get(0).getCompressPath())) {
                        onExpressionPicked(photos.get(0).getPath(), System.currentTimeMillis());
                    } else {
                        onExpressionPicked(photos.get(0).getCompressPath(), System.currentTimeMillis());
                    }
                }
            }
        }, true);
    }

    @Override
    public void showImage(ImageView view) {

    }

    @Override
    public void onExpressionPicked(String emoji, long messageTime) {
        // With no stored user, nothing is built or sent; loadUserInfo is called again for each
        // sender field.
        if (UserInfoStore.getInstance().loadUserInfo() == null) {
            return;
        }

        ChatUser from = new ChatUser();
        from.setUid(UserInfoStore.getInstance().loadUserInfo().getUid());
        // The sender platform is fixed to "hw", while the receiver's platform comes from the
        // conversation.
        from.setPlatform("hw");
        from.setNickname(UserInfoStore.getInstance().loadUserInfo().getNickname());
        from.setAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
        from.setSex(UserInfoStore.getInstance().loadUserInfo().getSex());

        ChatUser to = new ChatUser();
        // The receiver uid is the conversation's other-side push id.
        to.setUid(getConversation().getOtherSidePushId());
        to.setPlatform(getConversation().getPlatform());
        to.setNickname(getConversation().getNickName());
        to.setAvatar(getConversation().getAvatar());

        try {
            // If creation throws any of the three caught exceptions, the error is printed and no
            // message is added or sent.
            addMessage(new ImageMessage(ConversationMessageFactory.createImageMessage(from, to, emoji, messageTime, getConversation())));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExpressionSelected(String emoji, long messageTime) {
        if (UserInfoStore.getInstance().loadUserInfo() == null) {
            return;
        }

        ChatUser from = new ChatUser();
        from.setUid(UserInfoStore.getInstance().loadUserInfo().getUid());
        from.setPlatform("hw");
        from.setNickname(UserInfoStore.getInstance().loadUserInfo().getNickname());
        from.setAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
        from.setSex(UserInfoStore.getInstance().loadUserInfo().getSex());

        ChatUser to = new ChatUser();
        to.setUid(getConversation().getOtherSidePushId());
        to.setPlatform(getConversation().getPlatform());
        to.setNickname(getConversation().getNickName());
        to.setAvatar(getConversation().getAvatar());

        try {
            // Builds the sender and receiver the same way as onExpressionPicked, but wraps the
            // chosen expression as a text message.
            addMessage(new TextMessage(ConversationMessageFactory.createTextMessage(from, to, emoji, messageTime, getConversation())));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onVoiceRecorded(AudioFile audio, long time) {
        if (UserInfoStore.getInstance().loadUserInfo() == null) {
            return;
        }

        ChatUser from = new ChatUser();
        from.setUid(UserInfoStore.getInstance().loadUserInfo().getUid());
        from.setPlatform("hw");
        from.setNickname(UserInfoStore.getInstance().loadUserInfo().getNickname());
        from.setAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
        from.setSex(UserInfoStore.getInstance().loadUserInfo().getSex());

        ChatUser to = new ChatUser();
        to.setUid(getConversation().getOtherSidePushId());
        to.setPlatform(getConversation().getPlatform());
        to.setNickname(getConversation().getNickName());
        to.setAvatar(getConversation().getAvatar());

        try {
            // The audio file and its recorded time go into a voice message; failures are caught
            // the same way as above.
            addMessage(new VoiceMessage(ConversationMessageFactory.createVoiceMessage(from, to, audio, time, getConversation())));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自己发出的新消息：加入会话并显示在列表末尾，再交给发送（文字直接发出，图片和语音先上传）
     */
    @Override
    public <T extends MessageWrapper> void addMessage(T messageWrapper) {
        super.addMessage(messageWrapper);
        scheduleRefresh();
        runLoadTask();
        // The position is the field cache's message count minus one; for example, a count of 10
        // gives position 9. The cast requires the wrapped message to be an HWEntityMessage.
        sendMessage((HWEntityMessage) messageWrapper.getMessage(), getConversation().getChatFieldsCache().getMessageCount() - 1);
    }

    /**
     * 发出一条消息（position 为它在列表中的位置）
     */
    public abstract void sendMessage(HWEntityMessage message, int position);

    @Override
    public void onMessageClick(HWEntityMessage message) {
    }

    @Override
    public void onMessageResend(HWEntityMessage message) {

    }

    @Override
    public void onAvatarClick(HWEntityMessage message) {

    }

    private void checkRecordPermission() {

        requestPermission(new PermissionRequest(recordPermissions) {

            @Override
            public void onDenied(String[] permissions) {
                // On denial the record button is disabled.
                getRecordPanel().getBtnRecord().setEnabled(false);
            }

            @Override
            public void onAllGranted() {
                // Returns early if the panel or button is missing; otherwise the microphone check
                // sets the button state and shows a toast when the microphone is busy.
                if (getRecordPanel() == null || getRecordPanel().getBtnRecord() == null) {
                    return;
                }
                if (!isMicrophoneAvailable()) {
                    getRecordPanel().getBtnRecord().setEnabled(false);
                    showToast("麦克风被占用中，暂时不能发送语音消息", 0);
                } else {
                    getRecordPanel().getBtnRecord().setEnabled(true);
                }
            }
        });
    }

    @Override
    public void requestPermissions() {
        super.requestPermissions();

        // The record permissions are requested after the base class's own requests.
        checkRecordPermission();
    }
}

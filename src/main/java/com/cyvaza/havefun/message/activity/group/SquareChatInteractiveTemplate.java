package com.cyvaza.havefun.message.activity.group;

import android.Manifest;
import android.widget.ImageView;

import app.audio.model.AudioFile;
import app.util.CommonUtils;
import app.chat.model.ChatUser;
import chat.item.ChatItemStyle;
import chat.popup.builder.PopupBuilder;
import permission.model.PermissionRequest;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import gallery.model.GalleryPhoto;
import gallery.options.GalleryOptions;
import gallery.picker.GalleryIntentHelper;
import userstore.UserInfoStore;
import chat.update.InsertMessageAction;
import chat.util.GroupMessageFactory;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 类的描述：广场聊天的前置交互
 */
public abstract class SquareChatInteractiveTemplate extends BaseSquareChatActivity {
    /**
     * Requested together as one group: if any one is denied, the record button is disabled.
     */
    public String[] audioPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};


    @Override
    public void initToolsPanel() {
        super.initToolsPanel();
        // Runs after the base panel setup, so the record button it enables or disables already
        // exists.
        postScrollToBottom();
    }

    /**
     * 设置工具栏的点击事件
     */
    @Override
    public void setPanelSettings(final ChatItemStyle style) {
        // Type 1 opens the album picker and type 2 the camera. Both close all panels first, and
        // any other type does nothing.
        if (style.getItemType() == 1) {
            hideAllPanels();
            postNextDrain();
        } else if (style.getItemType() == 2) {
            //相机
            hideAllPanels();
            processNextMessage();
        }
    }

    /**
     * Album picker for exactly one image of at least 400x400, with no crop, no camera entry and
     * gifs skipped. Only the first picked photo is sent.
     */
    private void postNextDrain() {
        GalleryOptions.create()
                //使用新图片选择
                .setUseNewResult(true)
                .setNeedCrop(false)
                .setShowCamera(false)
                .setAllowAlbum(false)
                .setMaxCount(1)
                .setMinWidth(400)
                .setMinHeight(400)
                .setIgnoreType(new String[]{"gif"})
                .openAlbumWithCallback(this, new GalleryIntentHelper() {
                    @Override
                    public void onPickStart() {
                        super.onPickStart();
                    }

                    @Override
                    public void onPhotosPicked(ArrayList<GalleryPhoto> photos) {
                        super.onPhotosPicked(photos);
                        if (photos != null && photos.size() > 0) {
                            // The compressed file is preferred. The original path is used only
                            // when no compressed path was produced. The current time is passed in
                            // the duration slot.
                            if (CommonUtils.isBlank(photos.get(0).getCompressPath())) {
                                sendImage(photos.get(0).getPath(), System.currentTimeMillis());
                            } else {
                                sendImage(photos.get(0).getCompressPath(), System.currentTimeMillis());
                            }
                        }
                    }
                });
    }

    /**
     * Camera capture with the same limits as the album picker. Only the first returned photo is
     * sent, and an empty or null result sends nothing.
     */
    private void processNextMessage() {
        GalleryOptions.create()
                .setDeliverResult(false)
                //使用新图片选择
                .setUseNewResult(true)
                .setNeedCrop(false)
                .setShowCamera(false)
                .setAllowAlbum(false)
                .setMaxCount(1)
                .setMinWidth(400)
                .setMinHeight(400)
                .setIgnoreType(new String[]{"gif"})
                .startCapture(this, new GalleryIntentHelper() {
                    @Override
                    public void onPickStart() {
                        super.onPickStart();
                    }

                    @Override
                    public void onPhotosPicked(ArrayList<GalleryPhoto> photos) {
                        super.onPhotosPicked(photos);
                        if (photos != null && photos.size() > 0) {
                            // 是拍照
                            if (CommonUtils.isBlank(photos.get(0).getCompressPath())) {
                                sendImage(photos.get(0).getPath(), System.currentTimeMillis());
                            } else {
                                sendImage(photos.get(0).getCompressPath(), System.currentTimeMillis());
                            }
                        }
                    }
                }, true);
    }


    /**
     * Enables the record button only when all audio permissions are granted and the microphone is
     * usable. Otherwise the button is disabled, with a toast when the microphone is busy.
     */
    private void postScrollToBottom() {
        requestPermission(new PermissionRequest(audioPermissions) {
            @Override
            public void onDenied(String[] deniedPermissions) {
                getRecordPanel().getBtnRecord().setEnabled(false);
            }

            @Override
            public void onAllGranted() {
                // The screen or its button may be gone by the time the grant callback arrives, so
                // return without touching them.
                if (getChatUi() == null || getRecordPanel().getBtnRecord() == null) {
                    return;
                }
                if (canRecordAudio()) {
                    getRecordPanel().getBtnRecord().setEnabled(true);
                } else {
                    getRecordPanel().getBtnRecord().setEnabled(false);
                    showToast("麦克风被占用中，暂时不能发送语音消息", 0);
                }
            }
        });
    }


    /**
     * Sends as the stored user, with the platform fixed to "hw". Returns silently when no user
     * info is stored. If the factory throws, nothing is added or dispatched and the error is only
     * printed.
     */
    @Override
    public void sendImage(String filePath, long duration) {
        if (UserInfoStore.getInstance().loadUserInfo() == null) {
            return;
        }

        ChatUser chatUser = new ChatUser();
        chatUser.setUid(UserInfoStore.getInstance().loadUserInfo().getUid());
        chatUser.setPlatform("hw");
        chatUser.setNickname(UserInfoStore.getInstance().loadUserInfo().getNickname());
        chatUser.setAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
        chatUser.setSex(UserInfoStore.getInstance().loadUserInfo().getSex());

        HWEntityMessage imMsg = null;
        try {
            imMsg = GroupMessageFactory.createGroupImageMessage(chatUser, filePath, duration, getRoomUid());

            // Added to the chat kit first, then the insert action is dispatched. prepareInsert
            // does nothing extra.
            getMessageManager().addMessage(imMsg);

            addTask(new InsertMessageAction(SquareChatInteractiveTemplate.this, imMsg) {
                @Override
                public void prepareInsert() {

                }
            });

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as images. Blank text and a missing stored user both return without sending.
     */
    @Override
    public void sendText(String text, long duration) {
        if (UserInfoStore.getInstance().loadUserInfo() == null) {
            return;
        }
        if (CommonUtils.isBlank(text)) {
            return;
        }

        ChatUser chatUser = new ChatUser();
        chatUser.setUid(UserInfoStore.getInstance().loadUserInfo().getUid());
        chatUser.setPlatform("hw");
        chatUser.setNickname(UserInfoStore.getInstance().loadUserInfo().getNickname());
        chatUser.setAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
        chatUser.setSex(UserInfoStore.getInstance().loadUserInfo().getSex());

        HWEntityMessage textMsg = null;
        try {
            textMsg = GroupMessageFactory.createGroupTextMessage(chatUser, text, duration, getRoomUid());

            getMessageManager().addMessage(textMsg);

            addTask(new InsertMessageAction(SquareChatInteractiveTemplate.this, textMsg) {
                @Override
                public void prepareInsert() {

                }
            });

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Same flow for a voice file: the audio file and duration go to the group voice message
     * factory.
     */
    @Override
    public void sendAudio(AudioFile file, long duration) {
        if (UserInfoStore.getInstance().loadUserInfo() == null) {
            return;
        }

        ChatUser chatUser = new ChatUser();
        chatUser.setUid(UserInfoStore.getInstance().loadUserInfo().getUid());
        chatUser.setPlatform("hw");
        chatUser.setNickname(UserInfoStore.getInstance().loadUserInfo().getNickname());
        chatUser.setAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
        chatUser.setSex(UserInfoStore.getInstance().loadUserInfo().getSex());

        HWEntityMessage voiceMsg = null;
        try {
            voiceMsg = GroupMessageFactory.createGroupVoiceMessage(chatUser, file, duration, getRoomUid());

            getMessageManager().addMessage(voiceMsg);

            addTask(new InsertMessageAction(SquareChatInteractiveTemplate.this, voiceMsg) {
                @Override
                public void prepareInsert() {

                }
            });

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * No-op on this screen.
     */
    @Override
    public void showImage(ImageView view) {

    }


    /**
     * No-op on this screen.
     */
    @Override
    public void onTriggerClick(PopupBuilder builder) {

    }

}

/*
 * Binds a sent image message in a group chat to its row. findViews looks up the time, avatar,
 * name, image, progress, error, read-status and level-parent views. The send-status hooks toggle
 * the progress bar and the error icon. The avatar prefers the signed-in user's stored avatar, and
 * the picture prefers the given URL over the data's attachment URL. The time label is hidden for
 * blank time text and otherwise shown only when the data's show-time flag is set.
 */
package com.cyvaza.havefun.message.holder.group.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.message.ImageMessage;
import app.util.CommonUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;
import com.cyvaza.havefun.message.holder.group.sent.GroupBase_SentImageHolder;

import userstore.UserInfoStore;
import chat.util.TimeFormatter;

import org.json.JSONObject;

public class GroupBaseTmplImageSendHolder<Template extends GroupChatTemplate,FieldType extends EntityBaseMessage> extends GroupBase_SentImageHolder<Template, FieldType, ImageMessage> {

    /**
     * Layout resource that holds the ids findViews looks up; the item view must be inflated from
     * it.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_image_send;

    public CircleImageView sendImageAvatarView;

    public ImageView sendImageErrorView;

    public TextView sendImageNameView;

    public ImageView sendImageResView;

    public ProgressBar sendImagePbView;

    public TextView sendImageReadedView;

    public TextView sendImageTimeView;

    public LinearLayout sendImageLevelParentView;


    public GroupBaseTmplImageSendHolder(@NonNull Activity adp, @NonNull View itemView) {
        super(adp, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        sendImageTimeView = findViewById(R.id.im_chat_send_image_tv_time);
        sendImageAvatarView = findViewById(R.id.im_chat_send_image_iv_avatar);
        sendImageNameView = findViewById(R.id.im_chat_send_image_tv_name);
        sendImageResView = findViewById(R.id.im_chat_send_image_iv_image);
        sendImagePbView = findViewById(R.id.im_chat_send_image_pb_send_status);
        sendImageErrorView = findViewById(R.id.im_chat_send_image_iv_send_error);
        sendImageReadedView = findViewById(R.id.im_chat_send_image_tv_read_status);
        sendImageLevelParentView = findViewById(R.id.im_chat_send_image_level_parent);
    }

    @Override
    public ImageMessage createMessage() {
        // Wraps the bound data in an ImageMessage for the base holder's use.
        return new ImageMessage((EntityBaseMessage) getData());
    }

    @Override
    public ImageView getImageView() {
        // Returns the same view as getSendImageResView, which is the target of loadImage.
        return sendImageResView;
    }

    public CircleImageView getSendImageAvatarView() {
        return sendImageAvatarView;
    }

    public ImageView getSendImageErrorView() {
        return sendImageErrorView;
    }

    public LinearLayout getSendImageLevelParentView() {
        return sendImageLevelParentView;
    }

    public TextView getSendImageNameView() {
        return sendImageNameView;
    }

    public ProgressBar getSendImagePbView() {
        return sendImagePbView;
    }

    public TextView getSendImageReadedView() {
        return sendImageReadedView;
    }

    public ImageView getSendImageResView() {
        return sendImageResView;
    }

    public TextView getSendImageTimeView() {
        return sendImageTimeView;
    }

    @Override
    public void loadAvatar(String userAvatar) {

        // A non-blank stored avatar wins over the argument. Example: stored avatar blank and
        // argument "x" loads "x"; no stored user info also falls back to the argument.
        if (UserInfoStore.getInstance().loadUserInfo() != null) {

            if (CommonUtils.isBlank(UserInfoStore.getInstance().loadUserInfo().getAvatar())) {

                loadSelfAvatar(userAvatar);

            } else {

                loadSelfAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
            }

        } else {

            loadSelfAvatar(userAvatar);
        }


    }

    /**
     * A blank URL gets the default cover resource; any other URL goes through the inherited
     * loadImage.
     */
    private void loadSelfAvatar(String userAvatar) {

        if (CommonUtils.isBlank(userAvatar))
            sendImageAvatarView.setImageResource(R.drawable.hw_cr_default_cover);
        else
            loadImage(sendImageAvatarView, userAvatar);

    }

    @Override
    public void loadImage(String imgUrl) {

        // The argument wins when it is non-blank; otherwise the attachment URL is used. Example:
        // imgUrl "" and attachment "a" loads "a"; when both are blank, nothing is loaded and the
        // view keeps its current image.
        if (CommonUtils.isBlank(imgUrl)) {

            if (!CommonUtils.isBlank(getData().getAttUrl())) {

                loadImage(sendImageResView, getData().getAttUrl());

            }


        } else {

            loadImage(sendImageResView, imgUrl);

        }

    }

    @Override
    public void loadMsgSource(JSONObject userInfo) {


    }

    @Override
    public void loadMsgTime(long msgTime, String msgTimeText) {

        // msgTimeText only gates visibility; the label text is recomputed from msgTime.
        if (CommonUtils.isBlank(msgTimeText)) {

            sendImageTimeView.setVisibility(View.GONE);

        } else {

            if (getData().isShowTime()) {

                sendImageTimeView.setVisibility(View.VISIBLE);

                sendImageTimeView.setText(TimeFormatter.formatRelativeTime(msgTime));

            } else {

                sendImageTimeView.setVisibility(View.GONE);

            }

        }

    }

    @Override
    public void loadBkgBubble(JSONObject item) {

    }

    /**
     * No click listener is registered in findViews, so this empty handler is never reached from
     * this class's own setup.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onMsgSending() {

        // The progress bar is shown and any earlier error icon is hidden while sending.
        sendImagePbView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the icon's space in the layout, unlike the GONE used in the other
        // states, so the bubble does not shift while sending.
        sendImageErrorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMsgSendSuccess() {

        // On success, both indicators are removed from the layout.
        sendImagePbView.setVisibility(View.GONE);

        sendImageErrorView.setVisibility(View.GONE);

    }

    @Override
    public void onMsgSendFailed() {

        // Failure hides the progress bar and shows the error icon.
        sendImagePbView.setVisibility(View.GONE);

        sendImageErrorView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onMsgSendStatusUnknow() {

        // An unknown status hides only the error icon; the progress bar keeps whatever visibility
        // it had.
        sendImageErrorView.setVisibility(View.GONE);

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * The receipt hooks are empty, so the read-status view is looked up but never updated here.
     */
    @Override
    public void onSentMsgRead(boolean readed) {

    }

    @Override
    public void onSentMsgDelivered(boolean delivered) {

    }

}

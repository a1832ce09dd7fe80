/*
 * Binds a received image message in a group chat to its row. findViews looks up the time, avatar,
 * name, image and level-parent views, and the load hooks fill them from the bound data. The
 * picture always comes from the data's attachment URL, not from the URL argument. A blank avatar
 * falls back to a default cover, and the time label shows only when the time text is non-blank and
 * the data's show-time flag is set. The download-status callbacks only call the superclass, and
 * clicks and long clicks do nothing.
 */
package com.cyvaza.havefun.message.holder.group.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.message.ImageMessage;
import app.util.CommonUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;
import com.cyvaza.havefun.message.holder.group.received.GroupBase_ReceiveImageHolder;

import chat.util.TimeFormatter;

import org.json.JSONObject;

public class GroupBaseTmplImageReceiveHolder<Template extends GroupChatTemplate,FieldType extends EntityBaseMessage> extends GroupBase_ReceiveImageHolder<Template, FieldType, ImageMessage> {

    /**
     * Layout resource that holds the ids findViews looks up; the item view must be inflated from
     * it.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_image_receive;
    public TextView receImageTimeView;
    public CircleImageView receImageAavaterView;
    public TextView receImageNameView;
    public ImageView receImageResView;

    public LinearLayout receiveImageLevelParentView;

    public GroupBaseTmplImageReceiveHolder(@NonNull Activity adp, @NonNull View itemView) {
        super(adp, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        receImageTimeView = findViewById(R.id.im_chat_receive_image_tv_time);
        receImageAavaterView = findViewById(R.id.im_chat_receive_image_iv_avatar);
        receImageNameView = findViewById(R.id.im_chat_receive_image_tv_name);
        receImageResView = findViewById(R.id.im_chat_receive_image_iv_image);
        receiveImageLevelParentView = findViewById(R.id.im_chat_receive_image_level_parent);
    }

    @Override
    public ImageMessage createMessage() {
        // Wraps the bound data in an ImageMessage for the base holder's use.
        return new ImageMessage((EntityBaseMessage) getData());
    }

    /**
     * Returns the same view as getReceImageResView, which is where both loadImage paths draw.
     */
    @Override
    public ImageView getImageView() {
        return receImageResView;
    }

    public CircleImageView getReceImageAavaterView() {
        return receImageAavaterView;
    }

    public TextView getReceImageNameView() {
        return receImageNameView;
    }

    public ImageView getReceImageResView() {
        return receImageResView;
    }

    public TextView getReceImageTimeView() {
        return receImageTimeView;
    }

    public LinearLayout getReceiveImageLevelParentView() {
        return receiveImageLevelParentView;
    }

    @Override
    public void loadAvatar(String userAvatar) {

        // A blank avatar URL shows the default cover; any other URL goes through the inherited
        // loadImage.
        if (CommonUtils.isBlank(userAvatar))
            receImageAavaterView.setImageResource(R.drawable.hw_cr_default_cover);
        else
            loadImage(receImageAavaterView, userAvatar);

    }

    @Override
    public void loadImage(String imgUrl) {
        // The imgUrl argument is ignored. When the attachment URL is blank, nothing is loaded and
        // the view keeps whatever image it already had.
        if (!CommonUtils.isBlank(getData().getAttUrl())) {

            loadImage(receImageResView, getData().getAttUrl());

        }
    }

    @Override
    public void loadMsgSource(JSONObject userInfo) {

    }

    @Override
    public void loadMsgTime(long msgTime, String msgTimeText) {

        // msgTimeText only gates visibility; the label text is recomputed from msgTime.
        if (CommonUtils.isBlank(msgTimeText)) {
            receImageTimeView.setVisibility(View.GONE);
        } else {

            if (getData().isShowTime()) {
                receImageTimeView.setVisibility(View.VISIBLE);
                receImageTimeView.setText(TimeFormatter.formatRelativeTime(msgTime));
            } else {
                receImageTimeView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void loadBkgBubble(JSONObject item) {

    }

    /**
     * These download-status overrides only delegate, so the row's download display is exactly the
     * superclass's.
     */
    @Override
    public void onAtchStatusUnknow() {
        super.onAtchStatusUnknow();
    }

    @Override
    public void onAtchDownloadFailed() {
        super.onAtchDownloadFailed();
    }

    @Override
    public void onAtchDownloadSuccess() {
        super.onAtchDownloadSuccess();
    }

    @Override
    public void onAtchDownLoading() {
        super.onAtchDownLoading();
    }

    @Override
    public void onAtchStartDownload() {
        super.onAtchStartDownload();
    }

    /**
     * No click listener is set in findViews, and this handler is empty anyway.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }



}

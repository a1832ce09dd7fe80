/*
 * Binds a sent image message row that has three click actions. The avatar opens the sender's
 * profile, the image opens a one-image preview, and the error icon resends the message through the
 * chat activity. On each load the row is labelled with the signed-in user's nickname when there is
 * one, and badges are added for the sent side.
 */
package com.cyvaza.havefun.message.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.net.listener.BaseHttpHandler;
import app.batch.factory.CommandJump;
import app.util.CommonUtils;
import chat.util.BadgeViews;
import chat.util.HWChatLauncher;
import userstore.UserInfoStore;

import com.cyvaza.havefun.message.activity.BaseChatUITemplate;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.holder.tmpl.BaseTmplImageSendHolder;

import java.util.ArrayList;

public class CSIMImageSendHolder extends BaseTmplImageSendHolder<BaseChatUITemplate, HWEntityMessage> {
    public CSIMImageSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {

        super.findViews();
        getSendImageAvatarView().setOnClickListener(new BaseHttpHandler() {

            @Override
            public void onViewClick(View v) {
                HWChatLauncher.openUserInfo(getActivity(), getData().getSenderPushId());
            }
        });

        getSendImageResView().setOnClickListener(new BaseHttpHandler() {

            @Override
            public void onViewClick(View v) {

                // Nothing happens on a blank attachment URL. Otherwise the list holds exactly one
                // URL, and index 0 selects it.
                if(!CommonUtils.isBlank(getData().getAttUrl())){
                    ArrayList<String> photoList = new ArrayList<>();
                    photoList.add(getData().getAttUrl());

                    CommandJump.forCommand("ImagePreviewActivity")
                            .putList("photoList", photoList)
                            .putExtra("selectedIndex", 0)
                            .startFromActivity(getActivity());
                }
            }
        });

        getSendImageErrorView().setOnClickListener(new BaseHttpHandler() {


            @Override
            public void onViewClick(View v) {
                // The current time and status 1 are stamped before resendMessage, so the activity
                // gets the message already updated. The adapter position is taken at click time,
                // so it matches the list as it stands then.
                getData().setCreateTime(System.currentTimeMillis());
                getData().setMsgStatus(1);
                getActivity().resendMessage(getData(), getAdapterPosition());
            }
        });

    }

    @Override
    public void loadData() {
        super.loadData();

        // Fallback order: a signed-in user with a non-blank nickname shows that nickname. A null
        // user or a blank nickname shows the sender nickname stored on the message.
        if (UserInfoStore.getInstance().getCurrentUser() != null) {
            if (CommonUtils.isBlank(UserInfoStore.getInstance().getCurrentUser().getNickname())) {
                getSendImageNameView().setText(getData().getSenderNickname());
            } else {
                getSendImageNameView().setText(UserInfoStore.getInstance().getCurrentUser().getNickname());
            }
        } else {
            getSendImageNameView().setText(getData().getSenderNickname());
        }
        // false selects the sent side of the badge call, where the receive holders pass true.
        BadgeViews.addBadgesWithVisibility((Context) getActivity(), getSendImageLevelParentView(), false, getData());
    }
}

/*
 * Binds a received image message row. Tapping the image opens a full-screen preview of its
 * attachment URL, and tapping the avatar opens the sender's profile. On each load the row shows
 * the sender's nickname and badges. Both listeners are set once in findViews and read the bound
 * message only when clicked.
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

import com.cyvaza.havefun.message.activity.BaseChatUITemplate;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.holder.tmpl.BaseTmplImageReceiveHolder;

import java.util.ArrayList;

public class CSIMImageReceiveHolder extends BaseTmplImageReceiveHolder<BaseChatUITemplate, HWEntityMessage> {
    public CSIMImageReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        getReceImageResView().setOnClickListener(new BaseHttpHandler() {

            @Override
            public void onViewClick(View view) {
                // A blank attachment URL makes the click do nothing, so the preview is never
                // opened with no image.
                if(!CommonUtils.isBlank(getData().getAttUrl())){
                    // The preview takes a list of URLs. Here the list holds exactly one, so
                    // selectedIndex 0 points at that single image.
                    ArrayList<String> photoList = new ArrayList<>();
                    photoList.add(getData().getAttUrl());

                    CommandJump.forCommand("ImagePreviewActivity")
                            .putList("photoList", photoList)
                            .putExtra("selectedIndex", 0)
                            .startFromActivity(getActivity());
                }
            }
        });

        getReceImageAavaterView().setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                HWChatLauncher.openUserInfo(getActivity(), getData().getSenderPushId());

            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // The nickname comes from the message, because a received row shows the other party rather
        // than the signed-in user.
        getReceImageNameView().setText(getData().getSenderNickname());
        // true selects the received side of the badge call.
        BadgeViews.addBadgesWithVisibility((Context) getActivity(), getReceiveImageLevelParentView(), true, getData());
    }
}

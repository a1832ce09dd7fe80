/*
 * Bottom panel that shows the current room's notice text with a close button. The text is read
 * once, when the content is created, from LiveRoomInfoManager. The close button, a shade tap and
 * hide() all dismiss the panel, and release() drops the fragment reference.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.panel;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;

import app.live.room.info.LiveRoomInfoManager;
import syvelio.app.effect.embed.panel.EmbedBottomPanel;

/**
 * 房间公告面板：显示房间信息里的公告
 */
public class WelroFenRoomNoticePanel extends EmbedBottomPanel {

    public WelroFenRoomFragment fragment;

    public WelroFenRoomNoticePanel(WelroFenRoomFragment fragment) {
        super(fragment.getHostActivity());
        this.fragment = fragment;
    }

    public void show() {
        showPanel();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.room_notice_panel;
    }

    @Override
    public void onContentCreated() {
        TextView noticeView = getContentView().findViewById(R.id.room_notice_content);
        String notice = "";
        // Either the room info group or its room info may be absent; in both cases notice stays
        // empty.
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() != null) {
            notice = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getNotice();
        }
        // A null or empty notice falls back to the room_notice_empty string.
        noticeView.setText(TextUtils.isEmpty(notice) ? getResources().getString(R.string.room_notice_empty) : notice);
        getContentView().findViewById(R.id.room_notice_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPanel();
            }
        });
    }

    @Override
    public void hide() {
        dismissPanel();
    }

    @Override
    public void onShadeClick() {
        dismissPanel();
    }

    @Override
    public void release() {
        // Drops the fragment reference so the panel no longer keeps the fragment alive.
        fragment = null;
    }
}

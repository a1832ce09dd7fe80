/*
 * Binds one RoomInfo to a row of six text views in the event debug list and lets a long press copy
 * the row. findViews looks up the views and installs the long-press handler; loadData writes into
 * those views, so findViews has to run first. The copied text is whatever loadData last put into
 * the views.
 */
package com.cyvaza.common.live.im.debug;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.common.live.liveimlibrary.R;

import app.model.room.RoomInfo;

public class JYIMHolder extends MageViewHolderForActivity<MageActivity, RoomInfo> {


    public static final int LAYOUT_ID = R.layout.holder_im_event;

    /************************
     * 用于记录调试信息
     */
    public TextView tvMsgDate, tvGroupId, tvSender, tvType, tvMsgId, tvMsgContent;

    /**
     * 构造函数
     */
    public JYIMHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * 寻找View
     */
    @Override
    public void findViews() {

        tvMsgDate = (TextView) findViewById(R.id.tv_msg_date);
        tvGroupId = (TextView) findViewById(R.id.tv_group_id);
        tvSender = (TextView) findViewById(R.id.tv_msg_sender);
        tvType = (TextView) findViewById(R.id.tv_msg_type);
        tvMsgId = (TextView) findViewById(R.id.tv_msg_id);
        tvMsgContent = (TextView) findViewById(R.id.tv_msg_content);


        // Copies the six texts in view order, each followed by a newline, then shows a toast;
        // returning false leaves the long click unconsumed, so other long-click handling on the
        // row can still run.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(tvMsgDate.getText().toString()
                        + "\n" + tvGroupId.getText().toString()
                        + "\n" + tvSender.getText().toString()
                        + "\n" + tvType.getText().toString()
                        + "\n" + tvMsgId.getText().toString()
                        + "\n" + tvMsgContent.getText().toString()
                        + "\n");

                getActivity().showToast("复制成功", Toast.LENGTH_SHORT);


                return false;
            }
        });


    }

    @Override
    public void loadData() {
        // Each view gets one RoomInfo field through its own format string: the date view gets
        // getRoomId, the group view getRoomOwner, the sender view getRoomNotice, the type view
        // getRoomLevel, the id view getRoomCover and the content view getRoomName.
        RoomInfo mMsgInfo = getData();

        tvMsgDate.setText(String.format(getString(R.string.msg_date), mMsgInfo.getRoomId()));
        tvGroupId.setText(String.format(getString(R.string.msg_group_id), mMsgInfo.getRoomOwner()));
        tvSender.setText(String.format(getString(R.string.msg_sender), mMsgInfo.getRoomNotice()));
        tvType.setText(String.format(getString(R.string.msg_type), mMsgInfo.getRoomLevel()));
        tvMsgId.setText(String.format(getString(R.string.msg_uid), mMsgInfo.getRoomCover()));
        tvMsgContent.setText(String.format(getString(R.string.msg_content), mMsgInfo.getRoomName()));

    }

}

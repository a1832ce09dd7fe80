/*
 * Shows a group system message as plain text. findViews looks up the time label, content layout,
 * logo and content text view, and createMessage wraps the bound data in a PlainTextMessage. The
 * only content this class fills is the time label. The label is hidden when the time text is
 * blank; otherwise it is shown only if the data's show-time flag is set, with its text recomputed
 * from the timestamp.
 */
package com.cyvaza.havefun.message.holder.group.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.message.PlainTextMessage;
import app.util.CommonUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;
import com.cyvaza.havefun.message.holder.group.base.GroupBase_BaseChatHolder;

import chat.util.TimeFormatter;

public class GroupBaseTmplSystemHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage> extends GroupBase_BaseChatHolder<Template, FieldType, PlainTextMessage> {

    /**
     * Layout resource that holds the ids findViews looks up; the item view must be inflated from
     * it.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_group_cs_system_msg;
    public TextView systemTimeView;
    public LinearLayout systemContentLayout;
    public ImageView systemLogo;
    public TextView systemContentView;

    public GroupBaseTmplSystemHolder(@NonNull Activity adp, @NonNull View itemView) {
        super(adp, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        systemTimeView = findViewById(R.id.im_chat_receive_system_tv_time);
        systemContentLayout = findViewById(R.id.im_chat_receive_system_content_layout);
        systemLogo = findViewById(R.id.im_chat_receive_system_iv_logo);
        systemContentView = findViewById(R.id.im_chat_receive_system_tv_content);
    }

    @Override
    public PlainTextMessage createMessage() {
        // The PlainTextMessage is built from the bound data that the base holder supplies.
        return new PlainTextMessage((EntityBaseMessage) getData());
    }

    /**
     * These getters expose the content views; this class itself never writes to them.
     */
    public LinearLayout getSystemContentLayout() {
        return systemContentLayout;
    }

    public TextView getSystemContentView() {
        return systemContentView;
    }

    public ImageView getSystemLogo() {
        return systemLogo;
    }


    @Override
    public void loadMsgTime(long msgTime, String msgTimeText) {

        // msgTimeText only decides visibility; the text shown comes from formatting msgTime, so
        // the two can differ.
        if (CommonUtils.isBlank(msgTimeText)) {

            systemTimeView.setVisibility(View.GONE);

        } else {

            if (getData().isShowTime()) {

                systemTimeView.setVisibility(View.VISIBLE);

                systemTimeView.setText(TimeFormatter.formatRelativeTime(msgTime));

            } else {

                systemTimeView.setVisibility(View.GONE);

            }
        }

    }
}

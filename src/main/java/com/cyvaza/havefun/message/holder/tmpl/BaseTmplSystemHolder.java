/*
 * Binds a system-style chat message row. findViews caches the time label, the content container,
 * the logo and the expression-capable content text view, and the getters hand them to callers that
 * fill in the content. loadMsgTime decides whether the time label is shown, and createMessage
 * wraps the bound data in a PlainTextMessage. The view fields are assigned only in findViews, so
 * loadMsgTime and the getters return or touch null views until it has run.
 */
package com.cyvaza.havefun.message.holder.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.message.PlainTextMessage;
import app.util.CommonUtils;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_BaseChatHolder;

import com.cyvaza.havefun.message.R;

import chat.util.TimeFormatter;

/**
 * 客服消息内容
 */

public class BaseTmplSystemHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_BaseChatHolder<Template, FieldType, PlainTextMessage> {

    /**
     * Layout resource whose views carry the IDs that findViews looks up.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_system_msg;


    // 系统消息时间
    public TextView systemTimeView;
    // 系统消息内容容器
    public LinearLayout systemContentLayout;
    // 系统消息logo
    public ImageView systemLogo;
    // 系统消息内容
    public AEExpressionSpanTextView systemContentView;

    public BaseTmplSystemHolder(@NonNull Activity context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        // Runs the base lookup first, then resolves the four system-message views from this row's
        // layout.
        super.findViews();

        systemTimeView = findViewById(R.id.im_chat_receive_system_tv_time);

        systemContentLayout = findViewById(R.id.im_chat_receive_system_content_layout);

        systemLogo = findViewById(R.id.im_chat_receive_system_iv_logo);

        systemContentView = findViewById(R.id.im_chat_receive_system_tv_content);

    }

    public LinearLayout getSystemContentLayout() {
        return systemContentLayout;
    }

    public AEExpressionSpanTextView getSystemContentView() {
        return systemContentView;
    }

    public ImageView getSystemLogo() {
        return systemLogo;
    }

    /**
     * timeStr only decides visibility, and the shown text is rebuilt from timeStamp by
     * TimeFormatter.formatRelativeTime. For example, a blank timeStr hides the label even when
     * isShowTime() is true, and a non-blank timeStr with isShowTime() false hides it too.
     */
    @Override
    public void loadMsgTime(long timeStamp, String timeStr) {
        if (CommonUtils.isBlank(timeStr)) {
            systemTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) {
                systemTimeView.setVisibility(View.VISIBLE);
                systemTimeView.setText(TimeFormatter.formatRelativeTime(timeStamp));
            } else {
                systemTimeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps the bound data in a new PlainTextMessage each call, which is the message type this
     * holder declares as its third generic parameter.
     */
    @Override
    public PlainTextMessage createMessage() {
        return new PlainTextMessage<>(getData());
    }

}

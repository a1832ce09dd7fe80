/*
 * Base holder for a system message, made of a time label and a content label with no avatar and no
 * click handling. findViews looks up both labels and loadData hands them to the TextMessageView
 * setters for the concrete subclass to fill. The content label is passed both as subtitle and as
 * container, so one view carries both text and container styling. tintDrawable lets themes recolor
 * drawables.
 */
package com.syvelio.ui.chat.viewholders.system;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;

import chat.message.view.TextMessageView;
import chat.theme.DrawableTinter;

/**
 * 系统消息的Holder
 */
public abstract class CJ_SystemHolder<T> extends MageViewHolderForActivity<CJ_ChatKit, T> implements TextMessageView, DrawableTinter {

    public static final int LAYOUT_ID = R.layout.cjt_chat_holder_system;

    public TextView tvTime;
    public TextView tvContent;

    public CJ_SystemHolder(@NonNull Activity context, @NonNull View rootView) {
        super(context, rootView);
    }

    @Override
    public void findViews() {
        // Looks up the views through itemView directly, unlike the other chat holders, which use
        // findViewById.
        tvTime = (TextView)itemView.findViewById(R.id.holder_system_msg_time);
        tvContent = (TextView) itemView.findViewById(R.id.holder_system_msg_content);
    }

    @Override
    public void loadData() {
        setTitleView(tvTime);  // 设置时间
        setSubtitleView(tvContent);  // 设置信息内容
        // The same content label is given as container, so any background styling lands on the
        // text view itself.
        setContainerView(tvContent);
    }

    /**
     * Every subclass must fill the time label; it is called first in loadData.
     */
    public abstract void setTitleView(TextView titleView);

    // ######################################################################
    // DrawableTinter
    // ######################################################################

    @Override
    public Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        // The returned wrapped drawable carries the tint; the one passed in should not be used
        // afterwards.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(color));
        return wrappedDrawable;
    }

}

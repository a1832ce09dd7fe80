/*
 * Base holder for a text chat message with a time label, avatar and content label. findViews makes
 * the content label the target for taps and long presses, which become onMessageClicked and
 * onMessageLongClicked. loadData passes each view to the message-view setters for the concrete
 * subclass to fill. setSpanableContent lets a subclass render message text with expressions using
 * the pattern of the currently selected category, and tintDrawable gives themes a way to recolor
 * drawables.
 */
package com.syvelio.ui.chat.viewholders.text;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;

import app.chat.expression.ExpressionManager;
import app.chat.expression.ExpressionUtils;
import chat.message.view.FileMessageView;
import chat.theme.DrawableTinter;

/**
 * 文本信息布局
 *
 */
public abstract class CJ_TextHolder<T> extends MageViewHolderForActivity<CJ_ChatKit, T>
        implements FileMessageView, View.OnClickListener, View.OnLongClickListener, DrawableTinter {

    public TextView tvTime;
    public TextView tvContent;
    public CircleImageView avatar;

    public CJ_TextHolder(@NonNull Activity context, @NonNull View rootView) {
        super(context, rootView);
    }

    @Override
    public void findViews() {

        tvTime = (TextView) findViewById(R.id.holder_msg_time);
        tvContent = (TextView) findViewById(R.id.holder_msg_content);

        avatar = (CircleImageView) findViewById(R.id.holder_avatar);

        // Only the content label reacts to input; the time label and avatar get no listeners here.
        tvContent.setOnClickListener(this);
        tvContent.setOnLongClickListener(this);

    }

    @Override
    public void loadData() {

        // The order is time, avatar, then content; the content label is also handed over as
        // container, so its background carries the bubble styling.
        setTitleView(tvTime);  // 设置时间
        setAvatarView(avatar);  // 设置头像
        setSubtitleView(tvContent);  // 设置信息内容
        setContainerView(tvContent);
    }

    public abstract void setTitleView(TextView titleView);

    @Override
    public void onClick(View view) {
        // Checking the id lets the right-side subclass reuse this listener for its failed icon.
        if(view.getId() == R.id.holder_msg_content){
            onMessageClicked();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if(view.getId() == R.id.holder_msg_content){
            onMessageLongClicked();
            // Consuming the long press stops a click from also firing afterwards.
            return true;
        }

        return false;
    }

    /**
     * The pattern comes from whichever category ExpressionManager reports as selected at the time
     * of the call, and the built CharSequence replaces any earlier content.
     */
    public void setSpanableContent(String content){
        CharSequence sequence = ExpressionUtils.buildExpressionText(
                getActivity(),
                content,
                ExpressionManager.getInstance()
                        .getSelectedClassify()
                        .getPattern()
        );
        tvContent.setText(sequence);
    }

    // ######################################################################
    // DrawableTinter
    // ######################################################################

    @Override
    public Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        // Callers must use the returned wrapped drawable, because that is the one that carries the
        // tint.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(color));
        return wrappedDrawable;
    }
}

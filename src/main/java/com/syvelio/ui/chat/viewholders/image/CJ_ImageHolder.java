/*
 * Base holder for a chat message that carries only an image, with a time label, avatar and a card
 * around the picture. findViews looks up the views and makes the card the target for clicks and
 * long presses. loadData caps the image width at one third of the screen the first time it runs,
 * then passes each view to the ImageMessageView setters for the concrete subclass to fill. Taps
 * and long presses on the card are turned into onMessageClicked and onMessageLongClicked, and
 * tintDrawable gives themes a way to recolor drawables.
 */
package com.syvelio.ui.chat.viewholders.image;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;

import app.util.DeviceInfo;

import chat.message.view.ImageMessageView;
import chat.theme.DrawableTinter;
import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;

/**
 *
 * <b>标题：</b>CJ_ImageHolder.java<br>
 * <b>描述：</b>图文信息布局，只包含图片内容<br>
 *
 */
public abstract class CJ_ImageHolder<T> extends MageViewHolderForActivity<CJ_ChatKit, T>
        implements ImageMessageView, View.OnClickListener, View.OnLongClickListener, DrawableTinter {

    public static final int IMAGE_MAX_WIDTH = 100;// 单位dp

    public TextView          tvTime;
    public CircleImageView   avatar;

    public ImageView         imageView;
    public CardView          cardView;

    /**
     * 0 means the width has not been computed yet; loadData fills it once per holder and reuses it
     * on later binds.
     */
    public int imageViewMaxWidth = 0;

    public CJ_ImageHolder(@NonNull Activity context, @NonNull View rootView) {
        super(context, rootView);
    }

    @Override
    public void findViews() {

        tvTime = (TextView)findViewById(R.id.holder_msg_time);
        avatar = (CircleImageView) findViewById(R.id.holder_avatar);
        imageView = (ImageView)findViewById(R.id.holder_image_content);
        // setMaxWidth only limits an ImageView whose view bounds are adjusted, so this is needed
        // for the cap in loadData to work.
        imageView.setAdjustViewBounds(true);
        cardView = (CardView)findViewById(R.id.holder_image_content_area);

        // The card is the click target, not the image itself, so the whole bubble area responds.
        cardView.setOnClickListener(this);
        cardView.setOnLongClickListener(this);

    }

    @Override
    public void loadData() {

        // 图片最大宽度为屏幕宽度的三分之一

        if(imageViewMaxWidth == 0) {
            // For example, a screen width of 1080 gives a cap of 360, which is applied once and
            // kept for this holder.
            imageViewMaxWidth = DeviceInfo.getScreenWidth(getActivity())/3;
            imageView.setMaxWidth(imageViewMaxWidth);
        }

        // Each setter receives the view and fills it for the current message, so these must run
        // after findViews has assigned the fields.
        setTitleView(tvTime);

        setAvatarView(avatar);

        setStatusIcon(imageView);

        setCardView(cardView);

    }

    @Override
    public void onClick(View view) {
        // Checking the id lets subclasses register this same listener on other views, as the
        // right-side holder does for its failed icon.
        if(view.getId() == R.id.holder_image_content_area){
            onMessageClicked();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if(view.getId() == R.id.holder_image_content_area){
            onMessageLongClicked();
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
        return false;
    }

    // ######################################################################
    // DrawableTinter
    // ######################################################################

    @Override
    public Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        // Tinting is applied to the wrapped copy, so callers must use the returned drawable, not
        // the one they passed in.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(color));
        return wrappedDrawable;
    }

    // ######################################################################
    // Utils
    // ######################################################################

    public void transCardBackground(){
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        cardView.setCardElevation(0);
        cardView.setRadius(0);
    }

    /**
     * 返回ImageView所允许的最大宽度
     * @return 单位：dp
     */
    public int getMaxImageViewWidthByDP(){
        // Returns the fixed value 100 (in dp) rather than the screen-based pixel width computed in
        // loadData.
        return 100;
    }

}

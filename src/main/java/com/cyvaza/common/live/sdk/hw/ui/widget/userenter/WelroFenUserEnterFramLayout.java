/*
 * Renders a user's room entrance as a banner with avatar, text and background, and slides it in.
 * initView inflates a shimmer item and adds it here; setEnterUserInfo then picks the look from the
 * event's showType and content list and starts the shimmer. Without content, the nickname and a
 * fixed phrase are shown. Types 1 and 2 use a flat color with the avatar and image hidden, 31 to
 * 33 use fixed background images with the avatar, and any other type falls back to the type-1 look
 * and posts a notice to the chat list. playEnterAnimation reports its end to a listener, and
 * releaseResources stops both animations.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget.userenter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.app.effect.shimmer.ShimmerFrameLayout;
import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;
import com.daimajia.androidanimations.library.YoYo;
import de.hdodenhof.circleimageview.CircleImageView;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.msg.UserMsgEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.EntranceShowContent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.protocol.model.RichTextMsg;
import app.live.anim.SlideInAnimator;
import app.live.util.StringUtils;
import app.live.util.ViewStyler;

import java.util.ArrayList;

public class WelroFenUserEnterFramLayout extends LiveUserEnterFramLayout {

    //默认入场颜色
    private static final String DEFAULT_ENTER_COLOR = "#FFBE00";

    //用户头像
    private CircleImageView avatar;

    //入场进去房间文字
    private TextView infoText;

    //入场消息内容布局
    private RelativeLayout contentLayout;

    //布局动画
    private ShimmerFrameLayout shimmerLayout;

    //用户入场背景
    private ImageView background;


    public WelroFenUserEnterFramLayout(@NonNull Context context) {
        super(context);
    }

    public WelroFenUserEnterFramLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        //入场列表item布局
        shimmerLayout = (ShimmerFrameLayout) inflater.inflate(R.layout.hw_live_ui_chat_area_user_enter_item, null);

        //入场消息内容布局
        contentLayout = (RelativeLayout) shimmerLayout.findViewById(R.id.live_ui_live_chat_area_user_enter);

        //用户头像
        avatar = (CircleImageView) shimmerLayout.findViewById(R.id.live_ui_live_chat_user_enter_avatar);

        //入场进去房间文字
        infoText = (TextView) shimmerLayout.findViewById(R.id.live_ui_live_chat_user_enter_info);

        //用户入场背景
        background = (ImageView) shimmerLayout.findViewById(R.id.live_ui_live_chat_user_enter_bg);

        addView(shimmerLayout);
    }

    @Override
    public void setEnterUserInfo(UserEntranceEvent bean) {
        //入场用户
        LiveUser enterUser = bean.entrant;
        //入场方式
        int style = bean.showType;
        //入场展示内容
        EntranceShowContent entranceContent = bean.showObject;
        // Both are shown again on every call because applyEnterBackground hides them, and an
        // earlier call may have done so.
        this.background.setVisibility(View.VISIBLE);
        this.avatar.setVisibility(View.VISIBLE);
        // Null content, a null list or an empty list all take the default branch.
        if (entranceContent == null ||
                entranceContent.getContentList() == null || entranceContent.getContentList().size() <= 0) {

            MPSpanUtils update = new MPSpanUtils();
            // This branch leaves the content background as it is, and the avatar is loaded without
            // an error image, unlike types 31 to 33.
            update.append((CharSequence) StringUtils.truncate(enterUser.getNickName(), 12))
                    .setForegroundColor(this.infoText.getContext().getResources().getColor(R.color.live_ui_color_F8CDD3))
                    .setBold()
                    .appendSpace(6)
                    .append((CharSequence) "进入了房间")
                    .setBold()
                    .setForegroundColor(this.infoText.getContext().getResources().getColor(R.color.hw_live_ui_color_FFFFFF));

            this.infoText.setText(update.create());
            Glide.with(context).load(enterUser.getAvatarUrl()).into(this.avatar);
        } else {

            //入场展示内容
            ArrayList<RichTextMsg> contentList = entranceContent.getContentList();

            //背景
            if (style == 1) {

                // Types 1 and 2 differ only inside applyEnterBackground: type 1 always uses the
                // default color, type 2 uses the content's background color when present.
                applyEnterBackground(style, entranceContent);

            } else if (style == 2) {

                applyEnterBackground(style, entranceContent);

            } else if (style == 31) {

                // Clearing the content background lets the background image show; the avatar falls
                // back to the default head icon when loading fails.
                this.contentLayout.setBackground(null);
                this.background.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg2);

                // 加载用户头像
                Glide.with(context).load(enterUser.getAvatarUrl()).error(R.drawable.live_base_ui_default_head_icon).into(this.avatar);

            } else if (style == 32) {

                this.contentLayout.setBackground(null);
                this.background.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg);

                // 加载用户头像
                Glide.with(context).load(enterUser.getAvatarUrl()).error(R.drawable.live_base_ui_default_head_icon).into(this.avatar);

            } else if (style == 33) {

                this.contentLayout.setBackground(null);
                this.background.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg3);

                // 加载用户头像
                Glide.with(context).load(enterUser.getAvatarUrl()).error(R.drawable.live_base_ui_default_head_icon).into(this.avatar);
            } else {

                /**
                 * 此样式SDK版本暂未实现
                 */
                applyEnterBackground(1, entranceContent);

                // The notice is marked with message type 1000 and is only sent when a chat list
                // listener is set.
                UserMsgEvent messageBean = new UserMsgEvent();
                messageBean.setMsgType(1000);
                messageBean.content = "入场效果无法展示，请升级到最新版本";
                if (sendMsgToChatListListener != null) {
                    sendMsgToChatListListener.onSendMsg(messageBean);
                }
            }

            //入场文字内容
            if (contentList != null && contentList.size() > 0) {

                MPSpanUtils update = new MPSpanUtils();
                for (int i = 0; i < contentList.size(); i++) {
                    RichTextMsg item = contentList.get(i);
                    // Only the first item is shortened, and the event's own item is changed: a
                    // text of 10 or more characters keeps its first 10 and gains "...", so 12
                    // characters become 13, and a second pass over the same event gives the same
                    // 13.
                    if (i == 0) {
                        String name = item.text;
                        if (name.length() >= 10) {
                            item.text = name.substring(0, 10) + "...";
                        }
                    }
                    // Each item is appended bold in its own color with six spaces after it; a
                    // color string that Color.parseColor cannot read throws
                    // IllegalArgumentException.
                    update.append((CharSequence) item.text).setBold().setForegroundColor(Color.parseColor(item.color)).appendSpace(6);
                }

                this.infoText.setText(update.create());
            }
        }
        // Shimmer starts on every call. It is stopped in releaseResources.
        this.shimmerLayout.startShimmerAnimation();
    }

    public void hideContent() {
        // INVISIBLE keeps the content's space in the layout; resetView shows it again.
        this.contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void resetView() {
        this.contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void copyStateFrom(LiveUserEnterFramLayout userEnterFramLayout) {

    }

    /**
     * The animator is kept in enterAnimText so releaseResources can stop it; the end listener is
     * notified only if set.
     */
    @Override
    public void playEnterAnimation() {
        // Runs for 3500 ms on this layout. The end callback reports this layout to the listener.
        enterAnimText = YoYo.with(new SlideInAnimator()).duration(3500).onStart(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {

            }
        }).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                if (enterAnimationStatusListener != null) {
                    enterAnimationStatusListener.onAnimationStatus(WelroFenUserEnterFramLayout.this);
                }
            }
        }).onCancel(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {

            }
        }).playOn(this);
    }

    @Override
    public void releaseResources() {
        // A finished or never-started animator is left alone; the shimmer is always stopped.
        if (enterAnimText != null && enterAnimText.isRunning()) {
            enterAnimText.stop();
            enterAnimText = null;
        }
        //入场列表item布局 停止动画
        shimmerLayout.stopShimmerAnimation();
    }

    /**
     * Gives the content a flat color by passing the same color for both gradient ends, hides the
     * image background and the avatar, sizes the content to wrap its text and sets 16dp side and
     * 5dp vertical text margins. The casts need the content's params to be FrameLayout params and
     * the text's params to be RelativeLayout params.
     */
    private void applyEnterBackground(int style, EntranceShowContent contentBean) {

        this.background.setVisibility(View.GONE);
        this.avatar.setVisibility(View.GONE);

        if (style == 1) {
            // 为渐变 View，设置渐变色属性
            ViewStyler.applyGradientColors(this.contentLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor(DEFAULT_ENTER_COLOR), Color.parseColor(DEFAULT_ENTER_COLOR));
        } else {
            String bgColor = contentBean.getBgColor();
            // A null or empty color falls back to the default color.
            if (!TextUtils.isEmpty(bgColor)) {
                // 为渐变 View，设置渐变色属性
                ViewStyler.applyGradientColors(this.contentLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor(bgColor), Color.parseColor(bgColor));
            } else {
                // 为渐变 View，设置渐变色属性
                ViewStyler.applyGradientColors(this.contentLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor(DEFAULT_ENTER_COLOR), Color.parseColor(DEFAULT_ENTER_COLOR));
            }
        }

        //设置消息体布局大小
        FrameLayout.LayoutParams pms = (FrameLayout.LayoutParams) this.contentLayout.getLayoutParams();
        // WRAP_CONTENT in both directions lets the colored box fit the text plus the margins set
        // below.
        pms.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        pms.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.contentLayout.setLayoutParams(pms);

        //设置消息体文字边距
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) this.infoText.getLayoutParams();
        textParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_16dp);//左边空余位置
        textParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_16dp);//右边空余位置
        textParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_5dp);//上边空余位置
        textParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_5dp);//底部空余位置
        this.infoText.setLayoutParams(textParams);
    }
}

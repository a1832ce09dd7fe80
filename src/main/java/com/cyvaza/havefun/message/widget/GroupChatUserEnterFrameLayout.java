/*
 * Draws a "user entered the room" banner for group chat from a CSSummonGroupEnterEffectEvent.
 * initView inflates the item layout and keeps its child views. setEnterUserInfo picks a look from
 * event.showType: a plain nickname line, a coloured background on enterAreaLayout via applyStyle
 * or applyLevelStyle, or a background image with the avatar. It then writes the event's rich-text
 * segments into infoText. The same view is reused across events, so each call changes only what
 * its branch touches, and the rest carries over from earlier calls.
 */
package com.cyvaza.havefun.message.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CommonUtils;

import app.welrofen.common.LevelIcon;
import app.live.util.StringUtils;
import app.live.util.ViewStyler;

import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.common.live.protocol.events.user.userentrancee.EntranceShowContent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.protocol.model.RichTextMsg;
import com.cyvaza.havefun.framework.im.event.CSSummonGroupEnterEffectEvent;
import com.cyvaza.havefun.message.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GroupChatUserEnterFrameLayout extends BaseUserEnterFrameLayout{


    public FrameLayout rootView;

    public ConstraintLayout levelLayout;
    public ImageView gradeIcon;
    public TextView levelText;

    public RelativeLayout enterAreaLayout;

    public CircleImageView avatarView;

    //用户进入房间的提示语
    public TextView infoText;

    public ImageView bgImage;

    public static final String DEFAULT_BORDER_COLOR = "#FFBE00";


    @Override
    public void onOtherEnterFrame(BaseUserEnterFrameLayout animationView) {

    }

    public GroupChatUserEnterFrameLayout(@NonNull Context context) {
        super(context);
    }

    public GroupChatUserEnterFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        // Inflating with a null parent drops the layout_ attributes on the XML root; addView then
        // gives rootView FrameLayout's default match-parent params.
        rootView = (FrameLayout) inflater.inflate(R.layout.lib_im_chat_effect_user_enter_item, null);
        enterAreaLayout = rootView.findViewById(R.id.live_ui_live_chat_area_user_enter);
        avatarView = rootView.findViewById(R.id.live_ui_live_chat_user_enter_avatar);
        infoText = rootView.findViewById(R.id.live_ui_live_chat_user_enter_info);
        bgImage = rootView.findViewById(R.id.live_ui_live_chat_user_enter_bg);
        levelLayout = rootView.findViewById(R.id.hw_live_ui_chat_level_layout);
        gradeIcon = rootView.findViewById(R.id.hw_live_ui_chat_iv_grade_privilege);
        levelText = rootView.findViewById(R.id.hw_live_ui_chat_tv_grade_level);

        addView(rootView);
    }



    @Override
    public void reset() {
    }

    @Override
    public void hide() {
        // INVISIBLE keeps the banner's space in the layout, unlike GONE.
        enterAreaLayout.setVisibility(INVISIBLE);

    }

    @Override
    public void show() {
        enterAreaLayout.setVisibility(VISIBLE);
    }


    /**
     * event.entrant must be non-null, since both branches read it unchecked. The plain "nickname
     * 进入了房间" text is used when showObject is null, its text list is null or empty, or context is
     * null. That branch sets only text and avatar, so a background left by an earlier styled call
     * stays.
     */
    @Override
    public void setEnterUserInfo(CSSummonGroupEnterEffectEvent event) {
        LiveUser user = event.entrant;
        int showStyle = event.showType;
        EntranceShowContent showContent = event.showObject;
        // Both views are shown first because applyStyle and applyLevelStyle set them to GONE; the
        // plain branch needs them visible again.
        bgImage.setVisibility(VISIBLE);
        avatarView.setVisibility(VISIBLE);
         if (showContent == null || showContent.getContentList()== null || showContent.getContentList().size()<=0 || context==null) {
             //普通入场动画

             MPSpanUtils mpSpanUtils = new MPSpanUtils()
                     .append(StringUtils.truncate(user.getNickname(), 12))
                     .setLineHeight(6)
                     .setForegroundColor(infoText.getContext().getResources().getColor(R.color.live_ui_color_F8CDD3)).setBold()
                     .append("进入了房间").setBold()
                     .setForegroundColor(infoText.getContext().getResources().getColor(R.color.hw_live_ui_color_FFFFFF));
             infoText.setText(mpSpanUtils.create());
             Glide.with(context).load(user.getAvatar()).into(avatarView);
        } else {
            // showType picks the look. 1 gives the fixed "#FFBE00" style, 2 the event's bgColor
            // and 3 the level style. Each of 31 to 36 has its own background image. Any other
            // value below 31 falls back to style 1, and 37 to 60 reuse the image of 31. At 61 or
            // above no style branch runs, so the background from an earlier event stays and only
            // the text is replaced.
            ArrayList<RichTextMsg> textMsgs = showContent.getContentList();

            //默认展示
            if (showStyle == 1) {
                applyStyle(showStyle, showContent);
            } else if (showStyle == 2) {
                applyStyle(showStyle, showContent);
            } else if (showStyle == 3) {//等级 展示
                // user is passed so that the level badge and gradient can follow
                // user.getUserLevel().
                applyLevelStyle(showStyle, showContent,user);

            } else if (showStyle == 31) {
                // The 31–60 branches show bgImage and avatarView, made visible again above after
                // an earlier applyStyle call on this view.
                enterAreaLayout.setBackground(null);
                bgImage.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg_31);
                // The error drawable shows the default head icon if the avatar fails to load; the
                // plain branch sets no such fallback.
                Glide.with(context).load(user.getAvatar()).error(R.drawable.live_base_ui_default_head_icon).into(avatarView);
            } else if (showStyle == 32) {

                    enterAreaLayout.setBackground(null);
                bgImage.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg_32);
                Glide.with(context).load(user.getAvatar()).error(R.drawable.live_base_ui_default_head_icon).into(avatarView);
            } else if (showStyle == 33) {
     
                    enterAreaLayout.setBackground(null);
                    bgImage.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg_33);
                Glide.with(context).load(user.getAvatar()).error(R.drawable.live_base_ui_default_head_icon).into(avatarView);
            } else if (showStyle == 34) {
     
                    enterAreaLayout.setBackground(null);
                bgImage.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg_34);
                Glide.with(context).load(user.getAvatar()).error(R.drawable.live_base_ui_default_head_icon).into(avatarView);
            } else if (showStyle == 35) {
     
                    enterAreaLayout.setBackground(null);
                bgImage.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg_35);
                Glide.with(context).load(user.getAvatar()).error(R.drawable.live_base_ui_default_head_icon).into(avatarView);
            } else if (showStyle == 36) {
     
                    enterAreaLayout.setBackground(null);
                bgImage.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg_36);
                Glide.with(context).load(user.getAvatar()).error(R.drawable.live_base_ui_default_head_icon).into(avatarView);
            } else if (showStyle <31) {
                // Reached for values such as 0, 4 or -5, which all get the same fixed style as 1.
                applyStyle(1, showContent);
            } else if (showStyle>=31 && showStyle<61) {
                    // For example, showType 45 lands here and shows the bg_31 image.
                    enterAreaLayout.setBackground(null);
                    bgImage.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg_31);
                    Glide.with(context).load(user.getAvatar()).error(R.drawable.live_base_ui_default_head_icon).into(avatarView);
            }

            if ( textMsgs != null && textMsgs.size() > 0) {
                MPSpanUtils mpSpanUtils = new MPSpanUtils();
                for (int i=0;i<textMsgs.size();i++){
                    RichTextMsg textMsg = textMsgs.get(i);
                    if(i==0){
                        // 首段文本过长时截断
                        String text = textMsg.text;
                        // The first segment is cut when it has 10 or more characters: a
                        // 12-character name becomes its first 10 plus "...", and an exactly
                        // 10-character one also gains "...". The cut text is written back into the
                        // event's RichTextMsg.
                        if (text.length() >= 10) {
                            textMsg.text = text.substring(0,10)+"...";
                        }
                    }
                    // Each segment is appended bold in its own colour. Color.parseColor throws
                    // IllegalArgumentException for an unrecognised colour string, and nothing here
                    // catches it.
                    mpSpanUtils
                            .append(textMsg.text)
                            .setBold()
                            .setForegroundColor(Color.parseColor(textMsg.color))
                            .setLineHeight(6);
                }
                // The text built from the segments replaces whatever an earlier call left in
                // infoText.
                infoText.setText(mpSpanUtils.create());
            }
        }

    }
    /**
     * Hides the image and avatar, then paints enterAreaLayout with a left-to-right gradient whose
     * two stops are equal, which gives a solid colour. Style 1 uses "#FFBE00"; other styles use
     * the content's bgColor, or "#FFBE00" when that is blank. The area is then set to wrap its
     * content, and infoText gets 16dp margins on the sides and 5dp above and below.
     */
    private void applyStyle(int style, EntranceShowContent showContent) {

        bgImage.setVisibility(GONE);
        avatarView.setVisibility(GONE);
        if (style == 1) {
            ViewStyler.applyGradientColors(enterAreaLayout,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    Color.parseColor("#FFBE00"), Color.parseColor("#FFBE00"));
        } else {

            String realColor = showContent.getBgColor();
            if(!CommonUtils.isBlank(realColor)){
                ViewStyler.applyGradientColors(enterAreaLayout,
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        Color.parseColor(realColor), Color.parseColor(realColor));
            }else {
                ViewStyler.applyGradientColors(enterAreaLayout,
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        Color.parseColor("#FFBE00"), Color.parseColor("#FFBE00"));
            }

        }

        // The cast holds only while enterAreaLayout sits directly in a FrameLayout in the inflated
        // layout; infoText below likewise needs a RelativeLayout parent.
        FrameLayout.LayoutParams baseParams = (FrameLayout.LayoutParams) enterAreaLayout.getLayoutParams();
        baseParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        baseParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        enterAreaLayout.setLayoutParams(baseParams);


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoText.getLayoutParams();
        params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_16dp);
        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_16dp);
        //公聊文本上下边距
        params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_5dp);    //公聊文本上边距
        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_5dp); //公聊文本下边距
        infoText.setLayoutParams(params);
    }


    /**
     * Like applyStyle but adds the level badge: levels up to 15 hide levelLayout, and from 16
     * upward it shows the icon from LevelIcon and the level number. For style 3 the background
     * fades left to right from a partly transparent colour into fully transparent "#000D1E49",
     * with one start colour for levels 16 to 30 and another from 31. Levels up to 15 get no new
     * background, so an earlier one remains. The text gets a 50dp left margin instead of 16dp.
     */
    private void applyLevelStyle(int style, EntranceShowContent showContent,LiveUser user ) {

        bgImage.setVisibility(GONE);
        avatarView.setVisibility(GONE);

        // 显示等级
        if (user.getUserLevel() <= 15) {
            levelLayout.setVisibility(GONE);
        } else if (user.getUserLevel() >= 16 && user.getUserLevel() <= 30) {
            // 16-30级
            levelLayout.setVisibility(VISIBLE);
            int levelResID = LevelIcon.getLevelIconRes(user.getUserLevel());
            gradeIcon.setImageResource(levelResID);
            levelText.setText(String.valueOf(user.getUserLevel()));
        } else if (user.getUserLevel() >= 31) {
            // 30以上
            levelLayout.setVisibility(VISIBLE);
            int levelResID = LevelIcon.getLevelIconRes(user.getUserLevel());
            gradeIcon.setImageResource(levelResID);
            levelText.setText(String.valueOf(user.getUserLevel()));
        }


        // For example, level 20 fades from "#8c5F9AFF" and level 40 from "#8c745CFF". The 8c alpha
        // is 140 of 255, about 55% opaque.
        if (style == 3) {
            if (user.getUserLevel() >= 16 && user.getUserLevel() <= 30) {
                // 16-30级渐变色
                ViewStyler.applyGradientColors(enterAreaLayout,
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        Color.parseColor("#8c5F9AFF"), Color.parseColor("#000D1E49"));
            } else if (user.getUserLevel() >= 31) {
                // 30以上
                ViewStyler.applyGradientColors(enterAreaLayout,
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        Color.parseColor("#8c745CFF"), Color.parseColor("#000D1E49"));
            }
        } else {
            String realColor = showContent.getBgColor();
            if(!CommonUtils.isBlank(realColor)){
                ViewStyler.applyGradientColors(enterAreaLayout,
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        Color.parseColor(realColor), Color.parseColor(realColor));
            }else{
                ViewStyler.applyGradientColors(enterAreaLayout,
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        Color.parseColor("#FFBE00"), Color.parseColor("#FFBE00"));
            }
        }

        FrameLayout.LayoutParams baseParams = (FrameLayout.LayoutParams) enterAreaLayout.getLayoutParams();
        baseParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        baseParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        enterAreaLayout.setLayoutParams(baseParams);


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoText.getLayoutParams();
        params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_50dp);
        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_16dp);
        params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_5dp);    //公聊文本上边距
        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_5dp); //公聊文本下边距
        infoText.setLayoutParams(params);
    }

}

/*
 * Chat-area banner shown when a user enters the room, built from a UserEntranceEvent. initView
 * inflates one item layout and caches its child views. setEnterUserInfo then resets visibility and
 * styles the banner by showType: a flat colour banner (1, 2 and other values below 31), a level
 * banner with a badge (3), or an image background with the avatar (31 to 60). A non-empty
 * rich-text content list becomes the banner text; otherwise the text is the nickname followed by
 * the phrase "entered the room". The views are reused from event to event and only visibility is
 * reset on each call, so sizes, margins and the root background carry over unless the chosen
 * branch sets them.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget.userenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CommonUtils;
import app.live.util.StringUtils;
import app.live.util.ViewStyler;
import app.welrofen.common.LevelIcon;

import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.user.userentrancee.EntranceShowContent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.protocol.model.RichTextMsg;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class WelroFenUserEnterFramLayout2 extends LiveUserEnterFramLayout {

    public RelativeLayout rootLayout;
    public CircleImageView avatarView;
    public ImageView backgroundView;
    public TextView infoText;
    public ConstraintLayout levelLayout;
    public ImageView privilegeIcon;
    public TextView levelText;
    public FrameLayout itemView;
    /**
     * Fallback banner colour used for showType 1, for unmatched types below 31, and whenever
     * showObject has a blank bgColor.
     */
    public static final String DEFAULT_COLOR = "#FFBE00";

    public WelroFenUserEnterFramLayout2(@NonNull Context context) {
        super(context);
    }

    public WelroFenUserEnterFramLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void playEnterAnimation() {
        // Only hides rootLayout; resetView makes it visible again.
        rootLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void initView() {

        // Every other method works through the views cached here, so initView must run before
        // setEnterUserInfo, resetView or playEnterAnimation.
        itemView = (FrameLayout) inflater.inflate(R.layout.hw_live_ui_chat_area_user_enter_item, null);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.live_ui_live_chat_area_user_enter);
        avatarView = (CircleImageView) itemView.findViewById(R.id.live_ui_live_chat_user_enter_avatar);
        infoText = (TextView) itemView.findViewById(R.id.live_ui_live_chat_user_enter_info);
        backgroundView = (ImageView) itemView.findViewById(R.id.live_ui_live_chat_user_enter_bg);
        levelLayout = (ConstraintLayout) itemView.findViewById(R.id.hw_live_ui_chat_level_layout);
        privilegeIcon = (ImageView) itemView.findViewById(R.id.hw_live_ui_chat_iv_grade_privilege);
        levelText = (TextView) itemView.findViewById(R.id.hw_live_ui_chat_tv_grade_level);
        addView(itemView);
    }

    @Override
    public void copyStateFrom(LiveUserEnterFramLayout oldFrame) {

    }

    @Override
    public void resetView() {
        rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEnterUserInfo(UserEntranceEvent event) {
        LiveUser user = event.entrant;
        int showType = event.showType;
        EntranceShowContent showObject = event.showObject;
        // These defaults are restored on every call because the banner and level styles hide the
        // background and avatar, and only applyLevelStyle shows the level badge.
        backgroundView.setVisibility(VISIBLE);
        avatarView.setVisibility(VISIBLE);
        levelLayout.setVisibility(GONE);
        // A null showObject, or an empty content list, skips every style branch and falls through
        // to the plain nickname text at the end.
        if (showObject != null && showObject.getContentList() != null && showObject.getContentList().size() > 0) {
            ArrayList<RichTextMsg> msgList = showObject.getContentList();
            // Types 1 and 2 differ only in colour: type 1 always uses DEFAULT_COLOR, while type 2
            // uses showObject's bgColor when it is not blank.
            if (showType == 1) {
                applyBannerStyle(showType, showObject);
            } else if (showType == 2) {
                applyBannerStyle(showType, showObject);
            } else if (showType == 3) {
                applyLevelStyle(3, showObject, user);
            } else if (showType == 31) {
                // Image-background types clear the root background so that only backgroundView's
                // drawable shows, and fall back to the default head icon if the avatar fails to
                // load. Sizes and margins set by an earlier banner or level call are left as they
                // are.
                rootLayout.setBackground(null);
                backgroundView.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg_31);
                Glide.with(context).load(user.getAvatar()).error(R.drawable.live_base_ui_default_head_icon).into(avatarView);
            } else if (showType == 32) {
                rootLayout.setBackground(null);
                backgroundView.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg_32);
                Glide.with(context).load(user.getAvatar()).error(R.drawable.live_base_ui_default_head_icon).into(avatarView);
            } else if (showType == 33) {
                rootLayout.setBackground(null);
                backgroundView.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg_33);
                Glide.with(context).load(user.getAvatar()).error(R.drawable.live_base_ui_default_head_icon).into(avatarView);
            } else if (showType == 34) {
                rootLayout.setBackground(null);
                backgroundView.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg_34);
                Glide.with(context).load(user.getAvatar()).error(R.drawable.live_base_ui_default_head_icon).into(avatarView);
            } else if (showType == 35) {
                rootLayout.setBackground(null);
                backgroundView.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg_35);
                Glide.with(context).load(user.getAvatar()).error(R.drawable.live_base_ui_default_head_icon).into(avatarView);
            } else if (showType == 36) {
                rootLayout.setBackground(null);
                backgroundView.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg_36);
                Glide.with(context).load(user.getAvatar()).error(R.drawable.live_base_ui_default_head_icon).into(avatarView);
            } else {

                // Other values below 31 (including negatives) use banner style with the default
                // color. Values 37–60 reuse the 31 background. Values 61 and above change no
                // background styling, so the root keeps its previous background.
                if (showType < 31) {
                    applyBannerStyle(1, showObject);
                } else if (showType >= 31 && showType < 61) {
                    rootLayout.setBackground(null);
                    backgroundView.setImageResource(R.drawable.live_ui_hw_chatroom_guade_user_enter_bg_31);
                    Glide.with(context).load(user.getAvatar()).error(R.drawable.live_base_ui_default_head_icon).into(avatarView);
                }
            }

            if (msgList != null && msgList.size() > 0) {
                MPSpanUtils spanUtils = new MPSpanUtils();

                for (int i = 0; i < msgList.size(); i++) {
                    RichTextMsg richTextMsg = msgList.get(i);
                    String contentText = richTextMsg.text;
                    // A segment of 10 or more characters goes through StringUtils.truncate with 10
                    // and is written back into the event's RichTextMsg, so the event's own data
                    // changes.
                    if (contentText.length() >= 10) {
                        richTextMsg.text = StringUtils.truncate(contentText, 10);
                    }

                    // Each segment is bold in its own colour, followed by appendSpace(4). Every
                    // text and color must be set, and color must be in a form Color.parseColor
                    // accepts, or it throws.
                    spanUtils.append((CharSequence) richTextMsg.text).setBold().setForegroundColor(Color.parseColor(richTextMsg.color)).appendSpace(4);
                }
                infoText.setText(spanUtils.create());
            }
        } else {
            // Without content, the nickname, cut with truncate to 12, comes first in one colour
            // and the fixed phrase follows in white. The root background and layout are not
            // touched here, and the avatar loads with no error drawable.
            MPSpanUtils spanUtils = new MPSpanUtils();
            spanUtils.append((CharSequence) StringUtils.truncate(user.getNickname(), 12)).setForegroundColor(infoText.getContext().getResources().getColor(R.color.live_ui_color_F8CDD3)).setBold().appendSpace(6).append((CharSequence) "进入了房间").setBold().setForegroundColor(infoText.getContext().getResources().getColor(R.color.hw_live_ui_color_FFFFFF));
            infoText.setText(spanUtils.create());
            Glide.with(context).load(user.getAvatar()).into(avatarView);
        }
    }


    private void applyBannerStyle(int showType, EntranceShowContent showObject) {
        // Banner styles show text only, so the image background and the avatar are hidden.
        backgroundView.setVisibility(GONE);
        avatarView.setVisibility(GONE);
        // Both gradient ends get the same colour, so the root gets a flat fill. Type 2 and any
        // other value passed here go to the bgColor check below.
        if (showType == 1) {
            ViewStyler.applyGradientColors(rootLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor(DEFAULT_COLOR), Color.parseColor(DEFAULT_COLOR));
        } else {
            String bgColor = showObject.getBgColor();
            if (!CommonUtils.isBlank(bgColor)) {
                ViewStyler.applyGradientColors(rootLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor(bgColor), Color.parseColor(bgColor));
            } else {
                ViewStyler.applyGradientColors(rootLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor(DEFAULT_COLOR), Color.parseColor(DEFAULT_COLOR));
            }
        }

        // The casts assume that, in the inflated layout, rootLayout's parent is a FrameLayout and
        // infoText's parent is a RelativeLayout; otherwise they throw ClassCastException.
        FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        // Wrap content lets the banner shrink to its text plus 16dp side margins and 5dp top and
        // bottom margins.
        rootLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        rootLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        rootLayout.setLayoutParams(rootLayoutParams);

        RelativeLayout.LayoutParams textLp = (RelativeLayout.LayoutParams) infoText.getLayoutParams();
        textLp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_16dp);
        textLp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_16dp);
        textLp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_5dp);
        textLp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_5dp);
        infoText.setLayoutParams(textLp);
    }

    private void applyLevelStyle(int showType, EntranceShowContent showObject, LiveUser user) {
        backgroundView.setVisibility(GONE);
        avatarView.setVisibility(GONE);
        // Levels up to 15 hide the badge. Levels 16 to 30, and 31 and above, both show LevelIcon's
        // icon and the number: level 20 shows the icon for 20 and the text "20".
        if (user.getUserLevel() <= 15) {
            levelLayout.setVisibility(GONE);
        } else if (user.getUserLevel() >= 16 && user.getUserLevel() <= 30) {
            levelLayout.setVisibility(VISIBLE);
            int levelIcon = LevelIcon.getLevelIconRes(user.getUserLevel());
            privilegeIcon.setImageResource(levelIcon);
            levelText.setText(String.valueOf(user.getUserLevel()));
        } else if (user.getUserLevel() >= 31) {
            levelLayout.setVisibility(VISIBLE);
            int levelIcon = LevelIcon.getLevelIconRes(user.getUserLevel());
            privilegeIcon.setImageResource(levelIcon);
            levelText.setText(String.valueOf(user.getUserLevel()));
        }

        // For type 3 the gradient depends on the level band. Each band fades from a partly
        // transparent start colour (alpha 8c) to a fully transparent end (alpha 00). Level 15 or
        // below gets no gradient, so the root keeps its previous background.
        if (showType == 3) {
            if (user.getUserLevel() >= 16 && user.getUserLevel() <= 30) {
                ViewStyler.applyGradientColors(rootLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor("#8c5F9AFF"), Color.parseColor("#000D1E49"));
            } else if (user.getUserLevel() >= 31) {
                ViewStyler.applyGradientColors(rootLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor("#8c745CFF"), Color.parseColor("#000D1E49"));

            }
        } else {
            // Other types get showObject's bgColor as a flat fill, or DEFAULT_COLOR when it is
            // blank.
            String bgColor = showObject.getBgColor();
            if (!CommonUtils.isBlank(bgColor)) {
                ViewStyler.applyGradientColors(rootLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor(bgColor), Color.parseColor(bgColor));
            } else {
                ViewStyler.applyGradientColors(rootLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor(DEFAULT_COLOR), Color.parseColor(DEFAULT_COLOR));
            }
        }

        FrameLayout.LayoutParams rootLp = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        rootLp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        rootLp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        rootLayout.setLayoutParams(rootLp);

        RelativeLayout.LayoutParams textLp = (RelativeLayout.LayoutParams) infoText.getLayoutParams();
        // Same wrap-content root as the banner style, but with a 50dp left text margin instead of
        // 16dp.
        textLp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_50dp);
        textLp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_16dp);
        textLp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_5dp);
        textLp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.hw_live_ui_dimen_5dp);
        infoText.setLayoutParams(textLp);
    }
}

/*
 * Chat-area banner for a user who arrives as part of a pair, taken from a UserEntranceEvent's CP
 * or guest pair list. setEnterUserInfo picks the first CP pair, or else the first guest pair. It
 * shows the guest's avatar on the left and the master's on the right inside a frame chosen by pair
 * kind, then writes both nicknames around a title for that kind. When there is no pair, the item
 * is hidden. getGenderColor supplies the nickname colours.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget.userenter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.live.util.StringUtils;

import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.user.userentrancee.EntrancePairsBean;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;

import com.bumptech.glide.Glide;

public class WelroFenUserPairsEnterFramLayout2 extends LiveUserEnterFramLayout {

    public FrameLayout itemView;
    public CircleImageView avatarLeft;
    public CircleImageView avatarRight;
    public ImageView bgView;
    public ImageView frameView;
    public TextView infoText;

    public WelroFenUserPairsEnterFramLayout2(@NonNull Context context) {
        super(context);
    }

    public WelroFenUserPairsEnterFramLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void playEnterAnimation() {
        // Only hides itemView. resetView shows it again, and setEnterUserInfo calls resetView
        // first.
        itemView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void initView() {

        // The cached views below are used by every other method, so initView must run first.
        itemView = (FrameLayout) inflater.inflate(R.layout.hw_live_ui_chat_area_user_pairs_enter_item, null);
        avatarLeft = (CircleImageView) itemView.findViewById(R.id.live_user_enter_avatar_1);
        avatarRight = (CircleImageView) itemView.findViewById(R.id.live_user_enter_avatar_2);
        bgView = (ImageView) itemView.findViewById(R.id.live_chat_user_enter_tv_bg);
        infoText = (TextView) itemView.findViewById(R.id.live_chat_user_enter_info);
        frameView = (ImageView) itemView.findViewById(R.id.live_user_enter_avatar_frame_iv);
        addView(itemView);
    }

    @Override
    public void copyStateFrom(LiveUserEnterFramLayout oldFrame) {

    }

    @Override
    public void resetView() {
        itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEnterUserInfo(UserEntranceEvent event) {
        // Shown first so that an item hidden by an earlier event with no pair becomes visible
        // again.
        resetView();
        EntrancePairsBean bean = null;

        // These defaults equal the CP values and matter only once a pair is found. CP pairs win
        // even when both lists have entries, and both getters must return non-null lists because
        // size() is called on them.
        int frameId = R.drawable.hw_live_user_enter_avatar_frame_cp;
        String title = "的CP";
        if (event.getCpPairs().size() > 0) {
            bean = event.getCpPairs().get(0);
            frameId = R.drawable.hw_live_user_enter_avatar_frame_cp;
            title = "的CP";
        } else if (event.getGuestPairs().size() > 0) {
            bean = event.getGuestPairs().get(0);
            frameId = R.drawable.hw_live_user_enter_avatar_frame_guest;
            title = "的贵宾";
        }

        if(bean == null){
            // With no pair the item is hidden and nothing else changes, so the hidden views still
            // hold the previous avatars and text.
            itemView.setVisibility(INVISIBLE);
            return;
        }
        // The left avatar shows the guest and the right the master; the cover drawable is shown
        // while loading and on failure.
        Glide.with(avatarLeft)
                .load(bean.getGuest().getAvatar())
                .placeholder(R.drawable.hw_cr_default_cover)
                .error(R.drawable.hw_cr_default_cover)
                .into(avatarLeft);
        Glide.with(avatarRight)
                .load(bean.getMaster().getAvatar())
                .placeholder(R.drawable.hw_cr_default_cover)
                .error(R.drawable.hw_cr_default_cover)
                .into(avatarRight);
        frameView.setBackgroundResource(frameId);

        MPSpanUtils spanUtils = new MPSpanUtils();
        // Text order is guest nickname, title, master nickname, then "来了". Each nickname is cut
        // with truncate to 10, and getGenderColor picks the colour applied after it from that
        // person's sex.
        spanUtils.append((CharSequence) StringUtils.truncate(bean.getGuest().getNickname(), 10))
                .setForegroundColor(getGenderColor(bean.getGuest().getSex()))
                .append((CharSequence) title)
                .append((CharSequence) StringUtils.truncate(bean.getMaster().getNickname(), 10))
                .setForegroundColor(getGenderColor(bean.getMaster().getSex()))
                .append((CharSequence) "来了");
        infoText.setText(spanUtils.create());
    }


    public int getGenderColor(String sex) {
        // Returns a packed colour int from Color.parseColor, not a resource id. Only exactly "m"
        // gets the first colour; any other value, including "M" or null, gets the second.
        int colorId = 0;
        if ("m".equals(sex)) {
            colorId = Color.parseColor("#7395E6");
        }else{
            colorId = Color.parseColor("#CC967A");
        }
        return colorId;
    }
}

/*
 * Renders one chat row for a seat expression event: findViews caches the text view, its container
 * and an icon container, and loadData refills them on every bind. loadData sets a fixed text style
 * and expression background, rebuilds the sender's medal, level and family icons, and starts the
 * span text with a blank run sized from those icons. The visible text is the event's prop data
 * parsed as a JSON rich-text array. Taps on its spans open a web page or go through LiveRouter.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.chatarea;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.util.DensityUtils;

import app.ui.theme.GradientStyler;
import app.welrofen.common.LiveRouter;
import app.main.module.icon.LevelIconHelper;
import live.ui.sdk.LiveUISdk;
import app.richtext.builder.RichTextParser;
import app.richtext.model.RichTextElement;

import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.hw.HWSeatExpressionEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelroFenChatUserExpressHolder extends MageViewHolderForFragment<WelroFenRoomFragment, LiveEvent> {

    /**
     * Layout resource that must contain the three ids findViews reads.
     */
    public static final int LAYOUT_ID = R.layout.hw_live_ui_chat_user_express_layout_item;

    public TextView tvChatMessageSpan;
    public ConstraintLayout liveUiChatMsgLayout;
    public LinearLayout hw_live_ui_chat_level_layout;

    public WelroFenChatUserExpressHolder(@NonNull Fragment fragment, @NonNull View rootView) {
        super(fragment, rootView);
    }

    @Override
    public void findViews() {
        hw_live_ui_chat_level_layout = findViewById(R.id.hw_live_ui_chat_level_layout);
        tvChatMessageSpan = findViewById(R.id.live_ui_chat_user_msg_content);
        liveUiChatMsgLayout = findViewById(R.id.live_ui_chat_user_msg_container);
    }

    @Override
    public void loadData() {

        // API 27 and up get the tighter spacing; older releases get a larger multiplier plus a 2.3
        // dp top padding.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            tvChatMessageSpan.setLineSpacing(0f, 1.11f);
        } else {
            tvChatMessageSpan.setLineSpacing(1f, 1.17f);
            tvChatMessageSpan.setPadding(0, DensityUtils.dpToPx(getFragment().getContext(), 2.3f), 0, 0);
        }

        // getData must be an HWSeatExpressionEvent whose sender is non-null; otherwise the cast or
        // the icon calls below fail.
        HWSeatExpressionEvent entreEvent = (HWSeatExpressionEvent) getData();
        LiveUser user = entreEvent.getFromUser();
        // Background, text color, tap handling and stroke are set again on each bind, without
        // regard to the sender's level, because the holder's views may carry state from a previous
        // row.
        liveUiChatMsgLayout.setBackgroundResource(R.drawable.hw_live_ui_chat_user_msg_express_bg);
        tvChatMessageSpan.setTextColor(Color.WHITE);
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));
        GradientStyler.applyStrokeColor(liveUiChatMsgLayout, getFragment().getContext(), false, android.R.color.transparent);

        // 组装配置项
        MPSpanUtils spanUtils = new MPSpanUtils();
        //等级
        hw_live_ui_chat_level_layout.removeAllViews();

        // The old icons were removed just above. dpWidth adds 18 for a medal, 36 for a level
        // badge, and 29 plus 8 per family-name character (one if empty). For example, a level
        // badge and family "ab" give 36+29+16 = 81 dp.
        int dpWidth = 0;
        View medalView = LevelIconHelper.createNobilityIconFromUrl(getFragment().getContext(), user.getMedalImgUrl());
        if (null != medalView) {
            dpWidth = 18;
            hw_live_ui_chat_level_layout.addView(medalView);
            // The params are read after addView, when LinearLayout has given the child its own
            // params type, so the cast holds; the 2 dp right margin spaces the icons.
            LinearLayout.LayoutParams levelLayoutParams = (LinearLayout.LayoutParams) medalView.getLayoutParams();
            levelLayoutParams.setMargins(0, 0, DensityUtils.dpToPx(getFragment().getContext(), 2), 0);
            medalView.setLayoutParams(levelLayoutParams);
        }
        //用户等级
        View levelView = LevelIconHelper.createUserLevelIcon(getFragment().getContext(), user.getUserLevel());
        if (null != levelView) {
            dpWidth += 36;
            hw_live_ui_chat_level_layout.addView(levelView);
            LinearLayout.LayoutParams levelLayoutParams = (LinearLayout.LayoutParams) levelView.getLayoutParams();
            levelLayoutParams.setMargins(0, 0, DensityUtils.dpToPx(getFragment().getContext(), 2), 0);
            levelView.setLayoutParams(levelLayoutParams);
        }
        //家族
        View familyView = LevelIconHelper.createFamilyIcon(getFragment().getContext(), user.getFamilyGrade(), user.getFamilyName());
        if (null != familyView) {
            int lenghtNum = TextUtils.isEmpty(user.getFamilyName()) ? 1 : user.getFamilyName().length();
            dpWidth += 29;
            dpWidth += lenghtNum * 8;
            hw_live_ui_chat_level_layout.addView(familyView);
        }

        // 预留图标所占宽度
        spanUtils.appendSpace(DensityUtils.dpToPx(getFragment().getContext(), dpWidth));
        // getProp must return a non-null prop here, because only JSONException is caught.
        try {
            // getPropData must hold a JSON array. If it does not, the exception is logged and the
            // text is cleared for this bind.
            MPSpanUtils utils = RichTextParser.appendSpans(spanUtils, new JSONArray(entreEvent.getProp().getPropData()), new RichTextParser.SpanClickListener() {
                @Override
                public void onSpanClick(View view, RichTextElement clickedElement) {
                    // A valid URL opens as a web page through the gift panel manager; any other
                    // jump is parsed as a JSON object for LiveRouter, and a parse error is only
                    // logged.
                    if (URLUtil.isValidUrl(clickedElement.getJump())) {
                        //当前是跳转到h5
                        LiveUISdk.getCurrentInstance().getGiftPanelManager().openUrl(getFragment().getContext(), clickedElement.getJump());
                    } else {
                        try {
                            JSONObject object = new JSONObject(clickedElement.getJump());
                            LiveRouter.openJump(getFragment(), object);
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }, -1);
            // The result keeps the reserved blank run at its start, so the parsed content begins
            // past the icons.
            tvChatMessageSpan.setText(utils.create());
        } catch (JSONException e) {
            e.printStackTrace();
            tvChatMessageSpan.setText("");
        }
    }


}

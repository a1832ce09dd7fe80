/*
 * Renders one chat row for a user entering the live room: findViews caches the row's views once,
 * and loadData refills them on every bind. loadData works in a fixed order. It styles the text,
 * then rebuilds the medal, user-level and family icons in their own container and picks a
 * background by level. It then starts the span text with a blank run as wide as its estimate of
 * those icons. When the event carries entrance content, that content is parsed as a JSON rich-text
 * array with clickable spans, and an optional action button is shown only after room and user
 * checks; otherwise a plain nickname line is built. Taps open a web page or follow a
 * JSON-described route.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.chatarea;

import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.util.CommonUtils;
import app.util.DensityUtils;
import app.util.JsonUtils;

import app.ui.theme.GradientStyler;
import app.live.entrance.WelcomeSpeakRequester;
import app.welrofen.common.LiveRouter;
import app.main.module.icon.LevelIconHelper;
import app.live.room.info.LiveRoomInfoManager;
import live.ui.sdk.LiveUISdk;
import app.richtext.builder.RichTextParser;
import app.richtext.model.RichTextElement;

import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelroFenChatUserEnterMessageHolder extends MageViewHolderForFragment<WelroFenRoomFragment, LiveEvent> {

    /**
     * Layout resource that must contain every id findViews looks up; the root view handed to the
     * constructor is searched for them.
     */
    public static final int LAYOUT_ID = R.layout.hw_live_ui_chat_user_enter_message_layout_item;
    public TextView liveUiChatTvBtn;
    public TextView tvChatMessageSpan;
    public LinearLayout liveUiChatMsgLayout;
    /**
     * Holds the icon views; it is emptied and refilled on each bind.
     */
    public LinearLayout hw_live_ui_chat_welcom_layout;
    /**
     * Value of a button element's "go" key that makes a tap request the welcome speak for the
     * entrant instead of going through LiveRouter.
     */
    public static final String HW_LIVE_1171 = "hw_live_1171";

    public WelroFenChatUserEnterMessageHolder(@NonNull Fragment fragment, @NonNull View rootView) {
        super(fragment, rootView);
    }

    /**
     * Runs before loadData, which assumes all four view fields are already set.
     */
    @Override
    public void findViews() {
        hw_live_ui_chat_welcom_layout = findViewById(R.id.hw_live_ui_chat_welcom_layout);
        liveUiChatTvBtn = findViewById(R.id.live_ui_chat_enter_msg_btn);
        tvChatMessageSpan = findViewById(R.id.live_ui_chat_user_msg_content);
        liveUiChatMsgLayout = findViewById(R.id.live_ui_chat_user_msg_container);

    }

    /**
     * Rebuilds the whole row from the UserEntranceEvent on each bind. Every view state it relies
     * on is set again here, apart from the top padding.
     */
    @Override
    public void loadData() {
        // VERSION_CODES.O is API 26, so this branch covers API 27 and up; older releases get a
        // larger spacing multiplier and an extra top padding.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            tvChatMessageSpan.setLineSpacing(0f, 1.11f);
        } else {
            tvChatMessageSpan.setLineSpacing(1f, 1.17f);
            tvChatMessageSpan.setPadding(0, DensityUtils.dpToPx(getFragment().getContext(), 2.5f), 0, 0);
        }
        tvChatMessageSpan.setTextColor(getFragment().getContext().getResources().getColor(R.color.live_ui_base_color_FFFFFF));
        // LinkMovementMethod is what lets the clickable spans receive taps, and the transparent
        // highlight hides the pressed background; the button gets the same setup because its text
        // is spans too.
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));
        liveUiChatTvBtn.setMovementMethod(LinkMovementMethod.getInstance());
        liveUiChatTvBtn.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));
        // getData must be a UserEntranceEvent; any other LiveEvent subtype fails this cast.
        UserEntranceEvent entreEvent = (UserEntranceEvent) getData();
        LiveUser user = entreEvent.entrant;

        // 组装配置项
        MPSpanUtils spanUtils = new MPSpanUtils();

        // The holder is reused across rows, so the previous bind's icons are removed first;
        // without this, icons would pile up row after row.
        hw_live_ui_chat_welcom_layout.removeAllViews();
        //等级
        int dpWidth = 0;
        // dpWidth adds a fixed dp estimate only for each icon actually created (null means none):
        // 18 for the medal, 36 for the level badge, 29 plus 8 per family-name character. Example:
        // medal, level and family "abc" give 18+36+29+24 = 107 dp.
        View medalView = LevelIconHelper.createNobilityIconFromUrl(getFragment().getContext(), user.getMedalImgUrl());
        if (null != medalView) {
            dpWidth = 18;
            hw_live_ui_chat_welcom_layout.addView(medalView);
            // The params are read after addView, because LinearLayout converts a child's params to
            // its own type on insertion, so the cast holds; the 2 dp right margin spaces the next
            // icon.
            LinearLayout.LayoutParams levelLayoutParams = (LinearLayout.LayoutParams) medalView.getLayoutParams();
            levelLayoutParams.setMargins(0, 0, DensityUtils.dpToPx(getFragment().getContext(), 2), 0);
            medalView.setLayoutParams(levelLayoutParams);
        }

        //用户等级
        View levelView = LevelIconHelper.createUserLevelIcon(getFragment().getContext(), user.getUserLevel());
        if (null != levelView) {
            dpWidth += 36;
            hw_live_ui_chat_welcom_layout.addView(levelView);
            LinearLayout.LayoutParams levelLayoutParams = (LinearLayout.LayoutParams) levelView.getLayoutParams();
            levelLayoutParams.setMargins(0, 0, DensityUtils.dpToPx(getFragment().getContext(), 2), 0);
            levelView.setLayoutParams(levelLayoutParams);
        }

        //家族
        View familyView = LevelIconHelper.createFamilyIcon(getFragment().getContext(), user.getFamilyGrade(), user.getFamilyName());
        if (null != familyView) {
            // An empty family name is counted as one character, so the family icon still reserves
            // 29+8 = 37 dp.
            int lenghtNum = TextUtils.isEmpty(user.getFamilyName()) ? 1 : user.getFamilyName().length();
            dpWidth += 29;
            dpWidth += lenghtNum * 8;
            hw_live_ui_chat_welcom_layout.addView(familyView);
        }
        //等级背景色
        if (user.getUserLevel() <= 15) {
            liveUiChatMsgLayout.setBackgroundResource(R.drawable.hw_live_ui_chat_user_msg_common_bg);
        } else if (user.getUserLevel() >= 16 && user.getUserLevel() <= 30) {
            liveUiChatMsgLayout.setBackgroundResource(R.drawable.hw_live_ui_chat_user_msg_level_16_30_bg);
        } else if (user.getUserLevel() >= 31) {
            liveUiChatMsgLayout.setBackgroundResource(R.drawable.hw_live_ui_chat_user_msg_level_31_40_bg);
        }

        GradientStyler.applyStrokeColor(liveUiChatMsgLayout, getFragment().getContext(), false, android.R.color.transparent);

        // 预留图标所占宽度
        spanUtils.appendSpace(DensityUtils.dpToPx(getFragment().getContext(), dpWidth));
        // A blank enterContent takes the plain nickname path. Otherwise the button JSON and the
        // content JSON are parsed inside one try, so a malformed button array jumps to the catch
        // before the content is parsed, and the message text is not set on that bind.
        if (!CommonUtils.isBlank(entreEvent.enterContent)) {
            //富文本
            try {

                // Every path below sets the button's visibility explicitly, which a reused holder
                // needs.
                if (TextUtils.isEmpty(entreEvent.getBtn())) {
                    liveUiChatTvBtn.setVisibility(View.GONE);
                } else {
                    // The button appears only when room info has a host user, that host is found
                    // among the room's users by id, and the entrant is not the current user; any
                    // failed check hides it.
                    if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser() != null) {
                        if (LiveRoomInfoManager.getInstance().findUserById(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser().getUserId()) != null) {
                            if (LiveRoomInfoManager.getInstance().isCurrentUser(entreEvent.entrant.getUserId())) {
                                liveUiChatTvBtn.setVisibility(View.GONE);
                            } else {
                                liveUiChatTvBtn.setVisibility(View.VISIBLE);
                                // The button text is getBtn parsed as a JSON array of rich-text
                                // elements, each tap going through the listener below.
                                MPSpanUtils btnSpenUtils = RichTextParser.toSpanUtils(new JSONArray(entreEvent.getBtn()), new RichTextParser.SpanClickListener() {
                                    @Override
                                    public void onSpanClick(View view, RichTextElement clickedElement) {
                                        // A jump that is a valid URL opens as a web page through
                                        // the gift panel manager; anything else must parse as a
                                        // JSON object, and a parse failure is only logged.
                                        if (URLUtil.isValidUrl(clickedElement.getJump())) {
                                            //当前是跳转到h5
                                            LiveUISdk.getCurrentInstance().getGiftPanelManager().openUrl(getFragment().getContext(), clickedElement.getJump());
                                        } else {
                                            try {
                                                JSONObject object = new JSONObject(clickedElement.getJump());
                                                // Without a "go" key no route is taken, but
                                                // clickHint is still checked below.
                                                if (object.has("go")) {
                                                    if (HW_LIVE_1171.equals(JsonUtils.getString("go", object))) {//说句话
                                                        new WelcomeSpeakRequester().requestWelcomeSpeak(getFragment(), entreEvent.entrant.getUserId());
                                                    } else {
                                                        LiveRouter.openJump(getFragment(), object);
                                                    }
                                                }

                                                // A clickHint of 1 also reports the row's event to
                                                // the chat manager; getData is read when the tap
                                                // happens, not when the listener was built.
                                                if (object.has("clickHint") && JsonUtils.getInt("clickHint", object) == 1 && getData() != null) {
                                                    getFragment().getPresenter().getChatManager().onUserClick(getData());
                                                }
                                            } catch (JSONException exception) {
                                                exception.printStackTrace();
                                            }
                                        }
                                    }
                                }, -1);
                                liveUiChatTvBtn.setText(btnSpenUtils.create());
                            }
                        } else {
                            liveUiChatTvBtn.setVisibility(View.GONE);
                        }
                    } else {
                        liveUiChatTvBtn.setVisibility(View.GONE);
                    }

                }


                // The content spans are appended after the reserved blank run, so the message
                // starts past the icons. Its taps follow only the URL-or-LiveRouter rule, without
                // the go/clickHint handling the button has.
                MPSpanUtils utils = RichTextParser.appendSpans(spanUtils, new JSONArray(entreEvent.enterContent), new RichTextParser.SpanClickListener() {
                    @Override
                    public void onSpanClick(View view, RichTextElement clickedElement) {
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
                tvChatMessageSpan.setText(utils.create());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {


            // The plain path never shows a button, so it is hidden for this bind.
            liveUiChatTvBtn.setVisibility(View.GONE);
            // A null or empty nickname becomes an empty string; sex "m" picks one color and any
            // other value, null included, picks the other, and the fixed suffix follows after a
            // space.
            spanUtils.append(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname())
                    //设置文本颜色
                    .setForegroundColor(getFragment().getContext().getResources().getColor("m".equals(user.getSex()) ? R.color.live_ui_base_color_638FF8 : R.color.live_ui_base_color_FF7733))
                    .appendSpace(4)//追加间距
                    .append("来了");

            tvChatMessageSpan.setText(spanUtils.create());
        }
    }

}

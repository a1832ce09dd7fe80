/*
 * Renders a group system message whose text is a JSON array of rich text elements, turned into
 * clickable spans by RichTextParser. Each span's jump value is routed by form. A valid URL opens
 * the in-app web browser command. A JSON object with a non-blank go is either shown as a user card
 * or passed to the activity's handleJsonLink. Empty or unparsable content leaves the text empty.
 */
package com.cyvaza.havefun.message.holder.group;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.richtext.builder.RichTextParser;
import app.richtext.model.RichTextElement;
import app.util.CommonUtils;
import app.util.JsonUtils;

import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;

import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.dialog.ChatUserDataCardDialog;
import com.cyvaza.havefun.message.holder.group.tmpl.GroupBaseTmplSystemHolder;

import app.batch.factory.CommandJump;
import chat.util.HWChatLauncher;
import userstore.UserInfoStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊 系统消息
 */
public class GroupSystemHolder extends GroupBaseTmplSystemHolder<BaseSquareChatActivity, HWEntityMessage> {

    public GroupSystemHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }


    @Override
    public void loadData() {
        super.loadData();
        // 内容适配
        getSystemContentView().setMovementMethod(LinkMovementMethod.getInstance());
        getSystemContentView().setHighlightColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        // Empty or unparsable content leaves the content view empty.
        getSystemContentView().setText("");
        if (!TextUtils.isEmpty(getData().getTxtCont())) {
            try {
                JSONArray richTextList = new JSONArray(getData().getTxtCont());
                MPSpanUtils mpSpanUtils = RichTextParser.toSpanUtils(richTextList, new RichTextParser.SpanClickListener() {
                    @Override
                    public void onSpanClick(View v, RichTextElement element) {
                        // The URL check comes first; jump strings that are not valid URLs must
                        // parse as a JSON object, or the tap is only logged.
                        if (URLUtil.isValidUrl(element.getJump())) {
                            CommandJump.forCommand("LSDK_WebBrowser").withOption("url", element.getJump()).withOption("isUseAgent", false).start(getActivity());
                        } else {
                            try {
                                JSONObject jumpJson = new JSONObject(element.getJump());
                                String go = JsonUtils.getString("go", jumpJson);
                                JSONObject link = JsonUtils.getJSONObject(jumpJson, "link");
                                // A missing or blank go means the tap does nothing, even when the
                                // JSON parsed.
                                if (!CommonUtils.isBlank(go)) {
                                    String uid = JsonUtils.getString("uid", link);
                                    // For the user card command, tapping one's own uid opens the
                                    // full profile. Any other uid, or no stored user info, opens
                                    // the data card dialog, whose call-user callback asks the
                                    // activity to mention that nickname.
                                    if ("usercard_1000".equalsIgnoreCase(go)) {// 用户信息卡
                                        if(UserInfoStore.getInstance().loadUserInfo() != null && uid.equalsIgnoreCase(UserInfoStore.getInstance().loadUserInfo().getUid())){
                                            HWChatLauncher.openUserInfo(getActivity(), uid);
                                        }else{
                                            ChatUserDataCardDialog dialog = new ChatUserDataCardDialog(getActivity(), uid, new ChatUserDataCardDialog.OnCallUserListener() {
                                                @Override
                                                public void onUserCalled(String nickname) {
                                                    getActivity().mentionUser(nickname);
                                                }
                                            });
                                            dialog.show();
                                        }
                                    } else {
                                        // Any other go value is handed to the activity along with
                                        // the whole jump object, not just its link part.
                                        getActivity().handleJsonLink(jumpJson);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }, Color.WHITE);
                // The span builder's output is set only after the whole array parses; a
                // JSONException anywhere keeps the empty text set earlier.
                getSystemContentView().setText(mpSpanUtils.create());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}

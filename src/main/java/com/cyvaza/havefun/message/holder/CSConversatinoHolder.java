package com.cyvaza.havefun.message.holder;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.batch.factory.CommandJump;
import app.chat.model.ChatUser;
import app.chat.session.ConversationDeleter;
import app.richtext.builder.RichTextParser;
import app.richtext.model.RichTextElement;
import app.util.CommonUtils;
import app.util2.TextWidthUtils;
import chat.util.HWChatLauncher;
import chat.util.message.ChatMessageUtil;
import androidx.appcompat.app.AlertDialog;
import message.callback.DeleteSessionCallback;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.chat.bean.fields.EntityBaseMessage;
import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.bean.HWChatUser;
import com.cyvaza.havefun.message.bean.HWConversationBean;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.fragment.CommonConversationFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

/**
 * Row holder for one entry in the conversation list. It also implements DeleteSessionCallback, so
 * the holder that starts a delete is the one that finishes it.
 */
public class CSConversatinoHolder extends MageViewHolderForFragment<CommonConversationFragment, HWConversationBean> implements DeleteSessionCallback {

    public static final int LAYOUT_ID = R.layout.lib_im_conversation_holder;

    public FrameLayout unreadParent;

    public CircleImageView ivAvatar;

    public TextView tvName;

    public AEExpressionSpanTextView tvMsgContent;

    public TextView tvTime;

    public QBadgeView unReadBadge;

    public CSConversatinoHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        unreadParent = (FrameLayout) findViewById(R.id.im_conversation_unread_container);
        ivAvatar = (CircleImageView) findViewById(R.id.im_conversation_iv_avatar);
        tvName = (TextView) findViewById(R.id.im_conversation_tv_name);
        tvMsgContent = (AEExpressionSpanTextView) findViewById(R.id.im_conversation_tv_content);
        tvTime = (TextView) findViewById(R.id.im_conversation_tv_time);

        // The badge is built from the fragment's context and attached to unreadParent. It can only
        // be set up once the fragment has a context and unreadParent has been looked up above.
        unReadBadge = new QBadgeView(getFragment().getContext());
        unReadBadge.bindTarget(unreadParent)
                .setBadgeGravity(Gravity.TOP | Gravity.END)
                .setShowShadow(false)
                .setBadgeTextSize(8.0F, true)
                .setGravityOffset(0.0F, 0.0F, true)
                .setBadgeBackgroundColor(getColor(R.color.color_FF5A7A))
                .setBadgeTextColor(getColor(R.color.color_white))
                .hide(false);

        // Real users open their profile. Otherwise only user type 1 opens the system notice page;
        // every other type shows a not-supported toast.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getData().isRealUser()) {
                    HWChatLauncher.openUserInfoFromFragment(getFragment(), getData().getOtherSidePushId());
                } else {
                    if (getData().getUserType() == 1) {
                        HWChatLauncher launcher = new HWChatLauncher(getFragment());
                        launcher.openSystemNotice(getData().getOtherSidePushId(), getData().getNickName(), getData().getlConvId());
                    } else {
                        getFragment().showToast("暂时不支持此消息类型哦~", 0);
                    }
                }
            }
        });

        // Unread messages are marked read before navigating. Routing matches the avatar tap,
        // except that real users go to the chat screen instead of the profile.
        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getData().getUnReadCount() > 0) {
                    getData().getChat().markConversationRead(getData().getlConvId());
                    unReadBadge.setBadgeNumber(getData().getUnReadCount());
                }

                if (getData().isRealUser()) {

                    ChatUser user = new HWChatUser();
                    user.setUid(getData().getOtherSidePushId());
                    user.setNickname(getData().getNickName());
                    user.setAvatar(getData().getAvatar());
                    user.setPlatform("hw");

                    // The jump carries the same extras in both branches. Only chatType differs: 2
                    // while HWChatLauncher.isSystemChat is set, 1 otherwise.
                    if (HWChatLauncher.isSystemChat) {
                        CommandJump.forCommand("JumpToChatActivity")
                                .putExtra("userID", getData().getOtherSidePushId())
                                .putExtra("nickname", getData().getNickName())
                                .putExtra("avatar", getData().getAvatar())
                                .putExtra("chatType", "2")
                                .startFromFragment(getFragment());
                    } else {
                        CommandJump.forCommand("JumpToChatActivity")
                                .putExtra("userID", getData().getOtherSidePushId())
                                .putExtra("nickname", getData().getNickName())
                                .putExtra("avatar", getData().getAvatar())
                                .putExtra("chatType", "1")
                                .startFromFragment(getFragment());
                    }
                } else {
                    if (getData().getUserType() == 1) {
                        HWChatLauncher launcher = new HWChatLauncher(getFragment());
                        launcher.openSystemNotice(getData().getOtherSidePushId(), getData().getNickName(), getData().getlConvId());
                    } else {
                        getFragment().showToast("暂时不支持此消息类型哦~", 0);
                    }
                }
            }
        });

        // Long press asks for confirmation first. Delete hands this holder to ConversationDeleter,
        // which reports back through OnDeleteSessionSuccess.
        getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(getFragment().getContext())
                        .setMessage(R.string.lib_im_delete_session_desc)
                        .setNegativeButton(R.string.lib_cs_text_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.lib_cs_text_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new ConversationDeleter(CSConversatinoHolder.this)
                                        .deleteSession(getFragment(), getData());
                            }
                        })
                        .show();
                return false;
            }
        });
    }

    /**
     * With no data bound, this returns early and the row keeps whatever an earlier binding left in
     * its views.
     */
    @Override
    public void loadData() {

        if (null == getData()) return;

        // A blank avatar falls back to the default cover, so a recycled row never keeps another
        // conversation's image.
        if (CommonUtils.isBlank(getData().getAvatar())) {
            ivAvatar.setImageResource(R.drawable.hw_cr_default_cover);
        } else {
            loadImage(ivAvatar, getData().getAvatar());
        }

        unReadBadge.setBadgeNumber(getData().getUnReadCount());

        // A blank nickname becomes an empty string for the same recycling reason. Any other
        // nickname goes through truncateIfBlank with 10.
        tvName.setText(!CommonUtils.isBlank(getData().getNickName()) ? TextWidthUtils.truncateIfBlank(getData().getNickName(), 10) : "");

        // When drafts are enabled, a non-empty draft takes precedence over the last message. The
        // preview becomes a single red rich-text element reading "[草稿]".
        if (getData().getChat().isDraftEnabled() && !CommonUtils.isBlank(getData().getDraft())) {

            try {
                // Rich text is fed as a JSON array of objects with type, text and span. The same
                // one-element shape is built for the disguise text further down.
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("type", 1);
                object.put("text", "[草稿]");
                object.put("span", 0);
                array.put(object);

                tvMsgContent.setVisibility(View.VISIBLE);
                tvMsgContent.setTextColor(Color.parseColor("#FF0000"));
                tvMsgContent.setRichText(array, new RichTextParser.SpanClickListener() {
                    @Override
                    public void onSpanClick(View view, RichTextElement element) {
                        // A tap on the preview text acts as a tap on the row.
                        getItemView().performClick();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            // The grey colour is set again because a recycled row may still carry the red draft
            // colour.
            tvMsgContent.setTextColor(getColor(R.color.color_8E8E93));

            // Without a last message ID, or when that ID is not in the message table, the preview
            // is hidden.
            if (!CommonUtils.isBlank(getData().getLastMessageID())) {
                EntityBaseMessage lastMessage = (HWEntityMessage) getData().getChat().getDatabase().getMessageByIdInTable(getData().getMessageTableName(), getData().getLastMessageID());

                // Message type 2 renders getTextContent as a rich-text array. Any other type shows
                // getTextDisguiseContent wrapped in a single element.
                if (lastMessage == null) {
                    tvMsgContent.setVisibility(View.GONE);
                } else if (lastMessage.getMsgType() == 2) {

                    if (!CommonUtils.isBlank(getData().getTextContent())) {

                        tvMsgContent.setVisibility(View.VISIBLE);

                        // Text content that is not a valid JSON array hides the preview rather
                        // than leaving earlier text visible.
                        try {
                            tvMsgContent.setRichText(new JSONArray(getData().getTextContent()), new RichTextParser.SpanClickListener() {
                                @Override
                                public void onSpanClick(View view, RichTextElement element) {
                                    // A tap on the preview text acts as a tap on the row.
                        getItemView().performClick();
                                }
                            });
                        } catch (JSONException e) {
                            tvMsgContent.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                    } else {
                        tvMsgContent.setVisibility(View.GONE);
                    }
                } else {

                    tvMsgContent.setTextColor(getColor(R.color.color_8E8E93));

                    if (!CommonUtils.isBlank(getData().getTextDisguiseContent())) {
                        tvMsgContent.setVisibility(View.VISIBLE);

                        try {
                            JSONArray array = new JSONArray();
                            JSONObject object = new JSONObject();
                            object.put("type", 1);
                            object.put("text", getData().getTextDisguiseContent());
                            object.put("span", 0);
                            array.put(object);

                            tvMsgContent.setRichText(array, new RichTextParser.SpanClickListener() {
                                @Override
                                public void onSpanClick(View view, RichTextElement element) {
                                    // A tap on the preview text acts as a tap on the row.
                        getItemView().performClick();
                                }
                            });
                        } catch (JSONException e) {
                            tvMsgContent.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                    } else {
                        tvMsgContent.setVisibility(View.GONE);
                    }
                }
            } else {
                tvMsgContent.setVisibility(View.GONE);
            }
        }

        // A time of 0 hides the label. Any other value is formatted by formatChatTime.
        if (getData().getTime() == 0) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setText(ChatMessageUtil.formatChatTime(getData().getTime()));
            tvTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The local conversation is removed by rConvId, while unread messages are marked read by
     * lConvId. Both ids must stay in step.
     */
    @Override
    public void OnDeleteSessionSuccess() {
        // This runs before the adapter check, so the local row is deleted even when the list has
        // no adapter to refresh.
        getFragment().getChatManager().getDatabase().deleteConversationsByServerId(getData().getrConvId());
        if (getFragment().getAdapter() == null) {
            return;
        }

        if (getData().getUnReadCount() > 0) {
            getData().getChat().markConversationRead(getData().getlConvId());
        }
        getFragment().refreshConversations();
    }
}

/*
 * A single chat row showing sender badges, a shortened nickname and the message body as rich text.
 * Every constructor inflates the row layout and caches the three child views. bindMessage then
 * fills those views from an HWEntityMessage. Type 2 messages hold a serialized JSON array that is
 * rendered as given. Other messages with non-blank disguise text are wrapped into a one-element
 * array of the same shape.
 */
package com.cyvaza.havefun.message.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.richtext.builder.RichTextParser;
import app.richtext.model.RichTextElement;
import app.util.CommonUtils;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import app.live.util.StringUtils;
import chat.util.BadgeViews;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareFlipperItemView extends LinearLayout {

    public static final int layoutId = R.layout.lib_im_conversation_square_enter_viewflipper_item;

    /**
     * 等级图标
     */
    public LinearLayout levelLayout;
    /**
     * 昵称
     */
    public TextView nameView;
    /**
     * 消息内容
     */
    public AEExpressionSpanTextView contentView;

    public SquareFlipperItemView(Context context) {
        super(context);
        initViews();
    }

    public SquareFlipperItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SquareFlipperItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * All three constructors run this, so the view fields are set before bindMessage can be
     * called.
     */
    private void initViews() {
        removeAllViews();
        // The layout is inflated with attachToRoot false and added below, so its root becomes this
        // view's only child.
        View itemView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        levelLayout = (LinearLayout) itemView.findViewById(R.id.lib_im_square_chat_level_layout);
        nameView = (TextView) itemView.findViewById(R.id.lib_im_square_chat_tv_name);
        contentView = (AEExpressionSpanTextView) itemView.findViewById(R.id.lib_im_square_chat_msg_content);
        contentView.setSpanSizeDP(20);
        addView(itemView);
    }

    public void bindMessage(Fragment activity, HWEntityMessage message) {

        BadgeViews.addBadgesWithVisibility(getContext(), levelLayout, true, message);
        // The nickname is passed through StringUtils.truncate with a limit of 8, then the
        // full-width colon separator is appended.
        nameView.setText(StringUtils.truncate(message.getSenderNickname(), 8) + "：");

        // For type 2, the text content must parse as a JSON array. A parse failure is only logged
        // and leaves contentView showing whatever it had before.
        if (message.getMsgType() == 2) {
            try {
                JSONArray txtList = new JSONArray(message.getTxtCont());
                // An empty array sets nothing. When a row is rebound, as updateItems does, the
                // previous message's content stays visible.
                if (txtList.length() > 0) {
                    try {
                        contentView.setRichText(txtList, new RichTextParser.SpanClickListener() {
                            @Override
                            public void onSpanClick(View view, RichTextElement element) {
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!CommonUtils.isBlank(message.getTxtDisguiseCont())) {

            try {
                // This builds a one-element array in the shape the type 2 branch passes to
                // setRichText: type 1, the text, and span 0.
                JSONArray txtList = new JSONArray();
                JSONObject spanItem = new JSONObject();
                spanItem.put("type", 1);
                spanItem.put("text", message.getTxtDisguiseCont());
                spanItem.put("span", 0);
                txtList.put(spanItem);

                contentView.setRichText(txtList, new RichTextParser.SpanClickListener() {
                    @Override
                    public void onSpanClick(View view, RichTextElement element) {
                        element.getJump();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}

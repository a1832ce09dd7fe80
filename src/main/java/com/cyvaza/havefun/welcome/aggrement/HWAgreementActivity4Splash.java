/*
 * Agreement screen opened from the welcome flow, with an added disagree path. Two sibling panels
 * are toggled: the content panel with agree and disagree, and a follow-up panel shown after
 * disagree. That panel's close image returns to the content, and its yes button finishes exactly
 * like agree. Both finishing paths send the agreement local broadcast, advance the stored show
 * status and close; unlike HWAgreementActivity, they write no agreement version. Back cannot
 * dismiss the screen.
 */
package com.cyvaza.havefun.welcome.aggrement;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.batch.factory.CommandJump;

import app.kv.MmkvStore;

import app.net.request.ApiUrls;

import app.ui.listener.ThrottledClickListener;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.havefun.R;

import org.json.JSONObject;

public class HWAgreementActivity4Splash extends ABUniversalActivity {
    public TextView contentView;
    public ImageView disagreeNoView;
    public TextView agreeView;
    public TextView disagreeView;
    public TextView disagreeYesView;
    public LinearLayout contentLayout;
    public FrameLayout afterDisagreeLayout;

    public String userAgreementText = "《嗨玩服务协议》";
    public String privacyText = "《嗨玩隐私政策》";
    /**
     * Taken from the texts at construction; the span offsets below rely on them, so later text
     * changes leave the spans at the old lengths.
     */
    public int userAgreementTextLength = userAgreementText.length();
    public int privacyTextLength = privacyText.length();

    /**
     * Shared with WelcomeActivity, which reads the show status to decide whether to open this
     * screen and listens for the action to resume.
     */
    public static final String SHOW_STATUS_KEY = "hw_local_showagreement_status";
    public static final String VERSION_KEY = "hw_agreement_version";
    public static final String AGREEMENT_ACTION = "hw_local_agree_agreement_action"; // 广播传递使用


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming the back key's events keeps the user on this screen until a button ends it.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree4splash);
        initViews();

    }

    @Override
    public void handleRequestParams(JSONObject data) {

    }

    private void initViews() {
        contentView = (TextView) findViewById(R.id.bhf_agree_content_tv);
        agreeView = (TextView) findViewById(R.id.bhf_agree_tv);
        disagreeView = (TextView) findViewById(R.id.bhf_disagree_tv);
        contentLayout = (LinearLayout) findViewById(R.id.bhf_agree_content_ll);
        setupAgreementText(contentView);
        afterDisagreeLayout = (FrameLayout) findViewById(R.id.bhf_after_disagree_content_fl);
        disagreeYesView = (TextView) findViewById(R.id.bhf_disaagree_yes_tv);
        disagreeNoView = (ImageView) findViewById(R.id.bhf_disaagree_no);

        // All four views share one listener, which tells them apart in onViewClick.
        agreeView.setOnClickListener(clickListener);
        disagreeView.setOnClickListener(clickListener);
        disagreeYesView.setOnClickListener(clickListener);
        disagreeNoView.setOnClickListener(clickListener);
    }

    public ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onViewClick(View view) {
            // The agree view is matched by reference and the other three by resource id.
            if (view == agreeView) {
                // 广播通知
                Intent intent = new Intent(AGREEMENT_ACTION);
                sendLocalBroadcast(intent);
                int status = MmkvStore.getInstance().getInteger(SHOW_STATUS_KEY);
                // 0 or less becomes 1; anything else becomes 2 and triggers the empty
                // onAgreementAccepted hook.
                if (status <= 0) MmkvStore.getInstance().putInt(SHOW_STATUS_KEY, 1);
                else {
                    MmkvStore.getInstance().putInt(SHOW_STATUS_KEY, 2);
                    onAgreementAccepted();
                }
                finish();
            } else if (view.getId() == R.id.bhf_disagree_tv) {
                // Only swaps panel visibility: nothing is stored and no broadcast is sent.
                contentLayout.setVisibility(View.GONE);
                afterDisagreeLayout.setVisibility(View.VISIBLE);
            } else if (view.getId() == R.id.bhf_disaagree_no) {
                // Closing the follow-up panel restores the original content without changing any
                // state.
                afterDisagreeLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            } else if (view.getId() == R.id.bhf_disaagree_yes_tv) {
                // 广播通知
                Intent intent = new Intent(AGREEMENT_ACTION);
                // Confirming in the disagree panel runs the same broadcast, status update and
                // finish as agree, so WelcomeActivity still moves on to the permission step.
                sendLocalBroadcast(intent);
                int status = MmkvStore.getInstance().getInteger(SHOW_STATUS_KEY);
                if (status <= 0) MmkvStore.getInstance().putInt(SHOW_STATUS_KEY, 1);
                else {
                    MmkvStore.getInstance().putInt(SHOW_STATUS_KEY, 2);
                    onAgreementAccepted();
                }

                finish();
            }
        }
    };


    private void setupAgreementText(TextView view) {
        // The one-character separator accounts for the +1 offsets below: with 8-character titles
        // the links cover 0 to 8 and 9 to 17.
        final String fontStr = userAgreementText + "和" + privacyText;
        SpannableString ss = new SpannableString(fontStr);

        ClickableSpan va = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommandJump.forCommand("LSDK_WebBrowser").with("url", ApiUrls.SERVICE_AGREEMENT_URL).with("title", "嗨玩服务协议").go(HWAgreementActivity4Splash.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#037AFF")); // 设置字体颜色为蓝色
                ds.setUnderlineText(false); // 去掉下划线
            }
        };

        ss.setSpan(va, 0, userAgreementTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan vb = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommandJump.forCommand("LSDK_WebBrowser").with("url", ApiUrls.PRIVACY_POLICY_URL).with("title", "嗨玩隐私政策").go(HWAgreementActivity4Splash.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#037AFF")); // 设置字体颜色为蓝色
                ds.setUnderlineText(false); // 去掉下划线
            }
        };
        ss.setSpan(vb, userAgreementTextLength + 1, userAgreementTextLength + privacyTextLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setHighlightColor(Color.TRANSPARENT); // 去掉点击时的底色
        view.append(ss);
        // Needed for taps on the text to reach the ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Empty hook, called on accepts after the first.
     */
    public static void onAgreementAccepted() {}
}

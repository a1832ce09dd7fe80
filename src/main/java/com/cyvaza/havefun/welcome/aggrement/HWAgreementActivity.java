/*
 * Shows the service agreement and privacy policy titles as two blue, non-underlined links that
 * open the in-app web browser route, then waits for the user to accept. The back key is swallowed.
 * Accepting sends the agreement local broadcast, advances the stored show status, saves the
 * agreement version from the launch intent and finishes.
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
import android.widget.TextView;

import app.batch.factory.CommandJump;

import app.kv.MmkvStore;

import app.net.request.ApiUrls;

import app.jump.IntentUtils;

import app.ui.listener.ThrottledClickListener;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.havefun.R;

import org.json.JSONObject;

public class HWAgreementActivity extends ABUniversalActivity {

    public TextView contentView;
    public TextView agreeView;

    public String userAgreementTitle = "《嗨玩服务协议》";
    public String privacyTitle = "《嗨玩隐私政策》";

    /**
     * Computed once at construction, after the titles, since field initializers run in order; the
     * span offsets depend on these, so changing a title later leaves the spans at the old lengths.
     */
    public int userAgreementLength = userAgreementTitle.length();
    public int privacyLength = privacyTitle.length();

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes both the down and up events of the back key, so back cannot
        // dismiss this screen.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree);
        initViews();
    }

    @Override
    public void handleRequestParams(JSONObject data) {

    }

    private void initViews() {
        contentView = (TextView) findViewById(R.id.bhf_agree_content_tv);
        agreeView = (TextView) findViewById(R.id.bhf_agree_tv);
        setupAgreementText(contentView);
        agreeView.setOnClickListener(clickListener);
    }


    /**
     * 按钮点击回调事件
     */
    public ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view == agreeView) {
                // 广播通知
                Intent intent = new Intent("hw_local_agree_agreement_action");
                sendLocalBroadcast(intent);
                int status = MmkvStore.getInstance().getInteger("hw_local_showagreement_status");
                // The broadcast goes out before the status write. A first accept (0 or less)
                // stores 1; any later accept stores 2 and calls onAgreementAccepted, which does
                // nothing here.
                if (status <= 0) {
                    MmkvStore.getInstance().putInt("hw_local_showagreement_status", 1);
                }else {
                    MmkvStore.getInstance().putInt("hw_local_showagreement_status", 2);
                    onAgreementAccepted();
                }
                // Stores whatever version the launch intent carried, whichever status branch ran.
                String version = IntentUtils.getString("agreement_version", getIntent());
                MmkvStore.getInstance().putString("hw_agreement_version", version);
                finish();
            }
        }
    };

    /**
     * 协议文本设置点击跳转事件
     */
    private void setupAgreementText(TextView view) {
        // The separator is one character, which is why the second span starts one past the first
        // title's length.
        final String fontStr = userAgreementTitle + "、" + privacyTitle;
        SpannableString ss = new SpannableString(fontStr);

        ClickableSpan va = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommandJump.forCommand("LSDK_WebBrowser").with("url", ApiUrls.SERVICE_AGREEMENT_URL).with("title", "嗨玩服务协议").go(HWAgreementActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#037AFF")); // 设置字体颜色为蓝色
                ds.setUnderlineText(false); // 去掉下划线
            }
        };

        ss.setSpan(va, 0, userAgreementLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan vb = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommandJump.forCommand("LSDK_WebBrowser").with("url", ApiUrls.PRIVACY_POLICY_URL).with("title", "嗨玩隐私政策").go(HWAgreementActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#037AFF")); // 设置字体颜色为蓝色
                ds.setUnderlineText(false); // 去掉下划线
            }
        };
        // With both titles 8 characters long, the first span covers 0 to 8 and this one 9 to 17,
        // leaving the separator at index 8 unlinked.
        ss.setSpan(vb, userAgreementLength + 1, userAgreementLength + privacyLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setHighlightColor(Color.TRANSPARENT); // 去掉点击时的底色
        // Appended, so any text already in the TextView stays ahead of the titles.
        view.append(ss);
        // This movement method routes taps on the text to the ClickableSpans; without it the spans
        // would draw but not respond.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Empty hook, called on accepts after the first.
     */
    public static void onAgreementAccepted() {}

}

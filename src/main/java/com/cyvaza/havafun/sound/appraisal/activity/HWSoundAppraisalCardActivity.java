/*
 * Shows the sound appraisal card screen. initContent hides the title bar, inflates
 * hw_sound_recording_card_activity and builds an AppraisalResultPanel on it. That panel then also
 * receives back presses.
 */
package com.cyvaza.havafun.sound.appraisal.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.havafun.sound.appraisal.R;
import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent;

import app.sound.appraisal.recording.AppraisalResultPanel;

import org.json.JSONObject;

/**
 * 声音鉴定页面
 */
public class HWSoundAppraisalCardActivity extends HWActivityTitleContent
{
    /**
     * 卡片View
     */
    public View cardView;

    /**
     * 卡片Presenter
     */
    public AppraisalResultPanel cardPresenter;


    public void onCreate(Bundle state)
    {
        super.onCreate(state);
    }

    @Override
    public void initTitle(FrameLayout titleContainer)
    {

    }

    @Override
    public void initContent(FrameLayout contentContainer)
    {
        hideTitleBar();

        cardView = LayoutInflater.from(this).inflate(R.layout.hw_sound_recording_card_activity, contentContainer, false);
        contentContainer.addView(cardView);

        // 初始化卡片的Presenter
        cardPresenter = new AppraisalResultPanel(this, cardView);
    }

    @Override
    public void handleRequestParams(JSONObject dataObject)
    {

    }

    @Override
    public void onBackPressed()
    {
        // The panel exists only after initContent, so this check covers a back press that comes
        // earlier. super is not called, so whether the screen closes is up to onBackClicked.
        if(cardPresenter!=null)
            cardPresenter.onBackClicked();
    }
}

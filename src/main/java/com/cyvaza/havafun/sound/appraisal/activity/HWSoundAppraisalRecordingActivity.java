/*
 * Hosts the recording step of sound appraisal. initContent inflates hw_sound_recording_activity
 * and builds a SoundAppraisalRecordingPresenter on it. Results of activities started from this
 * screen are passed on to that presenter.
 */
package com.cyvaza.havafun.sound.appraisal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.havafun.sound.appraisal.R;
import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent;

import app.sound.appraisal.recording.SoundAppraisalRecordingPresenter;

import org.json.JSONObject;

/**
 * 声音鉴定页面
 */
public class HWSoundAppraisalRecordingActivity extends HWActivityTitleContent
{
    /**
     * 录音View
     */
    public View recordingView;

    /**
     * 录音Presenter
     */
    public SoundAppraisalRecordingPresenter recordingPresenter;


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

        recordingView = LayoutInflater.from(this).inflate(R.layout.hw_sound_recording_activity, contentContainer, false);
        contentContainer.addView(recordingView);

        // 初始化录音的Presenter
        recordingPresenter = new SoundAppraisalRecordingPresenter(this, recordingView);
    }

    // 将结果转交给录音Presenter
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // super still runs first, so the base activity sees every result as well as the presenter.
        super.onActivityResult(requestCode, resultCode, data);

        // The presenter is null until initContent has run. A result that arrives earlier is
        // dropped instead of causing a crash.
        if(recordingPresenter!=null)
            recordingPresenter.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void handleRequestParams(JSONObject dataObject)
    {

    }
}

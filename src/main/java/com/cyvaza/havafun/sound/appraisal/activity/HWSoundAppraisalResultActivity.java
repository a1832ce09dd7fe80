/*
 * Shows the appraisal result page. initContent hides the title bar, inflates
 * hw_sound_recording_result_activity and wraps it in an AppraisalReportView, which also decides
 * what the back button does.
 */
package com.cyvaza.havafun.sound.appraisal.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.havafun.sound.appraisal.R;
import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent;

import app.sound.appraisal.recording.AppraisalReportView;

import org.json.JSONObject;

/**
 * 声音鉴定页面
 */
public class HWSoundAppraisalResultActivity extends HWActivityTitleContent
{
    /**
     * 结果View
     */
    public View resultView;

    /**
     * 鉴定结果Presenter
     */
    public AppraisalReportView resultPresenter;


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

        resultView = LayoutInflater.from(this).inflate(R.layout.hw_sound_recording_result_activity, contentContainer, false);
        contentContainer.addView(resultView);

        // 初始化鉴定结果的Presenter
        resultPresenter = new AppraisalReportView(this, resultView);
    }

    @Override
    public void handleRequestParams(JSONObject dataObject)
    {

    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is never called, so the activity closes only if the report view
        // closes it. Before initContent, a back press does nothing.
        if (resultPresenter != null)
            resultPresenter.onBackPressed();
    }

}

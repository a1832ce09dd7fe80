/*
 * Receives a loaded appraisal report, or a message to show as a toast.
 */
package app.appraisal.callback;

import com.cyvaza.havafun.sound.appraisal.bean.HwSoundAppraisalReportBean;

/**
 * 报告视图
 */
public interface ReportView {
    void onReportLoaded(HwSoundAppraisalReportBean report);
    void showToast(String message);
}

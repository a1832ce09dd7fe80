/*
 * Receives an appraisal report bean to show, or a plain message.
 */
package app.appraisal.callback;

import com.cyvaza.havafun.sound.appraisal.bean.HwSoundAppraisalReportBean;

public interface ReportListener {

    void showReport(HwSoundAppraisalReportBean report);

    void showMessage(String message);
}

/*
 * Posts a report to ApiUrls.REPORT with the reporter's token, the reason, and the room, role,
 * video and voice identifiers. It tells resultListener the outcome. onComplete fires only when the
 * response data has isModified equal to 1. A failure forwards its error message through
 * onCompleteWithMessage. A success without data, and network, server or auth errors, produce no
 * callback, so the caller hears nothing in those cases.
 */
package app.sound.appraisal.recording;

import syvelio.framework.activity.MageActivity;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.report.listener.ResultListener;
import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 举报提交类
 */

public class ReportSubmitter
{
    public static final int JUMP_RECORD = 0;
    public static final int JUMP_FINISH = 1;

    public void submitReport(
            MageActivity activity,
            String reportId,
            int type,
            String reasonId,
            String reasonText,
            String roomUid,
            int role,
            String videoCode,
            String voiceId,
            ResultListener resultListener
    ) {
        // type and role are sent as decimal strings, for example role 2 becomes "2".
        HwRequestFactory.post().setUrl(ApiUrls.REPORT).bind(activity).setDescription("举报")
                .addParam("report_id" , reportId )
                .addParam("type" , String.valueOf(type))
                .addParam("reason_id" , reasonId)
                .addParam("reason_text" , reasonText)
                .addParam("room_uid" , roomUid)
                .addParam("user_role" , String.valueOf(role))
                .addParam("video_code" , videoCode)
                .addParam("voice_id" , voiceId)
                .addTokenParam()
                .send(new ResponseHandler() {
                    @Override
                    public void onSuccess(int recCode, String message, JSONObject extraData) {
                    }
                    @Override
                    public void onSuccessWithData(int recCode, String message, JSONObject data, JSONObject extraData) {
                        // Any value other than 1, such as 0, ends the request silently.
                        int isModified = JsonUtils.getInt("isModified", data);
                        if (isModified == 1)
                        {
                            resultListener.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(int recCode, String errorMessage) {
                        // The default failure handling runs first; then the message goes to the
                        // listener, which must not be null here.
                        super.onFailure(recCode, errorMessage);
                        resultListener.onCompleteWithMessage(errorMessage);
                    }

                    @Override public void onNetworkError(String localMessage) { }
                    @Override public void onServerError(String errorMassage) { }
                    @Override public void onAuthError(String errorRedirectUri) { }
                });
    }


}

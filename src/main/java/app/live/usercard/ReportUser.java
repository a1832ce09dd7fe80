/*
 * Submits a report about a user through a single POST and signals the ResultListener: onComplete
 * only when the response's isModified equals 1, or onCompleteWithMessage with the server message
 * when the request fails.
 */
package app.live.usercard;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.report.listener.ResultListener;
import app.util.JsonUtils;

import syvelio.framework.activity.MageActivity;

import org.json.JSONObject;

/**
 * 个人卡片的举报
 */
public class ReportUser {

    /**
     * 举报的类型
     */
    public static final int REPORT_TYPE_ONE = 0;
    /**
     * The type constants hold 0 and 1; uType is sent as its decimal text, so REPORT_TYPE_TWO goes
     * out as "1", and userRole is converted the same way.
     */
    public static final int REPORT_TYPE_TWO = 1;

    /**
     * 提交举报的方法
     */
    public void submitReport(MageActivity activity, String targetUID, int uType, String reportID, String content, String roomUID, int userRole, String videoCode, ResultListener callback) {

        // targetUID goes out as report_id and reportID as reason_id, while content, roomUID and
        // videoCode fill reason_text, room_uid and video_code.
        RequestFactory.newPost("hwuser/api/report/report")
                .bind(activity)
                .setTag("举报")
                .addParam("report_id", targetUID)
                .addParam("type", String.valueOf(uType))
                .addParam("reason_id", reportID)
                .addParam("reason_text", content)
                .addParam("room_uid", roomUID)
                .addParam("user_role", String.valueOf(userRole))
                .addParam("video_code", videoCode)
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest req, JSONObject json) {
                        // A success response whose isModified is anything other than 1 ends with
                        // no callback at all, so the listener hears nothing in that case.
                        if (JsonUtils.getInt("isModified", json) == 1)
                            callback.onComplete();
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        callback.onCompleteWithMessage(message);
                    }
                });
    }

}

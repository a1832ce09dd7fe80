/*
 * Fetches the signed-in user's voice appraisal report and turns it into a
 * HwSoundAppraisalReportBean for a ReportListener. Both load methods build the same POST request
 * (uid, a fixed fields list and a query_sign made from the uid) and map the response's data
 * object, plus its nested "voice" object, onto a new bean. loadReport delivers to the callback
 * field, while loadReportWithCallback delivers to the listener passed in. Success without data,
 * auth, network and server errors all reach the listener only as a showMessage text. An exception
 * thrown while reading the uid or building and sending the request is printed and dropped, and the
 * listener hears nothing.
 */
package app.sound.appraisal.recording;

import android.app.Activity;

import app.appraisal.callback.ReportListener;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.net.request.model.HwRequest;
import userstore.UserInfoStore;
import app.util2.UidHelper;
import app.module.common.base.util.UrlUtils;
import app.util.JsonUtils;

import com.cyvaza.havafun.sound.appraisal.bean.HwSoundAppraisalReportBean;

import org.json.JSONObject;

public class AppraisalReportLoader {

    /**
     * Receiver for loadReport results. It may stay null, in which case every response is silently
     * discarded.
     */
    public ReportListener callback;

    /**
     * Leaves callback null, so loadReport results are dropped until the field is assigned.
     */
    public AppraisalReportLoader() {

    }

    /**
     * Stores the listener that loadReport will use. loadReportWithCallback ignores this field.
     */
    public AppraisalReportLoader(ReportListener callback) {
        this.callback = callback;
    }

    /**
     * The anonymous handler reads the callback field when the response arrives, not when the
     * request is sent, so reassigning callback in between redirects the result.
     */
    public void loadReport(Activity activity) {

        try {
            // Any exception from here through send() is caught at the end of the method and only
            // printed.
            String uid = UserInfoStore.getInstance().loadUserInfo().getUid();

            // 获取鉴声报告
            HwRequest request = HwRequestFactory.post()
                    .bind(activity)
                    .url(ApiUrls.APPRAISAL_REPORT)
                    .setRequestDesc("获取鉴定报告")
                    .addParam("uid", uid)
                    .addParam("fields", "[3,221,7229]")
                    .addParam("query_sign", new UidHelper().generateUid(uid));
            // The handler routes each outcome to a listener method. Only onSuccessWithData yields
            // a report, and every other path becomes a showMessage string.
            request.build().send(new ResponseHandler() {

                // A success that carries no data object is passed on as a display message rather
                // than a report.
                @Override
                public void onSuccess(int code, String displayMsg, JSONObject json) {
                    if (callback != null) {
                        callback.showMessage(displayMsg);
                    }
                }

                @Override
                public void onSuccessWithData(int retcode, String msg, JSONObject data, JSONObject ext) {
                    // A fresh bean is built per response, so listeners never share an instance
                    // between calls.
                    HwSoundAppraisalReportBean bean = new HwSoundAppraisalReportBean();
                    HwSoundAppraisalReportBean.UserInfo userInfo = new HwSoundAppraisalReportBean.UserInfo();

                    String nickName = JsonUtils.getString("nickName", data);
                    String avatar = JsonUtils.getString("avatar", data);

                    // voice
                    JSONObject voiceJson = JsonUtils.getJSONObject(data, "voice");

                    // voice params
                    String voiceUrl = JsonUtils.getString("voiceUrl", voiceJson);
                    String voiceScore = JsonUtils.getString("voiceScore", voiceJson);
                    String voiceCharmScore = JsonUtils.getString("voiceCharmScore", voiceJson);
                    String originalUid = JsonUtils.getString("originalUid", voiceJson);
                    String voiceType = JsonUtils.getString("voiceType", voiceJson);
                    String voiceCpType = JsonUtils.getString("voiceCpType", voiceJson);
                    String note = JsonUtils.getString("note", voiceJson);
                    int hasVoice = JsonUtils.getInt("hasVoice", voiceJson);
                    int id = JsonUtils.getInt("id", voiceJson);

                    // The raw voiceUrl is not stored as-is; it is first passed through
                    // UrlUtils.buildUrl with a fixed key.
                    bean.setVoiceUrl(UrlUtils.buildUrl(voiceUrl, "<FILE_URL_KEY>"));
                    bean.setVoiceScore(voiceScore);
                    bean.setVoiceCharmScore(voiceCharmScore);
                    bean.setOriginalUid(originalUid);
                    bean.setVoiceType(voiceType);
                    bean.setVoiceCpType(voiceCpType);
                    bean.setNote(note);
                    bean.setHasVoice(hasVoice);
                    // This variant also copies the voice id into the bean.
                    bean.setId(id);
                    userInfo.setNickName(nickName);
                    userInfo.setAvatar(avatar);
                    bean.setUserInfo(userInfo);

                    // The null check runs at delivery time, so clearing callback before the
                    // response arrives suppresses the report.
                    if (callback != null) {
                        callback.showReport(bean);
                    }
                }

                @Override
                public void onAuthError(String msg) {
                    if (callback != null) {
                        callback.showMessage(msg);
                    }
                }

                @Override
                public void onNetworkError(String error) {
                    if (callback != null) {
                        callback.showMessage(error);
                    }
                }

                @Override
                public void onServerError(String error) {
                    if (callback != null) {
                        callback.showMessage(error);
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building or sending the request end here; no listener method is
            // called.
            e.printStackTrace();
        }
    }

    /**
     * Same request and mapping as loadReport, but results go to the given listener, which the
     * anonymous handler captures and keeps for this call only. The callback field plays no part.
     */
    public void loadReportWithCallback(Activity activity, ReportListener reportListener) {
        try {
            String uid = UserInfoStore.getInstance().loadUserInfo().getUid();

            // 获取鉴声报告
            HwRequest request = HwRequestFactory.post()
                    .bind(activity)
                    .url(ApiUrls.APPRAISAL_REPORT)
                    .setRequestDesc("获取鉴定报告")
                    .addParam("uid", uid)
                    .addParam("fields", "[3,221,7229]")
                    .addParam("query_sign", new UidHelper().generateUid(uid));
            request.build().send(new ResponseHandler() {

                @Override
                public void onSuccess(int code, String displayMsg, JSONObject json) {
                    if (reportListener != null) {
                        reportListener.showMessage(displayMsg);
                    }
                }

                @Override
                public void onSuccessWithData(int retcode, String msg, JSONObject data, JSONObject ext) {
                    HwSoundAppraisalReportBean bean = new HwSoundAppraisalReportBean();
                    HwSoundAppraisalReportBean.UserInfo userInfo = new HwSoundAppraisalReportBean.UserInfo();

                    String nickName = JsonUtils.getString("nickName", data);
                    String avatar = JsonUtils.getString("avatar", data);

                    // voice
                    JSONObject voiceJson = JsonUtils.getJSONObject(data, "voice");

                    // voice params
                    String voiceUrl = JsonUtils.getString("voiceUrl", voiceJson);
                    String voiceScore = JsonUtils.getString("voiceScore", voiceJson);
                    String voiceCharmScore = JsonUtils.getString("voiceCharmScore", voiceJson);
                    String originalUid = JsonUtils.getString("originalUid", voiceJson);
                    String voiceType = JsonUtils.getString("voiceType", voiceJson);
                    String voiceCpType = JsonUtils.getString("voiceCpType", voiceJson);
                    String note = JsonUtils.getString("note", voiceJson);
                    // Unlike loadReport, this mapping reads no "id" from the voice object, so the
                    // bean's id is left at its default.
                    int hasVoice = JsonUtils.getInt("hasVoice", voiceJson);

                    bean.setVoiceUrl(UrlUtils.buildUrl(voiceUrl, "<FILE_URL_KEY>"));
                    bean.setVoiceScore(voiceScore);
                    bean.setVoiceCharmScore(voiceCharmScore);
                    bean.setOriginalUid(originalUid);
                    bean.setVoiceType(voiceType);
                    bean.setVoiceCpType(voiceCpType);
                    bean.setNote(note);
                    bean.setHasVoice(hasVoice);
                    userInfo.setNickName(nickName);
                    userInfo.setAvatar(avatar);
                    bean.setUserInfo(userInfo);

                    // A null reportListener means the response is parsed and then dropped.
                    if (reportListener != null) {
                        reportListener.showReport(bean);
                    }
                }

                @Override
                public void onAuthError(String msg) {
                    if (reportListener != null) {
                        reportListener.showMessage(msg);
                    }
                }

                @Override
                public void onNetworkError(String error) {
                    if (reportListener != null) {
                        reportListener.showMessage(error);
                    }
                }

                @Override
                public void onServerError(String error) {
                    if (reportListener != null) {
                        reportListener.showMessage(error);
                    }
                }
            });
        } catch (Exception e) {
            // As in loadReport, an exception here leaves the listener without any callback.
            e.printStackTrace();
        }
    }
}

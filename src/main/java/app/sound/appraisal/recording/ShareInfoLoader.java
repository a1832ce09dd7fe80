/*
 * Fetches the share content for the voice appraisal with a token-authenticated POST to
 * SOUND_APPRAISAL_SHARE and passes it to listener. The four returned strings are packed into a
 * SessionInfo: title into sessionKey, content into accessToken, logoUrl into refreshToken and
 * shareUrl into userId. The consumer must read them back from those same fields. A success without
 * data, and auth, server or network errors, all go to onAudioError with their message. Nothing is
 * sent to a null listener.
 */
package app.sound.appraisal.recording;

import syvelio.app.base.activities.ABActivity;

import app.appraisal.callback.AudioCallback;
import app.login.model.SessionInfo;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.util.JsonUtils;

import org.json.JSONObject;

public class ShareInfoLoader
{
    public AudioCallback listener;

    public ShareInfoLoader(AudioCallback listener)
    {
        this.listener = listener;
    }

    public void fetchShareInfo(ABActivity activity)
    {

        // The try covers building and sending the request; an exception there is only printed, and
        // the listener gets no callback.
        try{
        HwRequestFactory
                .post()
                .bind(activity)
                .setUrl(ApiUrls.SOUND_APPRAISAL_SHARE)
                .setDescription("获取声鉴分享内容")
                .addTokenParam()
                .send(new ResponseHandler()
                {
                    @Override
                    public void onSuccess(int recCode, String msg, JSONObject ext)
                    {

                        // A success without data is treated as an error, because there is no
                        // content to share.
                        if (listener != null)
                            listener.onAudioError(msg);

                    }

                    @Override
                    public void onSuccessWithData(int recCode, String msg, JSONObject data, JSONObject extra)
                    {
                        // With no listener the response data is not even parsed.
                        if(listener!=null) {

                            SessionInfo sessionInfo = new SessionInfo();
                            String title = JsonUtils.getString("title", data);
                            String content = JsonUtils.getString("content", data);
                            String logoUrl=JsonUtils.getString("logoUrl",data);
                            String shareUrl =JsonUtils.getString("shareUrl",data);

                            sessionInfo.setSessionKey(title);
                            sessionInfo.setAccessToken(content);
                            sessionInfo.setRefreshToken(logoUrl);
                            sessionInfo.setUserId(shareUrl);

                            listener.onAudioReady(sessionInfo);
                        }
                    }

                    @Override
                    public void onAuthError(String errorRedirectUri)
                    {

                        if (listener != null)
                            listener.onAudioError(errorRedirectUri);
                    }

                    @Override
                    public void onServerError(String errorMassage)
                    {

                        if (listener != null)
                            listener.onAudioError(errorMassage);
                    }

                    @Override
                    public void onNetworkError(String localMsg)
                    {

                        if (listener != null)
                            listener.onAudioError(localMsg);
                    }
                });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}

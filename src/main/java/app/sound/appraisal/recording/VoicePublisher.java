/*
 * Sends a voice id to the publish endpoint and turns the response into SoundListener callbacks.
 * The result panel is the listener that creates and uses it.
 */
package app.sound.appraisal.recording;

import syvelio.app.base.activities.ABActivity;

import app.appraisal.callback.SoundListener;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.net.request.model.HwRequest;

import org.json.JSONObject;

/**
 * Sends the publish request and reports back to the SoundListener. Success calls onPublishSuccess; every
 * failure path calls onError with its message.
 */
public class VoicePublisher {

    /**
     * Listener for the outcome. If it is null, responses are ignored.
     */
    public SoundListener view;

    public VoicePublisher(SoundListener view) {
        this.view = view;
    }

    /**
     * 发布
     *
     */
    public void publishVoice(ABActivity activity, String id) {

        try {
            HwRequest request = HwRequestFactory.post()
                    .bind(activity)
                    .url(ApiUrls.PUBLISH_VOICE)
                    .setRequestDesc("发布声鉴")
                    .addParam("voice_id", id);
            request.build().send(new ResponseHandler() {

                @Override
                public void onSuccess(int code, String displayMsg, JSONObject json) {
                    if (view != null) {
                        view.onError(displayMsg);
                    }
                }

                @Override
                public void onSuccessWithData(int code, String displayMsg, JSONObject jsonData, JSONObject json) {
                    if (view != null) {
                        view.onPublishSuccess();
                    }
                }

                @Override
                public void onAuthError(String msg) {
                    if (view != null) {
                        view.onError(msg);
                    }
                }

                @Override
                public void onNetworkError(String error) {
                    if (view != null) {
                        view.onError(error);
                    }
                }

                @Override
                public void onServerError(String error) {
                    if (view != null) {
                        view.onError(error);
                    }
                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request is only printed, and the listener
            // gets no callback.
            e.printStackTrace();
        }
    }
}

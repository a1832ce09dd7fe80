/*
 * Posts a welcome-text request for the given user id as toUid, bound to the host fragment. Errors
 * fall to the proxy's default handling and a successful response is not read, so the call has no
 * visible effect here.
 */
package app.live.entrance;

import syvelio.framework.fragment.MageFragment;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;

import org.json.JSONObject;

/**
 * 欢迎文案
 */

public class WelcomeSpeakRequester {

    public void requestWelcomeSpeak(MageFragment mHostFragment, String uid) {

        HttpRequest request = RequestFactory.newPost("hwroom/api/current/flirtSpeak")
                .bind(mHostFragment).addParam("toUid", uid).setTag("欢迎文案接口");
        request.send(new LiveResponseProxy() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            public void onSuccess(HttpRequest request, JSONObject response) {


            }
        });
    }
}

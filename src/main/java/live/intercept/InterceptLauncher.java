/*
 * Posts requests to the live room intercept endpoint, bound to either an activity or a fragment,
 * and attaches the given InterceptCallback handlers to a LiveResponseProxy that receives the
 * reply. Two overloads copy every key of a JSON object into request parameters. The third sends a
 * fixed set of type, prop, room and extra parameters, and it can show a loading dialog while it
 * waits. All three use the same endpoint and request description.
 */
package live.intercept;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.util.JsonUtils;

import syvelio.app.base.activities.ABActivity;

import live.intercept.callback.InterceptCallback;

import java.util.Iterator;

import org.json.JSONObject;

public class InterceptLauncher {

    /**
     * Each top-level key of paramsJson becomes one string parameter, so {"roomId":"9","type":"1"}
     * yields roomId=9 and type=1. A null object sends the request with no parameters.
     */
    public void sendIntercept(Activity activity, JSONObject paramsJson, InterceptCallback... handlers) {
        HttpRequest request = RequestFactory.newPost("hwroom/api/current/intercept")
                .bind(activity)
                .setRequestDesc("获取拦截层");

        if (paramsJson != null && paramsJson.keys() != null) {
            Iterator<?> iterator = paramsJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                String value = JsonUtils.getString(key, paramsJson);
                request.addParam(key, value);
            }
        }

        request.send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest liveRequest, JSONObject jsonObject) {

            }
        }.addHandlers(handlers));
    }

    /**
     * Gives the same result as the activity overload, but the null case sends early and returns,
     * so the request goes out once on either path.
     */
    public void sendIntercept(Fragment fragment, JSONObject paramsJson, InterceptCallback... handlers) {
        HttpRequest request = RequestFactory.newPost("hwroom/api/current/intercept")
                .bind(fragment)
                .setRequestDesc("获取拦截层");

        if (paramsJson == null || paramsJson.keys() == null) {
            request.send(new LiveResponseProxy() {
                @Override
                public void onSuccess(HttpRequest liveRequest, JSONObject jsonObject) {

                }
            }.addHandlers(handlers));
            return;
        }
        Iterator<?> iterator = paramsJson.keys();
        if (iterator != null) {
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                String value = JsonUtils.getString(key, paramsJson);
                request.addParam(key, value);
            }
        }
        request.send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest liveRequest, JSONObject jsonObject) {

            }
        }.addHandlers(handlers));
    }

    /**
     * Parameters are added by name, and lPrePayParams is sent under the name otherParams.
     */
    public void sendInterceptWithParams(boolean showLoading, Fragment fragment, String type, String propId, String roomId, String lPrePayParams, InterceptCallback... handlers) {
        HttpRequest request = RequestFactory.newPost("hwroom/api/current/intercept")
                .bind(fragment)
                .setRequestDesc("获取拦截层")
                .addParam("type", type)
                .addParam("propId", propId)
                .addParam("roomId", roomId)
                .addParam("otherParams", lPrePayParams);

        request.send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest liveRequest, JSONObject jsonObject) {

            }

            @Override
            public void handleResponse(HttpRequest liveRequest, String response) {
                if (fragment != null && fragment.getActivity() != null && fragment.getActivity() instanceof ABActivity) {
                    ((ABActivity) fragment.getActivity()).dismissLoadingDialog();
                }
                super.handleResponse(liveRequest, response);
            }

        }.addHandlers(handlers));
        // The dialog is shown only when showLoading is set and the fragment sits in an ABActivity.
        // This is the same check the dismissal makes when the response arrives.
        if (showLoading && fragment != null && fragment.getActivity() != null && fragment.getActivity() instanceof ABActivity) {
            ((ABActivity) fragment.getActivity()).showLoadingDialog();
        }
    }
}

/*
 * Sends a family-creation POST with the current token, the family name and the notice, and turns
 * the outcome into one StatusListener call. createFamily builds the request through
 * HwRequestFactory and binds it to the calling Activity. The anonymous ResponseHandler maps the
 * data-bearing success to onCreateSuccess and each other callback it overrides to onCreateFailed.
 * Each callback checks the public view field for null first, so setting it to null stops results
 * from being delivered.
 */
package app.family.presenter;

import android.app.Activity;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.lorlavan.message.callback.StatusListener;

import org.json.JSONObject;

public class FamilyCreatePresenter {

    /**
     * Receiver of results; public and mutable, and read again inside each callback at the moment
     * the response arrives.
     */
    public StatusListener view;


    public FamilyCreatePresenter(StatusListener view) {
        this.view = view;
    }


    public void createFamily(Activity activity, String title, String notice) {
        HwRequestFactory.post()
                .bind(activity)
                .setDescription("创建家族")
                .setUrl(ApiUrls.FAMILY_CREATE)
                .addTokenParam()
                .addParam("family_name", title)
                .addParam("family_notice", notice)
                .send(new ResponseHandler() {
                    @Override
                    public void onSuccessWithData(int retcode, String msg, JSONObject data, JSONObject userJson) {
                        if (view!=null)
                            view.onCreateSuccess(msg);
                    }

                    @Override
                    public void onServerError(String msg) {
                        if (view!=null)
                            view.onCreateFailed(msg);
                    }

                    @Override
                    public void onAuthError(String msg) {
                        if (view!=null)
                            view.onCreateFailed(msg);
                    }

                    @Override
                    public void onJsonError(String msg) {
                        if (view!=null)
                            view.onCreateFailed(msg);
                    }

                    // This onSuccess variant is handled as a failure: the raw responseString, not
                    // a parsed message, is passed to onCreateFailed.
                    @Override
                    public void onSuccess(int statusCode, String responseString, JSONObject errorResponse) {
                        if (view!=null)
                            view.onCreateFailed(responseString);
                    }

                    @Override
                    public void onNetworkError(String tag) {
                        // A network error passes its tag string on as the failure message.
                        if (view!=null)
                            view.onCreateFailed(tag);
                    }

                });
    }
}

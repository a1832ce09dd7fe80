/*
 * Posts a request to join a family and reports the result to an ActionListener. The request
 * carries the token, the family id and uid, and the greeting text. applyJoinFamily builds the
 * request with HwRequestFactory bound to the given Context. The ResponseHandler routes the
 * data-bearing success to onJoinSuccess and each error path to onJoinFailed. Every callback first
 * checks that the public view field is still non-null.
 */
package app.family.presenter;

import android.content.Context;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.lorlavan.message.callback.ActionListener;

import org.json.JSONObject;

public class FamilyJoinPresenter {

    public ActionListener view;


    public FamilyJoinPresenter(ActionListener listener) {
        this.view = listener;
    }

    /**
     * 申请加入家族
     * */
    public void applyJoinFamily(Context context, String targetEnterId, String mFamilyID,String mFamilyUid,String editHello) {
        // targetEnterId is set as the request tag through setTag rather than added with addParam
        // like the three values below it.
        HwRequestFactory.post()
                .bind(context)
                .setTag(targetEnterId)
                .setDescription("申请加入家族")
                .setUrl(ApiUrls.FAMILY_JOIN)
                .addTokenParam()
                .addParam("family_id",mFamilyID)
                .addParam("family_uid",mFamilyUid)
                .addParam("join_message",editHello)
                .send(new ResponseHandler() {
                    @Override
                    public void onSuccessWithData(int retcode, String msg, JSONObject data, JSONObject userJson) {
                        if (view!=null)
                            view.onJoinSuccess(msg);
                    }

                    @Override
                    public void onServerError(String msg) {
                        if (view!=null)
                            view.onJoinFailed(msg);
                    }

                    @Override
                    public void onJsonError(String msg) {
                        if (view!=null)
                            view.onJoinFailed(msg);

                    }

                    @Override
                    public void onAuthError(String msg) {
                        if (view!=null)
                            view.onJoinFailed(msg);
                    }

                    // As in the create flow, this onSuccess variant counts as a failure and
                    // forwards the raw response string to onJoinFailed.
                    @Override
                    public void onSuccess(int statusCode, String responseString, JSONObject errorResponse) {
                        if (view!=null)
                            view.onJoinFailed(responseString);
                    }

                    @Override
                    public void onNetworkError(String tag) {
                        // A network error reports its tag string as the failure text.
                        if (view!=null)
                            view.onJoinFailed(tag);
                    }
                });
    }
}

/*
 * Asks the server for one user's avatar status and reports it through a ProgressListener.
 * queryUserInfo posts the uid together with a sign derived from it. A response with data yields
 * the avatarStatus number through onProgress, and every other outcome passes its message to
 * onFailure. setCallback must be called before a response arrives, because every path uses the
 * callback.
 */
package app.valnetro.list;

import app.appraisal.callback.ProgressListener;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.util.JsonUtils;
import app.util2.UidHelper;

import syvelio.app.base.activities.ABActivity;

import org.json.JSONObject;

public class CardUserInfoLoader {

    /**
     * Passed as the default when the avatarStatus value is read from the response.
     */
    public static final int STATE_NORMAL = 0;

    public static final int STATE_ACTIVE = 1;

    public ProgressListener callback;

    public CardUserInfoLoader() {

    }

    public void setCallback(ProgressListener callback) {
        this.callback = callback;
    }

    public void queryUserInfo(final ABActivity activity, final String id) {
        // query_sign is generated by UidHelper from the same id that is sent as uid, so the sign
        // is computed from the uid sent in the same request.
        HwRequestFactory.post()
                .bind(activity)
                .setUrl(ApiUrls.VOICE_CARD_USER_INFO)
                .setDescription("声鉴卡查询用户信息")
                .addParam("uid", id)
                .addParam("fields", "[115]")
                .addParam("query_sign", new UidHelper().generateUid(id))
                .addTokenParam()
                .send(new ResponseHandler() {

                    @Override
                    public void onSuccessWithData(int retCode, String msg, JSONObject data, JSONObject completeDataObj) {
                        parseAvatarStatus(completeDataObj);
                    }

                    @Override
                    public void onSuccess(int retCode, String errorMsg, JSONObject completeDataObj) {
                        // A success response without a data object is reported as a failure with
                        // its message, the same as the auth, network and server error paths.
                        callback.onFailure(errorMsg);
                    }

                    @Override
                    public void onAuthError(String errorMsg) {
                        callback.onFailure(errorMsg);
                    }

                    @Override
                    public void onNetworkError(String errorMsg) {
                        callback.onFailure(errorMsg);
                    }

                    @Override
                    public void onServerError(String errorMsg) {
                        callback.onFailure(errorMsg);
                    }
                });
    }

    /**
     * 解析头像状态
     */
    private void parseAvatarStatus(JSONObject data) {
        // Reads avatarStatus from the response's data object: for {"data":{"avatarStatus":1}}
        // onProgress receives 1, and STATE_NORMAL is the default handed to JsonUtils.
        int avatarStatus = JsonUtils.getInt("avatarStatus", JsonUtils.getJSONObject(data, "data"), STATE_NORMAL);
        callback.onProgress(avatarStatus);
    }
}

/*
 * Sends follow and unfollow requests and reports their progress to a FollowView. The four public
 * methods differ only in two ways: whether a fragment or an activity is bound, and the type
 * parameter, "0" in followUser and "1" in unfollowUser. All of them post to the same FOLLOW_URL
 * with the token, friend_uid and room_uid. sendRequest attaches one handler that shows loading on
 * start, hides it on finish, and passes the server message to OnDoFollowSuccess when the response
 * carries data.
 */
package app.relation.presenter;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import app.relation.view.FollowView;

import app.request.validation.HttpRequest;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.fragments.ABFragment;

import org.json.JSONObject;

/**
 * Description : 关注关系的使用封装
 */
public class FollowPresenter {

    /**
     * Must be non-null, because the handler calls into it on start, finish and success without a
     * check.
     */
    public FollowView view;

    public FollowPresenter(FollowView view) {
        this.view = view;
    }

    /**
     * Lets the anonymous handler reach the view of its enclosing presenter.
     */
    public static FollowView getView(FollowPresenter presenter) {
        return presenter.view;
    }

    /**
     * The fragment bound here is the one onAuthError uses for its toast.
     */
    public void followUser(final ABFragment page, String followUid, String roomUid) {
        //关注用户
        HwRequest request = HwRequestFactory.post()
                .bind(page).setTitle("关注用户")
                .setUrl(ApiUrls.FOLLOW_URL)
                .addTokenParam()
                .addParam("friend_uid", followUid)
                .addParam("room_uid", roomUid)
                .addParam("type", "0");
        sendRequest(request);
    }

    /**
     * Same request as the fragment followUser except that type is "1".
     */
    public void unfollowUser(final ABFragment page, String followUid, String roomUid) {
        //取关用户
        HwRequest request = HwRequestFactory.post()
                .bind(page).setTitle("取关用户")
                .setUrl(ApiUrls.FOLLOW_URL)
                .addTokenParam()
                .addParam("friend_uid", followUid)
                .addParam("room_uid", roomUid)
                .addParam("type", "1");
        sendRequest(request);
    }

    /**
     * Activity overload: it binds the activity instead, so onAuthError falls back to the
     * activity's toast when no fragment page is set.
     */
    public void followUser(final ABActivity page, String followUid, String roomUid) {
        //关注取关用户
        HwRequest request = HwRequestFactory.post()
                .bind(page).setTitle("关注取关用户")
                .setUrl(ApiUrls.FOLLOW_URL)
                .addTokenParam()
                .addParam("friend_uid", followUid)
                .addParam("room_uid", roomUid)
                .addParam("type", "0");
        sendRequest(request);
    }

    public void unfollowUser(final ABActivity page, String followUid, String roomUid) {
        //取关用户
        HwRequest request = HwRequestFactory.post()
                .bind(page).setTitle("取关用户")
                .setUrl(ApiUrls.FOLLOW_URL)
                .addTokenParam()
                .addParam("friend_uid", followUid)
                .addParam("room_uid", roomUid)
                .addParam("type", "1");
        sendRequest(request);
    }

    private void sendRequest(HwRequest request) {
        request.send(new ResponseHandler() {

            @Override
            public void onStart(HttpRequest request) {
                super.onStart(request);
                // Paired with needDismissLoading in onFinish.
                getView(FollowPresenter.this).needShowLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getView(FollowPresenter.this).needDismissLoading();
            }

            @Override
            public void onSuccess(int requestId, String message, JSONObject returnObj) {

            }

            @Override
            public void onSuccessWithData(int requestId, String message, JSONObject returnObj, JSONObject data) {
                getView(FollowPresenter.this).OnDoFollowSuccess(message);
            }

            @Override
            public void onServerError(String message) {
            }

            @Override
            public void onNetworkError(String message) {
            }

            @Override
            public void onAuthError(String message) {
                // Prefers the bound fragment. The casts require getPage to hold an ABFragment and
                // getActivity to hold an ABActivity.
                if (getRequest().getPage() != null) {
                    ((ABFragment) getRequest().getPage()).showToast(message, 0);
                } else if (getRequest().getActivity() != null) {
                    ((ABActivity) getRequest().getActivity()).showToast(message, 0);
                }
            }
        });
    }
}

/*
 * Loads one page of users who liked the current user's voice and hands the parsed rows to a
 * RelationListView. loadLikeList builds a POST carrying the token, the stored user's uid as
 * voice_uid, and the page number and size from the LikeListPage. sendRequest then parses the
 * userInfos array into RelationUser objects. Empty or missing arrays, and responses without data,
 * are reported through showError. Server and network failures only toast on the bound fragment,
 * while auth failures also call onLoadFailed. onFinish ends either the load-more or the refresh
 * indicator, chosen by isLoadMore.
 */
package app.relation.presenter;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import userstore.UserInfoStore;
import app.relation.bean.RelationUser;
import app.relation.list.LikeListPage;
import app.relation.view.RelationListView;

import app.util.JsonUtils;

import syvelio.app.base.fragments.ABFragment;
import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;

import com.cyvaza.havefun.framework.bean.WelroFenRoomInfo;
import com.cyvaza.havefun.usercenter.contact.fragment.RelationListFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 赞过我的人列表接口的使用封装
 */
public class LikeListPresenter {
    /**
     * Must be non-null before any request completes, since the callbacks call into it without a
     * check.
     */
    public RelationListView view;

    public LikeListPresenter(RelationListView view) {
        this.view = view;
    }

    public static RelationListView getView(LikeListPresenter presenter) {
        return presenter.view;
    }

    /**
     * Needs stored user info to be loaded, because its uid is read here. With a fresh LikeListPage
     * the request carries page_no=1 and page_size=20.
     */
    public void loadLikeList(RelationListFragment page, LikeListPage targetList, boolean isLoadMore) {
        //请求喜欢列表
        HwRequest request = HwRequestFactory.post()
                .bind(page)
                .setTitle("赞过我的人列表")
                .setUrl(ApiUrls.HOST + "/hwuser/api/voice/option/like_user_list?")
                .addTokenParam()
                .addParam("voice_uid", UserInfoStore.getInstance().loadUserInfo().getUid())
                .addParam("page_no", targetList.getCount() + "")
                .addParam("page_size", targetList.getLimit() + "");
        sendRequest(request, isLoadMore);
    }

    private void sendRequest(HwRequest request, final boolean isLoadMore) {
        request.send(new ResponseHandler() {
            @Override
            public void onSuccessWithData(int requestId, String message, JSONObject returnObj, final JSONObject data) {

                // The list is read from userInfos on the top-level returned object, not from data.
                if (returnObj.has("userInfos") && JsonUtils.isJsonArrayKey(returnObj, "userInfos")) {
                    JSONArray userInfos = JsonUtils.getJSONArray(returnObj, "userInfos");
                    if (userInfos.length() > 0) {
                        ArrayList<RelationUser> userList = new ArrayList<>();
                        for (int j = 0; j < userInfos.length(); j++) {
                            JSONObject userObj = userInfos.optJSONObject(j);
                            // Built with setters rather than the JSON constructor because this
                            // response is flat. isInRoom fills liveFlag and roomId goes into a new
                            // room info object, while card, sex and age are not read.
                            RelationUser user = new RelationUser();
                            user.setIsFollow(JsonUtils.getString("isFollow", userObj));
                            user.setHwId(JsonUtils.getString("hwId", userObj));
                            user.setUid(JsonUtils.getString("uid", userObj));
                            user.setNickname(JsonUtils.getString("nickName", userObj));
                            user.setAvatar(JsonUtils.getString("avatar", userObj));
                            user.setInRoomId(JsonUtils.getString("inRoomId", userObj));
                            user.setLiveFlag(JsonUtils.getInt("isInRoom", userObj));
                            WelroFenRoomInfo roomInfo = new WelroFenRoomInfo();
                            roomInfo.setRoomId(JsonUtils.getString("roomId", userObj));
                            user.setRoomInfo(roomInfo);
                            userList.add(user);
                        }
                        // Empty strings are passed for lastId and startTime, since paging here
                        // uses the page number only.
                        getView(LikeListPresenter.this).showList(userList, "", "");
                    } else {
                        // A present but empty array is reported the same way as a missing one.
                        getView(LikeListPresenter.this).showError(message);
                    }

                } else {
                    getView(LikeListPresenter.this).showError(message);
                }
            }

            @Override
            public void onSuccess(int requestId, String message, JSONObject returnObj) {
                // A success without data is treated as an error for this list.
                getView(LikeListPresenter.this).showError(message);
            }

            @Override
            public void onServerError(String message) {
                if (getRequest().getPage() != null) {
                    ((ABFragment) getRequest().getPage()).showToast(message, 0);
                }
            }

            @Override
            public void onNetworkError(String message) {
                if (getRequest().getPage() != null) {
                    ((ABFragment) getRequest().getPage()).showToast(message, 0);
                }
            }

            @Override
            public void onAuthError(String message) {
                // Unlike server and network errors, an auth failure also tells the view that the
                // load failed.
                if (getRequest().getPage() != null) {
                    ((ABFragment) getRequest().getPage()).showToast(message, 0);
                }
                getView(LikeListPresenter.this).onLoadFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The bound page must be an ABTRefreshLoadMoreFragment for these casts to succeed.
                // isLoadMore picks which indicator to stop; for example, true ends load-more.
                if (isLoadMore) {
                    if (getRequest().getPage() != null) {
                        ((ABTRefreshLoadMoreFragment) getRequest().getPage()).finishLoadMore();
                    }
                } else {
                    if (getRequest().getPage() != null) {
                        ((ABTRefreshLoadMoreFragment) getRequest().getPage()).finishRefresh();
                    }
                }
            }
        });
    }

}

/*
 * Loads pages of the friend, follow and fan lists and reports them to a RelationListView. The
 * three loaders build the same POST against RELATION_BASE_URL plus a list-specific path. Each
 * sends the token, the page's start_time and last_id cursor, and its page number and size.
 * sendRequest reads the returned lastId and startTime, turns each entry of the data array into a
 * RelationUser through its JSON constructor, and calls showList with the users and the cursor.
 * Empty or missing arrays and responses without data go to showError. Server and network failures
 * toast on the bound fragment, and auth failures also call onLoadFailed. onFinish stops the
 * load-more or refresh indicator according to isLoadMore.
 */
package app.relation.presenter;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import app.relation.bean.RelationUser;
import app.relation.list.FansListPage;
import app.relation.list.FollowListPage;
import app.relation.list.FriendListPage;
import app.relation.view.RelationListView;

import app.util.JsonUtils;

import syvelio.app.base.fragments.ABFragment;
import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;

import com.cyvaza.havefun.usercenter.contact.fragment.RelationListFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 用户联系人（好友、关注、粉丝）列表接口的使用封装
 */
public class RelationListPresenter {
    /**
     * Must be non-null, since every result callback calls into it without a check.
     */
    public RelationListView view;

    public RelationListPresenter(RelationListView view) {
        this.view = view;
    }

    public static RelationListView getView(RelationListPresenter presenter) {
        return presenter.view;
    }

    /**
     * After reset the cursor strings are empty, so a first request sends empty start_time and
     * last_id with page_no=1 and page_size=20.
     */
    public void loadFriendList(RelationListFragment page, FriendListPage targetList, boolean isLoadMore) {
        //请求好友列表
        HwRequest request = HwRequestFactory.post()
                .bind(page)
                .setTitle("好友列表")
                .setUrl(ApiUrls.RELATION_BASE_URL + "friends_list?")
                .addTokenParam()
                .addParam("start_time", targetList.getStartTime())
                .addParam("last_id", targetList.getLastId())
                .addParam("page_no", targetList.getCount() + "")
                .addParam("page_size", targetList.getLimit() + "");
        sendRequest(request, isLoadMore);
    }

    /**
     * Same as loadFriendList except for the path and title; the cursor comes from the
     * FollowListPage.
     */
    public void loadFollowList(RelationListFragment page, FollowListPage targetList, boolean isLoadMore) {
        //请求关注列表
        HwRequest request = HwRequestFactory.post()
                .bind(page)
                .setTitle("关注列表")
                .setUrl(ApiUrls.RELATION_BASE_URL + "follow_list?")
                .addTokenParam()
                .addParam("start_time", targetList.getStartTime())
                .addParam("last_id", targetList.getLastId())
                .addParam("page_no", targetList.getCount() + "")
                .addParam("page_size", targetList.getLimit() + "");
        sendRequest(request, isLoadMore);
    }

    /**
     * Fan list counterpart; FansListPage supplies the cursor.
     */
    public void loadFansList(RelationListFragment page, FansListPage targetList, boolean isLoadMore) {
        //请求粉丝列表
        HwRequest request = HwRequestFactory.post()
                .bind(page)
                .setTitle("粉丝列表")
                .setUrl(ApiUrls.RELATION_BASE_URL + "fans_list?")
                .addTokenParam()
                .addParam("start_time", targetList.getStartTime())
                .addParam("last_id", targetList.getLastId())
                .addParam("page_no", targetList.getCount() + "")
                .addParam("page_size", targetList.getLimit() + "");
        sendRequest(request, isLoadMore);
    }

    private void sendRequest(HwRequest request, final boolean isLoadMore) {
        request.send(new ResponseHandler() {
            @Override
            public void onSuccessWithData(int requestId, String message, JSONObject returnObj, final JSONObject data) {
                // The next-page cursor comes from the top level of the returned object, alongside
                // data. It is used only when the array is non-empty.
                final String lastId = JsonUtils.getString("lastId", returnObj);
                final String startTime = JsonUtils.getString("startTime", returnObj);

                if (returnObj.has("data") && JsonUtils.isJsonArrayKey(returnObj, "data")) {
                    JSONArray userInfos = JsonUtils.getJSONArray(returnObj, "data");
                    if(userInfos.length() > 0){
                        ArrayList<RelationUser> userList = new ArrayList<>();
                        for (int j = 0; j < userInfos.length(); j++) {
                            JSONObject userObj = userInfos.optJSONObject(j);
                            // The constructor pulls card, ifLive, isFollow and the nested userInfo
                            // and roomInfo from each entry.
                            RelationUser user = new RelationUser(userObj);
                            userList.add(user);
                        }
                        // Same argument order as the list pages' update, which stores lastId and
                        // startTime for the next call.
                        getView(RelationListPresenter.this).showList(userList, lastId, startTime);
                    } else {
                        // An empty page is reported as an error; for example, data [] sends the
                        // server message to showError.
                        getView(RelationListPresenter.this).showError(message);
                    }

                }else{
                    getView(RelationListPresenter.this).showError(message);
                }
            }

            @Override
            public void onSuccess(int requestId, String message, JSONObject returnObj) {
                // A success with no data object counts as an error here too.
                getView(RelationListPresenter.this).showError(message);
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
                if (getRequest().getPage() != null) {
                    ((ABFragment) getRequest().getPage()).showToast(message, 0);
                }
                // Only auth failures reach onLoadFailed; server and network errors stop at the
                // toast.
                getView(RelationListPresenter.this).onLoadFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The casts assume the bound RelationListFragment is an
                // ABTRefreshLoadMoreFragment. When isLoadMore is false, the refresh indicator is
                // ended instead.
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

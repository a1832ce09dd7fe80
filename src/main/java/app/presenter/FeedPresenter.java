/*
 * Loads the hall list page by page for a FeedView, reading page number, size and cursor from a
 * FeedPage. The request goes to sendRequest, whose handler ends refresh or load-more on the
 * fragment and maps the response to the view's callbacks. FeedPresenter itself keeps no paging
 * state.
 */
package app.presenter;

import app.callback2.FeedView;
import app.model.FeedItem;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import app.paging.FeedPage;
import app.core.token.TokenStore;
import app.util.JsonUtils;

import syvelio.app.base.fragments.ABFragment;
import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedPresenter {

    public FeedView view ;

    public FeedPresenter(FeedView view){
        this.view = view ;
    }

    /**
     * With a fresh FeedPage, this sends page_no "1", page_size "10" and whatever cursor the page
     * holds. This presenter does not write the returned cursor back into the page. The caller has
     * to do it, for example with FeedPage.update, or the next request repeats the old cursor.
     */
    public void loadFeed(final ABTRefreshLoadMoreFragment fragment, FeedPage page, boolean loadMore){

        HwRequest request = HwRequestFactory.post()
                .bind(fragment)
                .setRequestDesc("大厅列表")
                .setUrl(ApiUrls.HALL_LIST)
                .addParam("token", TokenStore.getShortToken().getToken())    // Token
                .addParam("start_time", page.getStartTime())
                .addParam("last_id", page.getLastId())
                .addParam("page_no", "" +page.getCount())
                .addParam("page_size", "" +page.getLimit());

        sendRequest(request, loadMore);

    }

    /**
     * Same flow as ChannelPresenter's handler, except that a missing or non-array data value
     * counts as a failed load, while an empty array is an empty result.
     */
    private void sendRequest(HwRequest request, final boolean loadMore) {

        request.send(new ResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();

                // Picks the finish call that matches how the load began, so the fragment's refresh
                // or load-more state ends either way.
                if (loadMore) {
                    if (getRequest().getFragment() != null) {
                        ((ABTRefreshLoadMoreFragment) getRequest().getFragment()).finishLoadMore();
                    }
                } else {
                    if (getRequest().getFragment() != null) {
                        ((ABTRefreshLoadMoreFragment) getRequest().getFragment()).finishRefresh();
                    }
                }
            }

            @Override
            public void onSuccessWithData(int code, String msg, JSONObject data, JSONObject e2eInfo) {
                // Read up front, but passed to the view only with a non-empty page.
                String lastId = JsonUtils.getString("lastId", data);
                String startTime = JsonUtils.getString("startTime", data);

                if(data.has("data")){
                    if(JsonUtils.isJsonArrayKey(data, "data")){
                        JSONArray dataArray = JsonUtils.getJSONArray(data, "data");
                        if(dataArray.length() > 0){
                            ArrayList<FeedItem> list = new ArrayList<>() ;
                            for(int index = 0 ; index < dataArray.length() ; index++ ){
                                JSONObject jsonObject = dataArray.optJSONObject(index) ;
                                FeedItem feedItem = new FeedItem(jsonObject) ;
                                // TYPE_3 keeps parsed rows apart from FeedPage's TYPE_0 advert and
                                // TYPE_1 tag placeholders, whose removal methods match on view
                                // type.
                                feedItem.setViewType(FeedItem.TYPE_3);
                                list.add(feedItem);
                            }
                            getView(FeedPresenter.this).showPage(list, lastId, startTime);
                        }else{
                            getView(FeedPresenter.this).showEmpty(msg);
                        }
                    }else{
                        getView(FeedPresenter.this).showLoadFailed(msg);
                    }
                }else{
                    getView(FeedPresenter.this).showLoadFailed(msg);
                }


            }

            @Override
            public void onSuccess(int code, String msg, JSONObject e2eInfo) {
                // A reply with no data object is reported as a failed load.
                getView(FeedPresenter.this).showLoadFailed(msg);
            }

            @Override
            public void onNetworkError(String error) {
                // Network and server errors only show a toast; the view gets no callback.
                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(error, 0);
                }
            }

            @Override
            public void onServerError(String msg) {
                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(msg, 0);
                }
            }

            @Override
            public void onAuthError(String msg) {
                // Auth errors go to the view and, if a fragment is bound, to a toast.
                getView(FeedPresenter.this).showError(msg);
                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(msg, 0);
                }
            }
        });
    }

    public static FeedView getView(FeedPresenter presenter){
        return presenter.view;
    }

}

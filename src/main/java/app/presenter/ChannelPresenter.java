/*
 * Loads a channel's hot recommendation list and hands the result to a FeedView. Both load methods
 * build a POST request bound to the fragment and pass it to sendRequest. Its handler ends the
 * fragment's refresh or load-more state and turns the response into showPage, showEmpty,
 * showLoadFailed or showError calls. Paging state lives in the caller's HotTagPage; this class
 * only reads it.
 */
package app.presenter;

import app.callback2.FeedView;
import app.model.FeedItem;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import app.paging.HotTagPage;
import app.core.token.TokenStore;
import app.util.JsonUtils;

import syvelio.app.base.fragments.ABFragment;
import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelPresenter {

    public FeedView view ;

    public ChannelPresenter(FeedView view){
        this.view = view ;
    }

    /**
     * Static accessor that the anonymous handler uses to reach the view of the enclosing
     * presenter.
     */
    public static FeedView getView(ChannelPresenter presenter){
        return presenter.view;
    }

    /**
     * Sends the page's own cursor and paging values. page_no and page_size are the count and limit
     * turned into strings; for example, count 3 and limit 20 give "3" and "20". The loadMore flag
     * decides whether the finish callback ends a refresh or a load-more.
     */
    public void loadChannelPage(final ABTRefreshLoadMoreFragment fragment, String channelId, HotTagPage page, boolean loadMore){

        HwRequest request = HwRequestFactory.post()
                .bind(fragment)
                .setRequestDesc("热门推荐列表, channelId = "  + channelId)
                .setUrl(ApiUrls.HOT_RECOMMEND_LIST)
                .addParam("token", TokenStore.getShortToken().getToken())  // Token
                .addParam("channel", channelId)                                  // 频道ID
                .addParam("inlet", "2")
                .addParam("start_time", page.getStartTime())                     // 开始时间
                .addParam("last_id", page.getLastId())                           // 分页key
                .addParam("page_no", "" +page.getCount())      // 页码
                .addParam("page_size", "" +page.getLimit());    // 页长

        sendRequest(request, loadMore);

    }

    /**
     * Takes no page object: it always sends inlet 1, an empty cursor, page 1 and size 10, and
     * always finishes as a refresh.
     */
    public void loadChannelFirstPage(final ABTRefreshLoadMoreFragment fragment, String channelId){

        HwRequest request = HwRequestFactory.post()
                .bind(fragment)
                .setRequestDesc("热门推荐列表, channelId = "  + channelId)
                .setUrl(ApiUrls.HOT_RECOMMEND_LIST)
                .addParam("token", TokenStore.getShortToken().getToken())  // Token
                .addParam("channel", channelId)                                  // 频道ID
                .addParam("inlet", "1")
                .addParam("start_time", "")                                      // 开始时间
                .addParam("last_id", "")                                         // 分页key
                .addParam("page_no", "1")                // 页码
                .addParam("page_size", "10");            // 页长

        sendRequest(request, false);

    }

    /**
     * The handler casts the bound fragment to the list or base fragment type, so it must be given
     * an ABTRefreshLoadMoreFragment. Each fragment call is skipped when getFragment returns null.
     */
    private void sendRequest(HwRequest request, final boolean loadMore) {

        request.send(new ResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();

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

                // The cursor is read before the data check, but only showPage passes it on; the
                // empty branches drop it.
                String lastId = JsonUtils.getString("lastId", data);
                String startTime = JsonUtils.getString("startTime", data);

                // An empty array, a data value that is not an array and a missing data key all end
                // in showEmpty with the server message.
                if(data.has("data")){

                    if(JsonUtils.isJsonArrayKey(data, "data")){
                        JSONArray dataArray = JsonUtils.getJSONArray(data, "data");
                        if(dataArray.length() > 0){
                            ArrayList<FeedItem> list = new ArrayList<>() ;
                            for(int index = 0 ; index < dataArray.length() ; index++ ){
                                JSONObject jsonObject = dataArray.optJSONObject(index) ;
                                FeedItem feedItem = new FeedItem(jsonObject);
                                // Each row is marked TYPE_1 after parsing, which overrides the
                                // TYPE_0 default.
                                feedItem.setViewType(FeedItem.TYPE_1);
                                list.add(feedItem);
                            }

                            getView(ChannelPresenter.this).showPage(list, lastId, startTime);

                        }else{
                            getView(ChannelPresenter.this).showEmpty(msg);
                        }
                    }else{
                        getView(ChannelPresenter.this).showEmpty(msg);
                    }

                }else{
                    getView(ChannelPresenter.this).showEmpty(msg);
                }

            }

            @Override
            public void onSuccess(int code, String msg, JSONObject e2eInfo) {
                // This success callback carries no data object, so it is reported as a failed
                // load.
                getView(ChannelPresenter.this).showLoadFailed(msg);
            }

            @Override
            public void onNetworkError(String error) {
                // Network and server errors only show a toast; the view is not told, so its state
                // stays as before.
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
                // Auth errors reach both the view and, when a fragment is still bound, a toast.
                getView(ChannelPresenter.this).showError(msg);
                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(msg, 0);
                }
            }

        });

    }

}

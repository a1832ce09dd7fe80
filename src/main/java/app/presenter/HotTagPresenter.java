/*
 * Fetches the hot tag list, stores it in the shared TagCache, then tells the HotTagView whether
 * the tags loaded. The request carries only the token. When the request finishes, the handler ends
 * the fragment's load-more state, not a refresh.
 */
package app.presenter;

import app.callback2.HotTagView;
import app.model.HotTag;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import app.paging.TagCache;
import app.util.JsonUtils;

import syvelio.app.base.fragments.ABFragment;
import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotTagPresenter {

    public HotTagView view ;

    public HotTagPresenter(HotTagView view){
        this.view = view ;
    }

    public void loadHotTags(final ABTRefreshLoadMoreFragment fragment){

        HwRequest request = HwRequestFactory.post()
                .bind(fragment)
                .setRequestDesc("热门标签")
                .setUrl(ApiUrls.HOT_TAG_LIST)
                .addTokenParam();

        request.send(new ResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                if(getRequest().getFragment() != null){
                    ((ABTRefreshLoadMoreFragment)getRequest().getFragment()).finishLoadMore();
                }
            }

            @Override
            public void onSuccessWithData(int code, String msg, JSONObject data, JSONObject e2eInfo) {

                // Stays empty when the response names no template; every tag of one response gets
                // the same value.
                String template = "";

                if(data.has("template")){
                    template = JsonUtils.getString("template", data);
                }

                // The cache is cleared only when tagList is present, so a reply without it keeps
                // the previous tags. A tagList that is present but empty clears the cache and
                // still reports success; after that, FeedPage.insertTagsItem adds no tag row.
                if(data.has("tagList")){
                    TagCache.getInstance().reset();
                    JSONArray tagsArray = JsonUtils.getJSONArray(data, "tagList");
                    for (int index = 0 ; index < tagsArray.length() ; index ++){
                        JSONObject jsonObject = tagsArray.optJSONObject(index) ;
                        HotTag tag = new HotTag(jsonObject);
                        // The template comes from the response, not from the tag object, so it is
                        // set after construction.
                        tag.setTemplate(template);
                        TagCache.getInstance().addItem(tag);
                    }
                    // 通知标签加载成功
                    view.onTagsLoaded();
                }else{
                    // 通知标签加载失败
                    view.onTagsFailed();
                }
            }

            // Reached when the reply carries no data object; it is treated as a failure and leaves
            // the cache as it was.
            @Override
            public void onSuccess(int code, String msg, JSONObject e2eInfo) {
                // 通知标签加载失败
                view.onTagsFailed();
            }

            // Runs the base handling first, then reports the failure to the view.
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // 通知标签加载失败
                view.onTagsFailed();
            }

            // Network, server and auth errors here only show a toast; the view gets neither
            // callback from these paths.
            @Override
            public void onNetworkError(String error) {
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
                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(msg, 0);
                }
            }
        });
    }
}

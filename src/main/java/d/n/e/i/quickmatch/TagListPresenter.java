/*
 * Loads the home page's channel tags and reports them to a TagListView. When "tagList" is present,
 * TagCache is reset, one ChannelTag is built per array entry in order, and the list goes to
 * showTags. A reply without the key, a success without data, or onError leads to showEmpty.
 * Network, server and auth errors only toast through the request's page and do not call showEmpty,
 * so the view keeps its current state.
 */
package d.n.e.i.quickmatch;

import app.util.JsonUtils;

import syvelio.app.base.fragments.ABFragment;

import app.havefun.tag.ChannelTag;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.paging.TagCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter层
 */

public class TagListPresenter
{

    public TagListView view;

    public TagListPresenter(TagListView view)
    {
        this.view = view;
    }

    /**
     * Callback contract for loadTags: exactly one of showTags or showEmpty follows a data reply,
     * while the three error callbacks invoke neither.
     */
    public interface TagListView
    {

        void showTags(ArrayList<ChannelTag> tags);

        void showEmpty();
    }

    public void loadTags(final ABFragment fragment)
    {
        // 拉取频道标签
        HwRequestFactory.post().bind(fragment).setRequestDesc("主页顶部标签").setUrl(ApiUrls.HOME_TAG_LIST).addTokenParam().send(new ResponseHandler() {
            @Override
            public void onSuccessWithData(int code, String message, JSONObject response, JSONObject responseJson) {

                // 获取频道标签列表
                if (response.has("tagList")) {
                    // The cache is cleared only when a fresh list has arrived, and before it is
                    // parsed; a reply without tagList leaves the cache as it was.
                    TagCache.getInstance().reset();
                    JSONArray tagListJson = JsonUtils.getJSONArray(response, "tagList");

                    // 生成标签列表
                    ArrayList<ChannelTag> tags = new ArrayList<>();
                    // Each index yields one tag, so showTags receives a list the same length as
                    // tagList, possibly empty if the array is empty.
                    for (int i = 0; i < tagListJson.length(); i++) {
                        JSONObject itemJson = tagListJson.optJSONObject(i);
                        tags.add(new ChannelTag(itemJson));
                    }

                    view.showTags(tags);

                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onNetworkError(String message) {
                // The error is shown only as a toast; showEmpty is not called here, unlike in
                // onError.
                if (getRequest().getPage() != null) {
                    ((ABFragment)getRequest().getPage()).showToast(message, 0);
                }
            }

            @Override
            public void onServerError(String message) {
                if (getRequest().getPage() != null) {
                    ((ABFragment)getRequest().getPage()).showToast(message, 0);
                }
            }

            @Override
            public void onAuthError(String message) {
                if (getRequest().getPage() != null) {
                    ((ABFragment)getRequest().getPage()).showToast(message, 0);
                }
            }

            // The base handling runs first, then the view is switched to its empty state.
            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                view.showEmpty();
            }

            @Override
            public void onSuccess(int i, String message, JSONObject response) {
                // A success without a data payload counts as an empty result.
                view.showEmpty();
            }
        });
    }
}

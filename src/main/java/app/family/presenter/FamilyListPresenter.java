/*
 * Fetches one page of the family list for a pull-to-refresh or load-more fragment and hands the
 * parsed FamilyBean rows to a DataLoadCallback. loadFamilyList reads the paging values from a
 * VoiceListPage and posts them with the token. onFinish then stops the fragment's refresh or
 * load-more indicator, chosen by the refresh flag. A successful response is parsed from its
 * familys object. The lastId and startTime it returns are passed to onLoaded along with the rows.
 * Server, auth and JSON errors only show a toast on the bound fragment. The plain onSuccess path
 * calls onTip, and a network error does both.
 */
package app.family.presenter;

import syvelio.app.base.fragments.ABFragment;
import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.lorlavan.message.model.FamilyBean;
import app.lorlavan.message.callback.DataLoadCallback;
import app.voice.list.VoiceListPage;

import com.cyvaza.havefun.usercenter.fragment.FamilyListFragment;

import java.util.ArrayList;

import app.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyListPresenter {

    public DataLoadCallback view;


    public FamilyListPresenter(DataLoadCallback view) {
        this.view = view;
    }

    public void loadFamilyList(FamilyListFragment fragment, VoiceListPage thinkPage, boolean refresh) {
        // page_no comes from thinkPage.getCount() and page_size from getLimit(), both sent as
        // strings, e.g. count 2 and limit 20 send page_no=2 and page_size=20; last_id and
        // start_time are passed as the page returns them.
        HwRequestFactory.post()
                .bind(fragment)
                .setUrl(ApiUrls.FAMILY_LIST)
                .setDescription("获取家族列表")
                .addTokenParam()

                .addParam("page_no", thinkPage.getCount() + "")
                .addParam("page_size", thinkPage.getLimit() + "")
                .addParam("last_id", thinkPage.getLastId())
                .addParam("start_time", thinkPage.getStartTime())

                .send(new ResponseHandler() {

                    // The refresh flag captured from the loadFamilyList call picks finishRefresh
                    // or finishLoadMore. Both casts require the bound fragment to be an
                    // ABTRefreshLoadMoreFragment, and a null fragment skips the call.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (refresh) {
                            if (getRequest().getFragment() != null) {
                                ((ABTRefreshLoadMoreFragment) getRequest().getFragment()).finishRefresh();
                            }
                        } else {
                            if (getRequest().getFragment() != null) {
                                ((ABTRefreshLoadMoreFragment) getRequest().getFragment()).finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onSuccessWithData(int retcode, String msg, JSONObject data, JSONObject userJson) {
                        JSONObject familys = JsonUtils.getJSONObject(data, "familys");
                        // lastId and startTime are read before the rows. They reach the caller
                        // only with a non-empty page, because onEmpty takes no arguments.
                        String lastId = JsonUtils.getString("lastId", familys);
                        String startTime = JsonUtils.getString("startTime", familys);

                        // A missing data key, a non-array value and an empty array are all
                        // reported through onEmpty.
                        if (familys.has("data") && JsonUtils.isJsonArrayKey(familys, "data")) {
                            JSONArray data1 = JsonUtils.getJSONArray(familys, "data");
                            if (data1.length() > 0) {
                                final ArrayList<FamilyBean> dynamicList = new ArrayList<>();
                                for (int i = 0; i < data1.length(); i++) {
                                    // optJSONObject yields null for an element that is not a JSON
                                    // object, and that null is passed straight to the FamilyBean
                                    // constructor.
                                    JSONObject optJSONObject = data1.optJSONObject(i);
                                    dynamicList.add(new FamilyBean(optJSONObject));
                                }
                                // view must be non-null here and in both onEmpty calls, because
                                // these calls have no null check.
                                view.onLoaded(dynamicList, lastId, startTime);
                            } else {
                                view.onEmpty();
                            }
                        } else {
                            view.onEmpty();
                        }


                    }

                    // Server, auth and JSON errors are shown only as a toast on the bound
                    // fragment, cast to ABFragment; view is not notified.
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

                    @Override
                    public void onJsonError(String msg) {
                        if (getRequest().getFragment() != null) {
                            ((ABFragment) getRequest().getFragment()).showToast(msg, 0);
                        }
                    }

                    // This onSuccess variant reaches the callback through onTip with the raw
                    // response string, not through onEmpty.
                    @Override
                    public void onSuccess(int statusCode, String responseString, JSONObject errorResponse) {
                        if (view != null)
                            view.onTip(responseString);
                    }

                    @Override
                    public void onNetworkError(String tag) {
                        if (getRequest().getFragment() != null) {
                            ((ABFragment) getRequest().getFragment()).showToast(tag, 0);
                        }
                        // After the toast, onTip receives the same tag; view must be non-null
                        // here, since this call has no null check.
                        view.onTip(tag);
                    }
                });
    }
}

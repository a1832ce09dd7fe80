/*
 * Loads the accompany ranking for a user with a POST request and hands the result to a
 * PairListCallback as a list of UserPairInfo pairs. Both load methods share one parser that turns
 * the "accompanyRank" array into pairs of a first and a second user with a tag. The paged load
 * also tells the company list screen to stop its refresh or load-more indicator once the request
 * completes. Set the listener before any response arrives, because every callback path calls it
 * directly.
 */
package app.live.ranking;

import app.welrofen.common.LiveJsonParser;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.report.listener.PairListCallback;
import app.report.model.UserPairInfo;
import app.util.JsonUtils;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.WelroFenRoomCompanyListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 陪伴总榜单数据加载器
 */
public class AccompanyRankLoader {

    /**
     * Receives every outcome: onPairsLoaded with a (possibly empty) list, or onRefresh when the
     * request fails or the body cannot be read.
     */
    public PairListCallback listener;

    public AccompanyRankLoader() {
    }

    public AccompanyRankLoader(PairListCallback listener) {
        this.listener = listener;
    }

    public void setListener(PairListCallback listener) {
        this.listener = listener;
    }

    /**
     * 获取陪伴总榜单前3人数据
     */
    public void loadTopThree(MageActivity activity, String userId) {
        // Asks for page 0 with a page size of 1 and sends the request directly rather than through
        // executeRequest, so no refresh or load-more indicator is finished for this call.
        HttpRequest request = RequestFactory.newPost("hwroom/api/room/play/accompany/user_rank")
                .setActivity(activity)
                .setDescription("获取陪伴总榜单前3人数据")
                .addParam("pageNo", "0")
                .addParam("pageSize", "1")
                .addParam("uid", userId);

        request.send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest request, JSONObject json) {
                parseRankList(json);
            }

            @Override
            public void onError(int errorState, String errorInfo) {
                super.onError(errorState, errorInfo);
                // A failed request yields no list; the listener only gets onRefresh.
                listener.onRefresh();
            }
        });
    }

    /**
     * 获取某人陪伴榜单数据
     */
    public void loadUserRank(WelroFenRoomCompanyListActivity activity, String userId,
                              int page, boolean showLoading) {
        // The page number is sent as text, so page 2 is sent as "2"; each page asks for 20
        // entries.
        HttpRequest request = RequestFactory.newPost("hwroom/api/room/play/accompany/user_rank")
                .setActivity(activity)
                .setDescription("获取某人陪伴榜单数据")
                .addParam("uid", userId)
                .addParam("pageNo", page + "")
                .addParam("pageSize", "20");

        executeRequest(request, showLoading);
    }

    /**
     * Sends a paged request and, once it completes, stops the matching indicator on the request's
     * activity, but only when that activity is a WelroFenRoomCompanyListActivity.
     */
    private void executeRequest(HttpRequest request, final boolean showLoading) {
        request.send(new LiveResponseProxy() {
            @Override
            public void onComplete() {
                super.onComplete();
                // True selects finishRefresh, false selects finishLoadMore, so the caller must
                // pass the flag that matches the gesture that started the load.
                if (showLoading) {
                    if (getRequest().getActivity() != null && getRequest().getActivity() instanceof WelroFenRoomCompanyListActivity) {
                        ((WelroFenRoomCompanyListActivity) getRequest().getActivity()).finishRefresh();
                    }
                } else {
                    if (getRequest().getActivity() != null && getRequest().getActivity() instanceof WelroFenRoomCompanyListActivity) {
                        ((WelroFenRoomCompanyListActivity) getRequest().getActivity()).finishLoadMore();
                    }
                }
            }

            @Override
            public void onSuccess(HttpRequest request, JSONObject json) {
                parseRankList(json);
            }

            @Override
            public void onError(int errorState, String errorInfo) {
                super.onError(errorState, errorInfo);
                listener.onRefresh();
            }
        });
    }

    /**
     * A null or empty body reports an empty list; a body without an "accompanyRank" array, or with
     * an entry that cannot be read, reports onRefresh instead.
     */
    private void parseRankList(JSONObject json) {
        List<UserPairInfo> pairs = new ArrayList<>();

        if (json == null) {
            listener.onPairsLoaded(pairs);
            return;
        }
        if (json.length() == 0) {
            listener.onPairsLoaded(pairs);
            return;
        }
        // When this key is missing or is not an array, nothing is parsed and the listener gets
        // onRefresh rather than an empty list.
        if (JsonUtils.isJsonArrayKey(json, "accompanyRank")) {
            try {
                JSONArray array = JsonUtils.getJSONArray(json, "accompanyRank");
                int len = array.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        UserPairInfo pair = new UserPairInfo();
                        JSONObject obj = array.getJSONObject(i);
                        // The entry's "value" string becomes the pair's tag.
                        pair.setTag(JsonUtils.getString("value", obj));
                        // When "master" or "slave" is absent, the matching user stays unset on the
                        // pair, but the pair is still added.
                        if (obj.has("master")) {
                            JSONObject master = obj.getJSONObject("master");
                            pair.setFirstUser(LiveJsonParser.parseUser(master));
                        }
                        if (obj.has("slave")) {
                            JSONObject slave = obj.getJSONObject("slave");
                            pair.setSecondUser(LiveJsonParser.parseUser(slave));
                        }
                        pairs.add(pair);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Pairs already parsed before the bad entry are thrown away; only onRefresh is
                // sent.
                listener.onRefresh();
                return;
            }
            listener.onPairsLoaded(pairs);
        } else {
            listener.onRefresh();
        }
    }
}

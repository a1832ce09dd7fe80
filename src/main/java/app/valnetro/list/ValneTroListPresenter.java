/*
 * Loads a list of voice cards from the server, turns each JSON entry into a UserProfile and passes
 * the list to an AppraisalView, and separately reports card entry and exit events. The three load
 * methods send the same POST request with a count of 40 and route every response through
 * parseCardList. They differ only in that fetchCardList also calls showProgress when the request
 * starts. A single loading flag is shared by all three, so while any one request is in flight the
 * other calls return at once. The flag is cleared only in onFinish.
 */
package app.valnetro.list;

import androidx.fragment.app.Fragment;

import app.appraisal.callback.AppraisalView;
import app.login.model.UserProfile;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.request.validation.HttpRequest;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.util.JsonUtils.getInt;
import static app.util.JsonUtils.getJSONObject;
import static app.util.JsonUtils.getString;

public class ValneTroListPresenter {
    /**
     * Every load callback reports to this view: showCards with the parsed list, or showError with
     * a message, then hideProgress on finish.
     */
    public AppraisalView view;
    /**
     * Set true just before a load request is built and reset only inside that request's onFinish,
     * so a request that never reaches onFinish leaves every later load call ignored.
     */
    public boolean loading = false;

    public ValneTroListPresenter(AppraisalView view) {
        this.view = view;
    }

    /**
     * Sends the list request without showing progress at start, yet still calls hideProgress when
     * it finishes.
     */
    public void loadCardList(Fragment fragment) {
        // Drops the call rather than queueing it, so two quick calls produce one request and one
        // result.
        if (loading) return;
        loading = true;

        // The count is sent as the string "40".
        HwRequestFactory.post().bind(fragment).setUrl(ApiUrls.VOICE_CARD_LIST).setDescription("获取声鉴卡List")
                .addParam("count", "40")
                .build().send(new ResponseHandler() {
            @Override
            public void onSuccessWithData(int code, String message, JSONObject json, JSONObject data) {
                // Only this path can reach showCards; the payload's own "data" array holds the
                // cards.
                parseCardList(data);
            }

            @Override
            public void onSuccess(int code, String message, JSONObject json) {
                // A success reply with no data payload is treated as a failure, and the server's
                // message is shown as the error.
                view.showError(message);
            }

            @Override
            public void onAuthError(String message) {
                view.showError(message);
            }

            @Override
            public void onNetworkError(String message) {
                view.showError(message);
            }

            @Override
            public void onServerError(String message) {
                view.showError(message);
            }

            @Override
            public void onStart(HttpRequest request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The flag is cleared before the view is touched, so a new load started from
                // hideProgress is not rejected.
                loading = false;
                view.hideProgress();
            }
        });
    }

    /**
     * Sends the same request with the same callbacks as loadCardList.
     */
    public void reloadCardList(Fragment fragment) {
        if (loading) return;
        loading = true;
        HwRequestFactory.post().bind(fragment).setUrl(ApiUrls.VOICE_CARD_LIST).setDescription("获取声鉴卡List")
                .addParam("count", "40")
                .build().send(new ResponseHandler() {
            @Override
            public void onSuccessWithData(int code, String message, JSONObject json, JSONObject data) {
                parseCardList(data);
            }

            @Override
            public void onSuccess(int code, String message, JSONObject json) {
                view.showError(message);
            }

            @Override
            public void onAuthError(String message) {
                view.showError(message);
            }

            @Override
            public void onNetworkError(String message) {
                view.showError(message);
            }

            @Override
            public void onServerError(String message) {
                view.showError(message);
            }

            @Override
            public void onStart(HttpRequest request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading = false;
                view.hideProgress();
            }
        });
    }

    /**
     * 与 loadCardList 相同，但请求开始时显示加载进度
     */
    public void fetchCardList(Fragment fragment) {
        // Same request as loadCardList; the only difference is the showProgress call in onStart.
        if (loading) return;
        loading = true;
        HwRequestFactory.post().bind(fragment).setUrl(ApiUrls.VOICE_CARD_LIST).setDescription("获取声鉴卡List")
                .addParam("count", "40")
                .build().send(new ResponseHandler() {
            @Override
            public void onSuccessWithData(int code, String message, JSONObject json, JSONObject data) {
                parseCardList(data);
            }

            @Override
            public void onSuccess(int code, String message, JSONObject json) {
                view.showError(message);
            }

            @Override
            public void onAuthError(String message) {
                view.showError(message);
            }

            @Override
            public void onNetworkError(String message) {
                view.showError(message);
            }

            @Override
            public void onServerError(String message) {
                view.showError(message);
            }

            @Override
            public void onStart(HttpRequest request) {
                super.onStart(request);
                // Runs after the base onStart. Because hideProgress runs in onFinish, the
                // indicator is shown and hidden once per request.
                view.showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading = false;
                view.hideProgress();
            }
        });
    }

    /**
     * Any exception thrown while reading the array or an element is caught here, so one malformed
     * entry discards the whole list and shows "解析错误" instead.
     */
    private void parseCardList(JSONObject data) {
        try {
            List<UserProfile> userProfiles = new ArrayList<>();

            JSONArray cardListArray = JsonUtils.getJSONArray(data, "data");
            for (int i = 0; i < cardListArray.length(); i++) {
                // getJSONObject(i) throws JSONException when an element is not an object, which
                // falls through to the catch below.
                userProfiles.add(parseCard(cardListArray.getJSONObject(i)));
            }

            // For example, an array of three objects gives showCards a three-item list in server
            // order, and an empty array gives "无数据".
            if (userProfiles.size() > 0) {
                view.showCards(userProfiles);
            } else {
                view.showError("无数据");
            }
        } catch (Exception e) {
            view.showError("解析错误");
        }
    }

    @NotNull
    private UserProfile parseCard(JSONObject joCard) throws JSONException {
        UserProfile up = new UserProfile();
        up.setCity(getString("id", joCard));
        up.setName(getString("status", joCard));
        up.setNickname(getString("originalUid", joCard));
        up.setAvatarUrl(getString("voiceUrl", joCard));
        up.setAge(getInt("score", joCard));
        up.setLevel(getInt("voiceType", joCard));
        up.setScore(getInt("charmScore", joCard));
        up.setToken(getString("backgroundPhotoUrl", joCard));

        UserProfile.ProfileDetail detail = new UserProfile.ProfileDetail();
        // joUserInfo is dereferenced by has() below, so if this lookup yields null the resulting
        // exception is caught by parseCardList as a parse error.
        JSONObject joUserInfo = getJSONObject(joCard, "userInfo");
        detail.setCode(getInt("age", joUserInfo));
        detail.setLabel(getString("nickName", joUserInfo));
        detail.setTitle(getString("uid", joUserInfo));
        detail.setSubtitle(getString("originalUid", joUserInfo));
        detail.setDescription(getString("sex", joUserInfo));
        detail.setUrl(getString("avatar", joUserInfo));
        detail.setCount(getInt("userLevel", joUserInfo));

        // badge and extra are always created and attached, even when their source objects are
        // absent, in which case they keep their default field values.
        UserProfile.ProfileDetail.ProfileBadge badge = new UserProfile.ProfileDetail.ProfileBadge();
        if (joUserInfo.has("familyInfo")) {
            JSONObject joFamilyInfo = getJSONObject(joUserInfo, "familyInfo");
            badge.setLevel(getInt("grade", joFamilyInfo));
            badge.setBadgeName(getString("name", joFamilyInfo));
        }
        // The nobilitRole sub-object fills fields on detail itself, not on the badge.
        if (joUserInfo.has("nobilitRole")) {
            JSONObject joNobilityInfo = getJSONObject(joUserInfo, "nobilitRole");
            detail.setStatus(getInt("code", joNobilityInfo));
            detail.setNote(getString("imgUrl", joNobilityInfo));
        }
        UserProfile.ProfileDetail.ProfileExtra extra = new UserProfile.ProfileDetail.ProfileExtra();
        // All eight room fields are read as strings, including roomPermissionType and roomStatus.
        if (joUserInfo.has("myRoomInfo")) {
            JSONObject joMyRoomInfo = getJSONObject(joUserInfo, "myRoomInfo");
            extra.setRefreshToken(getString("groupID", joMyRoomInfo));
            extra.setAccessToken(getString("livePlat", joMyRoomInfo));
            extra.setSignature(getString("roomId", joMyRoomInfo));
            extra.setIdToken(getString("roomPermissionType", joMyRoomInfo));
            extra.setState(getString("roomPlayType", joMyRoomInfo));
            extra.setTokenType(getString("roomShowType", joMyRoomInfo));
            extra.setScope(getString("roomUid", joMyRoomInfo));
            extra.setOpenId(getString("roomStatus", joMyRoomInfo));
        }
        detail.setExtra(extra);
        detail.setBadge(badge);
        up.setDetail(detail);
        return up;
    }

    /**
     * 声鉴卡进出 统计接口
     */
    public void reportEntryExit(Fragment fragment, int option) {
        HwRequestFactory.post().bind(fragment).setUrl(ApiUrls.VOICE_CARD_STATS).setDescription("声鉴卡进出 统计接口")
                .addParam("option", String.valueOf(option))
                .build().send(new ResponseHandler() {
            @Override
            public void onSuccess(int code, String message, JSONObject json) {

            }

            @Override
            public void onSuccessWithData(int code, String message, JSONObject json, JSONObject data) {

            }

            @Override
            public void onAuthError(String message) {

            }

            @Override
            public void onNetworkError(String message) {

            }

            @Override
            public void onServerError(String message) {

            }

            @Override
            public void onStart(HttpRequest request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void release() {
    }
}

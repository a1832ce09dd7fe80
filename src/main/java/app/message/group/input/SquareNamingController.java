/*
 * Requests a square's naming details and submits naming purchases through one shared response
 * handler. queryNamingInfo and buyNaming differ only in endpoint, parameters and tag. Either
 * response is parsed into a SquareNamingBean holding the current naming user and price info. With
 * a callback the bean goes to it; with the no-argument constructor the server's result message is
 * shown as a toast instead. Every request re-enables auto-scroll on the bound activity when it
 * finishes.
 */
package app.message.group.input;

import android.widget.Toast;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.activity.group.SquareChatActivity;
import com.cyvaza.havefun.message.bean.SquareNamingBean;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import app.request.validation.HttpRequest;
import app.util.JsonUtils;
import message.callback.SquareNamingCallback;

import org.json.JSONObject;

/**
 * 聊天广场的命名功能
 * ----
 * 1、查询命名；
 * 2、购买命名；
 */

public class SquareNamingController {

    /**
     * Null when built with the no-argument constructor; onSuccessWithData checks for that.
     */
    public SquareNamingCallback view;

    /**
     * 初始化
     *
     * @param view
     */
    public SquareNamingController(SquareNamingCallback view) {
        this.view = view;
    }

    public SquareNamingController() {

    }

    /**
     * 查询命名信息
     *
     * @param activity
     * @param roomUid
     * @param tag
     */
    public void queryNamingInfo(BaseSquareChatActivity activity, String roomUid, String tag) {

        // Only the query carries a tag; the purchase request has none.
        HwRequest request = HwRequestFactory
                .post()
                .bind(activity)
                .setRequestDesc("")
                .setTag(tag)
                .setUrl(ApiUrls.API_HOST + "/hwuser/api/chat/naming/chat_naming_info")
                .addTokenParam()
                .addParam("room_uid", roomUid);
        sendRequest(request);
    }

    /**
     * 购买命名
     *
     * @param activity
     * @param roomUid
     * @param payPrice
     */
    public void buyNaming(BaseSquareChatActivity activity, String roomUid, long payPrice) {

        // The purchase response goes through the same parser as the query, so a purchase also
        // delivers a naming bean to the callback.
        HwRequest request = HwRequestFactory
                .post()
                .bind(activity)
                .setRequestDesc("")
                .setUrl(ApiUrls.API_HOST + "/hwuser/api/chat/naming/buy_naming")
                .addTokenParam()
                .addParam("room_uid", roomUid)
                .addParam("pay_price", String.valueOf(payPrice));
        sendRequest(request);
    }

    /**
     * 发送请求
     *
     * @param request
     */
    private void sendRequest(HwRequest request) {

        request.send(new ResponseHandler() {

            @Override
            public void onStart(HttpRequest httpRequest) {
                super.onStart(httpRequest);
            }

            @Override
            public void onNetworkError(String errorMsg) {

                // Errors surface only as toasts on the bound activity; the callback is not told of
                // a failure.
                if (getRequest().getActivity() != null) {
                    ((ABActivity) getRequest().getActivity()).showToast(errorMsg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onServerError(String errorMsg) {

                if (getRequest().getActivity() != null) {
                    ((ABActivity) getRequest().getActivity()).showToast(errorMsg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The cast requires the bound activity to be a SquareChatActivity, a narrower type
                // than the BaseSquareChatActivity the public methods accept.
                if (getRequest().getActivity() != null)
                    ((SquareChatActivity) getRequest().getActivity()).setAutoScrollEnabled(true);
            }

            @Override
            public void onSuccessWithData(int resultCode, String resultMsg, JSONObject response, JSONObject reversed) {

                try {

                    SquareNamingBean squareNamingBean = new SquareNamingBean();

                    if (response.has("userInfo")) {

                        JSONObject userInfoJSON = JsonUtils.getJSONObject(response, "userInfo");

                        // The naming user is set only when userInfo has a uid; otherwise the
                        // bean's naming user is left unset.
                        if (userInfoJSON.has("uid")) {

                            UserInfoBean userInfoBean = new UserInfoBean();
                            userInfoBean.setNickname(JsonUtils.getString("nickName", userInfoJSON));
                            userInfoBean.setUid(JsonUtils.getString("uid", userInfoJSON));
                            userInfoBean.setAvatar(JsonUtils.getString("avatar", userInfoJSON));

                            squareNamingBean.setNamingUser(userInfoBean);
                        }
                    }

                    if (response.has("priceInfo")) {

                        JSONObject priceInfoJSONObj = JsonUtils.getJSONObject(response, "priceInfo");

                        long incrPrice = JsonUtils.getLong("incrPrice", priceInfoJSONObj);
                        // The server's "price" field becomes the minimum buy price, and incrPrice
                        // is copied unchanged; both are left unset when priceInfo is missing.
                        long minPrice = JsonUtils.getLong("price", priceInfoJSONObj);

                        squareNamingBean.setIncrPrice(incrPrice);
                        squareNamingBean.setMinBuyPrice(minPrice);
                    }

                    if (view != null) {

                        // The bean is delivered even when both userInfo and priceInfo were absent.
                        view.onSquareNaming(squareNamingBean);

                    } else {

                        if (getRequest().getActivity() != null) {
                            ((ABActivity) getRequest().getActivity()).showToast(resultMsg, Toast.LENGTH_SHORT);
                        }
                    }

                } catch (Exception e) {

                    // A parse error is only logged: no toast and no callback.
                    e.printStackTrace();

                }
            }

            @Override
            public void onSuccess(int resultCode, String resultMsg, JSONObject reversed) {

                if (getRequest().getActivity() != null) {

                    // Result code 111 suppresses the toast, and any other code shows the server's
                    // message; the callback is not called on this path.
                    if (resultCode != 111) {
                        ((ABActivity) getRequest().getActivity()).showToast(resultMsg, Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onAuthError(String errorMsg) {

                if (getRequest().getActivity() != null) {
                    ((ABActivity) getRequest().getActivity()).showToast(errorMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

}

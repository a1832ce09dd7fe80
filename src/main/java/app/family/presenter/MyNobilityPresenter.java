/*
 * Loads the logged-in user's nobility record from the user-info endpoint and delivers it to an
 * InfoCallback as a ChatListBean. loadNobilityInfo posts the current uid, a fixed fields value and
 * a query signature computed from that uid, bound to the activity given at construction. On
 * success the nobilitRole object is unpacked. Its summary values go into ChatListBean setters by
 * the fixed mapping noted below, and each element of its auths array becomes a MessageItem. A
 * parse exception and each error callback end in onLoadFailed.
 */
package app.family.presenter;

import syvelio.app.base.activities.ABActivity;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import userstore.UserInfoStore;
import app.util2.UidHelper;
import app.lorlavan.message.model.ChatListBean;
import app.lorlavan.message.model.MessageItem;
import app.lorlavan.message.callback.InfoCallback;

import java.util.ArrayList;
import java.util.List;

import app.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyNobilityPresenter {

    public InfoCallback view;

    /**
     * Fixed at construction and used only to bind the request.
     */
    public final ABActivity activity;

    public MyNobilityPresenter(ABActivity baseActivity, InfoCallback infoCallback) {
        this.view = infoCallback;
        this.activity = baseActivity;
    }

    /**
     * 获取当前登录用户的贵族信息
     */
    public void loadNobilityInfo() {
        // An exception while reading the stored user or while building and sending the request is
        // only printed, and view is not called in that case.
        try {

            // The uid is loaded from UserInfoStore twice: once as the uid parameter and once as
            // input to UidHelper.generateUid for query_sign. fields is sent as the literal string
            // shown.
            HwRequestFactory.post()
                    .bind(activity)
                    .setUrl(ApiUrls.USER_INFO)
                    .setDescription("登录成功获取用户资料")

                    .addParam("uid", UserInfoStore.getInstance().loadUserInfo().getUid())
                    .addParam("fields", "[7225]")
                    .addParam("query_sign", new UidHelper().generateUid(UserInfoStore.getInstance().loadUserInfo().getUid()))
                    .addTokenParam()
                    .send(new ResponseHandler() {
                        @Override
                        public void onSuccessWithData(int retcode, String msg, JSONObject data, JSONObject userJson) {
                            try {
                                ChatListBean chatListBean = new ChatListBean();
                                List<MessageItem> list = new ArrayList<>();
                                // Every value below comes from data.nobilitRole. They are read
                                // into locals first and copied onto the bean after the auths loop.
                                JSONObject j = JsonUtils.getJSONObject(data, "nobilitRole");

                                String chatToUid = JsonUtils.getString("name", j);
                                String avatar = JsonUtils.getString("imgUrl", j);
                                int currentUserId = JsonUtils.getInt("code", j);
                                int lingZhuEx = JsonUtils.getInt("lingZhuEx", j);
                                int junZhuEx = JsonUtils.getInt("junZhuEx", j);
                                int nobilitEx = JsonUtils.getInt("nobilitEx", j);
                                String junZhuName = JsonUtils.getString("junZhuName", j);
                                String lingZhuName = JsonUtils.getString("lingZhuName", j);
                                JSONArray jsonArray = JsonUtils.getJSONArray(j, "auths");
                                // Each auths element is cast straight to JSONObject. Any other
                                // element throws, and the catch below reports onLoadFailed with an
                                // empty message.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    MessageItem messageItem = new MessageItem();
                                    JSONObject o = (JSONObject) jsonArray.get(i);
                                    String text = JsonUtils.getString("note", o);
                                    String author = JsonUtils.getString("name", o);
                                    int haveRight = JsonUtils.getInt("hashAuth", o);
                                    String logoNoright = JsonUtils.getString("imgUrlDisable", o);
                                    String logoHaveright = JsonUtils.getString("imgUrlEnable", o);
                                    // Per-privilege mapping: hashAuth goes to count, name to
                                    // content, note to title, imgUrlDisable to icon and
                                    // imgUrlEnable to link. For example, an auth with name X and
                                    // hashAuth 1 yields content X and count 1.
                                    messageItem.setCount(haveRight);
                                    messageItem.setContent(author);
                                    messageItem.setTitle(text);
                                    messageItem.setIcon(logoNoright);
                                    messageItem.setLink(logoHaveright);
                                    list.add(messageItem);
                                }
                                // Summary mapping onto the bean: name goes to token, lingZhuName
                                // to avatar, junZhuName to banner and imgUrl to tip. code goes to
                                // pageNum, lingZhuEx to unread, junZhuEx to offset, nobilitEx to
                                // totalCount, and the privilege rows to messages.
                                chatListBean.setToken(chatToUid);
                                chatListBean.setAvatar(lingZhuName);
                                chatListBean.setBanner(junZhuName);
                                chatListBean.setTip(avatar);
                                chatListBean.setPageNum(currentUserId);
                                chatListBean.setUnread(lingZhuEx);
                                chatListBean.setOffset(junZhuEx);
                                chatListBean.setMessages(list);
                                chatListBean.setTotalCount(nobilitEx);
                                // This call has no null check. If view is null, the exception is
                                // caught below, where the guarded call then does nothing.
                                view.onNobilityLoaded(chatListBean);
                            } catch (Exception e) {
                                if (view != null) {
                                    // Any parsing exception reports an empty string rather than
                                    // the exception text.
                                    view.onLoadFailed("");
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onServerError(String msg) {
                            if (view != null) {
                                view.onLoadFailed(msg);
                            }
                        }

                        @Override
                        public void onAuthError(String msg) {
                            if (view != null) {
                                view.onLoadFailed(msg);
                            }
                        }

                        @Override
                        public void onJsonError(String msg) {
                            if (view != null) {
                                view.onLoadFailed(msg);
                            }
                        }

                        // This onSuccess variant is handled as a failure and passes the raw
                        // response string to onLoadFailed.
                        @Override
                        public void onSuccess(int statusCode, String responseString, JSONObject errorResponse) {
                            if (view != null) {
                                view.onLoadFailed(responseString);
                            }
                        }

                        @Override
                        public void onNetworkError(String tag) {
                            if (view != null) {
                                view.onLoadFailed(tag);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

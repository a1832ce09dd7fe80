/*
 * Fetches one page of up to ten system-notice messages from the same history endpoint the chat
 * screen uses, and merges them into a SystemNoticeDetailActivity. Each msgList entry is parsed
 * against the screen's conversation and kept only if it parsed and is not already there. The page
 * is then sorted with the HWChat comparator, saved one by one through the HWChat instance, and
 * added as history. Finally it is handed to the activity via onMessagesLoaded, and history is
 * marked synced. The LifecycleCallback gets onStart after a merge and onStop after a JSON error;
 * an empty or missing list sets the history state to false.
 */
package app.chat.session;

import android.widget.Toast;

import app.util.JsonUtils;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.template.list.ABTRefreshLoadMoreActivity;
import syvelio.chat.bean.fields.EntityBaseMessage;

import app.chat.parser.HwMessageParser;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;

import chat.kit.ChatKit;

import com.cyvaza.havefun.message.activity.SystemNoticeDetailActivity;
import com.cyvaza.havefun.message.bean.HWConversationBean;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import message.callback.LifecycleCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统通知历史加载器
 * 职责：获取系统通知的历史消息列表并添加进消息集合
 */
public class SystemNoticeLoader {

    /**
     * Called without null checks on the merge and error paths, so it must be non-null whenever a
     * page arrives or parsing fails.
     */
    public LifecycleCallback presenter;

    public SystemNoticeLoader(LifecycleCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * 获取系统通知历史消息
     *
     * @param activity        所属页面
     * @param conversationBean 会话信息
     * @param minMessageId     分页锚点
     */
    public void loadSystemNoticeHistory(ABActivity activity, HWConversationBean conversationBean, String minMessageId) {
        // Bound to the activity, which every callback casts to SystemNoticeDetailActivity, so only
        // that screen may be passed.
        HwRequestFactory.post()
                .bind(activity)
                .setRequestDesc("获取系统通知历史列表")
                .setUrl(ApiUrls.BASE_URL + "/hwuser/api/user/msg/getLastMsgList")
                .addTokenParam()
                .addParam("startTime", minMessageId)
                .addParam("size", "10")
                .addParam("sessionID", conversationBean.getrConvId())
                .execute(new ResponseHandler() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The local's type, ABTRefreshLoadMoreActivity, is what finishRefresh is
                        // called through; onFinish ends the refresh indicator on this screen.
                        ABTRefreshLoadMoreActivity activity = null;
                        if (getRequest().getActivity() != null) {
                            activity = (SystemNoticeDetailActivity) getRequest().getActivity();
                            if (activity != null) {
                                activity.finishRefresh();
                            }
                        }
                    }

                    @Override
                    public void onNetworkError(String message) {
                        if (getRequest().getActivity() != null) {
                            ((SystemNoticeDetailActivity) getRequest().getActivity()).showToast(message , Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onServerError(String message) {
                        if (getRequest().getActivity() != null) {
                            ((SystemNoticeDetailActivity) getRequest().getActivity()).showToast(message , Toast.LENGTH_SHORT);
                        }
                    }

                    // A success without data adds nothing and only toasts the server's message.
                    @Override
                    public void onSuccess(int responseCode, String responseMessage, JSONObject rawJson) {
                        if (getRequest().getActivity() != null) {
                            ((SystemNoticeDetailActivity) getRequest().getActivity()).showToast(responseMessage , Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onAuthError(String message) {
                        if (getRequest().getActivity() != null) {
                            ((SystemNoticeDetailActivity) getRequest().getActivity()).showToast(message , Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onSuccessWithData(int responseCode, String responseMessage, JSONObject responseData, JSONObject rawJson) {
                        try {
                            if (responseData.has("msgList")) {
                                JSONArray array = JsonUtils.getJSONArray(responseData, "msgList");
                                if (array.length() > 0) {
                                    // Collects this page's new notices; this list is what gets
                                    // sorted, saved, added to history and passed to
                                    // onMessagesLoaded.
                                    List<EntityBaseMessage> bulkInsertHashMap = new ArrayList<>();

                                    if (getRequest().getActivity() != null) {
                                        SystemNoticeDetailActivity activity = ((SystemNoticeDetailActivity) getRequest().getActivity());
                                        // Without a conversation, the page is dropped and the
                                        // presenter is not notified.
                                        if (activity.getConversation() != null) {
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject messageJson = array.optJSONObject(i);
                                                HWEntityMessage newMessage = HwMessageParser.convertConversation(
                                                        activity.getConversation(),
                                                        messageJson);
                                                // A notice the IM push already put in the list is not
                                                // added (nor reported as inserted) a second time.
                                                if (newMessage != null && activity.getConversation().findMessage(newMessage.getMsgId()) == null) {
                                                    // Both conditions must hold. For example, a page of
                                                    // 10 with 3 already present and 1 unparseable adds
                                                    // 6.
                                                    bulkInsertHashMap.add(newMessage);
                                                }
                                            }

                                            // Sorting happens after filtering, so only new notices
                                            // are ordered and saved.
                                            Collections.sort(bulkInsertHashMap, ChatKit.getInstance().getChat("HWChat").getMessageComparator());

                                            // 逐条保存消息
                                            for (int i = 0; i < bulkInsertHashMap.size(); i++) {
                                                HWEntityMessage message = (HWEntityMessage) bulkInsertHashMap.get(i);
                                                if (message != null) {
                                                    // Saved through ChatKit's HWChat instance, whereas
                                                    // ChatHistoryLoader saves through the screen's
                                                    // conversation provider.
                                                    ChatKit.getInstance().getChat("HWChat")
                                                            .saveMessage(message);
                                                }
                                            }

                                            // 添加到会话并通知界面
                                            activity.getConversation().addHistory((List) bulkInsertHashMap, true);
                                            // Runs after addHistory, so the conversation already
                                            // holds these notices when the activity handles the
                                            // loaded list.
                                            activity.onMessagesLoaded((ArrayList) bulkInsertHashMap, true);
                                            activity.getConversation().setFinishSyncHistory(true);

                                            // Fires whenever a conversation was present and
                                            // msgList was non-empty, even if every entry was
                                            // filtered out and the merged list is empty.
                                            getPresenter(SystemNoticeLoader.this).onStart();
                                        }
                                    }
                                } else {
                                    // An empty page sets the activity's history state to false
                                    // instead of merging anything.
                                    if (getRequest().getActivity() != null) {
                                        ((SystemNoticeDetailActivity) getRequest().getActivity()).updateHistoryState(false);
                                    }
                                }
                            } else {
                                if (getRequest().getActivity() != null) {
                                    ((SystemNoticeDetailActivity) getRequest().getActivity()).updateHistoryState(false);
                                }
                            }
                        } catch (JSONException e) {
                            // onStop is the presenter's only signal on a JSON error; unlike
                            // ChatHistoryLoader, this path leaves ending the refresh to onFinish.
                            getPresenter(SystemNoticeLoader.this).onStop();
                            e.printStackTrace();
                        }
                    }
                });
    }

    private LifecycleCallback getPresenter(SystemNoticeLoader systemNoticeLoader) {
        return systemNoticeLoader.presenter;
    }
}

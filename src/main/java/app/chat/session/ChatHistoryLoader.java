/*
 * Fetches one page of up to ten earlier messages for a chat session and merges it into the open
 * chat screen. loadChatHistory posts the session id and a startTime anchor. The handler parses
 * each msgList entry against the screen's current conversation, sorts the page with the HWChat
 * comparator, and saves each message through the screen's conversation provider. It then adds the
 * page to the conversation as history and marks history as synced. An empty or missing msgList
 * turns off load-more, and onFinish ends the pull-to-refresh indicator.
 */
package app.chat.session;

import android.widget.Toast;

import app.util.JsonUtils;

import syvelio.app.base.activities.ABActivity;
import syvelio.chat.activity.CIM_ChatBaseActivity;
import syvelio.chat.activity.CIM_Pull2LoadMoreActivity;
import syvelio.chat.bean.fields.EntityBaseMessage;

import app.chat.parser.HwMessageParser;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;

import chat.kit.ChatKit;

import com.cyvaza.havefun.message.activity.BaseChatUITemplate;
import com.cyvaza.havefun.message.bean.HWConversationBean;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天历史加载器
 * 职责：加载聊天消息的历史记录
 */
public class ChatHistoryLoader {

    /**
     * 加载聊天历史消息
     *
     * @param activity          所属 Activity
     * @param conversationBean  会话信息
     * @param minMessageId      分页起始时间（startTime）
     */
    public void loadChatHistory(ABActivity activity, HWConversationBean conversationBean, String minMessageId) {
        // The request is bound to the activity, and every callback reads it back through
        // getRequest().getActivity() and casts it to BaseChatUITemplate. The caller must therefore
        // pass a BaseChatUITemplate, even though the parameter type is ABActivity. The page size
        // is fixed at 10.
        HwRequestFactory.post()
                .bind(activity)
                .setRequestDesc("获取聊天消息列表")
                .setUrl(ApiUrls.BASE_URL + "/hwuser/api/user/msg/getLastMsgList")
                .addTokenParam()
                .addParam("startTime", minMessageId)
                .addParam("size", "10")
                .addParam("sessionID", conversationBean.getrConvId())
                .execute(new ResponseHandler() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The local is typed as CIM_Pull2LoadMoreActivity, so finishRefresh is
                        // reached through that type, while the cast assumes the bound activity is
                        // a BaseChatUITemplate.
                        CIM_Pull2LoadMoreActivity activity = null;
                        if (getRequest().getActivity() != null) {
                            activity = ((BaseChatUITemplate) getRequest().getActivity());
                            if (activity != null) {
                                activity.finishRefresh();
                            }
                        }
                    }

                    // The failure callbacks only toast the message text on the chat screen; the
                    // conversation and the load-more state are left unchanged.
                    @Override
                    public void onNetworkError(String message) {
                        if (getRequest().getActivity() != null) {
                            ((BaseChatUITemplate) getRequest().getActivity()).showToast(message , Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onServerError(String message) {
                        if (getRequest().getActivity() != null) {
                            ((BaseChatUITemplate) getRequest().getActivity()).showToast(message , Toast.LENGTH_SHORT);
                        }
                    }

                    // A success without a data object merges nothing and only toasts the server's
                    // message.
                    @Override
                    public void onSuccess(int responseCode, String responseMessage, JSONObject rawJson) {
                        if (getRequest().getActivity() != null) {
                            ((BaseChatUITemplate) getRequest().getActivity()).showToast(responseMessage , Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onAuthError(String message) {
                        if (getRequest().getActivity() != null) {
                            ((BaseChatUITemplate) getRequest().getActivity()).showToast(message , Toast.LENGTH_SHORT);
                        }
                    }

                    // Only a success that carries a data object can add messages; this is the sole
                    // path that changes the conversation.
                    @Override
                    public void onSuccessWithData(int responseCode, String responseMessage, JSONObject responseData, JSONObject rawJson) {
                        try {
                            // A response without msgList is treated like an empty list: load-more
                            // is switched off and nothing is added.
                            if (responseData.has("msgList")) {
                                JSONArray array = JsonUtils.getJSONArray(responseData, "msgList");

                                if (array.length() > 0) {
                                    // The list is typed as EntityBaseMessage so the chat's message
                                    // comparator can sort it; it holds only parser results.
                                    List<EntityBaseMessage> tempList = new ArrayList<>();
                                    List<HWEntityMessage> bulkInsertHashMap = new ArrayList<>();

                                    if (getRequest().getActivity() != null) {
                                        CIM_ChatBaseActivity activity = ((BaseChatUITemplate) getRequest().getActivity());
                                        // If the screen has no conversation, the page is dropped:
                                        // nothing is saved, and load-more stays enabled.
                                        if (activity.getConversation() != null) {
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject messageJson = array.optJSONObject(i);
                                                // Each entry is converted against the screen's
                                                // conversation, and entries the parser returns null
                                                // for are skipped. For example, a page of 10 entries
                                                // with 2 unparseable ones yields 8 messages.
                                                HWEntityMessage newMessage = HwMessageParser.convertConversation(
                                                        ((HWConversationBean) activity.getConversation()),
                                                        messageJson);

                                                if (newMessage != null) {
                                                    tempList.add(newMessage);
                                                }
                                            }

                                            // 排序
                                            Collections.sort(tempList,
                                                    ChatKit.getInstance().getChat("HWChat").getMessageComparator());

                                            // 逐条保存消息
                                            for (int i = 0; i < tempList.size(); i++) {
                                                // The loop walks the already sorted list, so saves
                                                // happen in comparator order. The cast back to
                                                // HWEntityMessage holds because only parser results
                                                // were added.
                                                HWEntityMessage message = (HWEntityMessage) tempList.get(i);
                                                if (message != null) {
                                                    // Saving goes through the screen's conversation
                                                    // provider, whereas SystemNoticeLoader saves through
                                                    // the HWChat instance from ChatKit.
                                                    activity.getConversationProvider()
                                                            .saveMessage(message);
                                                }
                                            }

                                            // 添加到会话并设置已同步标志
                                            ((HWConversationBean) activity.getConversation())
                                                    .addHistory((List) tempList, true);
                                            ((HWConversationBean) activity.getConversation())
                                                    .setFinishSyncHistory(true);
                                            // the page may come after the list was laid out: show it
                                            ((BaseChatUITemplate) activity).scheduleRefresh();
                                        }
                                    }
                                } else {
                                    // An empty page means no older messages, so pull-to-load-more
                                    // is disabled on the chat screen.
                                    if (getRequest().getActivity() != null) {
                                        ((BaseChatUITemplate) getRequest().getActivity()).setLoadMoreEnabled(false);
                                    }
                                }
                            } else {
                                if (getRequest().getActivity() != null) {
                                    ((BaseChatUITemplate) getRequest().getActivity()).setLoadMoreEnabled(false);
                                }
                            }
                        } catch (JSONException e) {
                            // finishRefresh() runs here and again in onFinish.
                            e.printStackTrace();
                            // The only checked failure on this path is a JSONException from
                            // reading msgList. When it happens, the page is dropped and the
                            // indicator is stopped.
                            if (getRequest().getActivity() != null) {
                                CIM_Pull2LoadMoreActivity activity = ((BaseChatUITemplate) getRequest().getActivity());
                                if (activity != null) {
                                    activity.finishRefresh();
                                }
                            }
                        }
                    }
                });
    }
}

/*
 * Posts the user's text, file and media messages to the square send endpoint and reconciles the
 * local copy with the server's answer. Each send method builds a request carrying the room id, the
 * local message id as "trans" and a type code, and sendRequest attaches one shared handler. On
 * success the handler finds the local message in the activity by the echoed trans id. It swaps in
 * the server id, status 4 and the returned flags, then refreshes the list. On the error paths
 * markSendFailed sets status 2.
 */
package app.message.group.input;

import android.widget.Toast;

import app.util.CommonUtils;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

import com.cyvaza.havefun.message.activity.group.SquareChatActivity;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import app.request.validation.HttpRequest;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天广场消息发送器
 */

public class SquareMessageSender {

    /**
     * Shared by all three send methods; the type codes below travel as the "type" parameter.
     */
    public final String sendPath = "/hwroom/api/square/send";
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_MEDIA = 4;

    public SquareMessageSender() {

    }

    /**
     * 发送媒体消息
     *
     * @param activity
     * @param entityMessage
     */
    public void sendMediaMessage(SquareChatActivity activity, HWEntityMessage entityMessage) {

        HwRequest request = HwRequestFactory
                .post()
                .bind(activity)
                .setUrl(ApiUrls.API_HOST + sendPath)
                .setRequestDesc("")
                .addTokenParam()
                .addParam("roomUid", activity.getRoomUid())
                .addParam("trans", entityMessage.getMsgId())
                .addParam("type", String.valueOf(TYPE_MEDIA));
        // Content is the attachment extension JSON with the attachment URL added under "url"; if
        // the extension is blank or not valid JSON, the request goes out with no content
        // parameter.
        try {
            if (!CommonUtils.isBlank(entityMessage.getAttExt())) {
                JSONObject jsonObject = new JSONObject(entityMessage.getAttExt());
                jsonObject.put("url", entityMessage.getAttUrl()); // 放入附件URL
                request.addParam("content", jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendRequest(request, entityMessage);
    }

    /**
     * 发送文字消息
     *
     * @param activity
     * @param entityMessage
     */
    public void sendTextMessage(SquareChatActivity activity, HWEntityMessage entityMessage) {

        // Text content is the message's first text part, sent as-is.
        HwRequest request = HwRequestFactory
                .post()
                .bind(activity)
                .setUrl(ApiUrls.API_HOST + sendPath)
                .setRequestDesc("")
                .addTokenParam()
                .addParam("roomUid", activity.getRoomUid())
                .addParam("type", String.valueOf(TYPE_TEXT))
                .addParam("trans", entityMessage.getMsgId())
                .addParam("content", entityMessage.getFirstTextContent());

        sendRequest(request, entityMessage);
    }

    /**
     * 发送文件消息
     *
     * @param activity
     * @param entityMessage
     */
    public void sendFileMessage(SquareChatActivity activity, HWEntityMessage entityMessage) {

        HwRequest request = HwRequestFactory
                .post()
                .bind(activity)
                .setUrl(ApiUrls.API_HOST + sendPath)
                .setRequestDesc("")
                .addTokenParam()
                .addParam("roomUid", activity.getRoomUid())
                .addParam("trans", entityMessage.getMsgId())
                .addParam("type", String.valueOf(TYPE_FILE));
        // Same content rule as media; the two methods differ only in the type code.
        try {
            if (!CommonUtils.isBlank(entityMessage.getAttExt())) {
                JSONObject jsonObject = new JSONObject(entityMessage.getAttExt());
                jsonObject.put("url", entityMessage.getAttUrl()); // 放入附件URL
                request.addParam("content", jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendRequest(request, entityMessage);
    }

    /**
     * 发送请求
     *
     * @param request
     */
    private void sendRequest(HwRequest request, HWEntityMessage message) {

        request.send(new ResponseHandler() {

            @Override
            public void onStart(HttpRequest httpRequest) {

                super.onStart(httpRequest);

                // Each send method binds a SquareChatActivity, so this branch scrolls to the
                // pending position as soon as the request starts.
                if (getRequest().getActivity() != null) {
                    ((SquareChatActivity) getRequest().getActivity()).scrollToPendingPosition();
                }
            }

            @Override
            public void onNetworkError(String errorMsg) {

                markSendFailed(message, getRequest());
                showMessage(getRequest(), errorMsg);
            }

            @Override
            public void onServerError(String errorMsg) {

                markSendFailed(message, getRequest());
                showMessage(getRequest(), errorMsg);
            }

            @Override
            public void onSuccessWithData(int resultCode, String resultMsg, JSONObject response, JSONObject reversed) {

                // The server echoes the local id sent as "trans"; that is how the reply is matched
                // to the message object still held in the activity's list.
                String transId = JsonUtils.getString("trans", response);
                String msgId = JsonUtils.getString("msgId", response);

                List<String> flagList = new ArrayList<>();

                if (response.has("flagList")) {

                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "flagList");

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is cast to String. An absent or empty array yields an
                            // empty list, which later replaces the message's existing flags with
                            // nothing.
                            flagList.add((String) jsonArray.opt(i));
                        }
                    }
                }

                if (getRequest().getActivity() != null) {

                    SquareChatActivity activity = (SquareChatActivity) getRequest().getActivity();

                    if (activity == null) {
                        return;
                    }

                    // If the message is no longer found, the reply is dropped and nothing is
                    // refreshed.
                    HWEntityMessage entityMessage = activity.findMessageById(transId);

                    if (entityMessage == null) {
                        return;
                    }

                    // 需要把消息ID挂回去
                    activity.onHighLevelMessage(entityMessage);
                    // onHighLevelMessage receives the message before its id is replaced, so at
                    // that point it still carries the local id.
                    entityMessage.setMsgId(msgId);
                    entityMessage.setMsgStatus(4);
                    entityMessage.getFlagList().clear();
                    entityMessage.getFlagList().addAll(flagList);

                    // The list is redrawn only after id, status and flags are all updated.
                    activity.refreshMessageList();
                    activity.setPendingScrollPosition(-1);
                }
            }

            @Override
            public void onSuccess(int resultCode, String resultMsg, JSONObject reversed) {

                // A success response without data counts as a failed send, but unlike the other
                // failure paths no toast is shown.
                markSendFailed(message, getRequest());
            }

            @Override
            public void onAuthError(String errorMsg) {

                markSendFailed(message, getRequest());
                showMessage(getRequest(), errorMsg);
            }
        });
    }

    /**
     * Checks the fragment before the activity, the reverse order of the fetcher's helper; the
     * casts require MageFragment or MageActivity.
     */
    private void showMessage(HttpRequest request, String message) {
        if (request.getFragment() != null)
            ((MageFragment) request.getFragment()).showToast(message, Toast.LENGTH_SHORT);
        else if (request.getActivity() != null)
            ((MageActivity) request.getActivity()).showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * 将指定的消息记录，标记为发送失败
     *
     * @param message
     */
    private void markSendFailed(HWEntityMessage message, HttpRequest request) {

        // Status changes only when an activity is bound; a fragment-bound request leaves the
        // message untouched. Each send method here binds an activity.
        if (request.getActivity() != null) {

            if (message != null)
                message.setMsgStatus(2);

            ((SquareChatActivity) request.getActivity()).scrollToPendingPosition();
        }
    }

    /**
     * 去掉开头的2个字符
     *
     * @param content
     * @return
     */
    private String stripPrefix(String content) {
        // For "ab" this returns ""; content shorter than two characters throws
        // StringIndexOutOfBoundsException.
        return content.substring(2, content.length());
    }
}

/*
 * Posts outgoing chat messages to the sendMsg endpoint and reports each send's progress and
 * outcome to a MessageActionCallback. All three public senders put the receiver id in anotherUid,
 * a numeric type, and the message id in trans. Text sends its first text content, while voice and
 * image send the attachment's extra JSON with the attachment URL merged in under url. executeSend
 * attaches one handler: onPositionChanged at start, onMessageAction with the data on a
 * data-bearing success, and onMessageClick on every other outcome. Network, server and auth
 * failures are also toasted. The caller's flag is passed unchanged into each callback.
 */
package app.chat.session;

import android.widget.Toast;

import app.util.CommonUtils;

import syvelio.app.base.activities.ABActivity;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import app.request.validation.HttpRequest;

import com.cyvaza.havefun.message.bean.HWEntityMessage;

import message.callback.MessageActionCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息发送器
 * 职责：发送文本、语音、图片等聊天消息
 */
public class ChatMessageSender {

    /**
     * The path appended to ApiUrls.BASE_URL by all three senders.
     */
    public final String sendUrl = "/hwuser/api/user/msg/sendMsg";

    /**
     * These are powers of two, so each occupies its own bit; this class never inspects flag and
     * only forwards it to the callback.
     */
    public static final int FLAG_SINGLE = 1;
    public static final int FLAG_DOUBLE = 2;
    public static final int FLAG_QUAD = 4;

    /**
     * This field is read on every callback. When it is null, the callbacks are skipped but error
     * toasts still appear.
     */
    public MessageActionCallback presenter;

    public ChatMessageSender(MessageActionCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * 发送文本消息
     *
     * @param activity ABActivity 用以确保生命周期
     * @param message  待发送的消息实体
     */
    public void sendTextMessage(ABActivity activity, HWEntityMessage message, int flag) {
        // Type 1 marks a text send; content is the message's first text content, and trans carries
        // the message's own id.
        HwRequest hwRequest = HwRequestFactory.post()
                .bind(activity)
                .setUrl(ApiUrls.BASE_URL + sendUrl)
                .setRequestDesc("发文本消息 ")
                .addTokenParam()
                .addParam("anotherUid", message.getReceiverPushId())
                .addParam("type", "1")
                .addParam("content", message.getFirstTextContent())
                .addParam("trans", message.getMsgId());

        executeSend(hwRequest, message, flag);
    }

    /**
     * 发送语音消息
     *
     * @param activity ABActivity 用以确保生命周期
     * @param message  待发送的语音消息实体
     */
    public void sendVoiceMessage(ABActivity activity, HWEntityMessage message, int flag) {
        HwRequest hwRequest = HwRequestFactory.post()
                .bind(activity)
                .setUrl(ApiUrls.BASE_URL + sendUrl)
                .setRequestDesc("发语音消息 ")
                .addTokenParam()
                .addParam("anotherUid", message.getReceiverPushId())
                .addParam("type", "2")
                .addParam("trans", message.getMsgId());

        try {
            // Content is added only when the attachment extra is non-blank; otherwise the voice
            // request goes out without a content parameter.
            if (!CommonUtils.isBlank(message.getAttExt())) {
                // The extra is parsed as a JSON object and the attachment URL is written into it
                // under url, replacing any existing url key. For example, extra {"len":5} with URL
                // u becomes {"len":5,"url":"u"}.
                JSONObject estJb = new JSONObject(message.getAttExt());
                estJb.put("url", message.getAttUrl());
                hwRequest.addParam("content", estJb.toString());
            }
        } catch (JSONException e1) {
            // Invalid extra JSON is only logged, and the message is still sent without content.
            e1.printStackTrace();
        }

        executeSend(hwRequest, message, flag);
    }

    /**
     * 发送图片消息
     *
     * @param activity ABActivity 用以确保生命周期
     * @param message  待发送的图片消息实体
     */
    public void sendImageMessage(ABActivity activity, HWEntityMessage message, int flag) {
        // Built the same way as the voice request, but with type 4 and the content taken from the
        // image's extra.
        HwRequest hwRequest = HwRequestFactory.post()
                .bind(activity)
                .setUrl(ApiUrls.BASE_URL + sendUrl)
                .setRequestDesc("发图片消息 ")
                .addTokenParam()
                .addParam("anotherUid", message.getReceiverPushId())
                .addParam("type", "4")
                .addParam("trans", message.getMsgId());

        try {
            if (!CommonUtils.isBlank(message.getAttExt())) {
                JSONObject imgESJson = new JSONObject(message.getAttExt());
                imgESJson.put("url", message.getAttUrl());
                hwRequest.addParam("content", imgESJson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        executeSend(hwRequest, message, flag);
    }

    /**
     * 执行发送请求的通用方法
     */
    private void executeSend(HwRequest hwRequest, HWEntityMessage message, int flag) {
        // One handler per send; message and flag are captured so every callback can name which
        // send finished.
        hwRequest.execute(new ResponseHandler() {
            @Override
            public void onStart(HttpRequest request) {
                super.onStart(request);
                // Fires before any response arrives, giving the presenter a chance to mark the
                // send as in progress.
                if (ChatMessageSender.this.getPresenter(ChatMessageSender.this) != null) {
                    ChatMessageSender.this.getPresenter(ChatMessageSender.this).onPositionChanged(flag);
                }
            }

            @Override
            public void onNetworkError(String errorMessage) {
                if (ChatMessageSender.this.getPresenter(ChatMessageSender.this) != null) {
                    ChatMessageSender.this.getPresenter(ChatMessageSender.this).onMessageClick(message, flag);
                }
                // The toast goes to the request's fragment when there is one, and to its activity
                // otherwise.
                showError(ChatMessageSender.this, getRequest(), errorMessage);
            }

            @Override
            public void onServerError(String errorMessage) {
                if (ChatMessageSender.this.getPresenter(ChatMessageSender.this) != null) {
                    ChatMessageSender.this.getPresenter(ChatMessageSender.this).onMessageClick(message, flag);
                }
                showError(ChatMessageSender.this, getRequest(), errorMessage);
            }

            // A success without a data object is reported through onMessageClick, the same
            // callback used by the failures, but shows no toast.
            @Override
            public void onSuccess(int responseCode, String responseMessage, JSONObject rawJson) {
                if (ChatMessageSender.this.getPresenter(ChatMessageSender.this) != null) {
                    ChatMessageSender.this.getPresenter(ChatMessageSender.this).onMessageClick(message, flag);
                }
            }

            @Override
            public void onAuthError(String errorMessage) {
                if (ChatMessageSender.this.getPresenter(ChatMessageSender.this) != null) {
                    ChatMessageSender.this.getPresenter(ChatMessageSender.this).onMessageClick(message, flag);
                }
                showError(ChatMessageSender.this, getRequest(), errorMessage);
            }

            @Override
            public void onSuccessWithData(int responseCode, String responseMessage, JSONObject responseData, JSONObject rawJson) {
                if (ChatMessageSender.this.getPresenter(ChatMessageSender.this) != null) {
                    // Only a success that carries data reaches onMessageAction, together with the
                    // server's data object.
                    ChatMessageSender.this.getPresenter(ChatMessageSender.this).onMessageAction(message, responseData, flag);
                }
            }
        });
    }

    /**
     * The field is read at each call, so a presenter replaced or cleared after sending affects
     * callbacks that are still pending.
     */
    private MessageActionCallback getPresenter(ChatMessageSender chatMessageSender) {
        return chatMessageSender.presenter;
    }

    /**
     * 显示错误提示
     */
    private void showError(ChatMessageSender chatMessageSender, HttpRequest request, String message) {
        chatMessageSender.showError(request, message);
    }

    /**
     * 显示错误提示
     */
    private void showError(HttpRequest httpRequest, String message) {
        // The fragment takes precedence over the activity; the casts assume MageFragment and
        // MageActivity, and if neither is bound nothing is shown.
        if (httpRequest.getFragment() != null) {
            ((MageFragment) httpRequest.getFragment()).showToast(message, Toast.LENGTH_SHORT);
        } else if (httpRequest.getActivity() != null) {
            ((MageActivity) httpRequest.getActivity()).showToast(message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 去除前两个字符
     */
    private String stripPrefix(String callId) {
        // Returns the string from index 2 onward; for example "abcd" gives "cd". A string shorter
        // than two characters throws StringIndexOutOfBoundsException.
        return callId.substring(2, callId.length());
    }
}

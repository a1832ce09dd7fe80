/*
 * Holds parsed chat messages in one static, thread-safe deque and later hands them, oldest first,
 * to the chat registered as "HWChat". enqueue() turns a summon-send event into a message and
 * appends it. sendQueued() drains the deque on the calling thread.
 */
package chat.util;

import com.cyvaza.havefun.framework.im.event.CSSummonSendMessageEvent;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import java.util.concurrent.ConcurrentLinkedDeque;

import org.json.JSONException;

import app.log.MageLog;
import app.chat.parser.HwMessageParser;
import chat.kit.ChatKit;

/**
 * 消息队列
 */

public class MessageQueue {

    public static ConcurrentLinkedDeque<HWEntityMessage> queue = new ConcurrentLinkedDeque<>();

    public static boolean running;

    public static ConcurrentLinkedDeque<HWEntityMessage> getQueue() {
        return queue;
    }

    /**
     * 依次发送队列中的全部消息
     */
    public static void sendQueued() {

        // poll returns null once the queue is empty, which is the only exit from the loop
        // below.
        HWEntityMessage message = queue.poll();

        MageLog.debugWithTag("TIM ", "message=" + message);

        while (message != null) {
            // Each message goes to onMessageReceived in the order it was queued. Messages offered
            // while the loop runs are picked up by the same loop.
            ChatKit.getInstance().getChat("HWChat").onMessageReceived(message);
            message = queue.poll();
            MageLog.debugWithTag("TIM ", "message=" + message);
        }
    }

    public static void enqueue(CSSummonSendMessageEvent event) {
        try {

            if (event != null) {
                // A null event, a message that parses to null, or JSON that fails to parse adds
                // nothing; a parse error is only printed.
                HWEntityMessage message = HwMessageParser.parseNestedMessage(event.getMessage());
                if (message != null) {
                    // offer on this unbounded deque always returns true, so the log shows true for
                    // each added message.
                    MageLog.debugWithTag("TIM ", "offer=" + queue.offer(message));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

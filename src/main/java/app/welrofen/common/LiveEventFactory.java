/*
 * Builds chat events for the live room locally rather than from a server message. The welcome and
 * room notices are system events of msgType 1002; the message with a button is msgType 4003. Each
 * method fills a rich text JSON array with one segment holding type, text and color, and stores it
 * on the event as a string. If building the JSON throws, the event is still returned, just without
 * that text.
 */
package app.welrofen.common;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.msg.HWSecretaryMsgEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveSystemEvent;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveEventFactory {

    //欢迎语
    public static LiveEvent createWelcomeEvent() {
        LiveSystemEvent crateWelcome = new LiveSystemEvent();
        crateWelcome.setMsgType(1002);
        try {
            JSONArray richTextArray = new JSONArray();

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("type", 1);
            jsonObject2.put("text", "官方公告：嗨玩官方倡导绿色互动，" +
                    "请勿发布违法、低俗、暴力、广告等内容，" +
                    "违规者将禁封账号。");

            // The eight-digit colour is in ARGB form, so the text is white at partial opacity.
            jsonObject2.put("color", "#b3ffffff");
            richTextArray.put(jsonObject2);

            crateWelcome.setRichText(richTextArray.toString());
        } catch (Exception e) {
        }

        return crateWelcome;
    }

    //房间公告
    public static LiveEvent createRoomNotice(String noticeContent) {
        // noticeContent must not be null, because calling replaceAll on null throws
        // NullPointerException. Newlines, carriage returns and tabs are removed first and plain
        // spaces after, leaving one unbroken line; other whitespace, such as full-width spaces,
        // stays.
        String content1 = noticeContent.replaceAll("\\n|\\r|\\t", "");

        String content = content1.replaceAll(" ", "");
        //截取到前100个字符，剩下的不要了
        if (content.length() > 100) {
            content = content.substring(0, 100) + "...【详情可在房间公告中查看哦】";
        }

        LiveSystemEvent mOpenRoomNotice = new LiveSystemEvent();
        mOpenRoomNotice.setMsgType(1002);
        try {
            JSONArray richTextArray = new JSONArray();

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("type", 1);
            jsonObject2.put("text", "房间公告：" + content);
            jsonObject2.put("color", "#E9C48B");
            richTextArray.put(jsonObject2);

            mOpenRoomNotice.setRichText(richTextArray.toString());
        } catch (Exception e) {
        }

        return mOpenRoomNotice;
    }

    //通用消息显示
    public static LiveEvent createSecretaryMsg(String showContent, String showBtn, String go, int clickHint) {
        HWSecretaryMsgEvent mOpenSecretaryMsg = new HWSecretaryMsgEvent();

        mOpenSecretaryMsg.setMsgType(4003);

        try {
            JSONArray richTextArray = new JSONArray();

            JSONObject jsonObject2 = new JSONObject();

            jsonObject2.put("type", 1);
            // With org.json, putting a null value removes the key, so a null showContent or
            // showBtn yields a segment with no text.
            jsonObject2.put("text", showContent);
            jsonObject2.put("color", "#ffffff");
            richTextArray.put(jsonObject2);

            mOpenSecretaryMsg.setContent(richTextArray.toString());

            JSONArray btnArr = new JSONArray();

            JSONObject btnText = new JSONObject();
            btnText.put("type", 1);
            btnText.put("text", showBtn);
            btnText.put("color", "#ffffff");

            JSONObject jump = new JSONObject();
            jump.put("go", go);
            jump.put("clickHint", clickHint);


            btnText.put("jump", jump);

            btnArr.put(btnText);

            mOpenSecretaryMsg.setBtn(btnArr.toString());
        } catch (Exception e) {
        }
        return mOpenSecretaryMsg;
    }
}

/*
 * Sends fixed custom chat messages within the app process. Each method builds a constant JSON
 * payload, puts it under the "content" extra of an Intent, and hands the Intent to
 * LocalBroadcastManager. Both methods use the same action. Only receivers registered with
 * LocalBroadcastManager for that action in this process get the message; nothing leaves the
 * device. The activity serves only as the Context for getInstance, so every call sends an
 * identical payload.
 */
package app.welrofen.common;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.framework.activity.MageActivity;

public class CustomMsgBroadcaster {

    /**
     * Sends a message of msgType 4300 with an image URL, a template name and two plain text
     * segments, the first orange and the second light grey. Neither segment carries a jump, so a
     * receiver has nothing to navigate to.
     */
    public static void sendNobilityBroadcast(MageActivity activity) {
        // The action is the same as in sendGlobalBroadcast. A receiver that must tell the two
        // messages apart has to use msgType or template inside the JSON, not the action.
        Intent intent = new Intent("com.cyvaza.common.live.im.msg_custom");
        String json = "{\"msgType\":4300,\"excludeUsers\":null,\"fromApp\":\"haiwan\",\"imgUrl\":\"https://static.app.example/server/app/Nobility/Role/JUN_ZHU.png\",\"template\":\"hw_service_change_bc_01\",\"content\":[{\"type\":1,\"text\":\"用户10000001\",\"color\":\"#FF7733\",\"bgColor\":null,\"span\":null,\"jump\":null},{\"type\":1,\"text\":\"已成为君主请全世界见证贵族身份!\",\"color\":\"#EEEEEE\",\"bgColor\":null,\"span\":null,\"jump\":null}]}";
        intent.putExtra("content", json);
        // The broadcast is queued, so receivers run later on the main thread rather than inside
        // this call.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Sends a message of msgType 1025 with template global_bc_01. It has six text segments, whose
     * colours alternate between a blue for the bracketed user labels and a pale yellow for the
     * joining words, plus one button under btn. Every segment and the button carry the same jump,
     * go live_1001 with one fixed roomId in link, so tapping any part leads to the same place.
     */
    public static void sendGlobalBroadcast(MageActivity activity) {
        Intent intent = new Intent("com.cyvaza.common.live.im.msg_custom");
        // JSON ignores the line breaks and indentation. Unlike the 4300 message, the segments set
        // span to 0 rather than null, and the object ends with level set to null.
        String json = "{\n" +
                "    \"msgType\":1025,\n" +
                "    \"excludeUsers\":null,\n" +
                "    \"fromApp\":\"haiwan\",\n" +
                "    \"imgUrl\":\"https://img.app.example/pro/299/icon1584433701932.png\",\n" +
                "    \"template\":\"global_bc_01\",\n" +
                "    \"content\":[\n" +
                "        {\n" +
                "            \"type\":1,\n" +
                "            \"text\":\"【用户10000002】\",\n" +
                "            \"color\":\"#638FF8\",\n" +
                "            \"bgColor\":null,\n" +
                "            \"span\":0,\n" +
                "            \"jump\":{\n" +
                "                \"go\":\"live_1001\",\n" +
                "                \"link\":{\n" +
                "                    \"roomId\":\"349615\"\n" +
                "                }\n" +
                "            }\n" +
                "        },\n" +
                "        {\n" +
                "            \"type\":1,\n" +
                "            \"text\":\"送\",\n" +
                "            \"color\":\"#FBE99C\",\n" +
                "            \"bgColor\":null,\n" +
                "            \"span\":0,\n" +
                "            \"jump\":{\n" +
                "                \"go\":\"live_1001\",\n" +
                "                \"link\":{\n" +
                "                    \"roomId\":\"349615\"\n" +
                "                }\n" +
                "            }\n" +
                "        },\n" +
                "        {\n" +
                "            \"type\":1,\n" +
                "            \"text\":\"【用户10000003】\",\n" +
                "            \"color\":\"#638FF8\",\n" +
                "            \"bgColor\":null,\n" +
                "            \"span\":0,\n" +
                "            \"jump\":{\n" +
                "                \"go\":\"live_1001\",\n" +
                "                \"link\":{\n" +
                "                    \"roomId\":\"349615\"\n" +
                "                }\n" +
                "            }\n" +
                "        },\n" +
                "        {\n" +
                "            \"type\":1,\n" +
                "            \"text\":\"一辆\",\n" +
                "            \"color\":\"#FBE99C\",\n" +
                "            \"bgColor\":null,\n" +
                "            \"span\":0,\n" +
                "            \"jump\":{\n" +
                "                \"go\":\"live_1001\",\n" +
                "                \"link\":{\n" +
                "                    \"roomId\":\"349615\"\n" +
                "                }\n" +
                "            }\n" +
                "        },\n" +
                "        {\n" +
                "            \"type\":1,\n" +
                "            \"text\":\"兰博基尼\",\n" +
                "            \"color\":\"#FBE99C\",\n" +
                "            \"bgColor\":null,\n" +
                "            \"span\":0,\n" +
                "            \"jump\":{\n" +
                "                \"go\":\"live_1001\",\n" +
                "                \"link\":{\n" +
                "                    \"roomId\":\"349615\"\n" +
                "                }\n" +
                "            }\n" +
                "        },\n" +
                "        {\n" +
                "            \"type\":1,\n" +
                "            \"text\":\"，快来膜拜吧~\",\n" +
                "            \"color\":\"#FBE99C\",\n" +
                "            \"bgColor\":null,\n" +
                "            \"span\":0,\n" +
                "            \"jump\":{\n" +
                "                \"go\":\"live_1001\",\n" +
                "                \"link\":{\n" +
                "                    \"roomId\":\"349615\"\n" +
                "                }\n" +
                "            }\n" +
                "        }\n" +
                "    ],\n" +
                "    \"btn\":[\n" +
                "        {\n" +
                "            \"type\":1,\n" +
                "            \"text\":\"来围观 >\",\n" +
                "            \"color\":\"#B357CB\",\n" +
                "            \"bgColor\":null,\n" +
                "            \"span\":0,\n" +
                "            \"jump\":{\n" +
                "                \"go\":\"live_1001\",\n" +
                "                \"link\":{\n" +
                "                    \"roomId\":\"349615\"\n" +
                "                }\n" +
                "            }\n" +
                "        }\n" +
                "    ],\n" +
                "    \"level\":null\n" +
                "}";
        intent.putExtra("content", json);
        // Receivers read the payload back from the "content" extra, the same key the 4300 message
        // uses.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

}

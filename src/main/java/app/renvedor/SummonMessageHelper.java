/*
 * Converts between raw JSON strings and live-room messages. dispatchSummonEvent parses an incoming
 * string and hands the listener a typed event chosen by msgType. The build methods assemble
 * outgoing gift messages of msgType 4202 from a gift, a sender and a list of receivers. userToJson
 * and usersToJson give the sender and the receivers the same shape, and buildGiftChatJson produces
 * the display segments embedded in a gift report. JSON write failures are printed, and the partly
 * built result is still returned.
 */
package app.renvedor;

import android.text.TextUtils;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.protocol.model.LiveUserServices;
import com.cyvaza.havefun.framework.im.CSLiveEvent;
import com.cyvaza.havefun.framework.im.event.CSSummonDiamondChangeEvent;
import com.cyvaza.havefun.framework.im.event.CSSummonGroupEnterEffectEvent;
import com.cyvaza.havefun.framework.im.event.CSSummonGroupNamingChangeEvent;
import com.cyvaza.havefun.framework.im.event.CSSummonSendMessageEvent;
import com.cyvaza.havefun.framework.im.event.GroupMessageGiftEvent;

import live.info.model.GiftInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummonMessageHelper {

    /**
     * Catches and prints any exception, including malformed JSON and anything the listener throws,
     * so the caller never sees a failure.
     */
    public static void dispatchSummonEvent(String message, SummonEventListener summonEventListener){
        try {
            JSONObject jsonObject = new JSONObject(message);
            new CSLiveEvent(jsonObject);
            int msgType = JsonUtils.getInt("msgType", jsonObject);
            switch(msgType){
                // Types 2000 and 3000 both produce a send-message event, and the listener tells
                // them apart by the msgType argument. Types not listed are dropped.
                case 2000:
                    summonEventListener.onSummonEvent(new CSSummonSendMessageEvent(jsonObject), 2000);
                    break;
                case 3000:
                    summonEventListener.onSummonEvent(new CSSummonSendMessageEvent(jsonObject), 3000);
                    break;
                case 3007:
                    summonEventListener.onSummonEvent(new CSSummonDiamondChangeEvent(jsonObject), 3007);
                    break;
                case 4200:
                    summonEventListener.onSummonEvent(new CSSummonGroupEnterEffectEvent(jsonObject), 4200);
                    break;
                case 4201:
                    summonEventListener.onSummonEvent(new CSSummonGroupNamingChangeEvent(jsonObject), 4201);
                    break;
                case 4202:
                    // 4202 is the type the gift builders below write, so their output dispatches
                    // here as a gift event.
                    summonEventListener.onSummonEvent(new GroupMessageGiftEvent(jsonObject), 4202);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 构造礼物的消息体
     */
    public static String buildGiftMessage(GiftInfo gift, int rpCounts, LiveUser sUser, ArrayList<LiveUser> rUserList, String fromApp, boolean isTwinks){
        // rpCounts is written as given, whereas buildGiftReport takes it from gift.num.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgType", 4202);
            jsonObject.put("fromApp", fromApp);
            jsonObject.put("rpCounts", rpCounts);
            jsonObject.put("gift", gift.toJson());

            //构造送礼人
            JSONObject jo_sUser = userToJson(sUser);
            jsonObject.put("giftSUser", jo_sUser);

            //构造收礼人
            JSONArray jo_rUserList = usersToJson(rUserList);
            jsonObject.put("giftRUser", jo_rUserList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 构造礼物的消息体（含展示内容与连击信息）
     */
    public static String buildGiftReport(GiftInfo gift, LiveUser sUser, ArrayList<LiveUser> rUserList, String fromApp){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("msgType", 4202);
            // Display segments are added only for one receiver or none. For an empty list
            // buildGiftChatJson returns an empty string, and that empty string is stored as print.
            if(rUserList.size() <= 1) {
                jsonObject.put("print", buildGiftChatJson(gift, sUser, rUserList));
            }


            jsonObject.put("fromApp", fromApp);
            // rpCounts and num both carry gift.num.
            jsonObject.put("rpCounts", gift.num);
            jsonObject.put("start", gift.start);
            jsonObject.put("num", gift.num);
            jsonObject.put("whole", gift.wholeFlag);
            jsonObject.put("serverTS", gift.serverTimestamp);

            jsonObject.put("gift", gift.toJson());

            //构造送礼人
            JSONObject jo_sUser = userToJson(sUser);
            jsonObject.put("giftSUser", jo_sUser);

            //构造收礼人
            JSONArray jo_rUserList = usersToJson(rUserList);
            jsonObject.put("giftRUser", jo_rUserList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Returns, as JSON array text, the chat segments in this order: sender, a fixed segment, first
     * receiver, gift name, and a "*num" count when gift.num exceeds 1. For example, num 3 adds
     * "*3" for five segments, while num 1 leaves four. The sender and receiver segments carry a
     * jump to usercard_1000 with their uid. A null input or an empty receiver list returns an
     * empty string, and only the first receiver is shown.
     */
    public static String buildGiftChatJson(GiftInfo gift, LiveUser sUser, ArrayList<LiveUser> rUserList){
        JSONArray jsonArray = new JSONArray();

        if(gift == null || sUser == null || rUserList == null || rUserList.isEmpty()){
            return "";
        }

        try {
            JSONObject sUserJson = new JSONObject();
            sUserJson.put("type", 1);
            sUserJson.put("text", sUser.getNickname());
            if(TextUtils.equals("", sUser.getSex()))
                sUserJson.put("color", "");
            else
                sUserJson.put("color", "");

            JSONObject jumpObj = new JSONObject();
            jumpObj.put("go", "usercard_1000");
            JSONObject linkObj = new JSONObject();
            linkObj.put("uid",sUser.getUserId());
            jumpObj.put("link",linkObj);
            sUserJson.put("jump",jumpObj);
            jsonArray.put(sUserJson);


            JSONObject text_song = new JSONObject();
            text_song.put("type", 1);
            text_song.put("text", "");
            text_song.put("color", "");
            jsonArray.put(text_song);


            JSONObject rUserJson = new JSONObject();
            rUserJson.put("type", 1);
            rUserJson.put("text", rUserList.get(0).getNickname());
            if(TextUtils.equals("", rUserList.get(0).getSex()))
                rUserJson.put("color", "");
            else
                rUserJson.put("color", "");
            jumpObj = new JSONObject();
            jumpObj.put("go", "usercard_1000");
            linkObj = new JSONObject();
            linkObj.put("uid",rUserList.get(0).getUserId());
            jumpObj.put("link",linkObj);
            rUserJson.put("jump",jumpObj);
            jsonArray.put(rUserJson);


            JSONObject giftJson = new JSONObject();
            giftJson.put("type", 1);
            giftJson.put("text", gift.giftName);
            giftJson.put("color", "");
            jsonArray.put(giftJson);


            if(gift.num > 1){
                JSONObject totalNum = new JSONObject();
                totalNum.put("type", 1);
                totalNum.put("text", "*" + gift.num);
                totalNum.put("color", "");
                jsonArray.put(totalNum);
            }
        } catch (JSONException e) {
            // On a JSONException the segments added so far are still returned.
            e.printStackTrace();
        }

        return jsonArray.toString();
    }


    /**
     * Writes uid, nickname, avatar and sex. A services array of id and icon pairs is added only
     * when the user's service list is not null.
     */
    public static JSONObject userToJson(LiveUser sUser) {
        JSONObject o_sUser = new JSONObject();
        try {
            o_sUser.put("uid", sUser.getUserId());
            o_sUser.put("nickName", sUser.getNickname());
            o_sUser.put("avatar", sUser.getAvatar());
            o_sUser.put("", sUser.getSex());
            if(sUser.getServicesList() != null){
                JSONArray jo_services = new JSONArray();
                for(LiveUserServices services : sUser.getServicesList()){
                    JSONObject jo_service = new JSONObject();
                    jo_service.put("serviceId", services.getServiceId());
                    jo_service.put("serviceIcon", services.getServiceIcon());
                    jo_services.put(jo_service);
                }
                o_sUser.put("services", jo_services);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o_sUser;
    }

    /**
     * Each user gets the same fields as in userToJson. A user whose fields fail to write is left
     * out, because it is appended only at the end of the try. Null or empty input gives an empty
     * array.
     */
    public static JSONArray usersToJson(ArrayList<LiveUser> userList) {
        JSONArray o_array = new JSONArray();

        if(userList != null && userList.size() > 0){
            for(int i = 0; i < userList.size(); i ++){
                LiveUser rUser = userList.get(i);
                JSONObject o_rUser = new JSONObject();
                try {
                    o_rUser.put("uid", rUser.getUserId());
                    o_rUser.put("nickName", rUser.getNickname());
                    o_rUser.put("avatar", rUser.getAvatar());
                    o_rUser.put("", rUser.getSex());
                    if(rUser.getServicesList() != null){
                        JSONArray jo_services = new JSONArray();
                        for(LiveUserServices services : rUser.getServicesList()){
                            JSONObject jo_service = new JSONObject();
                            jo_service.put("serviceId", services.getServiceId());
                            jo_service.put("serviceIcon", services.getServiceIcon());
                            jo_services.put(jo_service);
                        }
                        o_rUser.put("services", jo_services);
                    }
                    o_array.put(o_rUser);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return o_array;
    }


    /**
     * Receives each typed event from dispatchSummonEvent together with the msgType that selected
     * it.
     */
    public interface SummonEventListener{

        void onSummonEvent(CSLiveEvent event, int msgType);

    }
}

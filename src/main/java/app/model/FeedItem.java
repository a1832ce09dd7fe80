/*
 * Holds one row of a feed list: a view type, a card name, a live flag and optional user, room and
 * extra data. The JSON constructor fills the fields the server sends, and the presenters then
 * overwrite the view type. FeedPage builds its placeholder rows with the no-arg constructor and a
 * fixed type.
 */
package app.model;

import app.common.confession.bean.ConfessionBean;
import app.util.JsonUtils;

import com.cyvaza.havefun.framework.bean.WelroFenRoomInfo;
import com.cyvaza.havefun.framework.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedItem {

    public final static int TYPE_0 = 0 ;
    public final static int TYPE_1 = 1 ;
    public final static int TYPE_2 = 2 ;

    public final static int TYPE_3 = 3 ;  // 大厅列表

    public final static int TYPE_4 = 4 ;
    public final static int TYPE_5 = 5 ;

    /**
     * Defaults to TYPE_0, the type FeedPage.markAdvert searches for. Items parsed from JSON
     * therefore need their type set before they join a FeedPage, or the first of them could be
     * removed as the advert row.
     */
    public int viewType = 0 ;

    /**
     * Starts as an empty list rather than null.
     */
    public List<FeedItem> children = new ArrayList<>() ;

    public String card ;

    public int ifLive ;

    public WelroFenRoomInfo roomInfo ;

    public UserInfoBean userInfo;

    public ConfessionBean extra;

    public FeedItem(){

    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getIfLive() {
        return ifLive;
    }

    public WelroFenRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public String getCard() {
        return card;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public int getViewType() {
        return viewType;
    }

    public void setIfLive(int ifLive) {
        this.ifLive = ifLive;
    }

    public List<FeedItem> getChildren() {
        return children;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Reads card and ifLive directly. User and room data are parsed only when their key exists and
     * its value is a JSON object; otherwise userInfo and roomInfo stay null. extra is not filled
     * here.
     */
    public FeedItem(JSONObject jsonObject){
        setCard(JsonUtils.getString("card", jsonObject));
        setIfLive(JsonUtils.getInt("ifLive", jsonObject));
        if(jsonObject.has("userInfo")){
            if(JsonUtils.isJsonObject(jsonObject.optString("userInfo"))){
                JSONObject userObject = JsonUtils.getJSONObject(jsonObject, "userInfo");
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.parserBaseInfo(userObject);
                setUserInfo(userInfoBean);
            }
        }
        if(jsonObject.has("roomInfo")){
            if(JsonUtils.isJsonObject(jsonObject.optString("roomInfo"))){
                JSONObject roomObject = JsonUtils.getJSONObject(jsonObject, "roomInfo");
                WelroFenRoomInfo roomInfo = new WelroFenRoomInfo();
                // parserData receives the whole item object as well as the nested room object.
                roomInfo.parserData(jsonObject, roomObject);
                setRoomInfo(roomInfo);
            }
        }

    }

    public void setRoomInfo(WelroFenRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public ConfessionBean getExtra() {
        return extra;
    }

    public void setExtra(ConfessionBean extra) {
        this.extra = extra;
    }
}

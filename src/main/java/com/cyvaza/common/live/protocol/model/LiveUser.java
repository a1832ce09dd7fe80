/*
 * Models one live-room user: identity, profile, stream addresses, room and seat state, levels and
 * the paid services they hold. parseJson fills a subset of fields from a server object, including
 * a fresh UsingCar, LiveAgoraTokenInfo and services list; the other fields are set by callers
 * through setters or direct field access. Identity is the userId compared without case, and equals
 * and hashCode both follow it, so instances can serve as keys in hashed collections. Several flags
 * arrive as ints and become booleans by comparison with FLAG_ON.
 */
package com.cyvaza.common.live.protocol.model;

import androidx.annotation.Nullable;

import app.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class LiveUser implements Serializable {

    /**
     * Int flags from the server. The int setters for hasFollow, showing and status treat only 1 as
     * true, so 2, 0 or any other value gives false.
     */
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 2;

    public static final String SEX_MALE = "m";       //性别：男
    public static final String SEX_FEMALE = "f";     //性别：女

    /**
     * Filled by parseJson from the "age" key.
     */
    public int age;

    public String userId;

    /**
     * Defaults to female until setSex or parseJson changes it. isMale and isFemale call equals on
     * it, so it must not be set to null, and any value other than "m" or "f" makes both false.
     */
    public String sex = SEX_FEMALE;          //性别

    public String nickname;                  //昵称

    /**
     * The three nobility fields change only when parseJson finds a "nobilitRole" object.
     */
    public String nobilityCode;  //爵位code
    public String nobilityName;
    public String medalImgUrl;

    public String nameDesc;                  //昵称标识

    public String avatar;                    //头像

    public String coverUrl;                 //封面大图

    public String pushStreamUrl;            //推流地址

    public String playStreamUrl;            //拉流地址

    public String hlsStreamUrl;            //拉流地址

    public boolean hasFollow;                   //是否关注

    /**
     * Starts as "" rather than null, unlike most string fields.
     */
    public String silenceReason = "";         //禁言原因

    public boolean macLinked = false;        //是否处于连线状态（连线或者下麦过程中）

    public boolean inSubscribeQueue = false; //是否在直播间的订阅队列中

    /**
     * Stored as a string, as are liveTime and maxAudienceCount.
     */
    public String connectedPusherCount;       //已连麦人数

    public String liveTime;                          //开播时间

    public String backGroundImg;                     //背景大图

    public String maxAudienceCount;                  //最高直播人数

    /**
     * parseJson sets it from the int "isShowing" value; the boolean overload of setShowing sets it
     * directly.
     */
    public boolean showing;

    /**
     * Has both boolean and int setters, and the int one maps FLAG_ON to true; parseJson does not
     * touch it.
     */
    public boolean status;

    /**
     * parseJson replaces this list with a new one, while addService and removeService edit it in
     * place.
     */
    public List<LiveUserServices> servicesList = new ArrayList<>();  //当前用户拥有的付费项

    public String getLiveTime() {
        return liveTime;
    }

    public String getMaxAudienceCount() {
        return maxAudienceCount;
    }

    public String getNobilityCode() {
        return nobilityCode;
    }

    public String getMedalImgUrl() {
        return medalImgUrl;
    }

    public String getNobilityName() {
        return nobilityName;
    }

    /**
     * Not filled by parseJson; only setRoomId or direct assignment sets it.
     */
    public String roomId;

    public String brandId;

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String originalUid;

    public String pusherForbiddenCommentReason = "";

    public boolean pusherForbiddenComment;

    public boolean pusherShot;

    /**
     * Filled by parseJson from "isRealUser" as a raw int. It is separate from isReal below, which
     * parseJson never sets.
     */
    public int realUser;

    public int upperWheatCount;

    public int linkStatus;

    /**
     * Raw int from "isGuest"; no boolean conversion is applied.
     */
    public int guest;

    public String serviceDesc = "";

    /**
     * parseJson always sets a new UsingCar, even when the "usingCar" object is absent, so after
     * parsing it is non-null while its svg may be null.
     */
    public UsingCar usingCar;

    public String headwear; //头饰url

    /**
     * Selection state; isSelected and setSelected are aliases for it.
     */
    public boolean checked = false;

    public int tagCode;

    /**
     * getPushUrl(2) and getPlayUrl(2) dereference this, so those calls need it non-null; parseJson
     * always supplies one.
     */
    public LiveAgoraTokenInfo agoraTokenInfo;

    public int diamondCount;

    public int vipFlag;
    /**
     * Kept as a string; getPoints and setPoints read and write it.
     */
    public String fansScore;
    public int seatStatus;
    public int wealthLevel;
    public int seatIndex;
    public int vipLevel;
    public int userLevel;
    public int pushLevel;
    public int roleLevel;


    /**
     * Like familyGrade, updated by parseJson only when a "familyInfo" object is present.
     */
    public String familyName;

    /**
     * 家族等级
     */
    public int familyGrade;


    public String remark;

    /**
     * 主播标签
     */
    public String anchorTag;

    /**
     * 直播过程中的自定义标题
     */
    public String title;

    /**
     * 名称后面显示的等级icon的地址
     */
    public String levelIcon;
    /**
     * 粉丝等级
     */
    public int fanLevel;

    /**
     * Compares with the literal 1, the same value as FLAG_ON, so 0, 2 or any other value counts as
     * non-VIP.
     */
    public boolean isVip(){
        return vipFlag == 1;
    }

    public UsingCar getUsingCar() {
        return usingCar;
    }

    public int getPushLevel() {
        return pushLevel;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setPushLevel(int pushLevel) {
        this.pushLevel = pushLevel;
    }

    /**
     * Reports the boolean form; the raw isFollow int further down is a separate field that this
     * method does not read.
     */
    public boolean hasFollow() {
        return hasFollow;
    }

    public LiveAgoraTokenInfo getAgoraTokenInfo() {
        return agoraTokenInfo;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Equality goes by userId alone, compared without regard to case. A null obj, another type
     * or a null userId gives false, except when obj is this same instance.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LiveUser) || this.userId == null) return false;
        LiveUser other = (LiveUser) obj;
        return this.userId.equalsIgnoreCase(other.getUserId());
    }

    /**
     * Folds each character through toUpperCase and then toLowerCase and hashes like
     * String.hashCode, so ids that differ only in case, which equals treats as one user, get the
     * same hash. For example, "Ab" and "aB" both give 31*97 + 98 = 3105; a null userId gives 0.
     */
    @Override
    public int hashCode() {
        int h = 0;
        if (userId != null) {
            for (char c : userId.toCharArray()) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(c));
            }
        }
        return h;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isInSubscribeQueue() {
        return inSubscribeQueue;
    }

    public void setHeadwear(String headwear) {
        this.headwear = headwear;
    }

    public boolean isMacLinked() {
        return macLinked;
    }

    public void setFanLevel(int fanLevel) {
        this.fanLevel = fanLevel;
    }

    public boolean isMale() {
        // Needs sex non-null; "M" in upper case does not count, since equals is case-sensitive.
        return this.sex.equals(SEX_MALE);
    }

    public String getBrandId() {
        return brandId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public boolean isPusherForbiddenComment() {
        return pusherForbiddenComment;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public boolean isPusherShot() {
        return pusherShot;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFemale() {
        return this.sex.equals(SEX_FEMALE);
    }

    public String getHeadwear() {
        return headwear;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public void setNameDesc(String nameDesc) {
        this.nameDesc = nameDesc;
    }

    public String getNameDesc() {
        return nameDesc;
    }

    public void setSeatStatus(int seatStatus) {
        this.seatStatus = seatStatus;
    }

    public void setGuest(int guest) {
        this.guest = guest;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public void setLinkStatus(int linkStatus) {
        this.linkStatus = linkStatus;
    }

    public void setRealUser(int realUser) {
        this.realUser = realUser;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Covers only part of the state: levels, VIP flags, family and nobility data are left out.
        return "LiveUser{" +
                "isChecked=" + checked +
                ", age=" + age +
                ", userId='" + userId + '\'' +
                ", sex='" + sex + '\'' +
                ", nickname='" + nickname + '\'' +
                ", nameDesc='" + nameDesc + '\'' +
                ", avatar='" + avatar + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", pushStreamUrl='" + pushStreamUrl + '\'' +
                ", playStreamUrl='" + playStreamUrl + '\'' +
                ", hasFollow=" + hasFollow +
                ", silenceReason='" + silenceReason + '\'' +
                ", isMacLinked=" + macLinked +
                ", isInSubscribeQueue=" + inSubscribeQueue +
                ", connectedPusherCount='" + connectedPusherCount + '\'' +
                ", liveTime='" + liveTime + '\'' +
                ", backGroundImg='" + backGroundImg + '\'' +
                ", maxAudienceCount='" + maxAudienceCount + '\'' +
                ", hasShowing=" + showing +
                ", hasStatus=" + status +
                ", servicesList=" + servicesList +
                ", roomId='" + roomId + '\'' +
                ", brandId='" + brandId + '\'' +
                ", originalUid='" + originalUid + '\'' +
                ", isPusherForbiddenComment=" + pusherForbiddenComment +
                ", isPusherShot=" + pusherShot +
                ", pusherForbiddenCommentReason='" + pusherForbiddenCommentReason + '\'' +
                ", serviceDesc='" + serviceDesc + '\'' +
                ", isRealUser=" + realUser +
                ", upperWheatCount=" + upperWheatCount +
                ", isGuest=" + guest +
                ", usingCar=" + usingCar +
                ", agoraTokenInfo=" + agoraTokenInfo +
                ", diamondCount=" + diamondCount +
                ", fansScore='" + fansScore + '\'' +
                '}';
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public int getSeatStatus() {
        return seatStatus;
    }

    public void setTagCode(int tagCode) {
        this.tagCode = tagCode;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public int getLinkStatus() {
        return linkStatus;
    }

    public int getRealUser() {
        return realUser;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSilenceReason(String silenceReason) {
        this.silenceReason = silenceReason;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackGroundImg(String backGroundImg) {
        this.backGroundImg = backGroundImg;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setConnectedPusherCount(String connectedPusherCount) {
        this.connectedPusherCount = connectedPusherCount;
    }

    public void setPusherForbiddenComment(boolean pusherForbiddenComment) {
        this.pusherForbiddenComment = pusherForbiddenComment;
    }

    public String getBackGroundImg() {
        return backGroundImg;
    }

    /**
     * Takes the server int: 1 (FLAG_ON) gives true, while 2 (FLAG_OFF), 0 or any other value gives
     * false.
     */
    public void setHasFollow(int hasFollow) {
        this.hasFollow = hasFollow == FLAG_ON;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getConnectedPusherCount() {
        return connectedPusherCount;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public void setMaxAudienceCount(String maxAudienceCount) {
        this.maxAudienceCount = maxAudienceCount;
    }

    public int getDiamondCount() {
        return diamondCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFamilyName() {
        return familyName;
    }

    public int getFanLevel() {
        return fanLevel;
    }

    public String getFansScore() {
        return fansScore;
    }

    public void setOriginalUid(String originalUid) {
        this.originalUid = originalUid;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public void setUpperWheatCount(int upperWheatCount) {
        this.upperWheatCount = upperWheatCount;
    }

    public void setPushStreamUrl(String pushStreamUrl) {
        this.pushStreamUrl = pushStreamUrl;
    }

    public int getGuest() {
        return guest;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setAnchorTag(String anchorTag) {
        this.anchorTag = anchorTag;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public void setAgoraTokenInfo(LiveAgoraTokenInfo agoraTokenInfo) {
        this.agoraTokenInfo = agoraTokenInfo;
    }

    public String getPushUrl(int type) {
        // Type 2 returns the uid held in agoraTokenInfo instead of a URL; any other type, such as
        // 0 or 1, returns pushStreamUrl. For type 2, agoraTokenInfo must be non-null.
        return type == 2 ? getAgoraTokenInfo().getAgoraUid() : getPushStreamUrl();
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setMacLinked(boolean macLinked) {
        this.macLinked = macLinked;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setPusherShot(boolean pusherShot) {
        this.pusherShot = pusherShot;
    }

    public void setFansScore(String fansScore) {
        this.fansScore = fansScore;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setShowing(int showing) {
        // Same mapping as setHasFollow(int): only 1 becomes true.
        this.showing = showing == LiveUser.FLAG_ON;
    }

    public void setStatus(int status) {
        // Overloads setStatus(boolean); only 1 becomes true.
        this.status = status == LiveUser.FLAG_ON;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getFamilyGrade() {
        return familyGrade;
    }

    /**
     * JSON keys read by parseJson. The private ones name fields inside the "familyInfo" and
     * "nobilitRole" sub-objects.
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_SEX = "sex";
    public static final String KEY_NICKNAME = "nickName";
    public static final String KEY_IS_SHOWING = "isShowing";
    public static final String KEY_PLAY_URL = "playUrl";
    public static final String KEY_IS_FOLLOW = "isFollow";
    public static final String KEY_AGE = "age";
    public static final String KEY_AVATAR = "avatar";
    private static final String KEY_FAMILYINFO = "familyInfo";
    private static final String KEY_NOBILITROLE = "nobilitRole";
    private static final String KEY_CODE = "code";
    /**
     * Shared by the family and nobility sub-objects, each read from its own object.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_IMGURLMEDAL = "imgUrlMedal";
    public static final String KEY_FAMILYGRAD = "grade";
    public static final String KEY_USINGCAR = "usingCar";
    public static final String KEY_USINGCAR_SVG = "svg";
    public static final String KEY_SERVICES = "services";
    public static final String KEY_USER_LEVEL = "userLevel";
    public static final String KEY_AGORATOKENINFO = "agoraTokenInfo";
    public static final String KEY_REALUSER = "isRealUser";
    public static final String KEY_GUEST = "isGuest";
    public static final String KEY_UPPERWHEATCOUNT = "upperWheatCount";

    /**
     * 把接口返回的json解析成对应的对象
     */
    public void parseJson(JSONObject json) {
        // Overwrites only the fields set below. Fields with no key here, such as roomId, coverUrl
        // or vipFlag, keep their earlier values.
        setUserId(JsonUtils.getString(KEY_UID, json));
        setSex(JsonUtils.getString(KEY_SEX, json));
        setAvatar(JsonUtils.getString(KEY_AVATAR, json));
        setNickname(JsonUtils.getString(KEY_NICKNAME, json));
        setPlayStreamUrl(JsonUtils.getString(KEY_PLAY_URL, json));
        // The "isFollow" key feeds the boolean hasFollow; the int field isFollow is left alone.
        setHasFollow(JsonUtils.getInt(KEY_IS_FOLLOW, json));
        setAge(JsonUtils.getInt(KEY_AGE, json));
        setShowing(JsonUtils.getInt(KEY_IS_SHOWING, json));
        setRealUser(JsonUtils.getInt(KEY_REALUSER, json));
        setGuest(JsonUtils.getInt(KEY_GUEST, json));
        setUpperWheatCount(JsonUtils.getInt(KEY_UPPERWHEATCOUNT, json));
        // The car and token objects are created whether or not their keys are present, so both
        // references are non-null afterwards.
        JSONObject obj = JsonUtils.getJSONObject(json, KEY_USINGCAR);
        UsingCar usingCar = new UsingCar();
        usingCar.setSvg(JsonUtils.getString(KEY_USINGCAR_SVG, obj));
        setUsingCar(usingCar);
        setUserLevel(JsonUtils.getInt(KEY_USER_LEVEL, json));
        LiveAgoraTokenInfo tmpInfo = new LiveAgoraTokenInfo();
        // tmpInfo.parseJson overwrites its agoraUid with its uid, which is what getPlayUrl(2)
        // later returns.
        tmpInfo.parseJson(JsonUtils.getJSONObject(json, KEY_AGORATOKENINFO));
        setAgoraTokenInfo(tmpInfo);
        // Family and nobility fields change only when their sub-object key exists, so a later
        // parse without them keeps the old values.
        if (json.has(KEY_FAMILYINFO)) {
            JSONObject familyInfo = JsonUtils.getJSONObject(json, KEY_FAMILYINFO);
            setFamilyGrade(JsonUtils.getInt(KEY_FAMILYGRAD, familyInfo));
            setFamilyName(JsonUtils.getString(KEY_NAME, familyInfo));
        }
        if (json.has(KEY_NOBILITROLE)) {
            JSONObject nobilityInfo = JsonUtils.getJSONObject(json, KEY_NOBILITROLE);
            setMedalImgUrl(JsonUtils.getString(KEY_IMGURLMEDAL, nobilityInfo));
            setNobilityCode(JsonUtils.getString(KEY_CODE, nobilityInfo));
            setNobilityName(JsonUtils.getString(KEY_NAME, nobilityInfo));
        }

        //加载用户拥有的服务
        try {
            JSONArray servicesJsonArray = JsonUtils.getJSONArray(json, KEY_SERVICES);
            // The list is replaced only after the array is fetched. If an element throws, the loop
            // stops there: entries before it are kept and later ones are dropped.
            servicesList = new ArrayList<LiveUserServices>();
            for (int i = 0; i < servicesJsonArray.length(); i++) {
                JSONObject jsonObject = servicesJsonArray.getJSONObject(i);
                LiveUserServices services = new LiveUserServices(jsonObject);
                servicesList.add(services);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips an entry that List.contains, using LiveUserServices.equals, already finds; otherwise
     * adds it at the end.
     */
    public void addService(LiveUserServices service) {
        if (!servicesList.contains(service)) {
            servicesList.add(service);
        }
    }

    public void removeService(LiveUserServices service) {
        // List.remove drops only the first matching element, and nothing happens when the service
        // is absent.
        if (servicesList.contains(service)) {
            servicesList.remove(service);
        }
    }

    public void setNobilityCode(String nobilityCode) {
        this.nobilityCode = nobilityCode;
    }

    public void setMedalImgUrl(String medalImgUrl) {
        this.medalImgUrl = medalImgUrl;
    }

    public void setNobilityName(String nobilityName) {
        this.nobilityName = nobilityName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * 获取拉流地址
     */
    public String getPlayUrl(int type) {
        // Same choice as getPushUrl: type 2 gives the token's uid, and any other type gives
        // playStreamUrl.
        return type == 2 ? getAgoraTokenInfo().getAgoraUid() : getPlayStreamUrl();
    }


    public void setPlayStreamUrl(String playStreamUrl) {
        this.playStreamUrl = playStreamUrl;
    }

    public void setHlsStreamUrl(String hlsStreamUrl) {
        this.hlsStreamUrl = hlsStreamUrl;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setPusherForbiddenCommentReason(String pusherForbiddenCommentReason) {
        this.pusherForbiddenCommentReason = pusherForbiddenCommentReason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    /**
     * Boolean overload; the int overload maps FLAG_ON to true instead.
     */
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setInSubscribeQueue(boolean inSubscribeQueue) {
        this.inSubscribeQueue = inSubscribeQueue;
    }

    public void setDiamondCount(int diamondCount) {
        this.diamondCount = diamondCount;
    }


    public void setFamilyGrade(int familyGrade) {
        this.familyGrade = familyGrade;
    }


    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setUsingCar(UsingCar usingCar) {
        this.usingCar = usingCar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getSilenceReason() {
        return silenceReason;
    }

    public String getOriginalUid() {
        return originalUid;
    }

    public String getPlayStreamUrl() {
        return playStreamUrl;
    }

    public String getHlsStreamUrl() {
        return hlsStreamUrl;
    }

    public String getPushStreamUrl() {
        return pushStreamUrl;
    }


    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    /**
     * An inner class, not static, so every UsingCar keeps a reference to the LiveUser that created
     * it and is serialized together with it.
     */
    public class UsingCar implements Serializable {
        public String getSvg() {
            return svg;
        }

        public void setSvg(String svg) {
            this.svg = svg;
        }

        public String svg;
    }

    public String getPusherForbiddenCommentReason() {
        return pusherForbiddenCommentReason;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSeatIndex() {
        return seatIndex;
    }


    public String getAnchorTag() {
        return anchorTag;
    }

    public int getUpperWheatCount() {
        return upperWheatCount;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getTagCode() {
        return tagCode;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public List<LiveUserServices> getServicesList() {
        // Returns the live list itself, so changes made through it, or through getServices, affect
        // this user.
        return servicesList;
    }

    public void setServicesList(List<LiveUserServices> servicesList) {
        // Stores the given reference; a later parseJson replaces it with a new list.
        this.servicesList = servicesList;
    }

    // ---- 房间接口下发的用户字段（LiveJsonParser.parseUser） ----
    public int isReal;
    /**
     * These raw ints are stored as given, with no FLAG_ON mapping; isFollow here is independent of
     * hasFollow.
     */
    public int addaTime;
    public int isMute;
    public String applyTime;
    public int applySeatNo;
    public int hasSendMsgRights;
    public String hwId;
    public String city;
    public int userStatus;
    public int isBlacklistUser;
    public int seatNo;
    public String constellation;
    public int isFollow;
    public int isBlack;
    public int isManager;

    public int getIsReal() {
        return isReal;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public int getAddaTime() {
        return addaTime;
    }

    public void setAddaTime(int addaTime) {
        this.addaTime = addaTime;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public int getApplySeatNo() {
        return applySeatNo;
    }

    public void setApplySeatNo(int applySeatNo) {
        this.applySeatNo = applySeatNo;
    }

    public int getHasSendMsgRights() {
        return hasSendMsgRights;
    }

    public void setHasSendMsgRights(int hasSendMsgRights) {
        this.hasSendMsgRights = hasSendMsgRights;
    }

    public String getHwId() {
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getIsBlacklistUser() {
        return isBlacklistUser;
    }

    public void setIsBlacklistUser(int isBlacklistUser) {
        this.isBlacklistUser = isBlacklistUser;
    }

    public int getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(int seatNo) {
        this.seatNo = seatNo;
    }

    /**
     * The user's love points in the room: the seat shows them as its fans score (events 1024 and
     * 4004 set the same value).
     */
    public String getPoints() {
        return getFansScore();
    }

    public void setPoints(String points) {
        // Writes fansScore, so getFansScore sees the new value as well.
        setFansScore(points);
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    // ---- 多处调用的别名 ----

    public String getUid() {
        // These aliases pass straight to the main accessors, so uid and userId name one field.
        return getUserId();
    }

    public void setUid(String uid) {
        setUserId(uid);
    }

    public String getNickName() {
        return getNickname();
    }

    public void setNickName(String nickName) {
        setNickname(nickName);
    }

    public String getAvatarUrl() {
        return getAvatar();
    }

    public boolean isSelected() {
        return isChecked();
    }

    public void setSelected(boolean selected) {
        setChecked(selected);
    }

    public List<LiveUserServices> getServices() {
        return getServicesList();
    }

    /** 用户所在平台类型（麦位管理面板的操作带上它） */
    public int platformType;

    /**
     * The class has no setter for this field, so callers assign the public field directly.
     */
    public int getPlatformType() {
        return platformType;
    }
}

/*
 * Holds one room entry as the list tasks build it: top-level link, cover, name, live flag and
 * time, plus an AnchorInfo for the host and a RoomDetail for the room. The two nested types fill
 * themselves from a JSONObject through parseFromJson, each reading only part of its fields through
 * JsonUtils. The outer record has no parser, so callers set its fields from the item JSON and
 * attach the parsed nested objects. All fields are public, so setters and direct field access
 * reach the same state.
 */
package app.havefun.follow.bean;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * The follow, footprint and recommend tasks all instantiate this as FootprintRoomBean, which is
 * why the recommend task can cast its RoomBean variable to that subtype.
 */
public class RoomBean {

    /**
     * None of the three room tasks sets time or name, so after a list load both stay null unless a
     * caller sets them.
     */
    public String time ;
    /**
     * Host details, filled by AnchorInfo.parseFromJson from the item's userInfo object.
     */
    public AnchorInfo anchor ;
    /**
     * Room details, filled by RoomDetail.parseFromJson from the item's roomInfo object.
     */
    public RoomDetail detail ;
    /**
     * The tasks copy the item's card string here unchanged.
     */
    public String link ;

    /**
     * Set from the item's top-level coverPicture, which is separate from RoomDetail.coverPicture;
     * RoomDetail.parseFromJson never fills that one.
     */
    public String cover ;
    public String name ;
    /**
     * Holds the item's ifLive integer exactly as JsonUtils.getInt returns it; nothing here maps it
     * to a boolean.
     */
    public int live ;

    public void setAnchor(AnchorInfo anchor) {
        this.anchor = anchor;
    }

    public String getCover() {
        return cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public RoomDetail getDetail() {
        return detail;
    }

    public String getTime() {
        return time;
    }

    public AnchorInfo getAnchor() {
        return anchor;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getLive() {
        return live;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDetail(RoomDetail detail) {
        this.detail = detail;
    }




    //主播信息
    public static class AnchorInfo{

         /**
          * Each field parsed by parseFromJson uses the JSON key of the same name, so uid is read
          * from "uid", nickName from "nickName", and so on.
          */
         public String uid ;
         public String sex ;
         public String avatar ;
         /**
          * An int rather than a String, so an absent age ends as whatever JsonUtils.getInt yields,
          * never null.
          */
         public int age ;
         public String nickName ;
         public String hwId ;
         /**
          * The only field parseFromJson leaves alone; it changes only through setLocation or a
          * direct write.
          */
         public String location ;


        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar() {
            return avatar;
        }
        public void setNickName(String nickName) {
            this.nickName = nickName;
        }


        public void setLocation(String location) {
            this.location = location;
        }


        public String getLocation() {
            return location;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }



        public int getAge() {
            return age;
        }

        public void setHwId(String hwId) {
            this.hwId = hwId;
        }

        public String getHwId() {
            return hwId;
        }



        public String getNickName() {
            return nickName;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSex() {
            return sex;
        }

        public void setAge(int age) {
            this.age= age;
        }




        /**
         * Copies six keys from jo through the setters. Calling it again on the same object
         * overwrites those six fields and keeps location. Nothing here checks for a null jo or
         * missing keys, so that behaviour is whatever JsonUtils does.
         */
        public void parseFromJson(JSONObject jo){
            setUid(JsonUtils.getString("uid",jo));
            setNickName(JsonUtils.getString("nickName",jo));
            setSex(JsonUtils.getString("sex",jo));
            setAvatar(JsonUtils.getString("avatar",jo));
            setAge(JsonUtils.getInt("age",jo));
            setHwId(JsonUtils.getString("hwId",jo));
        }


    }
      //房间关键信息
    public static class RoomDetail {

        /**
         * Many fields below are never touched by parseFromJson, for example createTime, seatCount,
         * owner, layout, shareUrl, startTime and payload. On a fresh object they stay at the Java
         * defaults, null or 0, until a setter or a direct write changes them.
         */
        public String groupId ,uid ,groupName ;
        public long createTime ;
        public int seatCount ,owner ;
        /**
         * coverPicture and coverUrl are distinct fields, and the parser fills only coverUrl.
         */
        public String roomId, title ,coverPicture ;
        public String shareImage ,description ,coverUrl ,imageUrl ,pictureUrl ,playUrl ,shareDesc ;
        public int type ,sortOrder ,layout ;
        public int mode ,roomStatus  ;
        /**
         * viewerCount, audienceCount and audienceCountReal are separate counters; only
         * audienceCount and audienceCountReal come from JSON.
         */
        public int viewerCount ;
        public int channel ;
        public int audienceCount ;
        public int audienceCountReal ;
        public int score ;
        public String shareUrl ;
        public String shareTitle ,roomPassword, roomTag ;
        public int groupType, screenType ;

        public long startTime ,timestamp  ;
        /**
         * playType is read from the "roomPlayType" key, not "playType", and only when that key is
         * present.
         */
        public int pusherCount, playType ;
        public int  rank , sequence ;
        /**
         * Untyped, with no parser support; code that reads it must cast it to the type it expects.
         */
        public Object payload ;



        public int getPlayType() {
            return playType;
        }

        public int getViewerCount() {
            return viewerCount;
        }

        public int getRoomStatus() {
            return roomStatus;
        }

        public int getScore() {
            return score;
        }


        public long getTimestamp() {
            return timestamp;
        }

        public int getScreenType() {
            return screenType;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getMode() {
            return mode;
        }

        public int getAudienceCount() {
            return audienceCount;
        }

        public int getGroupType() {
            return groupType;
        }

        public String getTitle() {
            return title;
        }

        public String getUid() {
            return uid;
        }

        public String getCoverPicture() {
            return coverPicture;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getAudienceCountReal() {
            return audienceCountReal;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public int getChannel() {
            return channel;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setOwner(int owner) {
            this.owner = owner;
        }

        public void setPusherCount(int pusherCount) {
            this.pusherCount = pusherCount;
        }

        public int getLayout() {
            return layout;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setCoverPicture(String coverPicture) {
            this.coverPicture = coverPicture;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareImage() {
            return shareImage;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public int getPusherCount() {
            return pusherCount;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomPassword() {
            return roomPassword;
        }

        public int getType() {
            return type;
        }

        public void setRoomTag(String roomTag) {
            this.roomTag = roomTag;
        }

        public void setAudienceCountReal(int audienceCountReal) {
            this.audienceCountReal = audienceCountReal;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setSeatCount(int seatCount) {
            this.seatCount = seatCount;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public int getSeatCount() {
            return seatCount;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public void setShareImage(String shareImage) {
            this.shareImage = shareImage;
        }

        public void setPlayType(int playType) {
            this.playType = playType;
        }

        public String getDescription() {
            return description;
        }

        public void setRoomStatus(int roomStatus) {
            this.roomStatus = roomStatus;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setAudienceCount(int audienceCount) {
            this.audienceCount = audienceCount;
        }

        public int getOwner() {
            return owner;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getPayload() {
            return payload;
        }

        public void setViewerCount(int viewerCount) {
            this.viewerCount = viewerCount;
        }

        public void setRoomPassword(String roomPassword) {
            this.roomPassword = roomPassword;
        }

        public int getSequence() {
            return sequence;
        }

        public void setScreenType(int screenType) {
            this.screenType = screenType;
        }

        public int getRank() {
            return rank;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public String getRoomTag() {
            return roomTag;
        }

        public void setPayload(Object payload) {
            this.payload = payload;
        }



        /**
         * Fills eleven fields from keys named as the fields, then playType from roomPlayType. jo
         * must be non-null: even if JsonUtils accepts null, the jo.has call dereferences it. In
         * the room tasks the resulting exception lands in their catch block, and the whole page is
         * then never delivered.
         */
        public void parseFromJson(JSONObject jo){
            setCoverUrl(JsonUtils.getString("coverUrl",jo));
            setAudienceCountReal(JsonUtils.getInt("audienceCountReal",jo));
            setGroupId(JsonUtils.getString("groupId",jo));
            setChannel(JsonUtils.getInt("channel",jo));
            setTitle(JsonUtils.getString("title",jo));
            setAudienceCount(JsonUtils.getInt("audienceCount",jo));
            setRoomStatus(JsonUtils.getInt("roomStatus",jo));
            setUid(JsonUtils.getString("uid",jo));
            setPusherCount(JsonUtils.getInt("pusherCount",jo));
            setRoomPassword(JsonUtils.getString("roomPassword",jo));
            setRoomId(JsonUtils.getString("roomId",jo));
            // When roomPlayType is absent, playType keeps its earlier value. A fresh object has 0,
            // but a reused RoomDetail keeps the previous room's play type.
            if(jo.has("roomPlayType"))
            setPlayType(JsonUtils.getInt("roomPlayType",jo));

        }

    }

}

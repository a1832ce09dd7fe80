/*
 * Groups string keys, by topic in nested classes, for passing values between screens and for
 * broadcast actions: family, nickname, profile and follow, plus two top-level keys for completing
 * personal info. Keys match only by exact string. The same idea can therefore carry different
 * values in different groups, and a value written under one group's key is not found under
 * another's.
 */
package app.config3;

/**
 * 跳转中相应key的封装
 */

public class IntentKeys {

    /**
     * 家族相关
     */
    public static class FamilyKeys{
        public static final String familyId = "family_id";
        public static final String familyUid = "family_uid";
        public static final String myselfFamily = "myselfFamily";
        public static final String familyRole = "familyRole";

        //申请时广播
        public static final String applyFamilyAction = "hw.broadcast.action.apply_family";
        public static final String applyManagerAction = "apply_manager_action";
        public static final String applyActionPosition = "apply_action_position";
    }


    /**
     * 完善个人资料key
     */
    public static final String improveInfoType = "ImprovePersonalInfoType";
    public static final String contentKey = "content";

    /**
     * 昵称修改相关
     */
    public static class NicknameKeys{
        /**
         * This key is not the same as ProfileKeys.nickName ("nickName" against "nick_name"), so a
         * value put under one cannot be read back with the other.
         */
        public static final String nickNameKey = "nickName";
        public static final String personalIntroduction = "personalIntroduction";
    }

    /**
     * 个人资料相关
     */
    public static class ProfileKeys{
        public static final String nickName = "nick_name";
        public static final String selfIntroduction = "self_introduction";
        public static final String birthDate = "birth_date";
        public static final String avatar = "avatar";
        public static final String cityCode = "city_code";
        public static final String provinceCode = "province_code";
    }
    
    public static class FollowKeys{
        // 看的是自己
        public static final String seeYourSelf = "seeYourSelf";
        // 关注的userId
        public static final String userId = "userId";
        // 关注/取关 之后，应当更新的房间
        public static final String roomUid = "roomUid";
        // 关注事件广播
        public static final String followOrCancelAction = "com.cyvaza.havefun.follow_or_cancel";
    }

}

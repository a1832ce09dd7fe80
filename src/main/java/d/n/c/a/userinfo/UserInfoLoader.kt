/*
 * Fetches the signed-in user's profile from the server and merges it into the bean held by
 * UserInfoStore. loadUserInfo reads the stored bean and posts a request bound to the activity with
 * the uid, the field list, a signature and the token. An anonymous ResponseHandler handles the
 * reply. On a data response it copies each field into that same bean, may show a base-info prompt
 * through the UserCenterView, then calls onUserInfoLoaded and saves the bean. The error handlers,
 * and a success without data, report to onError.
 */
package d.n.c.a.userinfo

import android.text.TextUtils
import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import userstore.UserInfoStore
import app.util2.DateUtils2
import app.util2.UidHelper
import app.family.presenter.UserCenterView
import d.n.c.a.callback.UserInfoCallback
import syvelio.framework.activity.MageActivity
import com.cyvaza.havefun.framework.bean.NobleRoleBean
import com.cyvaza.havefun.framework.bean.PhotoAlbumBean
import com.cyvaza.havefun.framework.bean.UserInfoBean
import com.cyvaza.havefun.framework.bean.VoiceBean
import app.kv.MmkvStore
import app.log.MageLog
import app.util.CommonUtils
import app.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * callback and loadingView are both optional; with a null loadingView the base-info prompt is
 * never shown.
 */
class UserInfoLoader constructor(
        private val activity: MageActivity,
        private val callback: UserInfoCallback?,
        private val loadingView: UserCenterView?
) {
    /**
     * Calls showCommonDialog on the view; the data handler uses it to show the base-info prompt.
     */
    fun dismissLoading() {
        loadingView?.showCommonDialog()
    }

    /**
     * 获取用户信息
     */
    fun loadUserInfo() {
        // The !! requires a stored bean and throws NullPointerException when the store returns
        // null. This same instance is updated in place and saved at the end.
        val storeBean: UserInfoBean = UserInfoStore.getInstance().loadUserInfo()!!

        // 校验UID
        val uid = storeBean.uid
        // Without a uid the request is skipped and neither callback method runs.
        if (CommonUtils.isBlank(uid)) {
            MageLog.error("uid为空!")
            return
        }

        // 请求用户资料
        HwRequestFactory.post()
                .bind(activity)
                .url(ApiUrls.USER_INFO)
                .setDescription("获取用户资料")
                .addParam("uid", uid)
                .addParam("fields", FIELDS)
                .addParam("query_sign", UidHelper.generateUid(uid))
                .addTokenParam()
                .send(object : ResponseHandler() {

                    // Network, server and auth failures pass the message straight to onError and
                    // change no field of the stored bean.
                    override fun onNetworkError(msg: String?) {
                        callback?.onError(msg)
                    }

                    override fun onServerError(msg: String?) {
                        callback?.onError(msg)
                    }

                    override fun onAuthError(msg: String?) {
                        callback?.onError(msg)
                    }

                    // A success response without a data object is reported as an error that
                    // carries the server message.
                    override fun onSuccess(code: Int, msg: String?, extra: JSONObject?) {
                        callback?.onError(msg)
                    }

                    // Fields are merged in two ways. Avatar, nickname, hwId, selfIntroduction and
                    // age overwrite the stored value only when non-blank; the others are assigned
                    // as received, whatever JsonUtils returns for a missing key.
                    override fun onSuccessWithData(code: Int, msg: String?, jsonData: JSONObject, extra: JSONObject?) {
                        //用户头像
                        val avatar: String = JsonUtils.getString("avatar", jsonData)
                        if (!CommonUtils.isBlank(avatar)) {
                            storeBean.avatar = avatar
                        }

                        //用户名称
                        val nickname: String = JsonUtils.getString("nickName", jsonData)
                        if (!CommonUtils.isBlank(nickname)) {
                            storeBean.nickname = nickname
                        }

                        val hwId: String = JsonUtils.getString("hwId", jsonData)
                        if (!CommonUtils.isBlank(hwId)) {
                            storeBean.hwId = hwId
                        }

                        //地区
                        val provinceName: String = JsonUtils.getString("province", jsonData)
                        storeBean.provinceName = provinceName

                        val cityName: String = JsonUtils.getString("city", jsonData)
                        storeBean.cityName = cityName

                        //是否填写基本信息
                        val isCompleteForBaseInfo: Boolean = JsonUtils.getBoolean("isCompleteForBaseInfo", jsonData)
                        // Stored for both values; only false leads to the prompt check below.
                        storeBean.isCompleteForBaseInfo = isCompleteForBaseInfo

                        // 如果没有填写基本信息
                        if (isCompleteForBaseInfo == false) {
                            //获取最后一次填写完善基本信息界面弹窗时间
                            val time = MmkvStore.getInstance().getLong("showTime")
                            // showTime holds when the prompt last appeared, 0 if never. The prompt
                            // shows when nothing is recorded, or when DateUtils2.isToday rejects
                            // the recorded time, and each showing records the current time.
                            if (time == 0L && loadingView != null) {
                                //显示完善信息弹窗
                                dismissLoading()
                                MmkvStore.getInstance().putLong("showTime", System.currentTimeMillis())
                            } else {
                                if (!DateUtils2.isToday(time) && loadingView != null) {
                                    dismissLoading()
                                    MmkvStore.getInstance().putLong("showTime", System.currentTimeMillis())
                                }
                            }
                        }

                        // 性别（数据没用）
                        val sex: String = JsonUtils.getString("sex", jsonData)

                        // 实名或身份是否认证
                        val isIdCardAuth: String = JsonUtils.getString("isIdCardAuth", jsonData)
                        // Both auth flags are kept as the raw strings from the response.
                        storeBean.isIdCardAuth = isIdCardAuth

                        val isNameAuth: String = JsonUtils.getString("isNameAuth", jsonData)
                        storeBean.isNameAuth = isNameAuth

                        // 交友宣言
                        val sign: String = JsonUtils.getString("selfIntroduction", jsonData)
                        if (!CommonUtils.isBlank(sign)) {
                            storeBean.selfIntroduction = sign
                        }

                        //生日
                        val birthday: String = JsonUtils.getString("birthday", jsonData)
                        storeBean.birthday = birthday

                        //年龄
                        val age: String = JsonUtils.getString("age", jsonData)
                        if (!CommonUtils.isBlank(age)) {
                            // The suffix is appended, so age "25" is stored as "25岁".
                            storeBean.age = age + "岁"
                        }

                        //星座
                        if (CommonUtils.isBlank(storeBean.birthday) == false && TextUtils.isEmpty(storeBean.birthday) == false) {
                            // Birthday "1995-08-21" splits into three parts and gives
                            // getZodiacSign(8, 21). Trailing empty parts are dropped, so
                            // "1995-08-" has two parts and gives getZodiacSign(0, 0). A birthday
                            // with no dash leaves constellation as stored. A non-numeric month or
                            // day makes toInt throw, which ends the handler before the callback
                            // and the save.
                            if (storeBean.birthday.contains("-")) {
                                val split: Array<String> = storeBean.birthday.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                if (split.size >= 3) {
                                    storeBean.constellation = UidHelper.getZodiacSign(split[1].toInt(), split[2].toInt())
                                } else {
                                    storeBean.constellation = UidHelper.getZodiacSign(0, 0)
                                }
                            }
                        }

                        //粉丝数
                        val fansCount: String = JsonUtils.getString("fansCount", jsonData)
                        storeBean.fansCount = fansCount

                        //关注数
                        val followedCount: String = JsonUtils.getString("followedCount", jsonData)
                        storeBean.followedCount = followedCount

                        val phoneVerified: String = JsonUtils.getString("phoneVerified", jsonData)
                        storeBean.phoneVerified = phoneVerified

                        val phone: String = JsonUtils.getString("phone", jsonData)
                        storeBean.phone = phone

                        val completePhone: String = JsonUtils.getString("completePhone", jsonData)
                        storeBean.completePhone = completePhone

                        // 是否展示U票
                        val isDisplayUTicket: String = JsonUtils.getString("isDisplayUTicket", jsonData)
                        storeBean.setDisplayUTicket(isDisplayUTicket)

                        val userLevel: Int = JsonUtils.getInt("userLevel", jsonData)
                        storeBean.userLevel = userLevel

                        val familyInfo: String = JsonUtils.getString("familyInfo", jsonData)
                        // The raw string is stored and is also parsed into the FamilyInfoBean
                        // below.
                        storeBean.familyInfo = familyInfo

                        val familyInfoBean = UserInfoBean.FamilyInfoBean()
                        // role defaults to -1 when missing. JSONObject(familyInfo) is rebuilt for
                        // each field and throws JSONException if the string is not a JSON object.
                        // That skips the rest of this handler, including the callback and the
                        // save.
                        familyInfoBean.role = JsonUtils.getInt("role", JSONObject(familyInfo), -1)
                        familyInfoBean.joinStatus = JsonUtils.getInt("joinStatus", JSONObject(familyInfo))
                        familyInfoBean.points = JsonUtils.getInt("points", JSONObject(familyInfo))
                        familyInfoBean.inFamily = JsonUtils.getInt("inFamily", JSONObject(familyInfo))
                        familyInfoBean.familyId = JsonUtils.getString("familyId", JSONObject(familyInfo))
                        familyInfoBean.uid = JsonUtils.getString("uid", JSONObject(familyInfo))
                        familyInfoBean.nextLevelPoints = JsonUtils.getInt("nextLevelPoints", JSONObject(familyInfo))
                        familyInfoBean.userCount = JsonUtils.getInt("userCount", JSONObject(familyInfo))
                        familyInfoBean.grade = JsonUtils.getInt("grade", JSONObject(familyInfo))
                        familyInfoBean.familyUid = JsonUtils.getString("familyUid", JSONObject(familyInfo))
                        familyInfoBean.name = JsonUtils.getString("name", JSONObject(familyInfo))
                        familyInfoBean.maxUserCount = JsonUtils.getInt("maxUserCount", JSONObject(familyInfo))
                        familyInfoBean.medalUrl = JsonUtils.getString("medalUrl", JSONObject(familyInfo))
                        familyInfoBean.joinWay = JsonUtils.getInt("joinWay", JSONObject(familyInfo))
                        familyInfoBean.joinMessage = JsonUtils.getString("joinMessage", JSONObject(familyInfo))
                        familyInfoBean.account = JsonUtils.getInt("account", JSONObject(familyInfo))
                        familyInfoBean.notice = JsonUtils.getString("notice", JSONObject(familyInfo))
                        storeBean.familyInfoBean = familyInfoBean

                        val nobilitRole: String = JsonUtils.getString("nobilitRole", jsonData)
                        // A blank nobilitRole keeps the previously stored nobleRoleBean. A
                        // non-blank one must be JSON object text, or JSONObject throws.
                        if (!CommonUtils.isBlank(nobilitRole)) {
                            val nobleRoleBean: NobleRoleBean = NobleRoleBean(JSONObject(nobilitRole))
                            storeBean.nobleRoleBean = nobleRoleBean
                        }

                        val voice: String = JsonUtils.getString("voice", jsonData)
                        val voiceBean: VoiceBean = VoiceBean()
                        // A blank voice leaves the bean unparsed. Otherwise, as with familyInfo, a
                        // voice string that is not a JSON object throws and ends the handler here.
                        if (!CommonUtils.isBlank(voice)) {
                            voiceBean.parserVoiceInfo(JSONObject(voice))
                        }
                        // The voice bean gets the user's uid even when the voice string is blank.
                        voiceBean.uid = storeBean.uid
                        storeBean.voiceBean = voiceBean

                        //点赞信息
                        val voiceLikeInfo: String = JsonUtils.getString("voiceLikeInfo", jsonData)
                        storeBean.voiceLikeInfo = voiceLikeInfo

                        //用户相册
                        val photoAlbumsStr: String = JsonUtils.getString("photoAlbums", jsonData)
                        // photoAlbums must be JSON array text; anything else makes JSONArray throw
                        // and ends the handler.
                        val photoAlbumsArray: JSONArray = JSONArray(photoAlbumsStr);
                        // An empty array leaves the stored album list as it was. A non-empty one
                        // replaces it completely, in server order, which is the order
                        // LibUserPhotoView uses to fill its slots.
                        if (photoAlbumsArray.length() > 0) {
                            val photoAlbumBeanList: ArrayList<PhotoAlbumBean> = ArrayList<PhotoAlbumBean>()
                            // 0..length-1 covers every index. Each element must be an object, or
                            // getJSONObject throws.
                            for (index in 0..photoAlbumsArray.length() - 1) {
                                val photoAlbumBean: PhotoAlbumBean = PhotoAlbumBean(photoAlbumsArray.getJSONObject(index))
                                photoAlbumBeanList.add(photoAlbumBean)
                            }
                            storeBean.photoAlbumBeanList = photoAlbumBeanList
                        }

                        //官方认证
                        val official_certification: String = JsonUtils.getString("officialCertification", jsonData)
                        // This is the last field copied. After it, the callback receives the
                        // updated bean, and only then does saveUserInfo write it to the store.
                        storeBean.officialCertification = official_certification

                        //获取成功回调
                        callback?.onUserInfoLoaded(storeBean)

                        //保存到本地
                        UserInfoStore.getInstance().saveUserInfo(storeBean)
                    }
                })
    }

    /**
     * FIELDS is the JSON-array text sent unchanged as the fields parameter of each profile
     * request.
     */
    companion object {
        private val TAG = UserInfoLoader::class.java.simpleName

        //查询字段
        private const val FIELDS = "[2,3,5,8,21,54,1002,1003,1010,117,115,221,2004,6003,7220,7203,7204,7205,7206,7207,7208,7214,7215,7225,7229,7233,7236,7238]"
    }
}

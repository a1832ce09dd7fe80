/*
 * Loads another user's profile screen data and sends the actions that screen offers: report,
 * block, follow or unfollow, and fetching report reasons. The profile and the received-gift list
 * are each wrapped in an Rx observable. The two are merged and observed on the main thread. Each
 * emission is stored in a field by its runtime type, and once both streams finish, the stored
 * values go to the presenter together. The other actions call the request builder directly and
 * report through the ListCallback. Every action first shows the activity's loading view, and only
 * the success handlers hide it.
 */
package app.family.presenter

import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import app.util2.UidHelper
import app.lorlavan.message.callback.ListCallback
import app.lorlavan.message.model.AccountInfo
import app.lorlavan.message.model.CountBean
import com.cyvaza.havefun.framework.bean.NobleRoleBean
import com.cyvaza.havefun.framework.bean.PhotoAlbumBean
import com.cyvaza.havefun.framework.bean.UserInfoBean
import com.cyvaza.havefun.framework.bean.VoiceBean
import com.cyvaza.havefun.usercenter.activity.OthersInfoActivity
import com.cyvaza.havefun.usercenter.presenter.OthersInfoPresenter
import app.util.CommonUtils
import app.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import rx.Observable
import rx.Observer
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The activity supplies the loading, error and reset views, the request binding and the intent.
 * The presenter receives the loaded profile. The callback hears the outcome of each one-shot
 * action.
 */
class OthersInfoInteractor(
    private val mActivity: OthersInfoActivity,
    private val othersInfoPresenter: OthersInfoPresenter,
    private val behavior: ListCallback
) {

    /**
     * This field is set from the merged stream's onNext and read in its onCompleted. A second
     * loadData overwrites it and giftRecords as the new results arrive.
     */
    private var userInfo: UserInfoBean? = null
    /**
     * On the success path the gift stream emits its list before it completes, so this is already
     * set when the merged stream completes and the non-null assertion there reads it.
     */
    private var giftRecords: ArrayList<AccountInfo>? = null
    /**
     * This value is read once at construction. It is sent as the uid parameter by both loads, and
     * it is copied onto the profile bean and its voice bean.
     */
    private var userId: String = ""

    init {
        // The activity must be started with a String extra named "userId". If the extra is absent,
        // the !! throws a NullPointerException while this object is being constructed.
        userId = mActivity.intent.getStringExtra("userId")!!
    }

    /**
     * Both observables are cold, so no request is sent until the merge below subscribes. The
     * loading view is shown first, and onCompleted or onError hides it.
     */
    fun loadData() {
        // This stream emits exactly one list on success, possibly empty. Each failure handler
        // turns into onError.
        val requestGiftRecord = Observable.create(object : Observable.OnSubscribe<ArrayList<AccountInfo>> {
            override fun call(subscriber: Subscriber<in ArrayList<AccountInfo>>) {
                // This is a GET for the user's received gifts, keyed by the uid parameter
                // alongside the user params.
                HwRequestFactory.get().bind(mActivity)
                    .setUrl(ApiUrls.RECEIVE_RECORD)
                    .setTitle("收礼记录")
                    .setTag("收礼记录")
                    .addUserParams()
                    .addParam("uid", userId)
                    .send(object : ResponseHandler() {
                        override fun onSuccessWithData(code: Int, message: String?, dataJson: JSONObject, data: JSONObject?) {
                            val responseGiftRecords: JSONArray = JsonUtils.getJSONArray(dataJson, "receiveRecord")
                            val giftRecordInfo = arrayListOf<AccountInfo>()
                            if (responseGiftRecords.length() > 0) {
                                val size = responseGiftRecords.length()
                                for (index in 0 until size) {
                                    val accountInfo = AccountInfo()
                                    val model: JSONObject = responseGiftRecords.getJSONObject(index)
                                    // Each record reuses AccountInfo slots: the phone slot holds
                                    // propIconUrl, vipLevel holds the count cnt, and remark holds
                                    // propName.
                                    accountInfo.setPhone(JsonUtils.getString("propIconUrl", model))
                                    accountInfo.setVipLevel(JsonUtils.getInt("cnt", model))
                                    accountInfo.setRemark(JsonUtils.getString("propName", model))
                                    giftRecordInfo.add(accountInfo)
                                }
                            }
                            // An empty server array still emits an empty list, so a user with no
                            // gifts does not stop the merged load from completing and binding.
                            subscriber.onNext(giftRecordInfo)
                            subscriber.onCompleted()
                        }

                        override fun onNetworkError(message: String?) {
                            // A null message becomes the string "null", because Kotlin's toString
                            // on a null String? returns that text.
                            subscriber.onError(Throwable(message = message.toString()))
                            subscriber.onCompleted()
                        }

                        override fun onServerError(message: String?) {
                            subscriber.onError(Throwable(message = message.toString()))
                            subscriber.onCompleted()
                        }

                        override fun onAuthError(message: String?) {
                            subscriber.onError(Throwable(message = message.toString()))
                            subscriber.onCompleted()
                        }

                        // A response that reaches onSuccess instead of onSuccessWithData is also
                        // turned into onError, so the whole screen load shows the error view.
                        override fun onSuccess(code: Int, message: String?, response: JSONObject?) {
                            subscriber.onError(Throwable(message = message.toString()))
                            subscriber.onCompleted()
                        }
                    })
            }
        })

        // This stream emits one fully built UserInfoBean. The POST carries the uid, the fixed
        // field list from the companion object, and a query_sign that UidHelper derives from the
        // same userId.
        val requestUserInfo = Observable.create(object : Observable.OnSubscribe<UserInfoBean> {
            override fun call(subscriber: Subscriber<in UserInfoBean>) {
                HwRequestFactory.post().bind(mActivity).setUrl(ApiUrls.USER_INFO).setTag("获取用户资料").setTitle("获取用户资料").addUserParams().addParam("uid", userId).addParam("fields", USER_INFO_FIELDS).addParam("query_sign", UidHelper.generateUid(userId)).send(object : ResponseHandler() {

                    // The bean is filled field by field from the data object. Avatar, nickname,
                    // hwId and age are set only when they are non-blank. Most other top-level
                    // fields are copied exactly as read.
                    override fun onSuccessWithData(code: Int, message: String?, dataJson: JSONObject, response: JSONObject?) {
                        val userInfoBean = UserInfoBean()
                        val avatar = JsonUtils.getString("avatar", dataJson)
                        if (!CommonUtils.isBlank(avatar)) {
                            userInfoBean.setAvatar(avatar)
                        }
                        val nickName = JsonUtils.getString("nickName", dataJson)
                        if (!CommonUtils.isBlank(nickName)) {
                            userInfoBean.setNickname(nickName)
                        }
                        val hwId = JsonUtils.getString("hwId", dataJson)
                        if (!CommonUtils.isBlank(hwId)) {
                            userInfoBean.setHwId(hwId)
                        }
                        val selfIntroduction = JsonUtils.getString("selfIntroduction", dataJson)
                        userInfoBean.setSelfIntroduction(selfIntroduction)

                        val province = JsonUtils.getString("province", dataJson)
                        userInfoBean.setProvinceName(province)

                        val sex = JsonUtils.getString("sex", dataJson)
                        userInfoBean.setSex(sex)

                        val birthday = JsonUtils.getString("birthday", dataJson)
                        userInfoBean.setBirthday(birthday)

                        val age = JsonUtils.getString("age", dataJson)
                        if (!CommonUtils.isBlank(age)) {
                            // The age gets the unit suffix appended: a server value of "25" is
                            // stored as "25岁". A blank age leaves the bean's age unset.
                            userInfoBean.setAge("${age}岁")
                        }

                        if (!CommonUtils.isBlank(userInfoBean.birthday) && !TextUtils.isEmpty(userInfoBean.birthday)) {
                            if (userInfoBean.birthday.contains(other = "-")) {
                                // The birthday is split on dashes and trailing empty pieces are
                                // dropped. For example, "1995-08-21" gives ["1995","08","21"], so
                                // tm=8 and td=21. "1995-08-" drops its empty tail and gives two
                                // parts.
                                val array = Regex("-").split(userInfoBean.birthday).dropLastWhile(predicate = { it.isEmpty() }).toTypedArray()
                                var tm = 0
                                var td = 0
                                // With fewer than three parts, tm and td stay 0, and those zeros
                                // are still passed to getZodiacSign. No constellation is set at
                                // all when the birthday has no dash.
                                if (array.size >= 3) {
                                    tm = array[1].toInt()
                                    td = array[2].toInt()
                                }
                                userInfoBean.setConstellation(UidHelper.getZodiacSign(tm, td))
                            }
                        }

                        val teamDesc = JsonUtils.getString("fansCount", dataJson)
                        userInfoBean.setFansCount(teamDesc)

                        val followCount = JsonUtils.getString("followedCount", dataJson)
                        userInfoBean.setFollowedCount(followCount)


                        val isInRoom = JsonUtils.getString("isInRoom", dataJson)
                        userInfoBean.setIsInRoom(isInRoom)

                        val inRoomId = JsonUtils.getString("inRoomId", dataJson)
                        userInfoBean.setInRoomId(inRoomId)

                        val isFollow = JsonUtils.getString("isFollow", dataJson)
                        userInfoBean.setIsFollow(isFollow)

                        val userLevel = JsonUtils.getInt("userLevel", dataJson)
                        userInfoBean.setUserLevel(userLevel)

                        // The uid comes from the requested id, not from the response. The voice
                        // bean below copies it from here.
                        userInfoBean.setUid(userId)

                        //家族信息
                        val familyInfo = JsonUtils.getString("familyInfo", dataJson)
                        val familyInfoBean = UserInfoBean.FamilyInfoBean()
                        // familyInfo arrives as a string and is parsed again here as its own JSON
                        // object. All the family fields below are read from that nested object.
                        val familyInfoJson = JSONObject(familyInfo)
                        // Role is the only family field read with an extra argument, -1. The other
                        // ints use the two-argument form.
                        familyInfoBean.setRole(JsonUtils.getInt("role", familyInfoJson, -1))
                        familyInfoBean.setJoinStatus(JsonUtils.getInt("joinStatus", familyInfoJson))
                        familyInfoBean.setPoints(JsonUtils.getInt("points", familyInfoJson))
                        familyInfoBean.setInFamily(JsonUtils.getInt("inFamily", familyInfoJson))
                        familyInfoBean.setFamilyId(JsonUtils.getString("familyId", familyInfoJson))
                        familyInfoBean.setUid(JsonUtils.getString("uid", familyInfoJson))
                        familyInfoBean.setNextLevelPoints(JsonUtils.getInt("nextLevelPoints", familyInfoJson))
                        familyInfoBean.setUserCount(JsonUtils.getInt("userCount", familyInfoJson))
                        familyInfoBean.setGrade(JsonUtils.getInt("grade", familyInfoJson))
                        familyInfoBean.setFamilyUid(JsonUtils.getString("familyUid", familyInfoJson))
                        familyInfoBean.setName(JsonUtils.getString("name", familyInfoJson))
                        familyInfoBean.setMaxUserCount(JsonUtils.getInt("maxUserCount", familyInfoJson))
                        familyInfoBean.setMedalUrl(JsonUtils.getString("medalUrl", familyInfoJson))
                        familyInfoBean.setJoinWay(JsonUtils.getInt("joinWay", familyInfoJson))
                        familyInfoBean.setJoinMessage(JsonUtils.getString("joinMessage", familyInfoJson))
                        familyInfoBean.setAccount(JsonUtils.getInt("account", familyInfoJson))
                        familyInfoBean.setNotice(JsonUtils.getString("notice", familyInfoJson))
                        userInfoBean.setFamilyInfoBean(familyInfoBean)

                        //贵族信息
                        val nobleInfo = JsonUtils.getString("nobilitRole", dataJson)
                        // The noble role's string is parsed into a JSONObject, and that object is
                        // handed straight to the NobleRoleBean constructor.
                        userInfoBean.setNobleRoleBean(NobleRoleBean(JSONObject(nobleInfo)))

                        //声音信息
                        val voiceInfo = JsonUtils.getString("voice", dataJson)
                        val voiceBean = VoiceBean()
                        // A blank voice (a user with none recorded) leaves the bean unparsed.
                        if (!CommonUtils.isBlank(voiceInfo)) {
                            voiceBean.parserVoiceInfo(JSONObject(voiceInfo))
                        }
                        // The uid is set whether or not a voice was parsed, so the voice bean
                        // always carries the profile's uid.
                        voiceBean.setUid(userInfoBean.getUid())
                        userInfoBean.setVoiceBean(voiceBean)

                        val voiceLikeInfo = JsonUtils.getString("voiceLikeInfo", dataJson)
                        userInfoBean.setVoiceLikeInfo(voiceLikeInfo)

                        //我的守护信息
                        val myUserGuest = JsonUtils.getJSONObject(dataJson, "myUserGuest")
                        val myUserGuestBean = UserInfoBean.MyUserGuestBean()
                        // The guest object and the cpInfo object below are passed as read to each
                        // bean's own parser, with no blank check here.
                        myUserGuestBean.parserGuestInfo(myUserGuest)
                        userInfoBean.setMyUserGuestBean(myUserGuestBean)

                        val cpInfo = JsonUtils.getJSONObject(dataJson, "cpInfo")
                        val cpInfoBean = UserInfoBean.CpInfoBean()
                        cpInfoBean.parserCpInfo(cpInfo)
                        userInfoBean.setCpInfoBean(cpInfoBean)

                        //相册信息
                        val photoAlbumList = arrayListOf<PhotoAlbumBean>()
                        val photoAlbumsJsonArray = JsonUtils.getJSONArray(dataJson, "photoAlbums")
                        val size = photoAlbumsJsonArray.length()
                        // Album order follows the server array. Each element is cast to
                        // JSONObject, and five fields are copied into a PhotoAlbumBean.
                        for (index in 0 until size) {
                            val photoAlbumBean = PhotoAlbumBean()
                            val model = photoAlbumsJsonArray.get(index) as JSONObject
                            photoAlbumBean.setId(JsonUtils.getString("id", model))
                            photoAlbumBean.setUid(JsonUtils.getString("uid", model))
                            photoAlbumBean.setIndexPhoto(JsonUtils.getInt("indexPhoto", model))
                            photoAlbumBean.setGroupPhoto(JsonUtils.getInt("groupPhoto", model))
                            photoAlbumBean.setPhoto(JsonUtils.getString("photo", model))
                            photoAlbumList.add(photoAlbumBean)
                        }
                        userInfoBean.setPhotoAlbumBeanList(photoAlbumList)

                        val vipIcon = JsonUtils.getString("officialCertification", dataJson)
                        userInfoBean.setOfficialCertification(vipIcon)

                        // One bean is emitted and then the stream completes. This stream never
                        // emits more than one value.
                        subscriber.onNext(userInfoBean)
                        subscriber.onCompleted()
                    }

                    override fun onNetworkError(message: String?) {
                        subscriber.onError(Throwable(message = message.toString()))
                        subscriber.onCompleted()
                    }

                    override fun onServerError(message: String?) {
                        subscriber.onError(Throwable(message = message.toString()))
                        subscriber.onCompleted()
                    }

                    override fun onAuthError(message: String?) {
                        subscriber.onError(Throwable(message = message.toString()))
                        subscriber.onCompleted()
                    }

                    override fun onSuccess(code: Int, message: String?, response: JSONObject?) {
                        subscriber.onError(Throwable(message = message.toString()))
                        subscriber.onCompleted()
                    }
                })
            }
        })

        with(receiver = mActivity) {
            showLoading()
        }
        // Both requests start when this subscription is made. subscribeOn runs both OnSubscribe
        // bodies on the io scheduler, and observeOn delivers every callback on the main thread,
        // where the activity's views are touched. The merged stream completes only after both
        // inner streams complete. The first inner error ends it with onError instead, so the other
        // result is never bound.
        Observable.merge(requestUserInfo, requestGiftRecord).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
            override fun onCompleted() {
                with(receiver = mActivity) {
                    dismissLoading()
                }
                // Binding happens only after both results have arrived. It comes after the loading
                // view is hidden and before the page status is reset. userInfo is passed through
                // as nullable.
                othersInfoPresenter.bindUserInfo(userInfo, giftRecords!!)
                with(receiver = mActivity) {
                    resetPageStatus()
                }
            }

            override fun onError(e: Throwable) {
                with(receiver = mActivity) {
                    dismissLoading()
                    showErrorView()
                }
            }

            override fun onNext(t: Any) {
                // The merge is typed as Any, so results are told apart by runtime class. The
                // unchecked cast holds because only the gift stream emits an ArrayList.
                when (t) {
                    is UserInfoBean -> {
                        userInfo = t
                    }
                    is ArrayList<*> -> {
                        giftRecords = t as ArrayList<AccountInfo>
                    }
                }
            }
        })
    }

    /**
     * On success the loading view is hidden and behavior.onComplete() is called. On every failure path
     * only behavior.failed() is called, and the loading view is left to that callback.
     */
    fun reportUser(params: Map<String, String>) {
        with(receiver = mActivity) {
            showLoading()
        }
        // The report carries a request tag, the user and app params, and the caller's params
        // unchanged.
        HwRequestFactory.post().bind(mActivity).setTag("举报用户").setUrl(ApiUrls.REPORT_USER).addUserParams().addAppParams().addParams(params).send(object : ResponseHandler() {
            override fun onSuccessWithData(code: Int, message: String?, dataJson: JSONObject?, response: JSONObject?) {
                with(receiver = mActivity) {
                    dismissLoading()
                }
                behavior.onComplete()
            }

            override fun onNetworkError(message: String?) {
                behavior.failed()
            }

            override fun onServerError(message: String?) {
                behavior.failed()
            }

            override fun onSuccess(code: Int, message: String?, response: JSONObject?) {
                behavior.failed()
            }

            override fun onAuthError(message: String?) {
                behavior.failed()
            }
        })
    }

    /**
     * This follows the same flow as reportUser against the block URL, with no tag set. On success
     * it hides the loading view and calls onComplete. Every failure handler only calls failed().
     */
    fun blockUser(params: Map<String, String>) {
        with(receiver = mActivity) {
            showLoading()
        }
        HwRequestFactory.post().bind(mActivity).setUrl(ApiUrls.BLOCK_USER).addUserParams().addAppParams().addParams(params).send(object : ResponseHandler() {
            override fun onSuccessWithData(code: Int, message: String?, dataJson: JSONObject?, response: JSONObject?) {
                with(receiver = mActivity) {
                    dismissLoading()
                }
                behavior.onComplete()
            }

            override fun onNetworkError(message: String?) {
                behavior.failed()
            }

            override fun onServerError(message: String?) {
                behavior.failed()
            }

            override fun onSuccess(code: Int, message: String?, response: JSONObject?) {
                behavior.failed()
            }

            override fun onAuthError(message: String?) {
                behavior.failed()
            }
        })
    }

    /**
     * On success this calls onRetry rather than onComplete and then sends a local broadcast. Every
     * failure handler only calls failed(), which leaves the loading view to the callback.
     */
    fun followOrCancel(params: Map<String, String>) {
        with(receiver = mActivity) {
            showLoading()
        }
        HwRequestFactory.post().bind(mActivity).setUrl(ApiUrls.FOLLOW_OR_CANCEL).addUserParams().addAppParams().addParams(params).send(object : ResponseHandler() {
            override fun onSuccessWithData(code: Int, message: String?, dataJson: JSONObject?, response: JSONObject?) {
                with(receiver = mActivity) {
                    dismissLoading()
                }
                behavior.onRetry()

                // LocalBroadcastManager delivers this only to receivers registered inside the app
                // process. The extras copy type and friend_uid from the request params, and a
                // missing key puts a null extra.
                val intent = Intent()
                intent.action = "com.cyvaza.havefun.follow_or_cancel"
                intent.putExtra("type", params["type"])
                intent.putExtra("friend_uid", params["friend_uid"])
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent)
            }

            override fun onNetworkError(message: String?) {
                behavior.failed()
            }

            override fun onServerError(message: String?) {
                behavior.failed()
            }

            override fun onSuccess(code: Int, message: String?, response: JSONObject?) {
                behavior.failed()
            }

            override fun onAuthError(message: String?) {
                behavior.failed()
            }
        })
    }

    fun loadReportReasons() {
        with(receiver = mActivity) {
            showLoading()
        }
        // This asks for reasons of type "0" with the user and app params, tagged for the request.
        HwRequestFactory.post().bind(mActivity).setUrl(ApiUrls.REPORT_REASONS).setTag("获取举报原因").addUserParams().addAppParams().addParam("type", "0").send(object : ResponseHandler() {
            override fun onSuccessWithData(code: Int, message: String?, response: JSONObject?, data: JSONObject?) {
                with(receiver = mActivity) {
                    dismissLoading()
                }
                // Here the third parameter, which the other handlers call dataJson, is named
                // response. If it is null, neither onListLoaded nor failed() is called.
                if (response != null) {
                    val countBeanArray = JsonUtils.getJSONArray(response, "reportInfo")
                    // An empty reason list calls neither onListLoaded nor failed(), so the
                    // callback hears nothing.
                    if (countBeanArray.length() > 0) {
                        val countBeans = arrayListOf<CountBean>()
                        var countBeanInfo: JSONObject
                        val size = countBeanArray.length()
                        for (index in 0 until size) {
                            countBeanInfo = countBeanArray.getJSONObject(index)
                            val countBean = CountBean()
                            // Each reason reuses CountBean's slots: reasonId goes into count and
                            // reasonText goes into name. The list keeps the server's order.
                            countBean.setCount(JsonUtils.getInt("reasonId", countBeanInfo))
                            countBean.setName(JsonUtils.getString("reasonText", countBeanInfo))
                            countBeans.add(countBean)
                        }
                        behavior.onListLoaded(countBeans)
                    }
                }
            }

            override fun onNetworkError(message: String?) {
                behavior.failed()
            }

            override fun onServerError(message: String?) {
                behavior.failed()
            }

            // A reply that lands in onSuccess without data counts as a failure, as in the other
            // actions.
            override fun onSuccess(code: Int, message: String?, response: JSONObject?) {
                behavior.failed()
            }

            override fun onAuthError(message: String?) {
                behavior.failed()
            }
        })
    }

    companion object {
        /**
         * This is sent unchanged as the fields parameter of the profile request, as a string
         * shaped like a JSON array of numbers.
         */
        const val USER_INFO_FIELDS = "[2,3,5,21,221,1002,1010,6003,7206,7207,7209,7210,7211,7215,7220,7225,7229,7236,7228,7235,7233,7238]"
    }
}

/*
 * Runs the profile page shown by OthersInfoActivity, for either the viewer's own profile or
 * another user's. The constructor looks up every view from the window's decor view, reads the
 * "seeYourSelf" intent extra and creates an OthersInfoInteractor with this presenter as both its
 * HTTP handler and its list callback. It also registers an activity callback that reloads on
 * result code 1. bindUserInfo fills the header, badges, gift pager and photo pager from loaded
 * data, and it can run again after reloads, so it clears old icons and page listeners first. Taps
 * arrive in onViewClick, which sends follow and block parameters back to the interactor or jumps
 * to other screens; report reasons come back through onListLoaded.
 */
package com.cyvaza.havefun.usercenter.presenter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide

import mage.base.lifecycle.ActivityCallback
import app.batch.factory.CommandJump
import app.util.CommonUtils
import app.util.JsonUtils

import syvelio.app.base.template.universal.ABUniversalActivity
import syvelio.framework.MageApplication

import com.cyvaza.common.live.sdk.base.ui.widget.indicator.ViewPagerIndicator
import com.cyvaza.common.live.sdk.base.ui.widget.indicator.navigator.CircleNavigator
import com.cyvaza.common.live.sdk.hw.ui.widget.HWUserHeadWithCircleView
import com.cyvaza.havefun.framework.bean.UserInfoBean
import com.cyvaza.havefun.framework.gallery.PhotoFunctionType
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.activity.OthersInfoActivity
import com.cyvaza.havefun.usercenter.adapter.OthersInfoGiftListPagerAdapter
import com.cyvaza.havefun.usercenter.adapter.OthersInfoOftenUserPhotoAdapter
import com.cyvaza.havefun.usercenter.dialog.OthersInfoReportReasonDialog
import com.cyvaza.havefun.usercenter.widget.LibUserVoiceView
import com.cyvaza.havefun.usercenter.widget.RectangularNavigator

import app.ui.theme.GradientStyler
import app.config3.DisplayConstants
import dialogs.CustomDialog
import gallery.upload.PhotoUploadCallback
import gallery.upload.PhotoUploadHelper
import app.golink.GoLinkUtil
import app.net.listener.BaseHttpHandler
import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import app.util2.UidHelper
import app.util2.ToastUtils
import app.main.module.icon.LevelIconHelper
import app.lorlavan.message.model.AccountInfo
import app.lorlavan.message.model.CountBean
import app.lorlavan.message.callback.ListCallback
import app.family.presenter.OthersInfoInteractor

import org.json.JSONObject

/**
 * 用户的个人资料展示
 */
class OthersInfoPresenter(private val activity: OthersInfoActivity) : BaseHttpHandler(),
    ListCallback {

    /**
     * Selects own-profile mode (edit link, upload button) or other-user mode (more-options
     * dialog). It is assigned in init only after initViews has run, so initViews reads the intent
     * extra itself instead of this field.
     */
    private var seeYourSelf: Boolean = false
    /**
     * 个人资料数据类
     */
    private var userInfo: UserInfoBean? = null
    /**
     * Created in init with this presenter passed twice. All profile loads, report-reason loads,
     * follow and block requests go through it; it stays null only until init has finished.
     */
    var actionPresenter: OthersInfoInteractor? = null
    /**
     * Captured when the presenter is built, so the activity's content view must already be set
     * then; otherwise every findViewById lookup in initViews returns null and the optional views
     * stay unset.
     */
    private val decorView: View = activity.window.decorView

    var giftPager: ViewPager? = null
    var giftIndicator: ViewPagerIndicator? = null
    /**
     * Kept so the next bindUserInfo call can remove it before adding a fresh one; without that,
     * each rebind would stack another listener forwarding the same events to the indicator.
     */
    private var giftPageListener: ViewPager.OnPageChangeListener? = null

    var followLayout: LinearLayout? = null
    var fansLayout: LinearLayout? = null
    var likeLayout: LinearLayout? = null
    var noDataLayout: LinearLayout? = null
    var goLiveLayout: LinearLayout? = null
    var followButton: Button? = null
    var fansCountText: TextView? = null
    var likeCountText: TextView? = null
    var followedCountText: TextView? = null
    var sexIcon: ImageView? = null
    var ageText: TextView? = null
    var constellationText: TextView? = null
    var cityText: TextView? = null
    var introductionText: TextView? = null
    var backIcon: ImageView? = null
    var idText: TextView? = null
    var nameText: TextView? = null
    var editIcon: ImageView? = null
    var chatLayout: RelativeLayout? = null
    var uploadPhotoButton: TextView? = null

    var levelContainer: FrameLayout? = null
    var familyLevelContainer: FrameLayout? = null
    var nobleLevelContainer: FrameLayout? = null
    var voiceView: LibUserVoiceView? = null
    /**
     * Holds the last list given to onListLoaded; only whether it is null or empty is used, to
     * choose between the report dialog and a retry toast.
     */
    var giftList: List<CountBean>? = null
    /**
     * Rebuilt on every bindUserInfo call from that call's gift list.
     */
    var giftPagerAdapter: OthersInfoGiftListPagerAdapter? = null
    var recyclerView: RecyclerView? = null

    var photoPager: ViewPager? = null
    var photoIndicator: ViewPagerIndicator? = null
    /**
     * Kept for the same reason as giftPageListener: removed and replaced on each bind so the photo
     * pager never holds duplicate forwarders.
     */
    private var photoPageListener: ViewPager.OnPageChangeListener? = null

    var guestOfHonorHead: HWUserHeadWithCircleView? = null
    var cpHead: HWUserHeadWithCircleView? = null
    var guestNickname: TextView? = null
    var cpNickname: TextView? = null

    var defaultPhotoImage: ImageView? = null

    /**
     * Holds the more-options dialog so its own click listener can dismiss it; showMoreDialog
     * replaces it each time it opens.
     */
    var dialog: CustomDialog? = null

    var officialCertLayout: LinearLayout? = null
    var officialCertIcon: ImageView? = null
    var officialCertText: TextView? = null

    /**
     * initViews runs first because it registers this presenter as the click listener and applies
     * the own-profile layout before any data arrives.
     */
    init {
        initViews()
        seeYourSelf = activity.intent.getBooleanExtra("seeYourSelf", false)
        actionPresenter = OthersInfoInteractor(activity, this, this)

        // 回调结果为 1 时重新加载用户资料
        activity.addPageListener(object : ActivityCallback() {
            // Only result code 1 triggers a reload through the interactor; any other code is
            // ignored.
            override fun onStateChanged(resultCode: Int) {
                if (resultCode == 1) {
                    actionPresenter?.loadData()
                }
            }
        })
    }

    /**
     * Resolves every view by id from the decor view, then hooks up clicks and the mode-specific
     * layout. A missing id leaves that field null, and later safe calls on it become no-ops.
     */
    private fun initViews() {
        //个人信息
        nameText = decorView.findViewById(R.id.tv_name_others_info_lib_user)
        idText = decorView.findViewById(R.id.tv_id_others_info_lib_user)
        sexIcon = decorView.findViewById(R.id.tv_sex_others_info_libuser)
        ageText = decorView.findViewById(R.id.tv_age_others_info_libuser)
        constellationText = decorView.findViewById(R.id.tv_constellation_others_info_libuser)
        cityText = decorView.findViewById(R.id.tv_city_others_info_libuser)
        introductionText = decorView.findViewById(R.id.tv_self_introduction_others_info_libuser)
        editIcon = decorView.findViewById(R.id.iv_edit_others_info_lib_user)
        followedCountText = decorView.findViewById(R.id.tv_focus_others_info_lib_user)
        likeCountText = decorView.findViewById(R.id.tv_be_like_others_info_lib_user)
        fansCountText = decorView.findViewById(R.id.tv_fans_others_info_lib_user)
        followButton = decorView.findViewById(R.id.btn_focus_others_info_lib_user)
        chatLayout = decorView.findViewById(R.id.btn_chat_others_info_lib_user)

        //礼物列表
        giftPager = decorView.findViewById(R.id.vp_gift_list_others_info_lib_user)
        giftIndicator = decorView.findViewById(R.id.vp_indicator_others_info_lib_user)
        followLayout = decorView.findViewById(R.id.ll_focus_others_info_lib_user)
        fansLayout = decorView.findViewById(R.id.ll_fans_others_info_lib_user)
        likeLayout = decorView.findViewById(R.id.ll_be_like_others_info_lib_user)
        noDataLayout = decorView.findViewById(R.id.ll_no_data_others_info_lib_user)

        goLiveLayout = decorView.findViewById(R.id.ll_go_live_room_others_info_lib_user)
        backIcon = decorView.findViewById(R.id.iv_back_others_info_lib_user)

        //等级信息
        levelContainer = decorView.findViewById(R.id.fl_level_others_info_lib_user)
        familyLevelContainer = decorView.findViewById(R.id.fl_family_level_others_info_lib_user)
        nobleLevelContainer = decorView.findViewById(R.id.fl_noble_level_others_info_lib_user)

        voiceView = decorView.findViewById(R.id.voice_view_others_info_lib_user)

        recyclerView = decorView.findViewById(R.id.item_recyclerview)

        // 照片与恩客、CP
        photoPager = decorView.findViewById(R.id.vp_user_image_list)
        photoIndicator = decorView.findViewById(R.id.vp_indicator_user_image)
        guestOfHonorHead = decorView.findViewById(R.id.civ_guest_of_honor_image)
        cpHead = decorView.findViewById(R.id.civ_cp_avatar_image)
        guestNickname = decorView.findViewById(R.id.tv_guest_of_honor_nickname)
        cpNickname = decorView.findViewById(R.id.tv_cp_nickname)
        defaultPhotoImage = decorView.findViewById(R.id.iv_user_image_def)


        officialCertLayout = decorView.findViewById(R.id.ll_official_certification_others_info_lib_user)
        officialCertIcon = decorView.findViewById(R.id.iv_official_certification_others_info_lib_user)
        officialCertText = decorView.findViewById(R.id.tv_official_certification_others_info_lib_user)

        uploadPhotoButton = decorView.findViewById(R.id.bt_upload_photo)
        voiceView?.setBackgroundVoice(R.drawable.hw_voice_anim3)

        // These six views always route taps to this presenter. The follow, fans and like layouts
        // are registered only below in own-profile mode, so on another user's page tapping them
        // does nothing here.
        editIcon?.setOnClickListener(this)
        followButton?.setOnClickListener(this)
        chatLayout?.setOnClickListener(this)
        goLiveLayout?.setOnClickListener(this)
        backIcon?.setOnClickListener(this)
        uploadPhotoButton?.setOnClickListener(this)

        val seeYourSelf = activity.intent.getBooleanExtra("seeYourSelf", false)
        // Own profile: show the follow-count layout, hide the follow button and chat entry, and
        // swap in the edit icon. Another user: only the follow-count layout is hidden; the fans
        // and like layouts keep their layout visibility.
        if (seeYourSelf) {
            followLayout?.visibility = View.VISIBLE
            followButton?.visibility = View.GONE
            editIcon?.setImageResource(R.mipmap.lib_user_img_others_info_edit)
            chatLayout?.visibility = View.GONE

            followLayout?.setOnClickListener(this)
            fansLayout?.setOnClickListener(this)
            likeLayout?.setOnClickListener(this)
        } else if (!seeYourSelf) {
            followLayout?.visibility = View.GONE
        }
    }


    /**
     * Shows a dialog with report, block and cancel actions. Report asks the interactor for report
     * reasons; a non-empty list delivered to onListLoaded then opens the reason dialog. Every
     * action dismisses the dialog.
     */
    private fun showMoreDialog() {
        val listener: View.OnClickListener = View.OnClickListener {
            when (it.id) {
                R.id.ll_report_others_info_dialog -> {
                    actionPresenter?.loadReportReasons()
                    dialog?.dismiss()
                }
                R.id.ll_shielding_others_info_dialog -> {
                    // Block request: type "0", black_uid from the bound user, and room_uid from
                    // the "roomUid" extra. Either value becomes an empty string when no user is
                    // bound or the extra is absent.
                    val params: MutableMap<String, String> = HashMap()
                    params["type"] = "0"
                    params["black_uid"] = userInfo?.uid ?: ""
                    params["room_uid"] = activity.intent?.getStringExtra("roomUid") ?: ""
                    actionPresenter?.blockUser(params)
                    dialog?.dismiss()
                }
                R.id.ll_cancel_others_info_dialog -> {
                    dialog?.dismiss()
                }
            }
        }

        val linkedList = ArrayList<Int>()
        // The single-entry gravity list and the size values all come from DisplayConstants and are
        // passed through unchanged.
        linkedList.add(DisplayConstants.cardHeight)
        //弹出配置选项
        dialog = CustomDialog.Builder(activity)
            .setContentView(R.layout.lib_user_others_info_dialog_layout)
            .setHeight(DisplayConstants.noValueCode)
            .setWidth(DisplayConstants.noValuePosition)
            .setGravities(linkedList)
            .setThemeResId(R.style.common_dialog_style)
            .setCancelable(true)
            .setOnClickListener(R.id.ll_report_others_info_dialog, listener)
            .setOnClickListener(R.id.ll_shielding_others_info_dialog, listener)
            .setOnClickListener(R.id.ll_cancel_others_info_dialog, listener)
            .build()
        // Assigned by the builder on the line before, so it is non-null here.
        dialog!!.show()
    }


    /**
     * Request failure only hides the activity's loading indicator; the displayed data is left as
     * it was.
     */
    override fun failed() {
        activity.dismissLoading()
    }

    /**
     * Stores the bean for later click handling, then fills the views. A null userInfo skips every
     * profile field, but the gift section is still rebuilt, and the photo section falls to the
     * default image because the album is then null.
     */
    fun bindUserInfo(userInfo: UserInfoBean?, receiverGiftList: ArrayList<AccountInfo>) {
        this.userInfo = userInfo

        if (userInfo != null) {


            // officialCertification holds JSON text. A blank value hides the badge; otherwise the
            // badge shows the "text" field only when "has" equals "1". Malformed JSON makes the
            // JSONObject constructor throw out of bindUserInfo.
            if (CommonUtils.isBlank(userInfo.officialCertification)) {
                officialCertLayout?.visibility = View.GONE
            } else {
                val has: String? =
                    JsonUtils.getString("has", JSONObject(userInfo.officialCertification))
                if (TextUtils.equals("1", has)) {
                    //是官方认证的主播
                    val text: String? =
                        JsonUtils.getString("text", JSONObject(userInfo.officialCertification))
                    officialCertText?.text = text
                    officialCertLayout?.visibility = View.VISIBLE
                } else {
                    officialCertLayout?.visibility = View.GONE
                }
            }

            // The like count is the "number" field of the voiceLikeInfo JSON. A blank value leaves
            // whatever the like count text already showed.
            if (!CommonUtils.isBlank(userInfo.voiceLikeInfo)) {
                val likeCount =
                    JsonUtils.getInt("number", JSONObject(userInfo.voiceLikeInfo))
                likeCountText?.text = likeCount.toString()
            }

            // Level 0 hides the badge. Otherwise the container is cleared before adding, so
            // repeated binds show one icon rather than a growing row.
            if (userInfo.userLevel != 0) {
                levelContainer?.visibility = View.VISIBLE
                levelContainer?.removeAllViews()
                levelContainer?.addView(
                    LevelIconHelper.createUserLevelIcon(
                        activity,
                        userInfo.userLevel
                    )
                )
            } else {
                levelContainer?.visibility = View.GONE
            }
            val nobleRoleBean = userInfo.nobleRoleBean
            // A null noble bean leaves the container untouched; code 0 hides it, and any other
            // code shows that code's icon.
            if (nobleRoleBean != null) {
                if (nobleRoleBean.code == 0) {
                    nobleLevelContainer?.visibility = View.GONE
                } else {
                    nobleLevelContainer?.visibility = View.VISIBLE
                    val nobleIcon =
                        LevelIconHelper.createNobilityIcon(activity, nobleRoleBean.code)
                    nobleLevelContainer?.removeAllViews()
                    nobleLevelContainer?.addView(nobleIcon)
                }
            }
            val familyInfoBean = userInfo.familyInfoBean
            // Hidden unless inFamily is 1. With inFamily 1 and grade 0, the visibility and any old
            // icon are left unchanged; only a nonzero grade rebuilds the icon from grade and
            // family name.
            if (familyInfoBean != null) {
                if (familyInfoBean.inFamily != 1) {
                    familyLevelContainer?.visibility = View.GONE
                } else {
                    if (familyInfoBean.grade != 0) {
                        familyLevelContainer?.visibility = View.VISIBLE
                        familyLevelContainer?.removeAllViews()
                        familyLevelContainer?.addView(
                            LevelIconHelper.createFamilyIcon(
                                activity,
                                familyInfoBean.grade,
                                familyInfoBean.name
                            )
                        )
                    }
                }
            }
            nameText?.text = userInfo.nickname


            // A blank hwId leaves the previous ID text instead of showing a bare prefix.
            if (!CommonUtils.isBlank(userInfo.hwId)) {
                idText?.text = "嗨玩ID：".plus(userInfo.hwId)
            }
            followedCountText?.text = userInfo.followedCount
            fansCountText?.text = userInfo.fansCount

            // 设置用户年龄
            if (CommonUtils.isBlank(userInfo.age)) {
                ageText?.visibility = View.GONE
            } else {
                ageText?.text = userInfo.age
                ageText?.visibility = View.VISIBLE
            }

            // 用户性别
            if (CommonUtils.isBlank(userInfo.sex)) {
                sexIcon?.visibility = View.GONE
            } else {

                // Only "f" and "m" load an icon through Glide; any other non-blank value loads no
                // new image, but the icon is still made visible below.
                if (userInfo.sex == "f") {
                    // 显示女性性别图标
                    val drawablePlaceDef =
                        Glide.with(activity)
                            .load(R.mipmap.lib_user_img_other_user_sex_icon)
                    drawablePlaceDef.into(sexIcon!!)

                } else if (userInfo.sex == "m") {
                    // 显示男性性别图标
                    val drawablePlaceDef =
                        Glide.with(activity)
                            .load(R.mipmap.lib_user_img_other_user_sex_m_icon)
                    drawablePlaceDef.into(sexIcon!!)
                }

                sexIcon?.visibility = View.VISIBLE
            }

            // 用户星座
            if (CommonUtils.isBlank(userInfo.constellation)) {
                constellationText?.visibility = View.GONE
            } else {
                // 设置用户星座
                if (CommonUtils.isBlank(userInfo.age)) {
                    constellationText?.text = userInfo.constellation
                } else {
                    constellationText?.text = " · ".plus(userInfo.constellation)
                }

                constellationText?.visibility = View.VISIBLE
            }

            //地址信息
            if (CommonUtils.isBlank(userInfo.provinceName)) {
                // A blank province falls back to a fixed placeholder text rather than hiding the
                // city view.
                cityText?.text = "火星"
            } else {
                cityText?.text = userInfo.provinceName
            }

            // 用户简介
            if (CommonUtils.isBlank(userInfo.selfIntroduction)) {
                introductionText?.visibility = View.GONE
            } else {
                introductionText?.text = userInfo.selfIntroduction
                introductionText?.visibility = View.VISIBLE
            }
            val isFollow = userInfo.isFollow
            // Only isFollow "1" counts as followed and gets the darker tint with the followed
            // label. Any other value, including null, gets the color_FF7733 tint and the follow
            // label.
            if (isFollow != "1") {
                GradientStyler.tintDrawable(
                    followButton?.background,
                    ContextCompat.getColor(activity, R.color.color_FF7733)
                )
                followButton?.text = UidHelper.getString(
                    activity,
                    R.string.lib_user_focus_on
                )
            } else {
                GradientStyler.tintDrawable(
                    followButton?.background,
                    ContextCompat.getColor(activity, R.color.color_353A4C)
                )
                followButton?.text = UidHelper.getString(
                    activity,
                    R.string.lib_user_focused
                )
            }

            // 设置用户个人资料卡，所在房间
            if (userInfo.isInRoom != "1") {
                goLiveLayout?.visibility = View.GONE
            } else {
                goLiveLayout?.visibility = View.VISIBLE
            }


            //设置语音状态
            val voiceBean = userInfo.voiceBean
            if (null != voiceBean) {
                // hasVoice 0 hides the voice view and 1 shows it with the bean. Other values, or a
                // null bean, leave the view's previous state.
                when (voiceBean.hasVoice) {
                    0 -> voiceView?.visibility = View.GONE
                    1 -> {
                        voiceView?.voiceBean = voiceBean
                        voiceView?.visibility = View.VISIBLE
                    }
                }
            }

            //设置恩客
            val myUserGuestBean = userInfo.myUserGuestBean
            // Filled only when hasGuest is 1; otherwise the avatar and nickname keep whatever they
            // held before.
            if (null != myUserGuestBean && myUserGuestBean.hasGuest == 1) {
                guestOfHonorHead?.setUserHeadIcon(myUserGuestBean.guestAvatar)
                guestNickname?.text = myUserGuestBean.guestNickName
            }

            //设置CP
            val cpInfoBean = userInfo.cpInfoBean
            // Same rule for the CP slot: filled only when has is 1.
            if (null != cpInfoBean && cpInfoBean.has == 1) {
                cpHead?.setUserHeadIcon(cpInfoBean.cpAvatar)
                cpNickname?.text = cpInfoBean.cpNickName
            }


        }


        // An empty gift list makes the pager and indicator INVISIBLE, so they keep their layout
        // space, and shows the no-data layout in their place.
        if (receiverGiftList.size == 0) {
            giftPager?.visibility = View.INVISIBLE
            giftIndicator?.visibility = View.INVISIBLE
            noDataLayout?.visibility = View.VISIBLE
        } else {
            giftPager?.visibility = View.VISIBLE
            giftIndicator?.visibility = View.VISIBLE
            noDataLayout?.visibility = View.GONE
        }


        //设置礼物列表
        giftPagerAdapter = OthersInfoGiftListPagerAdapter(activity, receiverGiftList)

        // 为ViewPager设置适配器
        giftPager!!.adapter = giftPagerAdapter
        // Keeps every page alive, so 3 pages give a limit of 3. With 0 pages, ViewPager treats a
        // limit below 1 as its default of 1.
        giftPager!!.offscreenPageLimit = giftPagerAdapter!!.count

        // 设置礼物列表指示器
        val navigator = CircleNavigator(activity)
        navigator.setCircleCount(giftPagerAdapter!!.count)
        navigator.setSelectedColor(Color.parseColor("#EFEFF4"))
        navigator.setUnselectedColor(Color.parseColor("#363839"))
        // A single page, or none, needs no dots, so the indicator is set GONE here, overriding the
        // VISIBLE set above.
        if (giftPagerAdapter!!.count < 2) {
            giftIndicator!!.visibility = View.GONE
        }
        // Tapping a dot jumps the pager to that page index.
        navigator.setCircleClickListener(object : CircleNavigator.OnCircleClickListener {
            override fun onCircleClick(index: Int) {
                giftPager!!.currentItem = index
            }
        })
        giftIndicator!!.setNavigator(navigator)

        // On the first bind this field is still null, so nothing is removed.
        giftPageListener?.let { giftPager!!.removeOnPageChangeListener(it) }
        giftPageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                giftIndicator!!.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                giftIndicator!!.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                giftIndicator!!.onPageSelected(position)
            }
        }
        giftPager!!.addOnPageChangeListener(giftPageListener!!)

        // 设置用户照片列表
        val photoAlbum = userInfo?.photoAlbumBeanList

        // With at least one photo, the pager replaces the default image and the upload button is
        // hidden. The adapter also receives the own-profile flag read from the intent.
        if (photoAlbum != null && photoAlbum.size > 0) {
            photoPager?.visibility = View.VISIBLE
            defaultPhotoImage?.visibility = View.GONE
            val adapter =
                OthersInfoOftenUserPhotoAdapter(
                    activity,
                    photoAlbum,
                    activity.intent.getBooleanExtra("seeYourSelf", false)
                )

            // 为ViewPager设置适配器
            photoPager?.adapter = adapter
            photoPager!!.offscreenPageLimit = photoAlbum.size
            uploadPhotoButton?.visibility = View.GONE

            val navigatorPhoto = RectangularNavigator(activity)
            navigatorPhoto.setCircleCount(adapter.count)
            navigatorPhoto.setSelectedColor(Color.parseColor("#EFEFF4"))
            navigatorPhoto.setUnselectedColor(Color.parseColor("#363839"))
            navigatorPhoto.setCircleClickListener(object :
                RectangularNavigator.OnCircleClickListener {
                override fun onCircleClick(index: Int) {
                    photoPager!!.currentItem = index
                }
            })
            photoIndicator!!.setNavigator(navigatorPhoto)

            // One photo hides the indicator; two or more show it.
            if (photoAlbum.size == 1) {
                photoIndicator?.visibility = View.GONE
            } else {
                photoIndicator?.visibility = View.VISIBLE
            }



        } else {


            // With no photos, only the own profile shows the upload button. For another user the
            // invite text is set but the button stays hidden.
            if (seeYourSelf) {
                uploadPhotoButton?.text = "上传照片"
                uploadPhotoButton?.visibility = View.VISIBLE
            } else {
                uploadPhotoButton?.text = "邀请TA上传照片"
                uploadPhotoButton?.visibility = View.GONE
            }

            //设置一个默认照片
            photoPager?.visibility = View.GONE
            defaultPhotoImage?.visibility = View.VISIBLE
            defaultPhotoImage?.setBackgroundResource(R.mipmap.lib_user_img_others_top_bg)
        }

        // The photo listener is swapped even when there are no photos and the pager is hidden,
        // keeping listener ownership identical on every bind.
        photoPageListener?.let { photoPager!!.removeOnPageChangeListener(it) }
        photoPageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                photoIndicator!!.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                photoIndicator!!.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                photoIndicator!!.onPageSelected(position)
            }
        }
        photoPager!!.addOnPageChangeListener(photoPageListener!!)
    }


    /**
     * Posts the target uid to the invite-upload endpoint, bound to the activity.
     * InvitePhotoCallback's handlers have empty bodies, so no outcome is shown to the user.
     */
    fun inviteToUploadPhoto(userId: String) {
        HwRequestFactory.post()
            .bind(activity)
            .setRequestDesc("邀请TA上传照片")
            .setUrl(ApiUrls.INVITE_UPLOAD_PHOTO)
            .addParam("uid", userId)
            .build()
            .send(InvitePhotoCallback())
    }

    /**
     * Branches on the tapped view's id; an id not listed here is ignored.
     */
    override fun onViewClick(v: View) {
        when {
            R.id.iv_edit_others_info_lib_user == v.id -> {
                // The edit icon has two roles: on the own profile it opens the "profile_1101"
                // link, and for others it opens the more-options dialog.
                val seeYourSelf = activity.intent.getBooleanExtra("seeYourSelf", false)
                if (seeYourSelf) {
                    GoLinkUtil.openLinkInActivity(activity, "profile_1101")
                } else if (!seeYourSelf) {
                    showMoreDialog()
                }
            }
            R.id.btn_focus_others_info_lib_user == v.id -> {
                // 处理关注与取消关注的事件
                val params: MutableMap<String, String> = HashMap()
                params["friend_uid"] = userInfo?.uid ?: ""
                val isFollow = userInfo?.isFollow
                // type mirrors the current state: "1" when isFollow is "1", otherwise "0". With no
                // bound user, friend_uid is empty and type is "0".
                params["type"] =
                    if (isFollow == "1") "1" else "0"
                params["room_uid"] =
                    activity.intent?.getStringExtra("roomUid") ?: ""
                actionPresenter?.followOrCancel(params)
            }
            R.id.btn_chat_others_info_lib_user == v.id -> {
                // 处理打开私信对话框的事件
                userInfo?.let {
                    // Opens the chat screen with the bound user's uid, nickname and avatar and
                    // chatType "1"; nothing happens before any data is bound.
                    CommandJump.forCommand("JumpToChatActivity")
                        .putExtra("userID", it.uid)
                        .putExtra("nickname", it.nickname)
                        .putExtra("avatar", it.avatar)
                        .putExtra("chatType", "1")
                        .jump(activity)
                }
            }
            R.id.ll_go_live_room_others_info_lib_user == v.id -> {
                // 处理去直播间的事件
                userInfo?.let {
                    // Enters the live room by the bound user's inRoomId; nothing happens before
                    // any data is bound.
                    CommandJump.forCommand("HW_LiveRoom_Enter")
                        .putExtra("roomId", it.inRoomId)
                        .jump(activity)
                }
            }

            R.id.iv_back_others_info_lib_user == v.id -> {

                activity.finish()

            }
            // These three count entries receive taps only in own-profile mode, as set in
            // initViews.
            R.id.ll_focus_others_info_lib_user == v.id -> {
                //jumpToAttentionList
                GoLinkUtil.openLinkInActivity(activity, "contact_1003")

            }
            R.id.ll_fans_others_info_lib_user == v.id -> {
                GoLinkUtil.openLinkInActivity(activity, "contact_1002")
            }
            R.id.ll_be_like_others_info_lib_user == v.id -> {
                GoLinkUtil.openLinkInActivity(activity, "contact_1005");
            }
            R.id.bt_upload_photo == v.id -> {


                // Upload acts only on the own profile; for other users the button is hidden
                // anyway. After a successful upload the interactor reloads the profile, while
                // cancel and error results are ignored.
                if (seeYourSelf) {

                    //照片上传回调
                    val photoUploadCallback = object : PhotoUploadCallback {
                        override fun onUploaded(result: String?) {
                            actionPresenter?.loadData()
                        }

                        override fun onCancel() {

                        }

                        override fun onError(error: String?) {

                        }

                        override fun onUrlSaved(response: String?) {

                        }

                        override fun onPhotoSelected(path: String?) {

                        }
                    }
                    val mPhotoUploadHelper = PhotoUploadHelper()

                    val titleData = "上传头像"
                    // The picker runs on the application's current activity, cast to
                    // ABUniversalActivity; the cast throws if that activity is of another type.
                    mPhotoUploadHelper.selectPhoto(
                        MageApplication.getCurrentActivity() as ABUniversalActivity,
                        photoUploadCallback,
                        "",
                        titleData,
                        PhotoFunctionType.UPLOAD_COMMON,
                        true
                    )
                }


            }
        }
    }

    /**
     * Loading and completion notifications from the list callback cause no view change here.
     */
    override fun onLoading() {

    }

    override fun onComplete() {

    }

    /**
     * A non-empty list, for example 3 reasons, opens the report-reason dialog and returns. A null
     * or empty list falls through to a retry toast. The dialog is built from the activity alone;
     * the list itself is only kept in giftList.
     */
    override fun onListLoaded(list: MutableList<CountBean>?) {
        giftList = list
        if (giftList != null) {
            if (giftList!!.size > 0) {
                val dialog: OthersInfoReportReasonDialog =
                    OthersInfoReportReasonDialog(
                        activity!!
                    )
                dialog.show()
                return
            }

        }

        ToastUtils.showToast(
            activity,
            "请重试!"
        )

    }

    /**
     * Retry reloads the whole profile through the interactor.
     */
    override fun onRetry() {
        actionPresenter?.loadData()
    }

    /**
     * Response handler for the invite-upload request; success, auth, network and server outcomes
     * are all received and ignored.
     */
    class InvitePhotoCallback : ResponseHandler() {
        override fun onSuccess(code: Int, msg: String, response: JSONObject) {

        }

        override fun onSuccessWithData(
            code: Int,
            msg: String,
            data: JSONObject,
            response: JSONObject
        ) {

        }

        override fun onAuthError(msg: String) {

        }

        override fun onNetworkError(msg: String) {

        }

        override fun onServerError(msg: String) {

        }

    }

    companion object {
        /**
         * Holds the simple class name, "OthersInfoPresenter".
         */
        val TAG: String = OthersInfoPresenter::class.java.simpleName
    }
}

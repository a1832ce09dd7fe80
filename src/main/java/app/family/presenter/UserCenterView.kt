/*
 * Drives a fragment's user-center screen: it finds the views inside the given content view,
 * renders a UserInfoBean into them and turns taps into navigation. The constructor registers a
 * page listener on the host activity, binds the views, creates a UserInfoLoader with this object
 * as both handler and callback, and shows the locally stored user at once. It then asks for fresh
 * data, which comes back through onUserInfoLoaded, while onError shows failures as toasts. Most
 * click targets read the current user from UserInfoStore when tapped, not from the last bean that
 * was rendered.
 */
package app.family.presenter

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import d.n.c.a.callback.UserInfoCallback
import d.n.c.a.userinfo.UserInfoLoader
import app.net.request.ApiUrls
import app.config3.DisplayConstants
import dialogs.CustomDialog
import app.golink.GoLinkUtil
import app.net.listener.BaseHttpHandler
import userstore.UserInfoStore
import app.util2.ImageLoader
import app.util2.ToastUtils
import app.util2.UidHelper
import app.main.module.icon.LevelIconHelper
import syvelio.framework.activity.MageActivity
import com.cyvaza.havefun.framework.bean.UserInfoBean
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.fragment.UserCenterFragment
import com.cyvaza.havefun.usercenter.widget.LibUserVoiceView
import app.cache.CacheManager
import app.batch.factory.CommandJump
import app.core.token.TokenStore
import app.util.CommonUtils
import app.util.JsonUtils
import app.skin.SkinConfig
import app.skin.SkinManager
import mage.base.lifecycle.ActivityCallback
import org.json.JSONObject
import org.xml.sax.SAXException
import java.io.IOException
import javax.xml.parsers.ParserConfigurationException

/**
 * Both constructor values are only held, not owned. The fragment must be attached when this is
 * built, because init dereferences activity with !!, and mContentView must already contain every
 * id that bindViews looks up.
 */
class UserCenterView(
    private val mFragment: UserCenterFragment,
    private val mContentView: View
) : BaseHttpHandler(), UserInfoCallback {

    companion object {
        val TAG: String = UserCenterView::class.java.simpleName
    }

    /**
     * Holds the dialog last built by showCommonDialog, so that its button listener can dismiss it.
     * Each call replaces it.
     */
    private var dialog: CustomDialog? = null

    private var scrollView: NestedScrollView? = null

    private var middleLayout: LinearLayout? = null

    private var helperCenterLayout: LinearLayout? = null

    private var helperCenterText: TextView? = null

    private var settingsLayout: LinearLayout? = null

    private var settingsText: TextView? = null

    private var headerImage: ImageView? = null

    private var editImage: ImageView? = null

    private var extraImage: ImageView? = null

    private var earningsLayout: LinearLayout? = null

    private var walletLayout: LinearLayout? = null

    private var myHouseLayout: LinearLayout? = null

    private var collectHouseLayout: LinearLayout? = null

    private var nameText: TextView? = null

    private var balanceText: TextView? = null

    private var idText: TextView? = null

    private var focusText: TextView? = null

    private var fansText: TextView? = null

    private var beLikeText: TextView? = null

    private var extraText: TextView? = null

    private var levelLayout: FrameLayout? = null

    private var familyLevelLayout: FrameLayout? = null

    private var nobleLevelLayout: FrameLayout? = null

    /**
     * Shown only when the loaded voiceBean has hasVoice equal to 1. The page listener in init
     * stops its playback.
     */
    var voiceView: LibUserVoiceView? = null

    private var officialCertLayout: LinearLayout? = null

    private var officialCertIcon: ImageView? = null

    private var officialCertText: TextView? = null

    /**
     * Assigned once in init. loadData asks it for user info, and its results come back to
     * onUserInfoLoaded and onError on this object.
     */
    private val presenter: UserInfoLoader

    private var firstLoad: Boolean = true

    init {
        // Page events from the host activity: 1 reloads the user info, 2 stops the voice view
        (mFragment.activity as MageActivity?)?.addPageListener(object : ActivityCallback() {
            override fun onStateChanged(page: Int) {
                when (page) {
                    1 -> loadData()
                    2 -> voiceView?.stopPlayback()
                }
            }
        })

        // Binding has to come before the first onUserInfoLoaded call below, because that method
        // dereferences nameText with !! and would throw while the field is still null.
        bindViews()

        // activity!! throws if the fragment is detached. The same object is passed in both the
        // handler and the callback positions.
        presenter = UserInfoLoader(mFragment.activity!! as MageActivity, this, this)

        // The stored user is rendered first, so the screen shows cached values until the request
        // started by loadData answers and onUserInfoLoaded runs again with fresh data.
        val user = UserInfoStore.getInstance().loadUserInfo()
        onUserInfoLoaded(user)
        loadData()

        // I/O and XML parser failures from the cache setup are only printed, so construction still
        // completes and the view stays usable.
        try {
            CacheManager.getInstance().init(mFragment.activity!!)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ParserConfigurationException) {
            e.printStackTrace()
        } catch (e: SAXException) {
            e.printStackTrace()
        }

    }

    /**
     * The nullable fields get their listeners through safe calls. The six rows looked up inline
     * (focus, fans, family, level, noble, be-like) use !! instead, so a layout without any of
     * those ids throws here. This object is the listener for every bound view, and onViewClick
     * tells the views apart by id.
     */
    private fun bindViews() {
        scrollView = mContentView.findViewById(R.id.sv_usercenter_lib_user)
        middleLayout = mContentView.findViewById(R.id.ll_middle_user_center_lib_user)
        idText = mContentView.findViewById(R.id.tv_id_user_center_lib_user)
        focusText = mContentView.findViewById(R.id.tv_focus_user_center_lib_user)
        fansText = mContentView.findViewById(R.id.tv_fans_user_center_lib_user)
        beLikeText = mContentView.findViewById(R.id.tv_be_like_user_center_lib_user)
        balanceText = mContentView.findViewById(R.id.tv_balance_left_usercenter_lib_user)
        helperCenterLayout = mContentView.findViewById(R.id.ll_helper_center_usercenter_lib_user)
        helperCenterText = mContentView.findViewById(R.id.tv_helper_center_left_usercenter_lib_user)
        settingsLayout = mContentView.findViewById(R.id.ll_settings_usercenter_lib_user)
        settingsText = mContentView.findViewById(R.id.tv_settings_left_usercenter_lib_user)
        headerImage = mContentView.findViewById(R.id.iv_header_usercenter_lib_user)
        nameText = mContentView.findViewById(R.id.tv_name_usercenter_lib_user)
        earningsLayout = mContentView.findViewById(R.id.ll_earnings_usercenter_lib_user)
        myHouseLayout = mContentView.findViewById(R.id.ll_my_house_usercenter_lib_user)
        collectHouseLayout = mContentView.findViewById(R.id.ll_collect_house_usercenter_lib_user)
        editImage = mContentView.findViewById(R.id.iv_edit_usercenter_lib_user)
        walletLayout = mContentView.findViewById(R.id.ll_wallet_user_center_lib_user)
        levelLayout = mContentView.findViewById(R.id.rl_level_usercenter_lib_user)
        familyLevelLayout = mContentView.findViewById(R.id.fl_family_level_usercenter_lib_user)
        nobleLevelLayout = mContentView.findViewById(R.id.fl_noble_level_usercenter_lib_user)
        voiceView = mContentView.findViewById(R.id.voice_view_usercenter_lib_user)

        officialCertLayout = mContentView.findViewById(R.id.ll_official_certification_user_center_lib_user)
        officialCertIcon = mContentView.findViewById(R.id.iv_official_certification_user_center_lib_user)
        officialCertText = mContentView.findViewById(R.id.tv_official_certification_user_center_lib_user)

        idText?.setOnClickListener(this)
        helperCenterLayout?.setOnClickListener(this)
        earningsLayout?.setOnClickListener(this)
        myHouseLayout?.setOnClickListener(this)
        collectHouseLayout?.setOnClickListener(this)
        settingsLayout?.setOnClickListener(this)
        headerImage?.setOnClickListener(this)
        extraText?.setOnClickListener(this)
        extraImage?.setOnClickListener(this)
        editImage?.setOnClickListener(this)
        mContentView.findViewById<LinearLayout>(R.id.ll_focus_user_center_lib_user)!!.setOnClickListener(this)
        mContentView.findViewById<LinearLayout>(R.id.ll_fans_user_center_lib_user)!!.setOnClickListener(this)
        mContentView.findViewById<LinearLayout>(R.id.ll_family_usercenter_lib_user)!!.setOnClickListener(this)
        mContentView.findViewById<LinearLayout>(R.id.ll_level_usercenter_lib_user)!!.setOnClickListener(this)
        mContentView.findViewById<LinearLayout>(R.id.ll_noble_usercenter_lib_user)!!.setOnClickListener(this)
        mContentView.findViewById<LinearLayout>(R.id.ll_be_like_user_center_lib_user)!!.setOnClickListener(this)
        walletLayout?.setOnClickListener(this)


        // Applies the skin that is current at bind time. Later changes reach the view only through
        // further applySkin calls.
        applySkin(SkinManager.getInstance().currentSkin)
    }

    /**
     * Shows the loader's error text unchanged as a toast on the fragment's activity.
     */
    override fun onError(s: String?) {
        ToastUtils.showToast(mFragment.activity, s)
    }

    /**
     * Each call issues a new request, with no guard against one already in flight. It is called
     * from init and when the host activity reports page event 1.
     */
    fun loadData() {
        presenter.loadUserInfo()
    }

    /**
     * Builds a new dialog on every call. Cancel only dismisses it. Confirm opens the profile_1101
     * link in the fragment first and then dismisses the dialog.
     */
    fun showCommonDialog() {
        val clickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_cancel_common_dialog_lib_user -> {
                    dialog?.dismiss()
                }
                R.id.tv_confirm_common_dialog_lib_user -> {
                    GoLinkUtil.openLinkInFragment(mFragment, "profile_1101")
                    dialog?.dismiss()
                }
            }
        }
        // The builder receives these two DisplayConstants values, in this order, as its gravity
        // list, and noValueCode for both height and width.
        val gravities = ArrayList<Int>()
        gravities.add(DisplayConstants.gravityCenter)
        gravities.add(DisplayConstants.cardHeight)
        dialog = CustomDialog.Builder(mFragment.context)
            .setContentView(R.layout.lib_user_common_dialog_layout)
            .setHeight(DisplayConstants.noValueCode)
            .setWidth(DisplayConstants.noValueCode)
            .setGravities(gravities)
            .setThemeResId(R.style.common_dialog_style)
            .setCancelable(true)
            .setOnClickListener(R.id.tv_cancel_common_dialog_lib_user, clickListener)
            .setOnClickListener(R.id.tv_confirm_common_dialog_lib_user, clickListener)
            .build()
        dialog!!.show()
    }

    /**
     * Dispatches on the view id, so a null view matches no branch. Web-page targets append the
     * short token to a base URL from ApiUrls. The level and earnings pages also add the uid and a
     * query_sign made by UidHelper.generateUid from that same uid. For uid 42 and token T, the
     * level URL is LEVEL_URL + T + "&uid=42&query_sign=" + generateUid(42).
     */
    override fun onViewClick(view: View?) {
        when (view?.id) {
            R.id.ll_helper_center_usercenter_lib_user -> {
                CommandJump.forCommand("LSDK_WebBrowser")
                    .putString("url", ApiUrls.HELPER_CENTER_URL + TokenStore.getShortToken().getToken())
                    .start(mFragment)
            }
            // Opens the profile page for the stored user's own uid, with seeYourSelf true and an
            // empty roomUid, so no room is linked.
            R.id.iv_header_usercenter_lib_user -> {
                CommandJump.forCommand("OthersInfoActivity")
                    .putString("userId", UserInfoStore.getInstance().loadUserInfo().getUid())
                    .putBoolean("seeYourSelf", true)
                    .putString("roomUid", "")
                    .start(mFragment)
            }
            R.id.iv_edit_usercenter_lib_user -> {
                GoLinkUtil.openLinkInFragment(mFragment, "profile_1101")
            }
            R.id.ll_settings_usercenter_lib_user -> {
                GoLinkUtil.openLinkInFragment(mFragment, "settings_1001")
            }
            R.id.ll_wallet_user_center_lib_user -> {
                CommandJump.forCommand("LSDK_WebBrowser")
                    .putString("url", ApiUrls.WALLET_URL + TokenStore.getShortToken().getToken())
                    .start(mFragment)
            }
            R.id.ll_level_usercenter_lib_user -> {
                CommandJump.forCommand("LSDK_WebBrowser")
                    .putString("url", ApiUrls.LEVEL_URL + TokenStore.getShortToken().getToken()
                            + "&uid=" + UserInfoStore.getInstance().loadUserInfo().getUid()
                            + "&query_sign=" + UidHelper.generateUid(UserInfoStore.getInstance().loadUserInfo().getUid()))
                    .start(mFragment)
            }
            R.id.ll_earnings_usercenter_lib_user -> {
                CommandJump.forCommand("LSDK_WebBrowser")
                    .putString("url", ApiUrls.EARNINGS_URL + TokenStore.getShortToken().getToken()
                            + "&uid=" + UserInfoStore.getInstance().loadUserInfo().getUid()
                            + "&query_sign=" + UidHelper.generateUid(UserInfoStore.getInstance().loadUserInfo().getUid()))
                    .start(mFragment)
            }
            // The room to enter is keyed by the user's hwId, the same value that the id text shows
            // and copies.
            R.id.ll_my_house_usercenter_lib_user -> {
                CommandJump.forCommand("HW_LiveRoom_Enter")
                    .putString("roomId", UserInfoStore.getInstance().loadUserInfo().getHwId())
                    .start(mFragment)
            }
            R.id.ll_collect_house_usercenter_lib_user -> {
                CommandJump.forCommand("CollectListRoomActivity")
                    .start(mFragment)
            }
            R.id.ll_focus_user_center_lib_user -> {
                GoLinkUtil.openLinkInFragment(mFragment, "contact_1003")
            }
            R.id.ll_fans_user_center_lib_user -> {
                GoLinkUtil.openLinkInFragment(mFragment, "contact_1002")
            }
            R.id.ll_be_like_user_center_lib_user -> {
                GoLinkUtil.openLinkInFragment(mFragment, "contact_1005")
            }
            R.id.ll_level_usercenter_lib_user -> {
                ToastUtils.showToast(mFragment.context!!, "跳转等级")
            }
            // Copies the stored hwId to the clipboard and confirms with a localized toast. Only
            // the bare id is copied, without the label prefix shown in idText.
            R.id.tv_id_user_center_lib_user -> {
                CommonUtils.copyToClipboard(mFragment.context!!, UserInfoStore.getInstance().loadUserInfo().getHwId())
                ToastUtils.showToast(mFragment.activity, UidHelper.getString(mFragment, R.string.lib_user_copy_ok))
            }
            // A user with no family bean, or with inFamily other than 1 (for example 0), goes to
            // the family list. Only inFamily equal to 1 opens that family's home page, carrying
            // its id, uid and role, with myselfFamily set to true.
            R.id.ll_family_usercenter_lib_user -> {
                val familyInfoBean = UserInfoStore.getInstance().loadUserInfo().getFamilyInfoBean()
                if (familyInfoBean == null || familyInfoBean.getInFamily() != 1) {
                    CommandJump.forCommand("FamilyListActivity").start(mFragment)
                } else {
                    CommandJump.forCommand("FamilyHomePageActivity")
                            .putString("family_id", familyInfoBean.getFamilyId())
                            .putString("family_uid", familyInfoBean.getFamilyUid())
                            .putBoolean("myselfFamily", true)
                            .putInt("familyRole", familyInfoBean.getRole())
                            .start(mFragment)
                }
            }
            R.id.ll_noble_usercenter_lib_user -> {
                CommandJump.forCommand("NobilityActivity")
                        .start(mFragment)
            }
        }
    }

    /**
     * Runs both for the stored user in init and for each loader response, so every section must
     * tolerate being redrawn. Sections whose data is missing mostly keep what they showed before
     * rather than being cleared.
     */
    override fun onUserInfoLoaded(data: UserInfoBean) {
        val avatar = data.getAvatar()
        ImageLoader.getInstance().loadFragmentImage(mFragment, avatar, R.drawable.hw_cr_default_cover, headerImage)
        nameText!!.setText(data.getNickname())
        val hwId = data.getHwId()
        idText?.setText("嗨玩ID：" + hwId)
        fansText?.setText(data.getFansCount())
        focusText?.setText(data.getFollowedCount())

        // voiceLikeInfo is a JSON string, and only its "number" field is shown. A blank value
        // leaves the previous count in place. Text that is not JSON makes JSONObject throw
        // JSONException out of this method.
        if (!CommonUtils.isBlank(data.getVoiceLikeInfo())) {
            val number = JsonUtils.getInt("number", JSONObject(data.getVoiceLikeInfo()))
            beLikeText?.setText(number.toString())
        }

        // Only the exact string "1" shows the earnings row. Any other value, null included, hides
        // it.
        when (data.isDisplayUTicket()) {
            "1" -> earningsLayout?.visibility = View.VISIBLE
            else -> earningsLayout?.visibility = View.GONE
        }


        // Level 0 hides the badge. A non-zero level replaces the badge's children with a fresh
        // icon, but if the helper returns null the layout keeps its earlier content and
        // visibility.
        if (data.getUserLevel() != 0) {
            val levelIcon = LevelIconHelper.createUserLevelIcon(mFragment.context!!, data.getUserLevel())
            if (levelIcon != null) {
                levelLayout?.removeAllViews()
                levelLayout?.addView(levelIcon)
                levelLayout?.visibility = View.VISIBLE
            }
        } else {
            levelLayout?.visibility = View.GONE
        }

        val familyInfoBean = data.getFamilyInfoBean()
        // The family badge needs a bean with inFamily equal to 1. Its icon is built from the
        // family's grade and name, and a null icon leaves the layout unchanged, as with the level
        // badge.
        if (familyInfoBean != null && familyInfoBean.getInFamily() == 1) {
            val familyView = LevelIconHelper.createFamilyIcon(mFragment.context!!, data.getFamilyInfoBean().getGrade(), data.getFamilyInfoBean().getName())
            if (familyView != null) {
                familyLevelLayout?.removeAllViews()
                familyLevelLayout?.addView(familyView)
                familyLevelLayout?.visibility = View.VISIBLE
            }
        } else {
            familyLevelLayout?.visibility = View.GONE
        }


        val nobleRoleBean = data.getNobleRoleBean()
        // A null noble bean leaves the noble badge as it was. Code 0 hides it, and any other code
        // shows it with a new nobility icon for that code.
        if (nobleRoleBean != null) {
            if (nobleRoleBean.getCode() == 0) {
                nobleLevelLayout?.visibility = View.GONE
            } else {
                nobleLevelLayout?.visibility = View.VISIBLE
                val view = LevelIconHelper.createNobilityIcon(mFragment.context, nobleRoleBean.getCode())
                nobleLevelLayout?.removeAllViews()
                nobleLevelLayout?.addView(view)
            }

        }

        val voiceBean = data.getVoiceBean()
        // A null voice bean, or a hasVoice value other than 0 or 1, leaves the voice view's
        // visibility and content unchanged.
        if (null != voiceBean) {
            when (voiceBean.hasVoice) {
                0 -> voiceView?.visibility = View.GONE
                1 -> {
                    voiceView?.setVoiceBean(voiceBean)
                    voiceView?.visibility = View.VISIBLE
                }
            }

        }

        // The certification is a JSON string. The row shows only when its "has" field equals "1",
        // and it then displays the "text" field. TextUtils.equals treats a missing "has" as
        // unequal, so the row hides. The string is parsed again for each field it reads.
        val officialCert = data.getOfficialCertification()
        if (CommonUtils.isBlank(officialCert)) {
            officialCertLayout?.visibility = View.GONE
        } else {
            if (TextUtils.equals("1", JsonUtils.getString("has", JSONObject(officialCert)))) {
                val content = JsonUtils.getString("text", JSONObject(officialCert))
                officialCertText?.setText(content)
                officialCertLayout?.visibility = View.VISIBLE
            } else {
                officialCertLayout?.visibility = View.GONE
            }
        }

    }

    /**
     * Forwards the skin config to onSkinApplied. It is called once from bindViews with the current
     * skin, and it is public so a later skin change can be pushed in.
     */
    fun applySkin(config: SkinConfig<*>?) {
        onSkinApplied(config)
    }

    private fun onSkinApplied(config: SkinConfig<*>?) {}

}

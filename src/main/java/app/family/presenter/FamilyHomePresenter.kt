/*
 * Drives the family home screen for one family, whose ids, the viewer's role and an own-family
 * flag come from the launching intent. Construction binds the header views, adds the member list
 * fragment and builds the overflow menu popup, then requests the family info, whose reply fills
 * the header asynchronously. The mutable familyRole and isMyFamily decide which entries are
 * visible; quitting, in-app messages passed to handleIntent and notice dialogs change them, and
 * each change must be followed by applyRoleVisibility. Clicks from the header, the popup and the
 * join button are all routed to onViewClick.
 */
package app.family.presenter

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.batch.factory.CommandJump
import app.config3.DisplayConstants
import app.jump.IntentUtils
import app.net.listener.BaseHttpHandler
import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import app.util.CommonUtils
import app.util.DensityUtils
import app.util.JsonUtils
import app.util2.ImageLoader
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.activity.FamilyHomePageActivity
import com.cyvaza.havefun.usercenter.dialog.ApplyJoinFamilyDialog
import com.cyvaza.havefun.usercenter.fragment.FamilyHomeListFragment
import app.main.module.icon.LevelIconHelper
import app.main.client.usercenter.popup.FamilyMenuPopup
import dialogs.MessageDialog
import org.json.JSONObject
import userstore.UserInfoStore

/**
 * 类名称：FamilyHomePresenter
 * 类描述：家族首页的Presenter
 */
class FamilyHomePresenter(private val mActivity: FamilyHomePageActivity)
    :BaseHttpHandler() {

    /**
     * The decor view covers the whole window, so every lookup in bindViews searches the activity's
     * full layout from this one root.
     */
    private val rootView: View = mActivity.window.decorView
    private var backButton:ImageView? = null
    private var moreButton:ImageView? = null
    private var houseButton:ImageView? = null
    private var questionButton:ImageView? = null

    private var containerLayout:FrameLayout? = null
    private var applyJoinButton:Button? = null

    private var avatarView:ImageView? = null
    private var nameView:TextView? = null
    private var numView:TextView? = null
    private var levelView:TextView? = null
    private var experienceView:TextView? = null
    private var accountView:TextView? = null
    private var announcementView:TextView? = null
    private var levelProgress: ProgressBar?= null

    var listFragment: FamilyHomeListFragment? = null

    private var menuPopup: FamilyMenuPopup? = null
    private var applyListView: TextView? = null
    private var outOfFamilyView: TextView? = null
    private var lineView: View? = null
    private var popupParentLayout:LinearLayout? = null

    /**
     * Built eagerly with the activity, so one dialog instance is reused for every announcement
     * edit on this screen.
     */
    private var announcementEditor:FamilyAnnouncementDialog? = FamilyAnnouncementDialog(mActivity)
    //传过来的家族ID
    private var familyId: String = IntentUtils.getString("family_id",mActivity.intent)
    //家族的UUID
    private var familyUid: String = IntentUtils.getString("family_uid",mActivity.intent)
    //我的家族的角色：0--是家族长，1--管理员,2--成员
    private var familyRole: Int = IntentUtils.getInt("familyRole",mActivity.intent,-1)
    //是否这我自己的家族（true:是,false:不是）
    private var isMyFamily:Boolean = IntentUtils.getBooleanExtra("myselfFamily",mActivity.intent,false)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below familyId, familyUid, familyRole and isMyFamily; if it moved above them, bindViews
     * would put unset ids into the fragment arguments.
     */
    init {
        bindViews()
        loadFamilyInfo()
    }

    /**
     * Only onSuccessWithData leaves the family locally through resetFamilyState; every other
     * callback, including onSuccess without data, just hides the loading indicator and keeps the
     * current role.
     */
    private fun quitFamily(){
        mActivity.showLoading()
        HwRequestFactory.post()
                .bind(mActivity)
                .setTitle("退出家族")
                .url(ApiUrls.QUIT_FAMILY)
                .addTokenParam()
                .addParam("family_id",familyId)
                .addParam("family_uid",familyUid)
                .execute(object :ResponseHandler(){
                    override fun onSuccessWithData(code: Int, message: String?, dataJson: JSONObject, extra: JSONObject?) {
                        mActivity.dismissLoading()
                        resetFamilyState()
                    }

                    override fun onSuccess(code: Int, message: String?, data: JSONObject?) {
                        mActivity.dismissLoading()
                    }

                    override fun onAuthError(errorMessage: String?) {
                        mActivity.dismissLoading()
                    }

                    override fun onNetworkError(message: String?) {
                        mActivity.dismissLoading()
                    }

                    override fun onServerError(message: String?) {
                        mActivity.dismissLoading()
                    }
                })

    }

    /**
     * Views that may be missing from the layout are held as nullable and used with safe calls;
     * clickable ones register this presenter, so their clicks arrive in onViewClick.
     */
    private fun bindViews(){
        //消息小红点
        val mineRedView = rootView.findViewById<ImageView>(R.id.iv_red_badge_about_us_lib_user)
        // No branch of onViewClick matches this view's id, so its clicks currently have no effect.
        mineRedView?.setOnClickListener(this)
        //返回按钮
        backButton = rootView.findViewById(R.id.iv_back_family_home_lib_user) as ImageView?
        backButton?.setOnClickListener(this)
        //更多按钮
        moreButton = rootView.findViewById(R.id.iv_group_family_home_lib_user) as ImageView?
        moreButton?.setOnClickListener(this)
        //我的家族按钮
        houseButton = rootView.findViewById(R.id.iv_house_family_home_lib_user) as ImageView?
        houseButton?.setOnClickListener(this)
        //问号按钮
        questionButton = rootView.findViewById(R.id.iv_question_family_home_lib_user) as ImageView?
        questionButton?.setOnClickListener(this)

        avatarView = rootView.findViewById(R.id.iv_avatar_family_home_lib_user)
        nameView = rootView.findViewById(R.id.tv_name_family_home_lib_user) as TextView?
        numView = rootView.findViewById(R.id.tv_num_family_home_lib_user) as TextView?
        accountView = rootView.findViewById(R.id.tv_account_family_home_lib_user) as TextView?
        levelView = rootView.findViewById(R.id.tv_level_family_home_lib_user) as TextView?
        experienceView = rootView.findViewById(R.id.tv_experience_family_home_lib_user) as TextView?
        levelProgress = rootView.findViewById(R.id.pb_level_family_home_lib_user) as ProgressBar?
        announcementView = rootView.findViewById(R.id.tv_announcement_family_home_lib_user) as TextView?
        announcementView?.setOnClickListener(this)

        //家族里面的成员fragment
        containerLayout = rootView.findViewById(R.id.fl_container_family_home_lib_user) as FrameLayout?
        //申请加入家族按钮
        applyJoinButton = rootView.findViewById(R.id.btn_apply_join_family_home_lib_user) as Button?
        applyJoinButton?.setOnClickListener(this)
        // A new list fragment is added on each construction and receives the same ids and
        // own-family flag as the presenter, so both query the same family.
        listFragment = FamilyHomeListFragment()
        val bundle = Bundle()
        bundle.putString("family_id",familyId)
        bundle.putString("family_uid",familyUid)
        bundle.putBoolean("myselfFamily",isMyFamily)
        listFragment?.arguments = bundle
        val fragmentTransaction = mActivity.supportFragmentManager.beginTransaction()
        // The non-null assertion holds because listFragment was assigned two lines above.
        fragmentTransaction.add(R.id.fl_container_family_home_lib_user,listFragment!!)
        fragmentTransaction.commit()

        menuPopup = FamilyMenuPopup(DensityUtils.dimenToPx(mActivity,R.dimen.dimen_132),DisplayConstants.noValueCode,
                R.layout.lib_user_family_home_popupwindow_list,mActivity)
        //设置可以获取到点击事件
        menuPopup?.isFocusable = true
        //设置动画样式
        menuPopup?.animationStyle = R.style.popuwindow_right_top_style
        //获取页面引用
        val view = menuPopup?.contentView
        // Popup entries are looked up in the popup's own content view, not in rootView, because
        // they are not part of the activity layout.
        applyListView = view?.findViewById(R.id.tv_apply_list) as TextView?
        outOfFamilyView = view?.findViewById(R.id.tv_out_of_family) as TextView?
        lineView = view?.findViewById(R.id.view_line)
        popupParentLayout = view?.findViewById(R.id.ll_parent) as LinearLayout?
        popupParentLayout?.setBackgroundResource(R.mipmap.lib_user_img_family_home_popupwindow_list_half_bg)
        applyListView?.setOnClickListener(this)
        outOfFamilyView?.setOnClickListener(this)

        // Runs last, after both the header views and the popup entries exist, because it toggles
        // views from both.
        applyRoleVisibility()
    }

    /**
     * For own family the role picks popup entries: role 0 hides quit and divider, 1 shows list,
     * divider and quit, 2 hides list and divider. Branches for 0 and 2 leave the views they do not
     * set in their current state, and a role outside 0 to 2 changes no popup entry. For another
     * family the join button shows only when familyRole is -1, e.g. role 2 with isMyFamily false
     * hides both the more and join buttons.
     */
    private fun applyRoleVisibility() {
        if (isMyFamily) {
            // 自己家族：隐藏“申请加入”按钮
            applyJoinButton?.visibility = View.GONE
            moreButton?.visibility = View.VISIBLE
            when (familyRole) {
                0 -> { // 族长：隐藏“退出家族”与分割线
                    outOfFamilyView?.visibility = View.GONE
                    lineView?.visibility = View.GONE
                }
                1 -> { // 管理员：显示“申请列表”和“退出家族”，分割线显示
                    applyListView?.visibility = View.VISIBLE
                    lineView?.visibility = View.VISIBLE
                    outOfFamilyView?.visibility = View.VISIBLE
                }
                2 -> { // 成员：隐藏“申请列表”与分割线，仅显示“退出家族”
                    applyListView?.visibility = View.GONE
                    lineView?.visibility = View.GONE
                    // Member layout: quit is the only visible entry, so it gets its own top and
                    // bottom padding in place of the divider spacing.
                    outOfFamilyView?.setPadding(0, DensityUtils.dimenToPx(mActivity,R.dimen.dimen_22), 0, DensityUtils.dimenToPx(mActivity,R.dimen.dimen_17))
                }
            }
        } else {
            // 其他家族：更多按钮隐藏
            moreButton?.visibility = View.GONE
            // 未加入任何家族：显示“申请加入”
            if (familyRole != -1) {
                applyJoinButton?.visibility = View.GONE
            } else {
                applyJoinButton?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Role and flag are reset before applyRoleVisibility so it takes the other-family branch and,
     * with role -1, shows the join button again.
     */
    private fun resetFamilyState() {
        // 角色回到未加入状态
        familyRole = -1
        isMyFamily = false
        // 刷新家族信息显示
        loadFamilyInfo()
        // 根据身份重新布局入口 (more按钮与申请加入按钮)
        applyRoleVisibility()
        // 从家族列表中移除自己
        listFragment?.let {
            // The current user's uid is read from the stored user info and used to drop that
            // user's row from the member list.
            val userInfoBean = UserInfoStore.getInstance().loadUserInfo()
            val uid = userInfoBean.uid
            it.removeMemberByUid(uid)
        }
    }

    /**
     * The familyInfo field is read as a string and parsed again for each value. For points 30 and
     * nextLevelPoints 100 the experience text reads "30/100" and the progress bar gets max 100 and
     * progress 30. Every failure callback is empty, so on an error the header keeps whatever it
     * showed before.
     */
    fun loadFamilyInfo(){

        HwRequestFactory.post()
                .bind(mActivity)
                .setTitle("获取家族信息")
                .url(ApiUrls.FAMILY_INFO)
                .addTokenParam()
                .addParam("family_id",familyId)
                .addParam("family_uid",familyUid)
                .execute(object :ResponseHandler(){
                    override fun onSuccessWithData(code: Int, message: String?, dataJson: JSONObject, extra: JSONObject?) {
                        val familyInfoJson = JsonUtils.getString("familyInfo",dataJson)
                        if (familyInfoJson != null){
                            val userCount = JsonUtils.getString("userCount",JSONObject(familyInfoJson))
                            numView?.text = "共计${userCount}人"
                            val grade = JsonUtils.getInt("grade",JSONObject(familyInfoJson))

                            // The avatar is not a remote image; LevelIconHelper picks a drawable
                            // from the grade.
                            avatarView?.setImageResource(LevelIconHelper.familyIconRes(grade))
                            val points = JsonUtils.getInt("points",JSONObject(familyInfoJson))
                            val nextLevelPoints = JsonUtils.getInt("nextLevelPoints",JSONObject(familyInfoJson))
                            levelView?.text = "LV:$grade"
                            experienceView?.text = "$points/$nextLevelPoints"
                            levelProgress?.max = nextLevelPoints
                            levelProgress?.progress = points
                            val name = JsonUtils.getString("name",JSONObject(familyInfoJson))
                            nameView?.text = name

                            val notice = JsonUtils.getString("notice",JSONObject(familyInfoJson))
                            announcementView?.text = notice

                            val account = JsonUtils.getString("account",JSONObject(familyInfoJson))
                            accountView?.text = "族号: $account"
                        }
                    }

                    override fun onSuccess(code: Int, message: String?, data: JSONObject?) {
                    }


                    override fun onAuthError(errorMessage: String?) {
                    }

                    override fun onNetworkError(message: String?) {
                    }

                    override fun onServerError(message: String?) {
                    }
                })
    }

    /**
     * Dispatches by view id; header buttons, the announcement text, the popup entries and the join
     * button all share this handler.
     */
    override fun onViewClick(view: View) {
        when(view.id){
            R.id.iv_back_family_home_lib_user ->{
                mActivity.finish()
            }
            R.id.iv_group_family_home_lib_user ->{
                menuPopup?.let {
                    // Acts as a toggle: a second tap on the more button closes the popup instead
                    // of opening it again.
                    if (it.isShowing) it.dismiss() else it.showAt(view,4f,102f)
                }
            }
            R.id.iv_house_family_home_lib_user ->{
                //跳转到我的家族列表
                CommandJump.forCommand("FamilyListActivity").start(mActivity)
            }
            R.id.iv_question_family_home_lib_user ->{
                CommandJump.forCommand("LSDK_WebBrowser")
                        .addParam("url", ApiUrls.FAMILY_HELP_URL)
                        .start(mActivity)
            }
            R.id.tv_announcement_family_home_lib_user ->{
                //公告editor
                val userInfoBean = UserInfoStore.getInstance().loadUserInfo()
                // Editing requires all three checks against the stored user info: inFamily equal
                // to 1, familyRole 0 in this presenter, and a stored familyId equal to this
                // screen's id ignoring case.
                val familyInfoBean = userInfoBean.familyInfoBean
                if (familyInfoBean.inFamily == 1 && familyRole == 0 &&
                        UserInfoStore.getInstance().loadUserInfo().familyInfoBean.familyId.equals(familyId,true)){//我在家族中，是族长并且在自己家族中
                    // The announcement view is passed so the dialog can write the new text into
                    // it.
                    announcementEditor?.showAnnouncementDialog(familyId,announcementView!!)
                }
            }
            R.id.tv_apply_list ->{
                CommandJump.forCommand("FamilyApplyList").addParam("family_id",familyId)
                        .addParam("family_uid",familyUid).start(mActivity)
                // The popup is closed after the jump is started, so it is not still open when the
                // user returns.
                menuPopup?.dismiss()
            }
            R.id.tv_out_of_family ->{
                // The popup is closed first so the confirmation dialog is not shown on top of it.
                menuPopup?.dismiss()
                // In this dialog the positive button carries the cancel label and only dismisses,
                // while the negative button carries the confirm label and calls quitFamily.
                MessageDialog.Builder(mActivity, 0.7f).setMessage("确定退出家族吗")
                        .setPositiveButton(true, R.string.bhf_common_cancel, DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        })
                        .setNegativeButton(true, R.string.bhf_common_confirm, DialogInterface.OnClickListener { _, _ ->
                            //选择退出家族以后
                            quitFamily()
                        })
                        .build().show()

            }
            R.id.btn_apply_join_family_home_lib_user ->{
                // The join dialog submits the request itself; the listener only shows the success
                // message, whose single button has an empty handler, so no state here changes.
                ApplyJoinFamilyDialog(mActivity,familyId,familyUid,object : ApplyJoinFamilyDialog.OnApplySubmitListener {
                    override fun onSubmit(familyId: String?) {
                        MessageDialog.Builder(mActivity, 0.7f).setMessageResource(R.string.lib_user_family_apply_join_success_text)
                                .setLeftButtonVisible(false)
                                .setNegativeButton(true,R.string.lib_user_family_apply_join_success_btn_text,DialogInterface.OnClickListener { _, _ ->

                                }).build().show()
                    }
                }).show()
            }
        }

    }

    /**
     * A null intent or an unmatched action does nothing, because the when on intent?.action finds
     * no branch.
     */
    fun handleIntent(intent: Intent?){
        when(intent?.action){
            "hw.broadcast.action.apply_family" ->{
                listFragment?.onBroadcastReceived(intent)
            }
            "com.cyvaza.common.live.im.msg_custom" ->{
                //主要是消息的处理
                val content = intent.getStringExtra("content")
                // A missing content extra is treated as an empty string, so null and blank content
                // both skip parsing; the later non-null assertion depends on this check.
                if (!CommonUtils.isBlank(content ?: "")){
                    val contentJson = JSONObject(content!!)
                    val msgType = JsonUtils.getInt("msgType",contentJson)
                    val toastContent = JsonUtils.getString("content",contentJson)
                    val type = JsonUtils.getInt("type",contentJson)
                    // Message types without a branch here are ignored.
                    when(msgType){
                        4151 ->{
                            val userInfo = JsonUtils.getString("userInfo",contentJson)
                            // The uid sits inside a nested userInfo JSON string, which is parsed
                            // separately.
                            val uid = JsonUtils.getString("uid",JSONObject(userInfo))
                            val userInfoBean = UserInfoStore.getInstance().loadUserInfo()
                            // When the uid matches the current user, ignoring case, the user is
                            // notified and the reset waits for their confirmation; for anyone else
                            // only the member list is refreshed.
                            if (userInfoBean.uid.equals(uid,true)){//自己的uid和后台返回的数据中有uid相同，我收到通知提示

                                showNoticeDialog(msgType,type,intent,toastContent)

                            }else{//刷新列表

                                listFragment?.onBroadcastReceived(intent)
                            }
                        }
                        //申请家族结果回调
                        4154 ->{
                            showNoticeDialog(msgType,type,intent,toastContent)
                        }

                        // Applied at once without a dialog: the viewer becomes a member of this
                        // family, so header, entries and list are refreshed in that order.
                        4156 ->{
                            //身份变为本家族成员
                            familyRole = 2
                            isMyFamily = true
                            loadFamilyInfo()
                            applyRoleVisibility()
                            listFragment?.onBroadcastReceived(intent)
                        }
                    }

                }
            }

        }
    }

    /**
     * All state changes happen only when the user presses the acknowledge button; closing the
     * dialog another way changes nothing. For msgType 4151 the family state is reset. For 4154 a
     * type of 1 sets role 1 and 2 sets role 2, while other types keep the role, yet entries and
     * list are still refreshed. isMyFamily is never changed here, so when it is false the new role
     * only hides the join button.
     */
    private fun showNoticeDialog(msgType: Int,type:Int,intent: Intent?,toastContent:String){
        MessageDialog.Builder(mActivity, 0.7f).setMessage(toastContent)
                .setPositiveButton(false,R.string.lib_user_cancel,DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
                .setNegativeButton(true,R.string.lib_user_i_know,DialogInterface.OnClickListener { dialog, _ ->
                    when(msgType){
                        4151 ->{
                            resetFamilyState()
                        }
                        4154 ->{
                            when(type){
                                1 ->{
                                    familyRole = 1
                                }
                            //2:同意入族
                                2 ->{
                                    familyRole = 2
                                }
                        }

                            applyRoleVisibility()
                            listFragment?.onBroadcastReceived(intent)
                        }
                    }
                    dialog?.dismiss()
                }).build().show()
    }


}

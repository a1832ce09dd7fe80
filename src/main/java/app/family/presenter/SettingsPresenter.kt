/*
 * Wires the settings screen's views to click handling and routes each tap: back finishes the
 * activity, three rows open in-app links by fixed keys, the floating-window row asks for overlay
 * permission, and log out posts a logout request. The constructor looks up every view at once, so
 * the activity's layout must already be in place when the presenter is created. The presenter
 * passes itself as the click listener and handles taps in onViewClick. refreshFloatingWindowStatus
 * is separate and is not called here, so the caller decides when the status icon is synced with
 * the overlay permission.
 */
package app.family.presenter

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.welrofen.common.OverlayPermission
import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import app.golink.GoLinkUtil
import app.net.listener.BaseHttpHandler
import userstore.UserInfoStore
import app.util2.UidHelper
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.activity.SettingsActivity
import app.kv.MmkvStore
import org.json.JSONObject

class SettingsPresenter(val activity: SettingsActivity): BaseHttpHandler() {

    companion object {
        @JvmField
        val TAG: String = SettingsActivity::class.java.simpleName
    }

    /**
     * Every lookup in initViews goes through this decor view, so the activity's content view must
     * be set before construction.
     */
    private val decorView: View = activity.window.decorView

    var backButton: ImageView? = null

    var titleView: TextView? = null

    var aboutUsLayout: RelativeLayout? = null

    var logOutButton: Button? = null

    var accountSecurityLayout: RelativeLayout? = null

    var blacklistLayout: RelativeLayout? = null

    var floatingWindowLayout: RelativeLayout? = null

    var floatingWindowStatus: ImageView? = null

    init {
        initViews()
    }

    private fun initViews() {
        backButton = decorView.findViewById(R.id.lib_frame_iv_back)
        titleView = decorView.findViewById(R.id.lib_frame_title)
        aboutUsLayout = decorView.findViewById(R.id.rl_about_us_settings_lib_user)
        logOutButton = decorView.findViewById(R.id.btn_log_out_settings_lib_user)
        accountSecurityLayout = decorView.findViewById(R.id.rl_account_and_security_settings_lib_user)
        blacklistLayout = decorView.findViewById(R.id.rl_blacklist_settings_lib_user)
        floatingWindowLayout = decorView.findViewById(R.id.rl_floating_window_settings_lib_user)
        floatingWindowStatus = decorView.findViewById(R.id.iv_floating_window_settings_status)

        // The non-null assertions throw a NullPointerException here if a view is missing from the
        // layout; only the log out button is optional and is wired with a safe call.
        backButton!!.setOnClickListener(this)
        titleView!!.text = UidHelper.getString(activity, R.string.lib_user_settings)
        aboutUsLayout!!.setOnClickListener(this)
        accountSecurityLayout!!.setOnClickListener(this)
        blacklistLayout!!.setOnClickListener(this)
        logOutButton?.setOnClickListener(this)
        floatingWindowLayout!!.setOnClickListener(this)
    }

    /**
     * Keeps no state and picks the on or off icon from the permission as it is now, so the icon
     * only changes when this is called again.
     */
    fun refreshFloatingWindowStatus() {
        if (OverlayPermission.canDrawOverlays(activity)) {
            floatingWindowStatus?.setImageResource(R.mipmap.lib_user_img_floating_window_on)
        } else {
            floatingWindowStatus?.setImageResource(R.mipmap.lib_user_img_floating_window_off)
        }
    }

    /**
     * Dispatch is by view id; a tapped view whose id matches no branch is ignored.
     */
    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.lib_frame_iv_back -> {
                activity.finish()
            }
            R.id.rl_about_us_settings_lib_user -> {
                GoLinkUtil.openLinkInActivity(activity, "settings_1301")
            }
            R.id.rl_account_and_security_settings_lib_user -> {
                GoLinkUtil.openLinkInActivity(activity, "settings_1201")
            }
            R.id.btn_log_out_settings_lib_user -> {
                // Posts the token to the logout URL; only onSuccessWithData acts, so after any
                // other outcome the screen stays open and stored data is untouched.
                HwRequestFactory.post().bind(activity)
                        .setUrl(ApiUrls.LOGOUT)
                        .addTokenParam().bind(activity)
                        .execute(object : ResponseHandler() {
                            override fun onSuccess(code: Int, message: String?, data: JSONObject?) {

                            }

                            override fun onSuccessWithData(code: Int, message: String?, data: JSONObject?, extra: JSONObject?) {
                                // Local cleanup runs in this order: clear stored user info, reset
                                // "showTime" to 0, broadcast "hw_log_out" for local receivers,
                                // then finish the screen.
                                UserInfoStore.getInstance().clearUserInfo()

                                MmkvStore.getInstance().putLong("showTime", 0)
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("hw_log_out"))

                                activity.finish()
                            }

                            override fun onAuthError(message: String?) {
                            }

                            override fun onNetworkError(message: String?) {
                            }

                            override fun onServerError(message: String?) {
                            }

                        })
            }
            R.id.rl_blacklist_settings_lib_user -> {
                GoLinkUtil.openLinkInActivity(activity, "settings_1101")
            }
            R.id.rl_floating_window_settings_lib_user -> {
                // The status icon is not refreshed here; it keeps its old state until
                // refreshFloatingWindowStatus runs.
                OverlayPermission.requestOverlayPermission(activity)
            }
        }
    }
}

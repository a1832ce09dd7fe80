/*
 * Hosts the user center screen. It inflates the layout and hands it to a UserCenterView, which
 * builds the content. The fragment forwards skin changes to that object and stops its voice
 * playback when hidden.
 */
package com.cyvaza.havefun.usercenter.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.family.presenter.UserCenterView
import app.skin.SkinConfig
import syvelio.app.base.template.universal.ABUniversalFragment
import com.cyvaza.havefun.usercenter.R
import org.json.JSONObject

class UserCenterFragment : ABUniversalFragment() {

    companion object {
        val TAG: String = UserCenterFragment::class.java.simpleName
    }

    var presenter: UserCenterView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentContent = inflater.inflate(R.layout.lib_user_fragment_user_center, container, false)
        // A new presenter is built for each view; it stays null before the first onCreateView, and
        // the ?. calls below skip their work until then.
        presenter = UserCenterView(this, fragmentContent)
        return fragmentContent
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Playback stops only on hiding; showing the fragment again does not restart it.
            presenter?.voiceView?.stopPlayback()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setRequest(bgSkin: SkinConfig<*>?) {
        super.setRequest(bgSkin)
        // The skin reaches the base class first, then the presenter.
        presenter?.applySkin(bgSkin)
    }

    /**
     * Left empty, so JSON delivered here has no effect on this screen.
     */
    override fun onJsonReceived(mJSONObject: JSONObject) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isReceiverEnabled(): Boolean {
        return true
    }
}

/*
 * Binds one confession item into a list row of ConfessionListActivity: a title, a description, and
 * a sender/recipient pair with avatars and nicknames. findViews caches the row's views once, and
 * loadData then fills them from the holder's current ConfessionBean each time the row is bound.
 * Rows alternate between two colour schemes by adapter position, and both avatars load through
 * Glide scoped to the hosting activity.
 */
package com.cyvaza.havefun.homepage.confession.holder

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import de.hdodenhof.circleimageview.CircleImageView
import syvelio.framework.viewholder.MageViewHolderForActivity

import com.cyvaza.havefun.homepage.R
import com.cyvaza.havefun.homepage.confession.activity.ConfessionListActivity

import app.common.confession.bean.ConfessionBean

import com.bumptech.glide.Glide

import kotlin.jvm.JvmField

/**
 * The activity is kept as a property so the Glide requests in loadData are tied to its lifecycle.
 */
class ConfessionListViewholder(val activity: Activity, itemView: View) :
    MageViewHolderForActivity<ConfessionListActivity, ConfessionBean>(activity, itemView) {

    /**
     * These references stay null until findViews runs; loadData uses safe calls for them, except
     * the two avatars, which it dereferences with !!.
     */
    var tvTitle: TextView?= null
    var tvDesc: TextView?= null
    var containerBottomAvatar: ConstraintLayout?= null

    var ivAvatarFrom: CircleImageView?= null
    var ivAvatarTo: CircleImageView?= null

    var tvNicknameFrom: TextView?= null
    var tvNicknameTo: TextView?= null

    override fun findViews() {
        tvTitle = findViewById(R.id.tv_confession_title)
        tvDesc = findViewById(R.id.tv_confession_desc)
        containerBottomAvatar = findViewById(R.id.layout_confession_bottom)

        ivAvatarFrom = findViewById(R.id.iv_confession_from_avatar)
        ivAvatarTo = findViewById(R.id.iv_confession_to_avatar)

        tvNicknameFrom = findViewById(R.id.tv_confession_from_nickname)
        tvNicknameTo = findViewById(R.id.tv_confession_to_nickname)

        itemView?.setOnClickListener { }

    }

    override fun loadData() {
        tvTitle?.text = data.title
        tvDesc?.text = data.desc

        // 奇偶行使用不同的背景和昵称颜色
        if (adapterPosition % 2 == 0) {
            containerBottomAvatar?.setBackgroundResource(R.drawable.hw_hp_confession_item_light_blue_bg)
            tvNicknameFrom?.setTextColor(getColor(R.color.hw_hp_indicator_line_color))
            tvNicknameTo?.setTextColor(getColor(R.color.color_FF7733))
        } else {
            containerBottomAvatar?.setBackgroundResource(R.drawable.hw_hp_confession_item_light_yellow_bg)
            tvNicknameTo?.setTextColor(getColor(R.color.hw_hp_indicator_line_color))
            tvNicknameFrom?.setTextColor(getColor(R.color.color_FF7733))
        }

        // fromUser and toUser must be non-null here, or the bind throws before any nickname is
        // set. The same default cover serves as the placeholder while loading and as the fallback
        // when a load fails.
        Glide.with(activity).load(data.fromUser!!.avatar)
            .placeholder(R.drawable.hw_cr_default_cover)
            .error(R.drawable.hw_cr_default_cover)
            .into(ivAvatarFrom!!)

        tvNicknameFrom?.text = data.fromUser!!.nickname


        Glide.with(activity).load(data.toUser!!.avatar)
            .placeholder(R.drawable.hw_cr_default_cover)
            .error(R.drawable.hw_cr_default_cover)
            .into(ivAvatarTo!!)

        tvNicknameTo?.text = data.toUser!!.nickname
    }

    companion object {
        /**
         * JvmField exposes the layout id as a plain static field, so Java code can read it without
         * the Companion accessor.
         */
        @JvmField
        val LAYOUT_ID: Int = R.layout.hw_homepage_item_confession_holder_layout
    }

}

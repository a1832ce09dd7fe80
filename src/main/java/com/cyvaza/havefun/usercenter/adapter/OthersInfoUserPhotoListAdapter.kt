/*
 * RecyclerView adapter for a profile's photo album: each PhotoAlbumBean gets one item layout, and
 * its photo is loaded by Glide into the item's image view.
 */
package com.cyvaza.havefun.usercenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.havefun.framework.bean.PhotoAlbumBean
import com.cyvaza.havefun.usercenter.R
import com.bumptech.glide.Glide

/**
 * 他人资料页面，相册列表RecyclerView 的 适配器
 */
class OthersInfoUserPhotoListAdapter(private val context: Context, var data: ArrayList<PhotoAlbumBean>) :
    RecyclerView.Adapter<OthersInfoUserPhotoListAdapter.PhotoViewHolder>() {

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Throws when the holder is created if the item layout has no view with this id.
         */
        val imageView: ImageView = itemView.findViewById(R.id.iv_item_others_info_lib_user)!!
    }

    override fun getItemCount(): Int {
        // The count reads the public data list directly, so reassigning or editing it needs an
        // adapter notify before the change is shown.
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.lib_user_others_info_photo_list_item, parent, false)
        return PhotoViewHolder(view)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val requestManager = Glide.with(context)
        val photoAlbum = data[position]
        // The default cover is shown both while the photo loads and when loading fails.
        requestManager.load(photoAlbum.photo).placeholder(R.drawable.hw_cr_default_cover)
            .error(R.drawable.hw_cr_default_cover).into(holder.imageView)
    }
}

/*
 * Shows an album's photos in a horizontal pager and tracks which photo is on screen. The
 * constructor reads the photo list, the starting index and a self-view flag from the activity's
 * intent, then wires the views once. PagerSnapHelper makes each fling stop on a single photo. When
 * scrolling settles, the last visible index updates both the page counter and currentPhoto. A tap
 * on the edit icon opens a report dialog for whatever currentPhoto holds at that moment.
 */
package com.cyvaza.havefun.usercenter.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.net.listener.BaseHttpHandler
import com.cyvaza.havefun.framework.bean.PhotoAlbumBean
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.activity.OthersInfoUserPhotoSeeActivity
import com.cyvaza.havefun.usercenter.adapter.OthersInfoUserPhotoListAdapter
import com.cyvaza.havefun.usercenter.dialog.OthersInfoPhotoReportDialog

class OthersInfoUserPhotoSeePresenter(private val mActivity: OthersInfoUserPhotoSeeActivity,val mView:View):BaseHttpHandler() {

    private var recyclerView:RecyclerView? = null
    private var ivBack:ImageView? = null
    private var ivEdit:ImageView? = null
    private var layoutManager:LinearLayoutManager? = null
    private var pageText:TextView? = null
    private var currentPhoto:PhotoAlbumBean? = null
    private var adapter: OthersInfoUserPhotoListAdapter? = null
    private var photoList:List<PhotoAlbumBean>? = null
    private var position:Int = 0
    private var seeYourself:Boolean = false

    init {
        // The list and the index are read under the companion's keys, so the launching code must
        // put them with listKey and positionKey; a missing index defaults to the first photo.
        photoList = mActivity.intent.getSerializableExtra(listKey) as ArrayList<PhotoAlbumBean>?
        position = mActivity.intent.getIntExtra(positionKey, 0)
        seeYourself = mActivity.intent.getBooleanExtra("seeYourSelf", false)

        initViews()
    }

    private fun initViews() {
        recyclerView = this.mView.findViewById(R.id.rv_user_list)
        pageText = this.mView.findViewById(R.id.tv_cur_page_others_info_lib_user)
        ivBack = this.mView.findViewById(R.id.iv_back)
        ivEdit = this.mView.findViewById(R.id.iv_edit)

        // When seeYourself is set the edit icon is hidden, which leaves no way to open the report
        // dialog.
        if(seeYourself){
            ivEdit?.visibility = View.GONE
        }

        ivBack?.setOnClickListener(this)
        ivEdit?.setOnClickListener(this)

        layoutManager = LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL,false)
        recyclerView?.let {
            it.layoutManager = layoutManager
            adapter = photoList?.let { OthersInfoUserPhotoListAdapter(mActivity,(it as ArrayList<PhotoAlbumBean>)) }
            it.adapter = adapter
            PagerSnapHelper().attachToRecyclerView(it)
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only the settled state is handled, so the counter does not change mid-drag;
                    // with snapping the last visible item is the one page left on screen, e.g.
                    // index 2 of 5 shows "3/5".
                    if(newState == RecyclerView.SCROLL_STATE_IDLE){
                        currentPhoto = photoList?.let{
                            it[layoutManager!!.findLastVisibleItemPosition()]
                        }
                        this@OthersInfoUserPhotoSeePresenter.pageText?.let { tv ->
                            tv.text = "${(layoutManager!!.findLastVisibleItemPosition() + 1)}/${photoList?.size}"
                        }

                    }
                }
            })
        }

        this.pageText?.text = "${this.position+1}/${this.photoList?.size}"

        // position must lie inside the list, otherwise this lookup throws before any scroll event
        // has set currentPhoto.
        this.currentPhoto = photoList?.let{
            it[this.position]
        }

        recyclerView?.scrollToPosition(this.position)

    }

    override fun onViewClick(view: View?) {
        val id = view?.id
        when(id){
            R.id.iv_back -> mActivity.finish()
            // The dialog gets the photo set by the initial position or by the last idle scroll;
            // this is null if no list was passed in the intent.
            R.id.iv_edit -> OthersInfoPhotoReportDialog(mActivity,this.currentPhoto).show()
        }
    }

    companion object ExtraKeys{
        val listKey = "photoList"
        val positionKey = "photoPon"
    }
}

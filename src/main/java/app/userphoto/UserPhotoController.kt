/*
 * Drives the photo album shown by a LibUserPhotoView: a bottom dialog offers set-as-avatar or
 * delete for one photo, performPhotoOption sends that choice to the server, uploadAvatar starts
 * photo selection and upload, and loadPhotoAlbums re-fetches the album. A successful option call
 * and a finished upload both end in loadPhotoAlbums. That call rewrites the album list in the
 * stored user info, saves it and then asks the view to reload its photos. The context passed in
 * must be an ABActivity, because the constructor casts it and the option request shows and hides
 * that activity's loading dialog.
 */
package app.userphoto

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import dialogs.CenteredDialog
import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import gallery.upload.PhotoUploadCallback
import gallery.upload.PhotoUploadHelper
import userstore.UserInfoStore
import app.util2.UidHelper
import syvelio.app.base.activities.ABActivity
import syvelio.app.base.template.universal.ABUniversalActivity
import syvelio.framework.MageApplication
import com.cyvaza.havefun.framework.bean.PhotoAlbumBean
import com.cyvaza.havefun.framework.gallery.PhotoFunctionType
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.widget.photoview.LibUserPhotoOptionEnum
import com.cyvaza.havefun.usercenter.widget.photoview.LibUserPhotoView
import app.util.JsonUtils
import app.request.validation.HttpRequest
import app.ui.listener.ThrottledClickListener
import org.json.JSONArray
import org.json.JSONObject

/**
 * 处理相册图片的查看，增删改等操作
 */
class UserPhotoController(
        private val photoView: LibUserPhotoView,
        private val context: Context
) {

    /**
     * The cast runs at construction, so a context of any other type throws ClassCastException
     * before any method can be used.
     */
    private val activity: ABActivity = context as ABActivity

    /**
     * 显示相册的操作弹窗,可以将当前操作的图片 设置为头像，也可以删除照片
     * @param position 当前操作图片的 index
     */
    fun showPhotoOptionsDialog(position: Int) {
        // Inflated with no parent, so layout params from the XML root are dropped; setContentView
        // below supplies MATCH_PARENT width and WRAP_CONTENT height instead.
        val view = LayoutInflater.from(context).inflate(R.layout.lib_user_photo_view_dialog_layout, null)
        val dialog = CenteredDialog(context, MATCH_PARENT, WRAP_CONTENT, view, com.cyvaza.havefun.framework.R.style.loading_dialog)
        //获得dialog的window窗口
        val window = dialog.window
        dialog.setContentView(view, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        //设置dialog弹出时的动画效果
        window?.setWindowAnimations(com.cyvaza.havefun.framework.R.style.dialog_style)
        // Sets the window width to the full screen width in pixels, so the sheet spans the
        // display.
        window?.setLayout(context.resources.displayMetrics.widthPixels, WRAP_CONTENT)
        dialog.show()
        // Gravity is applied after show, pinning the dialog to the bottom of the screen.
        window?.setGravity(Gravity.BOTTOM)
        dialog.setCanceledOnTouchOutside(true)

        // One listener serves all three buttons and dismisses the dialog before acting, so the
        // cancel button, whose id matches no branch, only closes it.
        val objectNullPoint: ThrottledClickListener = object : ThrottledClickListener() {

            override fun onViewClick(clickedView: View) {
                dialog.dismiss()
                when (clickedView.id) {
                    // The photo id is looked up by position when the button is tapped, so position
                    // must still be a valid index into photoAlbumBeanList at that moment.
                    R.id.tv_make_avatar -> performPhotoOption(photoView.photoAlbumBeanList[position].id, LibUserPhotoOptionEnum.AVATAR)
                    R.id.tv_delete -> performPhotoOption(photoView.photoAlbumBeanList[position].id, LibUserPhotoOptionEnum.DELETE)
                }
            }
        }

        view.findViewById<View>(R.id.tv_make_avatar)!!.setOnClickListener(objectNullPoint)
        view.findViewById<View>(R.id.tv_delete)!!.setOnClickListener(objectNullPoint)
        view.findViewById<View>(R.id.pop_cancel_take_pic)!!.setOnClickListener(objectNullPoint)
    }


    /**
     * 上传头像
     */
    fun uploadAvatar() {
        // Of all the callbacks, only onUploaded acts, and it reloads the album from the server.
        val callback = object : PhotoUploadCallback {
            override fun onUploaded(photo_id: String?) {
                loadPhotoAlbums()
            }

            override fun onUrlSaved(url: String?) {
            }

            override fun onCancel() {
            }

            override fun onError(message: String?) {
            }

            override fun onPhotoSelected(path: String?) {
            }
        }

        val helper = PhotoUploadHelper()
        // The current activity must be an ABUniversalActivity or the cast throws. An empty album
        // selects UPLOAD_HEADER; for example, a size of 0 gives UPLOAD_HEADER, and a size of 3
        // gives UPLOAD_COMMON.
        helper.selectPhoto(
                MageApplication.getCurrentActivity() as ABUniversalActivity,
                callback,
                "",
                "上传头像",
                if (photoView.photoAlbumBeanList.size != 0) PhotoFunctionType.UPLOAD_COMMON else PhotoFunctionType.UPLOAD_HEADER,
                true
        )
    }

    /**
     * 对头像进行对应的操作
     * @param photoId 当前操作的图片 ID
     * @param type 当前操作图片的类型，是设置为头像 还是删除
     */
    fun performPhotoOption(photoId: String, type: LibUserPhotoOptionEnum) {
        // Sends the option's value and the single photo id, with the option's content as the
        // request description.
        HwRequestFactory.post().bind(context)
                .setUrl(ApiUrls.PHOTO_OPTION)
                .setRequestDesc(type.content)
                .addTokenParam()
                .addParam("option", type.value)
                .addParam("photoIds", photoId)
                .execute(object : ResponseHandler() {
                    // Every failure path and the plain success path hide the loading dialog that
                    // onStart showed, so the dialog never stays on screen.
                    override fun onAuthError(message: String?) {
                        activity.dismissLoadingDialog()
                    }

                    override fun onNetworkError(message: String?) {
                        activity.dismissLoadingDialog()
                    }

                    override fun onServerError(message: String?) {
                        activity.dismissLoadingDialog()
                    }

                    override fun onSuccess(code: Int, message: String?, data: JSONObject?) {
                        activity.dismissLoadingDialog()
                    }

                    // Only this success path reloads the album, which refreshes the view after an
                    // avatar change or a delete.
                    override fun onSuccessWithData(code: Int, message: String?, data: JSONObject?, extra: JSONObject?) {
                        activity.dismissLoadingDialog()
                        loadPhotoAlbums()
                    }

                    // The superclass onStart runs first, then the loading dialog is shown for the
                    // length of the request.
                    override fun onStart(request: HttpRequest<out HttpRequest<*>>?) {
                        super.onStart(request)
                        activity.showLoadingDialog()
                    }
                })
    }

    /**
     * 加载用户的相册信息
     */
    fun loadPhotoAlbums() {

        // Asks for the stored user's info, signing the query with UidHelper.generateUid on the
        // same uid.
        HwRequestFactory.post().bind(context)
                .setUrl(ApiUrls.USER_INFO)
                .setRequestDesc("获取用户资料")
                .addParam("uid", UserInfoStore.getInstance().loadUserInfo().uid)
                .addParam("fields", "[7233]")
                .addParam("query_sign", UidHelper.generateUid(UserInfoStore.getInstance().loadUserInfo().uid))
                .addTokenParam()
                .execute(object : ResponseHandler() {

                    override fun onSuccess(code: Int, message: String?, data: JSONObject?) {
                    }

                    override fun onSuccessWithData(code: Int, message: String?, data: JSONObject?, extra: JSONObject?) {

                        // The stored user info is read, only its album list is replaced, and then
                        // it is saved back, so its other fields keep their values.
                        val userInfoBean = UserInfoStore.getInstance().loadUserInfo()

                        // data is assumed non-null here, and a non-blank photoAlbums must hold a
                        // JSON array string, or this throws.
                        val photoAlbumStr = JsonUtils.getString("photoAlbums", data!!)
                        val photoArray = if (photoAlbumStr.isNullOrBlank()) null else JSONArray(photoAlbumStr)
                        // A missing or blank field leaves the stored album list as it was. Any
                        // array, even an empty one, replaces it.
                        if (photoArray != null) {
                            val albumList: ArrayList<PhotoAlbumBean> = ArrayList()
                            // Each array element must be a JSON object; getJSONObject throws on
                            // any other element.
                            for (i in 0 until photoArray.length()) {
                                albumList.add(PhotoAlbumBean(photoArray.getJSONObject(i)))
                            }
                            userInfoBean.photoAlbumBeanList = albumList
                        }

                        // The info is saved even when the album field was absent, and the view
                        // reloads only after the save.
                        UserInfoStore.getInstance().saveUserInfo(userInfoBean)
                        photoView.loadPhotos()
                    }

                    override fun onAuthError(message: String?) {

                    }

                    override fun onNetworkError(message: String?) {

                    }

                    override fun onServerError(message: String?) {

                    }

                })
    }
}

/*
 * Shows six user photo slots in a square: one large slot at the top start and five smaller ones
 * along the end column and the bottom row. The constructor builds the slots and a
 * UserPhotoController that handles taps. loadPhotos copies the album list from UserInfoStore into
 * photoAlbumBeanList and fills the slots in index order, leaving the rest on the default image. A
 * tap chooses between upload and the options dialog by comparing the slot index with the size of
 * that list.
 */
package com.cyvaza.havefun.usercenter.widget.photoview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import userstore.UserInfoStore
import app.util2.ImageLoader
import app.userphoto.UserPhotoController
import com.makeramen.roundedimageview.RoundedImageView
import com.cyvaza.havefun.framework.bean.PhotoAlbumBean
import com.cyvaza.havefun.usercenter.R
import app.util.DensityUtils
import app.util.DeviceInfo

class LibUserPhotoView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

  /**
   * Created in init; slot taps send it upload requests and option-dialog requests.
   */
  private var listener: UserPhotoController? = null
  /**
   * Copy of the stored album, refilled by loadPhotos. Entry i is shown in slot i, and the tap
   * handlers read its size.
   */
  var photoAlbumBeanList = ArrayList<PhotoAlbumBean>()
  /**
   * The six slots in index order: 0 is the large slot and 1 to 5 are the small ones created in the
   * loop.
   */
  private val viewList = ArrayList<RoundedImageView>()

  //组件的宽高
  private var itemSize = (DeviceInfo.getScreenWidth(context)
    - (DensityUtils.dimenToPx(context, R.dimen.lib_user_photo_view_margin) * 2)
    - (DensityUtils.dimenToPx(context, R.dimen.lib_user_photo_view_item_margin) * 2)) / 3
  /**
   * The large slot takes the width left after both outer margins, one item gap and one small
   * column. With a 1080 px screen, a 30 px margin and a 15 px item gap, itemSize is (1080 − 60 −
   * 30) / 3 = 330 and contentWidth is 1080 − 60 − 15 − 330 = 675, so 675 + 15 + 330 spans the 1020
   * px content width.
   */
  private var contentWidth = DeviceInfo.getScreenWidth(context) - DensityUtils.dimenToPx(context, R.dimen.lib_user_photo_view_margin) * 2 - DensityUtils.dimenToPx(context, R.dimen.lib_user_photo_view_item_margin) - itemSize

  init {
    Log.i(TAG, "screenWidth-->$contentWidth")
    this.listener = UserPhotoController(this, context)
    initViews()
  }

  private fun initViews() {
    // 第一张相片是手动添加的
    val firstPhotoView = RoundedImageView(getContext())
    // It has no placement rules, so RelativeLayout puts it at the top start corner.
    val firstLayoutParams = LayoutParams(contentWidth, contentWidth)
    firstPhotoView.scaleType = ImageView.ScaleType.CENTER_CROP
    firstPhotoView.setImageResource(R.mipmap.lib_user_img_photo_view_default)
    // RoundedImageView takes radii as top-left, top-right, bottom-left, bottom-right. Only the
    // outer corners of the whole grid are rounded; here that is top-left.
    firstPhotoView.setCornerRadius(DensityUtils.dpToPx(getContext(), 10f).toFloat(), 0f, 0f, 0f)
    this.addView(firstPhotoView, firstLayoutParams)
    viewList.add(firstPhotoView)

    // 循环添加其他5张相片
    for (i in 0..4) {
      val roundedImageView = RoundedImageView(getContext())
      roundedImageView.setImageResource(R.mipmap.lib_user_img_photo_view_default)
      roundedImageView.scaleType = ImageView.ScaleType.CENTER_CROP
      val layoutParams = LayoutParams(itemSize, itemSize)

      // Slots 0 to 2 run down the end column at top, middle and bottom, and slots 3 and 4 fill the
      // bottom row at center and start. In the square layout, 330 px items in a 1020 px side leave
      // 15 px gaps between neighbours.
      when (i) {
        0 -> {
          layoutParams.addRule(ALIGN_PARENT_END)
          layoutParams.addRule(ALIGN_PARENT_TOP)
          roundedImageView.setCornerRadius(0f, DensityUtils.dpToPx(getContext(), 10f).toFloat(), 0f, 0f)
        }
        1 -> {
          layoutParams.addRule(ALIGN_PARENT_END)
          layoutParams.addRule(CENTER_VERTICAL)
        }
        2 -> {
          layoutParams.addRule(ALIGN_PARENT_END)
          layoutParams.addRule(ALIGN_PARENT_BOTTOM)
          roundedImageView.setCornerRadius(0f, 0f, 0f, DensityUtils.dpToPx(getContext(), 10f).toFloat())
        }
        3 -> {
          layoutParams.addRule(CENTER_HORIZONTAL)
          layoutParams.addRule(ALIGN_PARENT_BOTTOM)
        }
        4 -> {
          layoutParams.addRule(ALIGN_PARENT_START)
          layoutParams.addRule(ALIGN_PARENT_BOTTOM)
          roundedImageView.setCornerRadius(0f, 0f, DensityUtils.dpToPx(getContext(), 10f).toFloat(), 0f)
        }
      }

      this.addView(roundedImageView, layoutParams)
      viewList.add(roundedImageView)
    }

    for (i in viewList.indices) {
      // Each lambda captures its own slot index i.
      viewList[i].setOnClickListener {
        // A slot past the end of the album is empty and starts an upload; with two photos, tapping
        // slot 4 uploads.
        if (i > photoAlbumBeanList.size - 1) {
          listener?.uploadAvatar()
        } else if (i == 0) {
          // The large slot uploads only while the album size differs from the six children; with
          // two photos, 2 ≠ 6 so it uploads, and with six it does nothing.
          if (photoAlbumBeanList.size != childCount) {
            listener?.uploadAvatar()
          }
          // 点击第一张
        } else {
          // A filled small slot opens the options dialog for its index, for example slot 1 when
          // there are two photos.
          listener?.showPhotoOptionsDialog(i)
        }
      }
    }
  }

  fun loadPhotos() {
    Log.i(TAG, "childCount-->$childCount")

    // 相册同步数据之前，清理掉原来的数据
    photoAlbumBeanList.clear()

    // 同步相册中的数据
    photoAlbumBeanList.addAll(UserInfoStore.getInstance().loadUserInfo().photoAlbumBeanList)

    // 更新图片显示
    for (i in viewList.indices) {
      val view = viewList[i]

      // 照片张数不能大过身上本身的控件数
      if (photoAlbumBeanList.size <= childCount) {
        if (i <= photoAlbumBeanList.size - 1) {
          // Entry i goes into slot i, with the default image as the placeholder.
          ImageLoader.getInstance().loadImageNoAnimate(context, photoAlbumBeanList[i].photo, R.mipmap.lib_user_img_photo_view_default, view)
        } else {
          // Resets slots that a previously longer album left filled.
          view.setImageResource(R.mipmap.lib_user_img_photo_view_default)
        }
      }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    Log.i(TAG, "onAttachedToWindow-->$width")
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    Log.i(TAG, "onDraw-->" + measuredWidth)
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    Log.i(TAG, "onLayout-->" + measuredWidth)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // The width spec is also passed as the height spec, so the layout measures as a square whose
    // side follows the width.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    Log.i(TAG, "onMeasure-->" + measuredWidth)
  }

  companion object {
    private val TAG = LibUserPhotoView::class.java.simpleName
  }

}

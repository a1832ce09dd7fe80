/*
 * Extends AppCompatTextView so that icons on any of the four sides share one width and height set
 * from XML. The init block reads up to four drawables and the size from the DrawableTextView
 * styleable, then recycles the array. It then gives each drawable that is present the same bounds,
 * shifted down by a small offset, and passes all four to setCompoundDrawables, which draws them at
 * those bounds. setDrawable later swaps the image only on sides that already hold a drawable,
 * reusing the stored size, so a side left empty in XML stays empty.
 */
package com.cyvaza.havefun.framework.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import app.util.DensityUtils

import com.cyvaza.havefun.framework.R

/**
 * 可以设置Drawable宽高、四面图标位置的TextView
 */
class DrawableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Each side stays null unless its attribute is set, and setDrawable relies on that null check
     * to decide which sides to replace.
     */
    private var rightDrawable: Drawable? = null
    private var leftDrawable: Drawable? = null
    private var topDrawable: Drawable? = null
    private var bottomDrawable: Drawable? = null
    /**
     * Pixel size shared by all four icons, read with getDimensionPixelSize; it stays 0 when the
     * attribute is absent, which gives the icon zero-width or zero-height bounds.
     */
    private var drawableWidth: Int = 0
    private var drawableHeight: Int = 0

    init {
        val array: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView)
        val indexCount: Int = array.indexCount
        // Walks only the attribute indices present in the TypedArray, so attributes that are not
        // set keep their field defaults.
        for (c in 0 until indexCount) {
            val index: Int = array.getIndex(c)
            when (index) {
                // 右图标
                R.styleable.DrawableTextView_drawableRight ->
                    rightDrawable = array.getDrawable(index)
                // 左图标
                R.styleable.DrawableTextView_drawableLeft ->
                    leftDrawable = array.getDrawable(index)
                // 上图标
                R.styleable.DrawableTextView_drawableTop ->
                    topDrawable = array.getDrawable(index)
                // 底部图标
                R.styleable.DrawableTextView_drawableBottom ->
                    bottomDrawable = array.getDrawable(index)
                // 宽度
                R.styleable.DrawableTextView_drawableWidth ->
                    drawableWidth = array.getDimensionPixelSize(index, 0)
                // 高度
                R.styleable.DrawableTextView_drawableHeight ->
                    drawableHeight = array.getDimensionPixelSize(index, 0)
            }
        }

        // Every value has been copied out by this point, so the array can be recycled and must not
        // be read afterwards.
        array.recycle()


        // The bounds run from y = d to y = drawableHeight + d, where d is
        // DensityUtils.dpToPx(context, 1f); with a 48px size and d = 3 the rect is (0, 3, 48, 51),
        // so the height stays 48 and the icon is drawn d pixels lower.
        leftDrawable?.setBounds(
            0,
            DensityUtils.dpToPx(context, 1f),
            drawableWidth,
            drawableHeight + DensityUtils.dpToPx(context, 1f)
        )

        rightDrawable?.setBounds(
            0,
            DensityUtils.dpToPx(context, 1f),
            drawableWidth,
            drawableHeight + DensityUtils.dpToPx(context, 1f)
        )

        topDrawable?.setBounds(
            0,
            DensityUtils.dpToPx(context, 1f),
            drawableWidth,
            drawableHeight + DensityUtils.dpToPx(context, 1f)
        )

        bottomDrawable?.setBounds(
            0,
            DensityUtils.dpToPx(context, 1f),
            drawableWidth,
            drawableHeight + DensityUtils.dpToPx(context, 1f)
        )


        // setCompoundDrawables draws with the bounds already set rather than with intrinsic sizes,
        // so the setBounds calls above must come first for the size attributes to take effect.
        setCompoundDrawables(
            leftDrawable, topDrawable, rightDrawable, bottomDrawable
        )
    }

    /**
     * 换图标
     */
    fun setDrawable(drawableId: Int){

        // Every side that already has a drawable gets the same resource; if no side has one, the
        // call only re-applies nulls.
        if (leftDrawable != null) {

            // A drawable fresh from getDrawable has no bounds yet, so it gets the same size and
            // offset as in init.
            leftDrawable = ContextCompat.getDrawable(context, drawableId)

            leftDrawable!!.setBounds(
                0,
                DensityUtils.dpToPx(context, 1f),
                drawableWidth,
                drawableHeight + DensityUtils.dpToPx(context, 1f)
            )
        }
        if (rightDrawable != null) {

            rightDrawable = ContextCompat.getDrawable(context, drawableId)

            rightDrawable!!.setBounds(
                0,
                DensityUtils.dpToPx(context, 1f),
                drawableWidth,
                drawableHeight + DensityUtils.dpToPx(context, 1f)
            )
        }
        if (topDrawable != null) {
            topDrawable = ContextCompat.getDrawable(context, drawableId)

            topDrawable!!.setBounds(
                0,
                DensityUtils.dpToPx(context, 1f),
                drawableWidth,
                drawableHeight + DensityUtils.dpToPx(context, 1f)
            )
        }

        if (bottomDrawable != null) {
            bottomDrawable = ContextCompat.getDrawable(context, drawableId)

            bottomDrawable!!.setBounds(
                0,
                DensityUtils.dpToPx(context, 1f),
                drawableWidth,
                drawableHeight + DensityUtils.dpToPx(context, 1f)
            )
        }

        // The fields now point to new Drawable objects that the view does not hold yet, so they
        // are applied again.
        setCompoundDrawables(
            leftDrawable, topDrawable, rightDrawable, bottomDrawable
        )
    }
}

/*
 * Shows a circular avatar inside a ring image. The constructor inflates the layout and then reads
 * the XML attributes. Those attributes size the avatar, enlarge the ring by the border thickness
 * on each side, and load default avatar and ring images. The setters later replace either image
 * from a resource id, Drawable, Bitmap or URL, the URL form going through Glide. initView must run
 * before applyAttributes, because applyAttributes edits the ConstraintLayout params of the
 * inflated children.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ContextUtils;
import app.util.DensityUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.common.live.hw.ui.R;

import com.bumptech.glide.Glide;

/**
 * 带圆环的用户头像
 */
public class HWUserHeadWithCircleView extends FrameLayout {

    // 用户头像
    public CircleImageView headIconView;

    // 用户边框圈
    public ImageView headBorderView;

    // 用户的头像宽度
    public int headIconWidth = DensityUtils.dp2px(getContext(), 50.0F);
    // 用户头像高度
    public int headIconHeight = DensityUtils.dp2px(getContext(), 50.0F);

    // 用于保存线图的宽度
    public int headBorderWidth = DensityUtils.dp2px(getContext(), 2.0F);
    // 用于保存线图的高度
    public int headBorderHeight = DensityUtils.dp2px(getContext(), 2.0F);

    // 用户线图的是否为正方形
    public boolean headBorderIsSquare = true;

    /**
     * Delegates to the two-argument constructor, so every instance is inflated and configured the
     * same way.
     */
    public HWUserHeadWithCircleView(@NonNull Context context) {
        this(context, null);
    }

    public HWUserHeadWithCircleView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        applyAttributes(context, attrs);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hw_live_user_head_with_circle_view_layout, this, true);
        headIconView = (CircleImageView) findViewById(R.id.hw_live_user_head_icon);
        headBorderView = (ImageView) findViewById(R.id.hw_live_user_head_border);
    }

    /**
     * 设置用户的头像
     */
    public void setUserHeadIcon(@DrawableRes int resId) {
        // A zero resource id is ignored, keeping the current image.
        if (resId != 0) {
            headIconView.setImageResource(resId);
        }
    }

    /**
     * 设置用户的圈圈
     */
    public void setUserHeadIconBorder(@DrawableRes int resId) {
        if (resId != 0) {
            headBorderView.setImageResource(resId);
        }
    }

    /**
     * 设置用户头像
     */
    public void setUserHeadIcon(Drawable drawable) {
        // A null argument leaves the current image in place, as in the other non-URL setters.
        if (drawable != null) {
            headIconView.setImageDrawable(drawable);
        }
    }

    /**
     * 设置头像边框
     */
    public void setUserHeadIconBorder(Drawable drawable) {
        if (drawable != null) {
            headBorderView.setImageDrawable(drawable);
        }
    }

    /**
     * 设置用户头像
     */
    public void setUserHeadIcon(Bitmap bitmap) {
        if (bitmap != null) {
            headIconView.setImageBitmap(bitmap);
        }
    }

    /**
     * 设置头像边框
     */
    public void setUserHeadIconBorder(Bitmap bitmap) {
        if (bitmap != null) {
            headBorderView.setImageBitmap(bitmap);
        }
    }

    /**
     * 根据xml中的控件属性，设置对应的显示效果
     */
    private void applyAttributes(@NonNull Context context, AttributeSet attrs) {
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.HWUserHeadWithCircleView);
        if (ty == null) {
            return;
        }
        // 获取用户头像的宽高
        headIconWidth = ty.getDimensionPixelSize(R.styleable.HWUserHeadWithCircleView_head_icon_width, headIconWidth);
        headIconHeight = ty.getDimensionPixelSize(R.styleable.HWUserHeadWithCircleView_head_icon_height, headIconHeight);
        // 根据配置属性设置头像的宽高
        if (headIconView != null) {
            // The cast requires the inflated layout to place the avatar directly in a
            // ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) headIconView.getLayoutParams();
            params.width = headIconWidth;
            params.height = headIconHeight;
            headIconView.setLayoutParams(params);
        }

        // 获取圆环的宽高
        headBorderWidth = ty.getDimensionPixelSize(R.styleable.HWUserHeadWithCircleView_head_border_width, headBorderWidth);
        headBorderHeight = ty.getDimensionPixelSize(R.styleable.HWUserHeadWithCircleView_head_border_height, headBorderHeight);
        headBorderIsSquare = ty.getBoolean(R.styleable.HWUserHeadWithCircleView_head_border_is_square, true);
        // 设置圆环的宽高
        if (headBorderView != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) headBorderView.getLayoutParams();
            // 校验是否正方形
            if (headBorderIsSquare) {
                // Square mode applies the smaller thickness to both axes. For example, a 50x50dp
                // avatar with thicknesses 2 and 3 gives a 54x54dp ring, while non-square mode
                // gives 54x56dp.
                int targetBorder = Math.min(headBorderWidth, headBorderHeight);
                params.width = headIconWidth + 2 * targetBorder;
                params.height = headIconHeight + 2 * targetBorder;
            } else {
                params.width = headIconWidth + 2 * headBorderWidth;
                params.height = headIconHeight + 2 * headBorderHeight;
            }
            headBorderView.setLayoutParams(params);
        }


        // 获取头像资源
        int userHeadIconRes = ty.getResourceId(R.styleable.HWUserHeadWithCircleView_user_head_icon_res, R.drawable.lib_resource_default_avatar);
        setUserHeadIcon(userHeadIconRes);
        int userHeadBorderRes = ty.getResourceId(R.styleable.HWUserHeadWithCircleView_user_border_icon_res, R.drawable.hw_live_user_head_circle_icon);
        // Recycled after the last read; the border setter below only needs the id that was already
        // read.
        ty.recycle();
        // 设置线圈的显示
        setUserHeadIconBorder(userHeadBorderRes);
    }

    /**
     * 设置用户头像
     */
    public void setUserHeadIcon(String url) {
        // Skipped when ContextUtils.isViewInvalid reports the view; the placeholder shows while
        // Glide loads.
        if (headIconView != null && !ContextUtils.isViewInvalid(headIconView)) {
            Glide.with(headIconView)
                    .load(url)
                    .placeholder(R.drawable.live_base_ui_default_head_icon)
                    .into(headIconView);
        }
    }

    /**
     * 设置头像边框
     */
    public void setUserHeadIconBorder(String url) {
        // Unlike the avatar setter, an empty URL is ignored here, so the current ring stays.
        if (headBorderView != null && !TextUtils.isEmpty(url) && !ContextUtils.isViewInvalid(headBorderView)) {
            Glide.with(headBorderView)
                    .load(url)
                    .into(headBorderView);
        }
    }

}

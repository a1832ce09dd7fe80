/*
 * Image view that shows a snapshot of the attacked view, so the snapshot rather than the real view
 * can be moved during the effect. It keeps the victim's starting rectangle, the real view and a
 * victim effect view. showCachedBitmap captures the real view once, applyParentOffset positions
 * this view, and release frees the bitmap and detaches the effect view.
 */
package syvelio.app.effect.embed.expect.base.substitute;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.DeviceInfo;

public class EmbedVictimView extends AppCompatImageView
{

    /**
     * 被攻击者在攻击开始前的位置
     */
    public Rect initialRect;

    /**
     * 被攻击者本身的实体
     */
    public View initialView;


    /**
     * 被攻击者的效果视图
     */
    public View victimEffectView;

    /**
     * 图片缓存
     */
    public Bitmap cachedBitmap;


    public EmbedVictimView(Context context)
    {
        super(context);
    }


    public EmbedVictimView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    public EmbedVictimView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The bitmap is recycled only if it is not already recycled, and the field is cleared either
     * way, so a later showCachedBitmap captures afresh.
     */
    public void release()
    {
        // 释放原始视图
        if (null != initialView)
            initialView = null;

        // 释放Bitmap
        if (null != cachedBitmap && !cachedBitmap.isRecycled())
            cachedBitmap.recycle();
        cachedBitmap = null;

        // 释放victimEffect 视图
        if (null != victimEffectView)
        {
            if (victimEffectView.getParent() != null)
                ((ViewGroup) victimEffectView.getParent()).removeView(victimEffectView);
            victimEffectView = null;
        }
    }


    /**
     * 从父布局中移除自身
     */
    public void detachFromParent()
    {
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
    }


    public void setVictimEffectView(View victimEffectView)
    {
        this.victimEffectView = victimEffectView;
    }


    public View getVictimEffectView()
    {
        return victimEffectView;
    }


    /**
     * 为自己准备一份用于移动的图片
     */
    public void showCachedBitmap()
    {
        // The capture runs only while no bitmap is cached. If it returns null, the current image
        // is kept and the next call tries again.
        if (cachedBitmap == null)
        {
            // 缓存当前位图
            cachedBitmap = DeviceInfo.captureView(getInitialView());
        }

        if (cachedBitmap != null)
            setImageBitmap(cachedBitmap);
    }


    public void setInitialView(View initialView)
    {
        this.initialView = initialView;
    }


    public View getInitialView()
    {
        return initialView;
    }


    public void setInitialRect(Rect initialRect)
    {
        this.initialRect = initialRect;
    }


    public Rect getInitialRect()
    {
        return initialRect;
    }


    /**
     * 减去父布局的纵向偏移，使矩形相对于父布局，并据此更新自身位置
     */
    public void applyParentOffset(Rect parentRect)
    {
        // This is the same vertical-only, in-place adjustment used for the attacker's rectangles.
        // For example, an initialRect top of 450 with a parent top of 150 becomes 300, and the
        // view moves to that y.
        initialRect.top -= parentRect.top;
        initialRect.bottom -= parentRect.top;

        setX(initialRect.left);
        setY(initialRect.top);
    }

}

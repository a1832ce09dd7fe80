/*
 * A layout that holds the state for one attack effect: attacker views, a snapshot bitmap of the
 * attacker, a skill object, a flag for all-versus-all attacks, a flag for taking snapshots from
 * views, and an interval between animation groups. attachTo takes the layout out of any current
 * parent, adds it to a master layout to fill it with a transparent background, then posts
 * onAttached so the subclass hook runs after the add. Subclasses define how showAttackers builds
 * the effect. release recycles the snapshot, releases and drops the attacker views, clears the
 * skill and removes all children.
 */
package syvelio.app.effect.embed.expect.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import lib.app.effect.embed.anim.support.skill.EmbedSkillObject;

import app.log.MageLog;

import syvelio.app.effect.embed.base.EmbedLayout;
import syvelio.app.effect.embed.base.EmbedMasterLayout;
import syvelio.app.effect.embed.expect.base.substitute.EmbedAttackView;

import java.util.ArrayList;

/**
 * 攻击容器，管理攻击者视图、攻击者快照和技能对象
 */
public abstract class EmbedAttackContainer extends EmbedLayout
{
    // ========↓↓↓↓↓↓↓↓↓↓↓↓↓↓参数↓↓↓↓↓↓↓↓↓↓↓↓↓↓=========

    public static final String VIEW_TAG = "EmbedAttackContainer";

    // 替身攻击者View
    public ArrayList<EmbedAttackView> attackerViews = null;

    // 攻击者的快照
    public Bitmap attackerBitmap = null;

    // 替身攻击的技能对象
    public EmbedSkillObject skillObject = null;

    // 是否是全体攻击，本方全体攻向对方全体
    public boolean worldAttack = false;

    // 是否启用View转快照的方式来生成快照？
    public boolean snapshotFromViewEnable = true;

    /**
     * 在攻击时，攻击部件、受击部件等各个动画组部件之间的间隔，这个默认为0
     */
    public long interval = 0;

    /**
     * 构造器
     *
     * @param context
     */
    public EmbedAttackContainer(Context context)
    {
        super(context);
        // The tag lets the container be found with findViewWithTag(VIEW_TAG), and any later setTag
        // call replaces it.
        setTag(VIEW_TAG);
    }

    /**
     * 构造器
     *
     * @param context
     * @param attrs
     */
    public EmbedAttackContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTag(VIEW_TAG);
    }

    /**
     * 构造器
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public EmbedAttackContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setTag(VIEW_TAG);
    }

    /**
     * 设置攻击间隔
     *
     * @param interval
     */
    public void setInterval(long interval)
    {
        this.interval = interval;
    }

    /*
     * 自行处理收到的攻击指令
     */
    public abstract void showAttackers(View attackView, ArrayList<View> substituteViews, ArrayList<View> otherSubstituteViews);

    /*
     * 当这个控件被加到父容器中后的回调
     */
    public abstract void onAttached();

    /*
     * 设置攻击类型
     */
    public void setSkillObject(EmbedSkillObject skillObject)
    {
        this.skillObject = skillObject;
    }

    /**
     * 获取替身攻击的技能
     *
     * @return
     */
    public EmbedSkillObject getSkillObject()
    {
        return skillObject;
    }

    /*
     * 添加攻击者
     */
    public void addAttackerView(EmbedAttackView attackerView)
    {
        // The list is created on first access, so adding never meets a null list, even after
        // release.
        getAttackerViews().add(attackerView);
    }

    /*
     * 获取攻击者列表
     */
    public ArrayList<EmbedAttackView> getAttackerViews()
    {
        // release and setAttackerViews(null) can leave the field null; the next access here starts
        // a fresh empty list.
        if (attackerViews == null)
            attackerViews = new ArrayList<EmbedAttackView>();
        return attackerViews;
    }

    /**
     * 获取攻击者
     *
     * @param index
     * @return
     */
    public EmbedAttackView getAttackerView(int index)
    {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException from ArrayList.
        return getAttackerViews().get(index);
    }

    /*
     * 攻击者数量
     */
    public int getAttackerSize()
    {
        return getAttackerViews().size();
    }

    public void setAttackerBitmap(Bitmap attackerBitmap)
    {
        this.attackerBitmap = attackerBitmap;
    }

    /*
     * 获取攻击者的快照
     */
    public Bitmap getAttackerBitmap()
    {
        return attackerBitmap;
    }

    /**
     * 回收快照并置为null
     */
    public void recycleAttackerBitmap()
    {
        // A bitmap that is already recycled stays referenced, because the field is set to null
        // only inside this branch.
        if (attackerBitmap != null && !attackerBitmap.isRecycled())
        {
            attackerBitmap.recycle();
            attackerBitmap = null;
        }
    }

    public void setWorldAttack(boolean worldAttack)
    {
        this.worldAttack = worldAttack;
    }

    public boolean isWorldAttack()
    {
        return this.worldAttack;
    }

    /**
     * 设置是否启用从View转快照
     *
     * @param snapshotFromViewEnable
     */
    public void setSnapshotFromViewEnable(boolean snapshotFromViewEnable)
    {
        this.snapshotFromViewEnable = snapshotFromViewEnable;
    }

    public boolean isSnapshotFromViewEnable()
    {
        return this.snapshotFromViewEnable;
    }

    public long getInterval()
    {
        return interval;
    }

    public void setAttackerViews(ArrayList<EmbedAttackView> attackerViews)
    {
        // The given list is stored as is, so later changes to it through this container also show
        // in the caller's list.
        this.attackerViews = attackerViews;
    }

    @Override
    public void attachTo(EmbedMasterLayout masterLayout)
    {
        // The view is removed from any current parent first because addView throws
        // IllegalStateException for a child that already has a parent.
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);

        setBackgroundColor(Color.TRANSPARENT);

        // 铺满父布局
        masterLayout.addView(this,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

        // onAttached is posted so that it runs on a later UI pass, after this view has been added
        // to masterLayout.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                onAttached();
            }
        });
    }

    /*
     * 断开攻击容器与个人容器的联系
     */
    @Override
    public void detachFrom(EmbedMasterLayout masterLayout)
    {
        // masterLayout is not used; the view is removed from whatever parent it has.
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public void log(String msg)
    {
        MageLog.infoWithTag("EmbedLayout", "Exp Shot : " + msg);
    }

    /*
     * 释放资源
     */
    @Override
    public void release()
    {
        // 1、清空快照
        recycleAttackerBitmap();

        // 2、清空列表与控件
        if (attackerViews != null && attackerViews.size() > 0)
        {
            // Null entries are skipped. Each view is released before the list is cleared and set
            // to null.
            for (int i = 0; i < attackerViews.size(); i++)
            {
                EmbedAttackView attackerView = attackerViews.get(i);
                if (attackerView != null)
                    attackerView.release();
            }
            attackerViews.clear();
            attackerViews = null;
        }

        // 5、释放技能
        if (skillObject != null)
            skillObject = null;

        // 7、删除所有子view，此容器已无用
        if (getChildCount() > 0)
            removeAllViews();
    }

    /**
     * 获取控件的区域
     *
     * @param target
     * @return
     */
    public Rect getGlobalRect(View target)
    {
        Rect rect = new Rect();
        // The boolean result, which says whether any part is visible, is discarded. Callers get
        // only the rect, in root-view coordinates.
        target.getGlobalVisibleRect(rect);
        return rect;
    }
}

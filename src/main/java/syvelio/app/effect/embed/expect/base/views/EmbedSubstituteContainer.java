/*
 * Adds victim substitute lists and a reverse flag to the attack container, and gives showAttackers
 * its fixed order of work. A call empties the layout and returns early for a missing attacker
 * (unless all-versus-all), for no victims, or for a failed snapshot. Otherwise it resets the
 * attacker and substitute lists, stores a fresh attacker snapshot when enabled, then passes each
 * extra victim to onOtherSubstitute and each main victim to showSubstitute (single attacks only)
 * and onSubstitute. Both substitute lists are created on first access and can be filled by
 * subclasses through the add methods. release runs the parent's cleanup, then releases and drops
 * both lists.
 */
package syvelio.app.effect.embed.expect.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import app.util.DeviceInfo;

import syvelio.app.effect.embed.expect.base.substitute.EmbedAttackView;
import syvelio.app.effect.embed.expect.base.substitute.EmbedVictimView;

import java.util.ArrayList;

/**
 * 继承这个视图，并且可以加入多个substitute视图，来实现替身术的动画效果
 */
public abstract class EmbedSubstituteContainer<T extends EmbedAttackView> extends EmbedAttackContainer
{
    /**
     * 受击者替身列表
     */
    public ArrayList<EmbedVictimView> substituteViews = null;

    // 顺带攻击其他受害者的 substitute 列表
    public ArrayList<EmbedVictimView> otherSubstituteViews;
    // 是否反转
    public boolean inflateReverse = false;

    /**
     * 构造器
     *
     * @param context
     */
    public EmbedSubstituteContainer(Context context)
    {
        super(context);
    }

    /**
     * 构造器
     *
     * @param context
     * @param attrs
     */
    public EmbedSubstituteContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 构造器
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public EmbedSubstituteContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 设置替身攻击的外环小人，不是我同一个阵营的人
     *
     * @param substituteView
     */
    public void addOtherSubstituteView(EmbedVictimView substituteView)
    {
        // The list is created on first access, so this works even before any other list call or
        // after release.
        getOtherSubstituteViews().add(substituteView);
    }

    /**
     * 设置替身攻击的受击者，就是我要打的人
     *
     * @param substituteView
     */
    public void addSubstituteView(EmbedVictimView substituteView)
    {
        getSubstituteViews().add(substituteView);
    }

    /**
     * 获取受击者替身列表
     *
     * @return
     */
    public ArrayList<EmbedVictimView> getSubstituteViews()
    {
        if (substituteViews == null)
            substituteViews = new ArrayList<EmbedVictimView>();
        return substituteViews;
    }

    /**
     * 获取指定位置的替身
     *
     * @param index
     * @return
     */
    public EmbedVictimView getSubstituteView(int index)
    {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException from ArrayList.
        return getSubstituteViews().get(index);
    }

    /**
     * 替身的数量
     *
     * @return
     */
    public int getSubstituteSize()
    {
        return getSubstituteViews().size();
    }

    /**
     * 获取其他被攻击者的替身
     *
     * @return
     */
    public ArrayList<EmbedVictimView> getOtherSubstituteViews()
    {
        if (otherSubstituteViews == null)
            otherSubstituteViews = new ArrayList<EmbedVictimView>();
        return otherSubstituteViews;
    }

    public EmbedVictimView getOtherSubstituteView(int index)
    {
        return getOtherSubstituteViews().get(index);
    }

    public int getOtherSubstituteSize()
    {
        return getOtherSubstituteViews().size();
    }

    /**
     * 展示单个替身
     *
     * @param attacker
     * @param substituteView
     * @param index          当前这个替身视图在所有替身视图中的位置
     * @param maxIndex       所有替身视图的数量
     */
    public abstract void showSubstitute(View attacker, View substituteView, int index, int maxIndex);

    /**
     * 处理外围的替身
     *
     * @param otherSubstituteView
     */
    public abstract void onOtherSubstitute(View otherSubstituteView);

    /**
     * 处理内环的替身
     *
     * @param substituteView
     */
    public abstract void onSubstitute(View substituteView);

    /**
     * 设置打人个数的反转
     *
     * @param inflateReverse
     */
    public void setInflateReverse(boolean inflateReverse)
    {
        this.inflateReverse = inflateReverse;
    }

    /**
     * 获取打人个数的反转
     *
     * @return
     */
    public boolean isInflateReverse()
    {
        return this.inflateReverse;
    }

    /**
     * @param masterView   主动攻击
     * @param victimViews  被打的人
     * @param otherVictims 顺便打一下其他人
     */
    @Override
    public void showAttackers(View masterView, ArrayList<View> victimViews, ArrayList<View> otherVictims)
    {
        // Children are removed before any check, so even a call rejected below leaves the
        // container empty.
        removeAllViews();

        // 1、攻击者为空的话，取消展示
        if (!isWorldAttack() && masterView == null)
        {
            log("袭击者为空，取消展示");
            return;
        }

        // 2、替身攻击是否有对象
        if (victimViews == null || victimViews.size() == 0)
        {
            // A null and an empty victim list both stop here, whatever otherVictims holds. In an
            // all-versus-all attack a null masterView gets past the first check.
            log("受害者个数为0，取消展示");
            return;
        }

        // 3、不是全体攻击的情况下，做几件简单的事情
        if (!isWorldAttack())
        {
            // 清空攻击者列表
            getAttackerViews().clear();
        }

        // 4、清空多个substitute的列表
        getSubstituteViews().clear();

        // 5、生成攻击者的快照，全体攻击者的快照这个东西就不用存了
        if (!isWorldAttack())
        {
            // The old snapshot is recycled first. If capture then fails, the method returns with
            // attackerBitmap null and the attacker and substitute lists already cleared.
            recycleAttackerBitmap();

            // 判断是否把攻击者的View转为快照
            if (isSnapshotFromViewEnable())
            {
                // When snapshots are disabled this is skipped, and attackerBitmap stays null after
                // the recycle above.
                Bitmap attackerBitmap = DeviceInfo.captureView(masterView);
                if (attackerBitmap == null)
                {
                    log("袭击者View截图失败, 取消展示");
                    return;
                }
                setAttackerBitmap(attackerBitmap);
            }
        }

        // 7、处理外围的substitute
        if (otherVictims != null && otherVictims.size() > 0)
        {
            // Extra victims reach their hook before the main loop below. Unlike substituteViews,
            // otherSubstituteViews is not cleared in this method. For three victims in a single
            // attack, the main loop calls showSubstitute(master, v, i, 3) then onSubstitute(v) for
            // i = 0, 1, 2, so maxIndex is the count, not the last index.
            for (int i = 0; i < otherVictims.size(); i++)
            {
                onOtherSubstitute(otherVictims.get(i));
            }
        }

        // 8、这个是正经的展示打人的部分
        for (int i = 0; i < victimViews.size(); i++)
        {

            // 如果不是全体攻击的话，才会显示替身
            if (!isWorldAttack())
                showSubstitute(masterView, victimViews.get(i), i, victimViews.size());

            // 8、处理内环的substitute
            onSubstitute(victimViews.get(i));
        }
    }

    /*
     * 释放资源
     */
    @Override
    public void release()
    {
        // The parent runs first: it recycles the snapshot, releases the attackers and removes the
        // children. Then both victim lists are handled the same way.
        super.release();

        // 1、多个受害者替身的列表
        if (substituteViews != null)
        {
            // Null entries are skipped. The list is then cleared and set to null, and the getter
            // recreates an empty one on the next access.
            for (int i = 0; i < substituteViews.size(); i++)
            {
                EmbedVictimView substitute = substituteViews.get(i);
                if (substitute != null)
                    substitute.release();
            }
            substituteViews.clear();
            substituteViews = null;
        }

        // 2、多个顺便被攻击的替身列表
        if (otherSubstituteViews != null)
        {
            for (int i = 0; i < otherSubstituteViews.size(); i++)
            {
                EmbedVictimView substitute = otherSubstituteViews.get(i);
                if (substitute != null)
                    substitute.release();
            }
            otherSubstituteViews.clear();
            otherSubstituteViews = null;
        }
    }
}

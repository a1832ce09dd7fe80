/*
 * Represents the attacker in an embedded attack effect: it keeps the attack and victim rectangles,
 * its place among the attackers, the paired victim view and the original view. The four bind
 * overrides and onStepChanged forward to the skill object together with this view and the victim
 * view, so the skill object decides which animators fill each queue and what happens at each
 * stage. The step listener is told of every change after the skill object. release drops all of
 * this and releases the victim view.
 */
package syvelio.app.effect.embed.expect.base.substitute;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import lib.app.effect.embed.anim.support.listener.EmbedStepListener;
import lib.app.effect.embed.anim.support.skill.EmbedSkillObject;
import app.log.MageLog;

import syvelio.app.effect.embed.expect.base.views.EmbedAnimatorQueueView;

import java.util.concurrent.ConcurrentLinkedQueue;

public class EmbedAttackView extends EmbedAnimatorQueueView
{

    /**
     * 攻击动画开始矩阵（计算后应用于X,Y）
     */
    public Rect attackRect;

    /**
     * 被攻击目标所在矩阵
     */
    public Rect victimRect;

    /**
     * 攻击动画是第几个被攻击者发起
     */
    public int attackIndex = -1;

    /**
     * 总共有多少个被攻击者
     */
    public int attackCount = -1;

    /**
     * 作为被攻击者存在的view
     */
    public EmbedVictimView victimView;

    /**
     * 原始视图
     */
    public View initialView;

    // 阶段监听
    public EmbedStepListener stepListener;

    /**
     * 技能对象，负责为各阶段绑定动画
     */
    public EmbedSkillObject skillObject;

    /**
     * 被攻击者的效果视图
     */
    public View victimEffectView;


    public EmbedAttackView(Context context)
    {
        super(context);
    }


    public EmbedAttackView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    public EmbedAttackView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Calls the base release first, then releases and drops the victim view, takes the victim
     * effect view out of whatever parent holds it, and clears both rectangles. The other
     * references are simply set to null, and each step here tolerates fields that are already
     * null.
     */
    @Override
    public void release()
    {
        super.release();

        // 释放技能对象
        if (null != skillObject)
            skillObject = null;

        // 释放阶段监听
        if (stepListener != null)
            stepListener = null;

        // 释放受害者
        if (victimView != null)
        {
            victimView.release();
            victimView = null;
        }

        // 释放原始视图
        if (null != initialView)
            initialView = null;

        // 释放victimEffect 视图
        if (null != victimEffectView)
        {
            if (victimEffectView.getParent() != null)
                ((ViewGroup) victimEffectView.getParent()).removeView(victimEffectView);
            victimEffectView = null;
        }

        // 清空各种矩形
        attackRect = null;
        victimRect = null;
    }


    /**
     * 获取父布局的范围
     */
    public Rect getParentRect()
    {
        // Requires the view to be attached to a ViewGroup parent. The result is that parent's
        // visible area in screen coordinates, as filled in by getGlobalVisibleRect.
        Rect hostRect = new Rect();
        ((ViewGroup) getParent()).getGlobalVisibleRect(hostRect);
        return hostRect;
    }


    /**
     * 减去父布局的纵向偏移，使矩形相对于父布局，并据此更新自身位置
     */
    public void applyParentOffset(Rect parentRect)
    {
        // Only the vertical offset is removed, and both rectangles change in place, so a second
        // call would shift them again. For example, an attackRect with top 500 and bottom 600 and
        // a parent top of 200 becomes 300 and 400, and the view is then placed at x =
        // attackRect.left, y = 300.
        attackRect.top -= parentRect.top;
        attackRect.bottom -= parentRect.top;

        victimRect.top -= parentRect.top;
        victimRect.bottom -= parentRect.top;

        setX(attackRect.left);
        setY(attackRect.top);
    }


    public View getVictimEffectView()
    {
        return victimEffectView;
    }


    public void setVictimEffectView(View victimEffectView)
    {
        this.victimEffectView = victimEffectView;
    }


    public void setVictimRect(Rect victimRect)
    {
        this.victimRect = victimRect;
    }


    public Rect getVictimRect()
    {
        return victimRect;
    }


    public void setAttackRect(Rect attackRect)
    {
        this.attackRect = attackRect;
    }


    public Rect getAttackRect()
    {
        return attackRect;
    }


    public void setAttackIndex(int attackIndex)
    {
        this.attackIndex = attackIndex;
    }


    public int getAttackIndex()
    {
        return attackIndex;
    }


    public int getAttackCount()
    {
        return attackCount;
    }


    public void setAttackCount(int attackCount)
    {
        this.attackCount = attackCount;
    }


    public void setVictimView(EmbedVictimView victimView)
    {
        this.victimView = victimView;
    }


    public EmbedVictimView getVictimView()
    {
        return victimView;
    }


    public void setInitialView(View initialView)
    {
        this.initialView = initialView;
    }


    public View getInitialView()
    {
        return initialView;
    }


    public void setStepListener(EmbedStepListener stepListener)
    {
        this.stepListener = stepListener;
    }


    public EmbedStepListener getStepListener()
    {
        return stepListener;
    }


    public EmbedSkillObject getSkillObject()
    {
        return skillObject;
    }


    public void setSkillObject(EmbedSkillObject skillObject)
    {
        this.skillObject = skillObject;
    }


    @Override
    public void onStepChanged(int oldStep, int newStep)
    {
        // The hooks run in a fixed order: the stage-two or stage-three hook first, then the
        // general stage callback on the skill object, then the step listener. Other stage numbers
        // reach only the last two.
        if (skillObject != null)
        {
            // 如果新的阶段，是第2阶段
            if (newStep == 2)
                skillObject.onStageTwo(EmbedAttackView.this, getVictimView());
                // 如果新的阶段，是第3阶段
            else if (newStep == 3)
                skillObject.onStageThree(EmbedAttackView.this, getVictimView());

            skillObject.onStageChanged(EmbedAttackView.this, getVictimView(), oldStep, newStep);
        }

        if (null != stepListener)
            stepListener.onStepChanged(EmbedAttackView.this, getVictimView(), oldStep, newStep);

    }


    @Override
    public void bindFirstQueue(ConcurrentLinkedQueue<Animator> queue)
    {
        // With no skill object the queue is left as given, so this stage contributes no animators;
        // the other three bind methods follow the same rule.
        if (skillObject != null)
            skillObject.bindFirstQueue(EmbedAttackView.this, getVictimView(), queue);
    }


    @Override
    public void bindSecondQueue(ConcurrentLinkedQueue<Animator> queue)
    {
        if (skillObject != null)
            skillObject.bindSecondQueue(EmbedAttackView.this, getVictimView(), queue);
    }


    @Override
    public void bindThirdQueue(ConcurrentLinkedQueue<Animator> queue)
    {
        if (skillObject != null)
            skillObject.bindThirdQueue(EmbedAttackView.this, getVictimView(), queue);
    }


    @Override
    public void bindFourthQueue(ConcurrentLinkedQueue<Animator> queue)
    {
        if (skillObject != null)
            skillObject.bindFourthQueue(EmbedAttackView.this, getVictimView(), queue);
    }


    public void logMessage(String message)
    {
        MageLog.infoWithTag("EmbedLayout", "Exp Attack : " + message);
    }
}

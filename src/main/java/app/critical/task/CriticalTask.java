/*
 * Holds one critical-hit effect's settings and payload, and builds its scale animation.
 * buildAnimator scales a view on both axes from scaleStart to scaleEnd over duration milliseconds,
 * with the two animators played together. CriticalController groups tasks by taskId, not by name.
 */
package app.critical.task;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.view.anim.ScaleAnimators;

/**
 * 暴击任务需要做的事情；
 * 一个任务是包括暴击效果动作属性的
 * 以及任务绑定数据
 * */
public class CriticalTask
{
    /**
     * Matches the default value of priority below.
     */
    public final static int NO_PRIORITY = -1;

    /**
     * 暴击效果的名称
     * */
    public String name = "CriticalDefault";

    /**
     * 暴击发起者的任务ID
     * */
    public String taskId = "UnKnown";

    /**
     * 暴击效果所携带的对象
     * */
    public Object tag = null;

    /**
     * 本次暴击的优先级
     * */
    public int priority = -1;

    /**
     * 暴击缩放动画的时长（毫秒）
     * */
    public int duration = 300;

    /**
     * 缩放动画的起始比例
     * */
    public float scaleStart = 2;

    /**
     * 缩放动画的结束比例
     * */
    public float scaleEnd = 1;

    public AnimatorSet animatorSet;

    public void setName(String name)
    {
        this.name = name;
    }

    public void setTaskId(String taskId){
        this.taskId = taskId;
    }

    public String getName()
    {
        return name;
    }

    public Object getTag()
    {
        return tag;
    }

    public int getDuration()
    {
        return duration;
    }

    public float getScaleStart()
    {
        return scaleStart;
    }

    public float getScaleEnd()
    {
        return scaleEnd;
    }

    public String getTaskId(){
        return this.taskId;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public int getPriority()
    {
        return priority;
    }

    public void setTag(Object tag)
    {
        this.tag = tag;
    }

    public void setScaleEnd(float scaleEnd)
    {
        this.scaleEnd = scaleEnd;
    }

    /**
     * Null until buildAnimator has run; each buildAnimator call replaces the previous set.
     */
    public Animator getAnimator(){
        return this.animatorSet;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setScaleStart(float scaleStart)
    {
        this.scaleStart = scaleStart;
    }

    /**
     * With the defaults the view shrinks from 2x to 1x over 300 ms. The set is built but not
     * started here.
     */
    public void buildAnimator(View targeView){
        animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ScaleAnimators.createScaleXAnimator(targeView, scaleStart, scaleEnd);
        ObjectAnimator animatorY = ScaleAnimators.createScaleYAnimator(targeView, scaleStart, scaleEnd);
        // Duration set on the AnimatorSet applies to both child animators.
        animatorSet.setDuration(duration);
        animatorSet.playTogether(animatorX,animatorY);
    }

}

/*
 * Fluent base for effect shots that hold source views, target views, an EmbedSkillObject config, a
 * delay and dismiss/repeat flags. Each setter returns this cast to the subclass type T, so calls
 * chain, as in builder.addToViews(v).setDelay(200).show(). show calls the subclass's doShot only
 * when at least one target view is set and a current activity exists; otherwise it logs and
 * returns.
 */
package app.exposure;

import android.view.View;

import lib.app.effect.embed.anim.support.skill.EmbedSkillObject;
import app.log.MageLog;
import syvelio.framework.MageApplication;

import java.util.ArrayList;

public abstract class ShotBuilder<T extends ShotBuilder>
{
    public ArrayList<View> views;

    public ArrayList<View> toViews;

    public EmbedSkillObject shotConfig;

    public boolean autoDismiss = false;

    public boolean allowRepeat = false;

    public long delay = 0;

    public static final int NO_STATE = -1;

    public static final int STATE_FIRST = 1;

    public static final int STATE_SECOND = 2;

    public static final int STATE_THIRD = 3;

    public static final int STATE_FOURTH = 4;

    public static final int STATE_FIFTH = 5;

    public ShotBuilder()
    {

    }

    public abstract void doShot();

    /**
     * 设置执行延时
     */
    public T setDelay(long ms)
    {
        this.delay = ms;
        // The cast is unchecked; it is correct only when the subclass passes its own type as T.
        return (T) this;
    }

    /**
     * 设置是否自动销毁
     */
    public T setAutoDismiss(boolean dismiss)
    {
        this.autoDismiss = dismiss;
        return (T) this;
    }

    public EmbedSkillObject getShotConfig()
    {
        return shotConfig;
    }

    public boolean isAllowRepeat()
    {
        return allowRepeat;
    }

    public boolean isAutoDismiss()
    {
        return autoDismiss;
    }

    public void show()
    {
        // Only target views are required; the source list may still be null or empty when doShot
        // runs.
        if(this.toViews == null || this.toViews.size() == 0)
        {
            logShot("toViews 不能为空!");
            return;
        }

        if(MageApplication.getCurrentActivity() == null)
        {
            logShot("没有可寄生的Activity!");
            return;
        }
        doShot();
    }


    public void logShot(String content)
    {
        MageLog.infoWithTag("EmbedLayout", "Exp Shot : " + content);
    }

    /**
     * 设置允许重复寄生
     */
    public T setAllowRepeat(boolean isAllow)
    {
        this.allowRepeat = isAllow;
        return (T) this;
    }

    public long getDelay()
    {
        return delay;
    }

    /**
     * 添加到views列表
     */
    public T addViews(View... views)
    {
        // The list is created even when no views are passed, so after any addViews call views is
        // non-null. Null entries in the array are added as they are.
        if(this.views == null)
        {
            this.views = new ArrayList<>();
        }
        if(views != null && views.length > 0)
        {
            for(int i=0; i<views.length; i++)
            {
                this.views.add(views[i]);
            }
        }
        return (T) this;
    }

    /**
     * 添加到toViews列表
     */
    public T addToViews(View... views)
    {
        if(this.toViews == null)
        {
            this.toViews = new ArrayList<>();
        }
        if(views != null && views.length > 0)
        {
            for(int i=0; i<views.length; i++)
            {
                this.toViews.add(views[i]);
            }
        }
        return  (T) this;
    }

    public T addViewList(ArrayList<View> viewList)
    {
        // Unlike addViews, the list is created only for non-empty input, so views can remain null
        // after this call.
        if(viewList != null && viewList.size() > 0)
        {
            if(this.views == null)
            {
                this.views = new ArrayList<>();
            }
            this.views.addAll(viewList);
        }

        return (T) this;
    }


    /**
     * The wildcard lets lists of any View subclass be added.
     */
    public T addToViewList(ArrayList<? extends View> viewList)
    {
        if(viewList != null && viewList.size() > 0)
        {
            if(this.toViews== null)
            {
                this.toViews = new ArrayList<>();
            }
            this.toViews.addAll(viewList);
        }

        return (T) this;
    }

    public T setShotConfig(EmbedSkillObject config)
    {
        this.shotConfig = config;
        return (T) this;
    }
}

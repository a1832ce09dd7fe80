/*
 * Queues critical-hit effect tasks and hands them to a pool of embedded views, one task group per
 * view at a time. addTask puts a task into the waiting group with the same task id, or into the
 * group already playing on a busy view, or else into a new group appended to the queue, then calls
 * dispatchNext. dispatchNext moves the oldest waiting group onto the first idle view, but only
 * while the current activity's class name equals activityName; otherwise it clears the queue and
 * the view list. Subclasses supply the view factory and tryShow. addTask and dispatchNext are
 * synchronized on the controller.
 */
package app.critical;

import android.app.Activity;
import android.view.View;

import app.critical.task.CriticalTask;
import app.critical.task.CriticalTaskGroup;
import app.log.MageLog;
import app.util.CommonUtils;

import syvelio.app.effect.embed.crit.view.EmbedCriticalView;
import syvelio.framework.MageApplication;

import java.util.ArrayList;

/**
 * 暴击特效总控制器
 * */

public abstract class CriticalController
{
    /**
     * 展示的通道数量，默认是2个
     * */
    public int channelCount = 2;

    /**
     * 存放等待执行的暴击任务队列
     * */
    public ArrayList<CriticalTaskGroup> taskGroups = new ArrayList<>();

    /**
     * 执行中以及未登场的Embed View队列
     * */
    public ArrayList<EmbedCriticalView> criticalViews = new ArrayList<>();

    /**
     * 暴击特效容器的zIndex
     * */
    public int embedLevel = 100000;

    /**
     * 同时暴击效果只能存在于某一个界面中
     * 因此这里是精准标记
     * */
    public String activityName;

    public void setActivity(Activity activity)
    {
        setActivityClass(activity.getClass());
    }

    public void setActivityClass(Class cls)
    {
        setActivityName(cls.getName());
    }

    public void setActivityName(String activityName){
        this.activityName = activityName;
    }

    /**
     * Either name being blank gives false, so until an activity is recorded every dispatchNext
     * call takes the mismatch branch and resets both lists.
     */
    public boolean isActivityMatch(String activityName){
        if(CommonUtils.isBlank(this.activityName)||CommonUtils.isBlank(activityName)){
            return false;
        }
        return this.activityName.equals(activityName);
    }

    public int getChannelCount()
    {
        return channelCount;
    }

    public void setChannelCount(int channelCount)
    {
        this.channelCount = channelCount;
    }

    public int getEmbedLevel()
    {
        return embedLevel;
    }

    public void setEmbedLevel(int embedLevel)
    {
        this.embedLevel = embedLevel;
    }

    public void reset(){
        this.taskGroups.clear();
        this.criticalViews.clear();
    }

    public void logCritical(String content)
    {
        MageLog.infoWithTag("EmbedLayout", "Critical : " + content);
    }

    public synchronized void addTask(CriticalTask task)
    {
        if (null == task)
        {
            logCritical("暴击效果添加失败 , critical为空!");
            return;
        }

        // 找出和任务相同的任务组
        CriticalTaskGroup taskGroup = null;

        // 先遍历taskGroup找到和这个id相同的暴击任务组；
        for (int i = 0; i < this.taskGroups.size(); i++)
        {
            CriticalTaskGroup group = this.taskGroups.get(i);
            // Group names are set from task ids when groups are created below, so this matches on
            // taskId, not on the task's name field.
            if (group.getName().equals(task.getTaskId()))
            {
                taskGroup = group;
                break;
            }
        }

        //创建所需的view
        ensureViews();

        // 遍历criticalView，找到和这个id相同的暴击任务组；
        if (null == taskGroup)
        {
            // When no waiting group matches, a task whose id equals a group already shown on a
            // view is appended to that running group instead of starting a new queued group;
            // ensureViews has run just above, so this list is populated.
            for (int i = 0; i < this.criticalViews.size(); i++)
            {
                EmbedCriticalView view = this.criticalViews.get(i);
                // Views without a task are skipped before their task name is compared.
                if (!view.isNoCriticalTask() && view.getCriticalTaskName().equals(task.getTaskId()))
                {
                    taskGroup = view.getCriticalTask();
                    break;
                }
            }
        }

        // 如果完全找不到，就创建新组
        if (null == taskGroup)
        {
            // New groups go to the end, so groups are served in order of their first task: ids A,
            // B, A arriving while every view is busy leave the queue as [A with 2 tasks, B with
            // 1].
            taskGroup = new CriticalTaskGroup();
            taskGroup.setName(task.getTaskId());
            this.taskGroups.add(taskGroup);
        }

        //添加进任务组
        taskGroup.addTask(task);

        //执行下一个暴击动画
        dispatchNext();
    }

    /**
     * Checks run in this order: no current activity, then activity mismatch (both clear
     * everything), then no idle view, then empty queue. At most one group is handed over per call.
     */
    public synchronized void dispatchNext(){

        //当前上下文不存在
        if(MageApplication.getCurrentActivity()==null){
            //清空所有的任务
            reset();
            return;
        }

        //当前上下文名称不匹配，也不执行并清空
        String curActName = MageApplication.getCurrentActivity().getClass().getName();
        if(!isActivityMatch(curActName)){
            //不匹配也不投递
            logCritical("Activity不匹配, 执行失败!");
            // Clearing criticalViews as well means the next call rebuilds channelCount fresh views
            // through ensureViews.
            reset();
            return;
        }

        //确保暴击特效VIEW数量
        ensureViews();

        // 找到一个可用的EmbedCritialView，如果找不到就返回，忙去吧
        EmbedCriticalView embedCriticalView = findIdleView();
        if (null == embedCriticalView)
        {
            logCritical("负载已满, 没有多余通道!");
            // The waiting groups are kept, so they can be dispatched by a later call.
            return;
        }

        if (this.taskGroups.size() == 0)
        {
            logCritical("等待队列为空, 执行失败!");
            return;
        }

        // 从任务列表中取出一个
        CriticalTaskGroup taskGroup = this.taskGroups.get(0);
        // Removing index 0 keeps the queue first-in, first-out.
        this.taskGroups.remove(0);
        // The group is attached before showPanel so the panel has its tasks when it is shown.
        embedCriticalView.setCriticalTask(taskGroup);
        logCritical("转入到执行队列!");
        embedCriticalView.showPanel();
    }

    private void ensureViews()
    {
        // Views are built only when the list is empty, so a new channelCount takes effect only
        // after reset: with 2 views built, setting 3 still leaves 2 until the list is cleared.
        if (this.criticalViews.size() == 0)
        {
            for (int i = 0; i < this.channelCount; i++)
            {
                EmbedCriticalView embedCriticalView = createCriticalView(i);
                // The level is copied at creation; a later setEmbedLevel does not reach views
                // already in the list.
                embedCriticalView.setEmbedLevel(getEmbedLevel());
                criticalViews.add(embedCriticalView);
            }
        }
    }


    /**
     * Returns the first idle view in list order, so lower-index channels are filled first; null
     * when every view holds a task.
     */
    private EmbedCriticalView findIdleView()
    {
        for (int i = 0; i < this.criticalViews.size(); i++)
        {
            EmbedCriticalView embedCriticalView = this.criticalViews.get(i);
            if (embedCriticalView.isNoCriticalTask())
            {
                return embedCriticalView;
            }
        }
        return null;
    }

    /**
     * 尝试在某个布局中展示某个暴击布局
     * */
    public abstract boolean tryShow(View parent, CriticalTask task);

    /**
     * 新建一个暴击特效的布局
     * */
    public abstract EmbedCriticalView createCriticalView(int index);


}

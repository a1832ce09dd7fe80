/*
 * Holds the settings of one nio task: a type taken from a fixed set of int constants, an id that
 * is generated when the task is built, a tag, a network url, a path and a local path. Each field
 * has a plain getter and setter. The constructor stores the type first and then derives the id
 * from the object itself, so every task gets an id even if no setter is ever called.
 */
package syvelio.mage.nio.task;

import androidx.annotation.IntDef;

public class NioTask
{

    /**
     * 默认的id
     */
    public static final String DEFAULT_TASK_ID = "nio_task_no_id";

    /**
     * 任务类型
     */
    @IntDef({TYPE_NONE, TYPE_ONE, TYPE_TWO, TYPE_THREE, TYPE_FOUR, TYPE_FIVE})
    public @interface TaskType {
    }

    /**
     * 无
     */
    public static final int TYPE_NONE = -1;

    /**
     * 类型1
     */
    public static final int TYPE_ONE = 1;

    /**
     * 类型2
     */
    public static final int TYPE_TWO = 2;

    /**
     * 类型3
     */
    public static final int TYPE_THREE = 3;

    /**
     * 类型4
     */
    public static final int TYPE_FOUR = 4;

    /**
     * 类型5
     */
    public static final int TYPE_FIVE = 5;

    /**
     * 任务类型
     */
    public int taskType = TYPE_NONE;

    /**
     * 任务id
     */
    public String taskId = DEFAULT_TASK_ID;

    /**
     * 任务所属的标签
     */
    public String tag;

    /**
     * 网络地址
     */
    public String url;

    /**
     * 路径
     */
    public String path;

    /**
     * 本地路径
     */
    public String localPath;

    public NioTask(@TaskType int taskType)
    {
        this.taskType = taskType;
        // The id is computed only once, here in the constructor; later calls to setTaskType or the
        // other setters never change it.
        this.taskId = createTaskId();
    }

    /**
     * Only the type changes here; the taskId made at construction stays the same.
     */
    public void setTaskType(@TaskType int taskType)
    {
        this.taskType = taskType;
    }

    public String getTag()
    {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    public String getTaskId()
    {
        return taskId;
    }

    public int getTaskType()
    {
        return taskType;
    }

    /**
     * 创建任务id的方法
     *
     * @return 任务id
     */
    public String createTaskId()
    {
        // The id joins three parts with "@": the current epoch milliseconds, the simple name of
        // the runtime class and the identity hash of this object. A subclass therefore shows its
        // own class name, giving a result shaped like "<millis>@SubTask@<hash>".
        return System.currentTimeMillis() + "@" + this.getClass().getSimpleName() + "@" + System.identityHashCode(this);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }
}

/*
 * Holds the permissions to ask for, plus flags that PermissionHelper consults on denial or
 * cancellation. Subclasses supply the onAllGranted and onDenied callbacks.
 */
package permission.model;

public abstract class PermissionRequest
{
    /**
     * 待获取的权限列表
     */
    public String[] permissions = null;

    /**
     * 当申请的运行时权限被拒绝时，是否强制退出当前页面
     */
    public boolean finishOnDenied = false;

    public boolean showRationale = true;

    /**
     * 当申请的运行时权限被拒绝时，是否允许用户重试
     */
    public boolean allowRetry = true;

    /**
     * 为 true 时，若存在未授权的权限，则直接回调 onDenied，不再发起权限申请
     */
    public boolean cancelled = false;

    public PermissionRequest(String[] permissions)
    {
        this.permissions = permissions;
    }

    public void setCancelled(boolean cancelled)
    {
        this.cancelled = cancelled;
    }

    public String[] getPermissions()
    {
        return permissions;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    public boolean isFinishOnDenied()
    {
        return finishOnDenied;
    }

    public boolean isShowRationale()
    {
        return showRationale;
    }

    public boolean isAllowRetry()
    {
        return allowRetry;
    }

    /**
     * False for a null or empty array.
     */
    public boolean hasPermissions()
    {
        return permissions != null && permissions.length > 0;
    }

    public void setPermissions(String[] permissions)
    {
        this.permissions = permissions;
    }

    /**
     * Also resets the denial policy to allow retry without finishing, so calling this after
     * setFinishOnDenied(true) undoes that setting.
     */
    public void setShowRationale(boolean showRationale)
    {
        this.showRationale = showRationale;
        this.finishOnDenied = false;
        this.allowRetry = true;
    }

    /**
     * 设置权限被拒绝时是否允许重试
     */
    public void setAllowRetry(boolean allowRetry)
    {
        this.allowRetry = allowRetry;
    }

    /**
     * Turning finishing on also turns retry off, because the helper only finishes when retry is
     * off. Calling setAllowRetry(true) afterwards keeps finishOnDenied true, but the finish is
     * then never reached.
     */
    public void setFinishOnDenied(boolean finishOnDenied)
    {
        this.finishOnDenied = finishOnDenied;
        if (finishOnDenied)
            this.allowRetry = false;
    }

    public abstract void onAllGranted();

    public abstract void onDenied(String[] denyPermissions);
}

/*
 * Hosts permission requests for a page through a PermissionHelper that is made on first use by
 * setRequest or showRationale and then kept. setRequest starts a request, and the system's result
 * comes back through onRequestPermissionsResult, which forwards it to the helper. showRationale
 * hands denied permissions back to the helper for checking. onAllGranted and requestPermissions
 * are empty hooks for subclasses.
 */
package syvelio.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import permission.view.PermissionHost;
import permission.helper.PermissionHelper;
import permission.model.PermissionRequest;
import app.log.MageLog;

/**
 * 封装 权限请求基本接口
 * <p/>
 * 实现了 PermissionHost 接口
 */
public class MagePermissionActivity extends MageBaseActivity implements PermissionHost
{

    /**
     * 封装 权限请求的辅助对象
     */
    public PermissionHelper permissionHelper;

    /**
     * 描述：是否需要显示请求该权限的说明。
     *
     * @param permission 要检查的权限
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission)
    {
        // Returns the platform's answer unchanged, so the PermissionHost interface is met by the
        // activity's own method.
        return super.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * @param requestCode 请求Code
     * @param resultCode  结果Code
     * @param data        数据Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 描述：把权限检查的结果交给PermissionHelper。
     *
     * @param requestCode  标记
     * @param permissions  被检查的权限
     * @param grantResults 各自的检测结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MageLog.info("\u5df2\u6709\u68c0\u67e5\u7ed3\u679c");
        // Without a helper, that is before any setRequest or showRationale, the result is only
        // logged.
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 描述：发起权限检查请求
     *
     * @param request 请求对象
     */
    @Override
    public void setRequest(@NonNull PermissionRequest request)
    {
        // A request without permissions starts nothing and creates no helper.
        if (!request.hasPermissions()) return;

        if (permissionHelper == null)
            permissionHelper = new PermissionHelper(this);
        MageLog.info("\u68c0\u67e5\u6743\u9650");
        // 启动请求权限的步骤
        permissionHelper.startRequest(request);
    }

    @Override
    public void onAllGranted()
    {

    }

    @Override
    public void requestPermissions(String[] permissions)
    {

    }

    @Override
    public void showRationale(String[] deniedPermission)
    {
        if (permissionHelper == null)
            permissionHelper = new PermissionHelper(this);

        // The denied permissions go back to the helper for a new check.
        permissionHelper.checkPermissions(deniedPermission);
    }

    @Override
    public Activity getActivity()
    {
        // Gives the helper this activity as its host.
        return this;
    }

}

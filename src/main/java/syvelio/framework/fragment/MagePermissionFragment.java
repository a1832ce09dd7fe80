/*
 * Fragment base that implements PermissionHost by handing the work to one PermissionHelper created
 * on demand. showRationale and setRequest create the helper if it is missing, and permission
 * results are forwarded only once it exists.
 */
package syvelio.framework.fragment;

import androidx.annotation.NonNull;

import permission.helper.PermissionHelper;
import permission.model.PermissionRequest;
import permission.view.PermissionHost;

/**
 * 负责运行时权限申请的Fragment基类。
 */
public class MagePermissionFragment
        extends MageBaseFragment
        implements PermissionHost {

    // 权限申请助手
    public PermissionHelper permissionHelper;

    /**
     * 将尚未拿到的权限交给权限申请助手处理。
     *
     * @param notGrantedPermissions 那些权限还没有拿到
     */
    @Override
    public void showRationale(String[] notGrantedPermissions) {
        // The helper is created on first use and then reused, so results reach the same helper
        // that started the request.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        permissionHelper.checkPermissions(notGrantedPermissions);
    }

    /**
     * 权限被赋予后，将通过此方法来通知。
     */
    @Override
    public void onAllGranted() {

    }

    /**
     * 当收到权限回调时，开始处理权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results that arrive before any helper exists stop after super and are not processed
        // further.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 按权限申请请求发起申请，交给权限申请助手处理。
     *
     * @param request 权限申请请求
     */
    @Override
    public void setRequest(@NonNull PermissionRequest request) {
        // 如果不存在权限请求，则直接忽略
        if (!request.hasPermissions()) {
            // A request without permissions returns before any helper is created.
            return;
        }

        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }

        // The helper drives the request from here, and its outcome comes back through
        // onRequestPermissionsResult.
        permissionHelper.startRequest(request);
    }

    /**
     * 默认不做处理，子类可按需复写
     *
     * @param permissions 权限列表
     */
    @Override
    public void requestPermissions(String[] permissions) {

    }
}

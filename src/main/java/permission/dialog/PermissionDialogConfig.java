/*
 * Holds the permission list and click listener for a permission request dialog, with setters that
 * return this for chaining; permissions stays null until set.
 */
package permission.dialog;

import android.view.View;

import com.cyvaza.havefun.framework.bean.HWPermissionBean;
import com.cyvaza.havefun.framework.dialog.HWPermissionDialog;

import java.util.List;

/**
 * 权限申请弹窗中的权限申请列表配置类。
 */

public class PermissionDialogConfig {

    public List<HWPermissionBean> permissions = null;
    public PermissionClickListener clickListener;

    public List<HWPermissionBean> getPermissions() {
        return permissions;
    }

    public PermissionClickListener getClickListener() {
        return clickListener;
    }

    public PermissionDialogConfig setPermissions(List<HWPermissionBean> permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionDialogConfig setClickListener(PermissionClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Receives the dialog together with the view that was clicked.
     */
    public interface PermissionClickListener {
        public void onClick(HWPermissionDialog dialog, View view);
    }
}

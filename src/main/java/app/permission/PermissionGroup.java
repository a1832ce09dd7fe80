/*
 * Holds one permission group: a display label, an optional system group name, an icon resource and
 * an ordered list of PermissionItem entries. Lookups by permission name scan that list in order
 * and use exact, case-sensitive equals. describe builds a text block that lists only the requested
 * permissions belonging to this group.
 */
package app.permission;

import java.util.ArrayList;

/**
 * 框架代码,用于封装一个权限组对应的描述和权限列表
 */
public class PermissionGroup {

    /***
     * 权限组名称
     */
    public String name;

    /***
     * 权限组的描述
     */
    public String label;

    /***
     * 权限组icon
     */
    public int icon;

    /***
     * 在权限组中的所有权限
     */
    public ArrayList<PermissionItem> permissions;

    /**
     * Leaves name null. PermissionManager uses this form below Android M, so callers must not rely
     * on getName being set.
     */
    public PermissionGroup(String label) {
        this.label = label;
        permissions = new ArrayList<>();
    }

    public PermissionGroup(String name, String label) {
        this.name = name;
        this.label = label;
        permissions = new ArrayList<>();
    }

    /***
     * 添加权限到权限组
     */
    public void addPermission(PermissionItem permission) {
        // There is no duplicate check, so adding the same name twice keeps both entries and
        // getPermission then returns the first one.
        permissions.add(permission);
    }

    /***
     * 检查该权限组中是否已经还有该权限
     */
    public boolean hasPermission(String permissionName) {
        for (int i = 0; i < permissions.size(); i++) {
            if (permissions.get(i).getName().equals(permissionName)) {
                return true;
            }
        }
        return false;
    }

    /***
     * 生成描述语
     */
    public String describe(String[] permissionNames) {

        StringBuilder desc = new StringBuilder();
        desc.append(label + ":" + "\n");

        boolean hasRequest = false;
        for (String permissionName : permissionNames) {

            // Each requested name found in the group adds one line indented by four spaces, and a
            // name repeated in the array is listed again. For example, label Storage with
            // [READ_EXTERNAL_STORAGE, CAMERA] gives the header line Storage: followed by one
            // indented line holding the read permission's label.
            if (hasPermission(permissionName)) {
                desc.append("    " + getPermission(permissionName).getLabel() + "\n");
                hasRequest = true;
            }
        }

        // 如果当前权限请求中没有这个权限组的权限，就不展示
        if (!hasRequest) {
            return null;
        }

        return desc.toString();
    }

    /***
     * 通过权限名称查询对应的权限抽象
     */
    public PermissionItem getPermission(String permissionName) {
        for (PermissionItem permission : permissions) {
            if (permission.getName().equals(permissionName)) {
                return permission;
            }
        }
        return null;
    }

    public int getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }
}

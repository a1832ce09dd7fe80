/*
 * Pairs a permission name, which is the key PermissionGroup lookups match exactly, with the label
 * text shown in descriptions; both fields are public and mutable.
 */
package app.permission;

/**
 * 权限组中的单个权限的抽象
 */
public class PermissionItem {

    /***
     * 权限名称
     */
    public String name;

    /***
     * 权限描述
     */
    public String label;

    public PermissionItem(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }
}

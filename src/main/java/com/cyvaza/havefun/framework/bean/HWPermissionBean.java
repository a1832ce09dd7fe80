/*
 * Holds a title and a permission description as a pair of strings, set together by the constructor
 * and afterwards read or replaced through the getters, the setters or the public fields directly.
 */
package com.cyvaza.havefun.framework.bean;

public class HWPermissionBean {

    public HWPermissionBean(String titile, String permissionInfo) {
        this.titile = titile;
        this.permissionInfo = permissionInfo;
    }
    public String titile;

    public String permissionInfo;

    public String getPermissionInfo() {
        return permissionInfo;
    }

    public String getTitile() {
        return titile;
    }

    public void setPermissionInfo(String permissionInfo) {
        this.permissionInfo = permissionInfo;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }
}

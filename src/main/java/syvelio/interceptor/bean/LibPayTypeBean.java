/*
 * Serializable holder for one payment option's display strings, its code and its value; accessors
 * read and write the public fields directly with no checks.
 */
package syvelio.interceptor.bean;

import java.io.Serializable;

public class LibPayTypeBean  implements Serializable {
    /**
     * Code constants are strings, and setCode accepts any string without checking it against them,
     * so compare with equals rather than ==.
     */
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    public static final String CODE_6 = "6";
    public static final String CODE_0 = "0";

    public String title; //标题
    public String name;//名字
    public String desc;//描述
    public String hint;
    public String icon;//图标
    public String code;
    /**
     * Stored as an uninterpreted string; nothing in this class parses or checks it.
     */
    public String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    public String getHint() {
        return hint;
    }

    public String getIcon() {
        return icon;
    }


    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

package com.cyvaza.havefun.framework.plist.domain;

import app.modules.core.kit.plist.value.PListValue;

/**
 * <plist version="1.0"></p>
 * <p>
 * <dict></p>
 * <p>
 * <key>UIInterfaceOrientation</key></p>
 * <p>
 * <real>3</real></p>
 * <p>
 * </dict></p>
 * <p>
 * </plist></p>
 * <p/>
 * <p>
 * 解析实数类
 * </p>
 */
public class Real extends PListObject implements PListValue<Float> {
    public static final long serialVersionUID = -4204214862534504729L;
    /**
     * value stays null until one of the setters runs.
     */
    public Float value;

    public Real() {
        super();
        setType(PListObjectType.REAL);
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public void setValue(java.lang.String value) {
        // The text is trimmed first. Forms like 3 or 1e2 are accepted. Other text throws
        // NumberFormatException, and null throws NullPointerException.
        this.value = new Float(Float.parseFloat(value.trim()));
    }

    public Float getValue() {
        return value;
    }

}

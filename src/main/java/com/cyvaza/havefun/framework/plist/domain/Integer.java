package com.cyvaza.havefun.framework.plist.domain;

import app.modules.core.kit.plist.value.PListValue;

/**
 * <?xml version="1.0" encoding="UTF-8" standalone="no"?>
 * <p>
 * <plist version="1.0"></p>
 * <p>
 * <dict></p>
 * <p>
 * <key>CFBundleIdentifier</key></p>
 * <p>
 * <integer>2345</integer></p>
 * <p>
 * </dict></p>
 * <p>
 * </plist></p>
 * <p/>
 * <p>
 * 解析整数业务类
 * </p>
 */
public class Integer extends PListObject implements PListValue<java.lang.Integer> {
    public static final long serialVersionUID = -5952071046933925529L;

    /**
     * value stays null until one of the setters runs.
     */
    public java.lang.Integer value;

    public Integer() {
        super();
        setType(PListObjectType.INTEGER);
    }

    public void setValue(java.lang.Integer value) {
        this.value = value;
    }

    public void setValue(java.lang.String value) {
        // Whitespace around the element text is trimmed first. A null value throws
        // NullPointerException. Non-decimal text or text outside the int range, such as
        // 3000000000, throws NumberFormatException.
        this.value = new java.lang.Integer(java.lang.Integer.parseInt(value.trim()));
    }

    public java.lang.Integer getValue() {
        return value;
    }
}

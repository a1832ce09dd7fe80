package com.cyvaza.havefun.framework.plist.domain;

import app.modules.core.kit.plist.buffer.TextBuffer;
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
 * </dict></p>
 * <p>
 * </plist></p>
 * <p/>
 * <p>
 * 解析字符串类
 * </p>
 */
public class String extends PListObject implements PListValue<java.lang.String> {
    public static final long serialVersionUID = -8134261357175236382L;
    public TextBuffer buffer = null;

    public String() {
        super();
        setType(PListObjectType.STRING);
        // Each node owns its own buffer, so two String nodes never share a builder.
        buffer = new TextBuffer();
    }

    public java.lang.String getValue() {
        return buffer.getBuilder().toString();
    }

    public void setValue(java.lang.String value) {
        // The builder is reset before the new text is appended, so setValue replaces the value
        // instead of adding to it.
        buffer.resetBuilder().append(value);
    }
}

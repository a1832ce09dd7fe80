package com.cyvaza.havefun.framework.plist.domain;

import app.modules.core.kit.plist.value.PListValue;

/**
 * <?xml version="1.0" encoding="UTF-8" standalone="no"?>
 * <p>
 * <plist version="1.0"></p>
 * <p>
 * <dict></p>
 * <p>
 * <key>HideStatusBar</key></p>
 * <p>
 * <false /></p>
 * <p>
 * <false></false></p>
 * <p>
 * </dict></p>
 * <p>
 * </plist></p>
 * <p/>
 * <p>
 * 解析假的类
 * </p>
 */
public class False extends PListObject implements PListValue<Boolean> {
    public static final long serialVersionUID = -8533886020773567552L;

    /**
     * Both setters ignore their argument because the value is fixed by the class. Any text inside
     * the false element has no effect.
     */
    public void setValue(Boolean value) {
    }

    public void setValue(java.lang.String value) {
    }

    public Boolean getValue() {
        // A new Boolean is created on each call, so compare with equals or booleanValue, not ==.
        return new Boolean(false);
    }

    public False() {
        super();
        setType(PListObjectType.FALSE);

    }

}

/*
 * Base for the plist node types: a type tag, set in the subclass constructors and read with
 * getType, tells callers which concrete class to cast to.
 */
package com.cyvaza.havefun.framework.plist.domain;

import java.io.Serializable;

/**
 * <p>
 * 用于接收解析PList之后的内容的基类
 * </p>
 */
public class PListObject implements Cloneable, Serializable {
    public static final long serialVersionUID = -5258056855425643835L;
    public PListObjectType type = null;

    public PListObject() {
        super();
    }

    public PListObjectType getType() {
        return type;
    }

    public void setType(PListObjectType type) {
        this.type = type;
    }
}

/*
 * Holds a plist data value as a byte array and converts between text and those bytes with
 * Base64Util, using the platform default charset. The boolean flags choose whether Base64 is
 * applied, and getValue and setValue both pass true.
 */
package com.cyvaza.havefun.framework.plist.domain;

import app.modules.core.kit.plist.buffer.TextBuffer;
import app.modules.core.kit.plist.codec.Base64Util;
import app.modules.core.kit.plist.value.PListValue;

/**
 * <p>
 * 解析数据类封装
 * </p>
 */
public class Data extends PListObject implements PListValue<java.lang.String> {
    public static final long serialVersionUID = -3101592260075687323L;
    public TextBuffer buffer = null;
    public byte[] bytes = null;

    public Data() {
        super();
        setType(PListObjectType.DATA);
        buffer = new TextBuffer();
    }

    public java.lang.String getText(boolean decodeBase64) {
        // Clears the shared buffer so earlier results do not accumulate. The bytes must already be
        // set, or the String constructor throws NullPointerException.
        buffer.resetBuilder();
        if (decodeBase64) {
            return buffer.getBuilder().append(new java.lang.String(Base64Util.decode(bytes)))
                    .toString();
        }
        return buffer.getBuilder().append(new java.lang.String(bytes)).toString();
    }

    public java.lang.String getValue() {
        return getText(true);
    }

    public void setValue(java.lang.String value) {
        setText(value, true);
    }

    public void setText(java.lang.String text, boolean encodeBase64) {
        // With the flag false the text's bytes are Base64-encoded before they are stored; with
        // true they are stored unchanged.
        if (!encodeBase64) {
            bytes = Base64Util.encode(text.getBytes(),
                    false);
        } else {
            bytes = text.getBytes();
        }
    }

    public void setBytes(byte[] bytes, boolean encodeBase64) {
        if (!encodeBase64) {
            this.bytes = Base64Util.encode(bytes, false);
        } else {
            this.bytes = bytes;
        }
    }
}

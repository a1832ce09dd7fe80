/*
 * Wraps Android Base64 for plist data. Encoding adds line breaks (DEFAULT) or none (NO_WRAP), and
 * decoding always uses DEFAULT.
 */
package app.modules.core.kit.plist.codec;

import android.util.Base64;

/**
 * plist &lt;data&gt; 元素的 Base64 编解码
 */
public class Base64Util
{
    public static byte[] encode(byte[] data, boolean lineBreaks)
    {
        return Base64.encode(data, lineBreaks ? Base64.DEFAULT : Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data)
    {
        return Base64.decode(data, Base64.DEFAULT);
    }
}

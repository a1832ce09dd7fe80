/*
 * Keeps one reusable StringBuilder for plist element text; a reset empties it in place and hands
 * back that same object.
 */
package app.modules.core.kit.plist.buffer;

/**
 * plist 元素的文字缓冲
 */
public class TextBuffer
{
    public StringBuilder builder = new StringBuilder();

    public StringBuilder getBuilder()
    {
        return builder;
    }

    /**
     * 清空后返回同一个 builder
     */
    public StringBuilder resetBuilder()
    {
        builder.setLength(0);
        return builder;
    }
}

/*
 * A typed plist value, settable either as T or from text.
 */
package app.modules.core.kit.plist.value;

/**
 * plist 中一个有值的元素：按类型取值，按类型或按文字设值
 */
public interface PListValue<T>
{
    T getValue();

    void setValue(T value);

    void setValue(String value);
}

/*
 * Holds a serializable key–value pair whose constructor rejects blank input. validate runs after
 * both fields are assigned and throws MageRuntimeException when CommonUtils.isBlank is true for
 * either one. The fields stay public, so later direct writes are not checked.
 */
package syvelio.mage.jump.beans;

import androidx.annotation.NonNull;

import app.util.CommonUtils;

import syvelio.mage.exceptions.MageRuntimeException;

import java.io.Serializable;

/**
 * 事件值类
 */
public class EventValue implements Serializable
{

    public String key;

    public String value;

    public EventValue(@NonNull String key, @NonNull String value)
    {
        this.key = key;
        this.value = value;
        validate();
    }

    /**
     * 验证获取到的数值
     */
    private void validate()
    {
        if (CommonUtils.isBlank(key) || CommonUtils.isBlank(value))
            throw new MageRuntimeException("请指定<EventValue/>中的key、value属性或为EventValue对象进行赋值！");
    }

    // <editor-fold desc="getter">

    public String getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }

    // </editor-fold>

}

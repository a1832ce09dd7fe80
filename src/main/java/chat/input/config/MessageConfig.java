/*
 * Holds message list settings: texts, colors, the ViewTypeHolder the adapter uses to tell message
 * types apart, and a list of custom message types, each paired with the view class that renders
 * it. Setters store a value and return this for chaining. getTarget returns the host StyleConfig
 * only after a ViewTypeHolder and at least one message type have been set.
 */
package chat.input.config;

import android.graphics.Color;
import android.util.Pair;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import syvelio.mage.exceptions.MageRuntimeException;

import java.util.ArrayList;

import app.core.adapter.source.ViewTypeHolder;
import app.chat.style.ConfigHolder;

public class MessageConfig extends ConfigHolder<StyleConfig> {

    public String hintText;
    public String primaryText;
    public String secondaryText;
    public String tertiaryText;
    /**
     * 分割线颜色
     */
    public int dividerColor;

    /**
     * 背景颜色
     *
     */
    public int backColor;

    /**
     * 文本颜色
     */
    public int textColor;

    /**
     * Required by getTarget; null until setViewTypeHolder is called.
     */
    public ViewTypeHolder viewTypeHolder;

    /**
     * 消息的自定义类型
     * Pair的第一位：消息的自定义类型
     * Pair的第二位：消息自定义类型将会被哪个视图渲染
     */
    public ArrayList<Pair<Integer,Class>> messageTypes;

    /**
     * The texts, the holder and the type list start as null, while backColor and textColor start
     * at -1 until they are set.
     */
    public MessageConfig(StyleConfig host) {
        super(host);

        dividerColor = Color.GRAY;
        backColor = -1;
        textColor = -1;
    }

    /**
     * 添加一种消息类型
     *
     * @param type  自定义消息类型
     * @param viewType  render这种自定义消息类型的视图
     */
    public MessageConfig addMessageType(int type, Class viewType)
    {
        // The list is created on first use, so getMessageTypes returns null before any call.
        // Entries keep call order, and duplicate types are not rejected.
        if (messageTypes == null)
        {
            messageTypes = new ArrayList<>();
        }

        messageTypes.add(new Pair<>(type, viewType));
        return this;
    }

    /**
     * 设置适配器分类器
     */
    public MessageConfig setViewTypeHolder(ViewTypeHolder viewTypeHolder)
    {
        this.viewTypeHolder = viewTypeHolder;
        return this;
    }

    /**
     * 设置引导语
     *
     * @param hint 引导语内容
     */
    public MessageConfig setHintText(String hint) {
        hintText = hint;
        return this;
    }

    /**
     * 设置一级文字
     *
     * @param primary 一级文字内容
     */
    public MessageConfig setPrimaryText(@NonNull String primary)
    {
        primaryText = primary;
        return this;
    }

    /**
     * 设置二级文字
     *
     * @param secondary 二级文字内容
     */
    public MessageConfig setSecondaryText(@NonNull String secondary)
    {
        this.secondaryText = secondary;
        return this;
    }

    /**
     * 设置三级文字
     *
     * @param tertiary 三级文字内容
     */
    public MessageConfig setTertiaryText(@NonNull String tertiary)
    {
        this.tertiaryText = tertiary;
        return this;
    }

    /**
     * 设置背景颜色
     *
     * @param color 背景色
     */
    public MessageConfig setBackColor(@ColorInt int color) {
        this.backColor = color;
        return this;
    }

    /**
     * 设置文字颜色
     */
    public MessageConfig setTextColor(@ColorInt int color) {
        this.textColor = color;
        return this;
    }

    /**
     * 设置分隔线颜色
     */
    public MessageConfig setDividerColor(@ColorInt int color) {
        this.dividerColor = color;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackColor() {
        return backColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public String getTertiaryText() {
        return tertiaryText;
    }

    public String getHintText() {
        return hintText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public ViewTypeHolder getViewTypeHolder() {
        return viewTypeHolder;
    }
    /**
     * May return null, and returns the live list rather than a copy.
     */
    public ArrayList<Pair<Integer, Class>> getMessageTypes()
    {

        return messageTypes;
    }

    /**
     * Both checks run on every request for the host. A null viewTypeHolder throws first, then a
     * null or empty type list; for example, setting a holder but adding no types still throws.
     */
    @Override
    public StyleConfig getTarget()
    {
        if (viewTypeHolder == null)
        {
            throw new MageRuntimeException("\u60a8\u6ca1\u6709\u8bbe\u7f6eviewTypeHolder\uff0c\u9002\u914d\u5668\u65e0\u6cd5\u5206\u8fa8\u6d88\u606f\u7c7b\u578b!");
        }

        if (messageTypes == null || messageTypes.size() == 0)
        {
            throw new MageRuntimeException("\u60a8\u6ca1\u6709\u4e3a\u6d88\u606f\u5217\u8868\u8bbe\u7f6e\u4efb\u4f55ViewHolder!");
        }

        return super.getTarget();
    }
}

/*
 * Represents one input expression section: a labelled set of InputItem entries, a display pattern,
 * optional sizing and an optional delete button. Both constructors fix index 0, which
 * ExpressionManager and the parser use to recognise this type. addItem stamps each item with this
 * classify's label and pattern, and configureDelete builds the separate delete item from the
 * directory already set.
 */
package app.expression.input;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import syvelio.app.effect.expressions.classify.AEExpressionClassify;

import java.util.ArrayList;

public class InputClassify extends AEExpressionClassify {

    /**
     * Mapping value that marks the delete item; InputItem.isDelete compares against it.
     */
    public static final String DELETE_TAG = "[DELETE]";

    /**
     * 表情列表
     */
    public ArrayList<InputItem> items;

    /**
     * Stays -1 when the config gives no itemSize.
     */
    public int itemSize = -1;

    /**
     * 没个表情之前的间隔
     */
    public int itemPadding = 3;

    /**
     * 格式化模板
     */
    public String pattern;

    /**
     * 删除按钮数据
     */
    public InputItem deleteItem;

    /**
     * 构造方法
     *
     * @param label   显示用的名字
     * @param pattern 格式模板
     */
    public InputClassify(@NonNull String label, @NonNull String pattern) {
        setIndex(0);
        setIcon(label);
        setPattern(pattern);
        items = new ArrayList<>();
    }

    /**
     * 构造方法
     *
     * @param label       显示用的名字
     * @param pattern     格式模板
     * @param iconResId   图片资源ID
     */
    public InputClassify(@NonNull String label, @NonNull String pattern, @DrawableRes @NonNull int iconResId) {
        // iconResId is passed to setType, which the two-argument constructor leaves untouched.
        setIndex(0);
        setIcon(label);
        setPattern(pattern);
        setType(iconResId);
        items = new ArrayList<>();
    }

    /**
     * 添加表情项
     *
     * @param item 表情项
     */
    public void addItem(InputItem item) {
        // Overwrites any label or display text the item already had, so every item shows this
        // classify's label and pattern; a later setPattern does not update items already added.
        item.setLabel(getIcon());
        item.setDisplayText(pattern);
        items.add(item);
    }

    /**
     * 移除子项
     *
     * @param item 被移除的子项
     */
    public void removeItem(InputItem item) {
        this.items.remove(item);
    }

    /**
     * 设置格式
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * 根据位置获取表情项
     *
     * @param position 位置
     * @return 表情项
     */
    public InputItem getItem(int position) {
        return items.get(position);
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    /**
     * 获取删除按钮
     *
     * @return 删除按钮
     */
    public InputItem getDeleteItem() {
        return deleteItem;
    }

    /**
     * 获取当前表情的个数
     */
    public int getItemCount() {
        return items.size();
    }

    /**
     * 获取表情列表
     */
    public ArrayList<InputItem> getItems() {
        return items;
    }

    public int getItemPadding() {
        return itemPadding;
    }

    public int getItemSize() {
        return itemSize;
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * Builds a new item mapped to DELETE_TAG and replaces any earlier delete item. With is_resId
     * the string is stored as the resource id and file stays ""; otherwise file becomes
     * getDirectory() + file, so directory "emoji/" and "del.png" give "emoji/del.png". The delete
     * item is not in items, so getItemCount leaves it out.
     */
    public void configureDelete(String file, boolean is_resId) {
        InputItem item = new InputItem(InputClassify.DELETE_TAG, "");
        if (is_resId) {
            item.setResourceId(file);
        } else {
            item.setFile(getDirectory() + file);
        }
        deleteItem = item;
    }

}

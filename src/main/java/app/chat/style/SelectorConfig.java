/*
 * Holds a list of ItemConfig options together with how they are laid out and drawn: column count,
 * spacing, divider color, and the drawables for normal and selected items. It also holds a
 * multi-select flag and a panel state value. The items list is the single store behind addItem,
 * getItem, getItemCount and getSelectedCount. The selected count is worked out from each item's
 * own isSelected flag, not from any field here. Setters return this cast to T1 for chaining, and
 * the host is kept by ConfigHolder.
 */
package app.chat.style;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import app.chat.config.ItemConfig;

import com.syvelio.ui.R;

import java.util.ArrayList;

/**
 * 表情包样式的选择器的管理器
 */
public class SelectorConfig<T1, T2> extends ConfigHolder<T2> {

    /**
     * 分割线的颜色
     */
    public int dividerColor = Color.WHITE;

    /**
     * 是否支持多选
     */
    public boolean multiSelect = true;

    /**
     * 面板类型：0 时点掉条目的小红点会一并收起输入面板
     */
    public int state = 0;

    /**
     * 一行展示多少列
     */
    public int columnCount = 2;

    /**
     * 每个Item之间的空格间隔
     */
    public int spacing = 4;

    /**
     * 期望的Item按钮的背景圆角
     */
    public int itemRadiusRes = R.drawable.ci_white_radius;

    /**
     * 期望的被点击之后Item按钮的背景圆角
     */
    public int selectedRadiusRes = R.drawable.ci_black_radius;

    /**
     * 选择器所拥有子选项集合
     */
    public ArrayList<ItemConfig> items = new ArrayList<>();

    /**
     * The host is stored by ConfigHolder as target, and the items list starts out empty.
     */
    public SelectorConfig(T2 host) {
        super(host);
    }

    /**
     * 添加子选项
     *
     * @param selection 子选项
     */
    public T1 addItem(ItemConfig selection) {

        // Items are appended in call order with no null or duplicate check. An ItemConfig added
        // twice occupies two slots and is counted twice by getItemCount.
        items.add(selection);
        return (T1) this;

    }

    /**
     * 设置分割线的颜色
     *
     * @param dividerColor 分割线的颜色
     */
    public T1 setDividerColor(@ColorInt int dividerColor) {
        this.dividerColor = dividerColor;
        return (T1) this;
    }

    /**
     * 获取分割线的颜色
     *
     * @return 分割线的颜色
     */
    public int getDividerColor() {
        return dividerColor;
    }

    /**
     * 期望的Item按钮的背景圆角
     *
     * @param itemRadiusRes 期望的Item按钮的背景圆角
     */
    public T1 setItemRadiusRes(@DrawableRes int itemRadiusRes) {
        this.itemRadiusRes = itemRadiusRes;
        return (T1) this;
    }

    /**
     * 期望的被点击之后Item按钮的背景圆角
     *
     * @param selectedRadiusRes 期望的被点击之后Item按钮的背景圆角
     */
    public T1 setSelectedRadiusRes(@DrawableRes int selectedRadiusRes) {
        this.selectedRadiusRes = selectedRadiusRes;
        return (T1) this;
    }

    /**
     * 获取期望的Item按钮的背景圆角
     *
     * @return 期望的Item按钮的背景圆角
     */
    public int getItemRadiusRes() {
        return itemRadiusRes;
    }

    /**
     * 获取期望的被点击之后Item按钮的背景圆角
     *
     * @return 期望的被点击之后Item按钮的背景圆角
     */
    public int getSelectedRadiusRes() {
        return selectedRadiusRes;
    }

    /**
     * 获取该选项的item数量
     *
     * @return item数量
     */
    public int getItemCount() {
        return items.size();
    }

    /**
     * 当前已经选中的选项个数
     *
     * @return 当前已经选中的选项个数
     */
    public int getSelectedCount() {

        // The count is rebuilt by a linear scan on each call and is never cached. For example,
        // items marked selected, unselected and selected give 2.
        int count = 0;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected())
                count += 1;
        }

        return count;
    }

    /**
     * 查询选项里的所有子选项
     *
     * @return 所有子选项集合
     */
    public ArrayList<ItemConfig> getItems() {
        // Returns the live list, not a copy, so changes made through it are seen by getItem,
        // getItemCount and getSelectedCount.
        return items;
    }

    /**
     * 查询一行排多少列
     *
     * @return 排多少列的数量
     */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * 查询选择器是否支持多选
     *
     * @return 是否支持多选
     */
    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * There is no setter for state; it changes only through the public field and defaults to 0.
     */
    public int getState() {
        return state;
    }

    /**
     * 设置选择器是否支持多选
     *
     * @param multiSelect 是否支持多选
     */
    public T1 setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return (T1) this;
    }

    /**
     * 设置Item按钮之间的间隔空间
     *
     * @param spacing Item按钮之间的间隔空间
     */
    public T1 setSpacing(int spacing) {
        this.spacing = spacing;
        return (T1) this;
    }

    /**
     * 查询Item按钮之间的间隔空间
     *
     * @return Item按钮之间的间隔空间
     */
    public int getSpacing() {
        return spacing;
    }

    /**
     * 设置一排可以排几个按钮
     *
     * @param columnCount 一排可以排几个按钮
     */
    public T1 setColumnCount(int columnCount) {
        // The value is stored as given; zero or negative counts are not rejected here.
        this.columnCount = columnCount;
        return (T1) this;
    }

    /**
     * 根据索引获取子选项
     *
     * @param index 索引值
     * @return 对应的子选项
     */
    public ItemConfig getItem(int index) {
        // This delegates to ArrayList.get, so an index outside 0 to getItemCount()-1 throws
        // IndexOutOfBoundsException.
        return items.get(index);
    }

}

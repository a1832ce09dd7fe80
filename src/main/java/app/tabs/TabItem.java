/*
 * Describes one tab: its title, icons, normal and selected text colors and sizes, icon offsets,
 * title and badge flags, its position and the fragments it shows. Fragments are added either as
 * instances to fragments or as class names to fragmentNames, and resolveFragment reads only the
 * instance list. When a tab holds more than one fragment instance, a FragmentSwitcher set
 * beforehand picks which one to return, and resolveFragment throws if none is set.
 */
package app.tabs;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.util.CommonUtils;

import syvelio.mage.exceptions.MageRuntimeException;

import java.util.ArrayList;

/**
 * 描述一个标签的属性
 */
public class TabItem
{
    /**
     * Tab的标题
     */
    public String title;

    /**
     * Tab的图标
     */
    public int iconRes = -1;

    /**
     * Tab被选中时候的图标
     */
    public int selectedIconRes = -1;

    /**
     * Tab常态下的文字颜色
     */
    public int normalColor = Color.GRAY;

    /**
     * Tab被选中时候文字颜色
     */
    public int selectedColor = Color.GRAY;

    /**
     * Tab常态下的文字大小
     */
    public int normalTextSize = 12;

    /**
     * Tab被选中时候的文字大小
     */
    public int selectedTextSize = 12;

    /**
     * 图标的左右偏移
     */
    public int offsetX = 0;

    /**
     * 图标的上下偏移
     */
    public int offsetY = 0;

    /**
     * 是否显示标题，默认是不显示标题
     */
    public boolean showTitle = false;

    /**
     * 是否显示默认的小红点，默认是不显示
     */
    public boolean showBadge = false;

    /**
     * 该Tab方法需要加载的Fragment
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * 该Tab方法需要加载的Fragment的类名
     */
    public ArrayList<String> fragmentNames = new ArrayList<>();

    /**
     * 当其中一个Tab关联多个Fragment时，由于无法判断该显示哪一个，所以提供单独的切换源
     */
    public FragmentSwitcher switcher;

    /**
     * ============================================
     * <p>
     * 快捷方法
     */

    public void setTitle(@NonNull String title)
    {
        this.title = title;
    }

    public void setIconRes(@DrawableRes int iconRes)
    {
        this.iconRes = iconRes;
    }

    public void setSelectedIconRes(int selectedIconRes)
    {
        this.selectedIconRes = selectedIconRes;
    }

    public void setNormalColor(@ColorInt int normalColor)
    {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(@ColorInt int selectedColor)
    {
        this.selectedColor = selectedColor;
    }

    public void setNormalTextSize(int normalTextSize)
    {
        this.normalTextSize = normalTextSize;
    }

    public void setSelectedTextSize(int selectedTextSize)
    {
        this.selectedTextSize = selectedTextSize;
    }

    public void setShowTitle(boolean showTitle)
    {
        this.showTitle = showTitle;
    }

    public void setShowBadge(boolean showBadge)
    {
        this.showBadge = showBadge;
    }

    /**
     * Null fragments are skipped, so the count resolveFragment checks includes only real
     * instances; the same instance can still be added twice.
     */
    public void addFragment(Fragment fragment)
    {
        if (fragment != null)
            this.fragments.add(fragment);
    }

    /**
     * Blank names, as judged by CommonUtils.isBlank, are ignored. Names are stored as given, with
     * no check that they name a Fragment class.
     */
    public void addFragmentName(String fragmentName)
    {
        if (!CommonUtils.isBlank(fragmentName))
            this.fragmentNames.add(fragmentName);
    }

    /**
     * Stores the class's binary name from getName, so a nested class appears as Outer$Inner.
     */
    public void addFragmentClass(Class<? extends Fragment> fragmentClass)
    {
        if (fragmentClass != null)
            this.fragmentNames.add(fragmentClass.getName());
    }

    public void setSwitcher(FragmentSwitcher switcher)
    {
        this.switcher = switcher;
    }

    public void setOffset(int offsetX, int offsetY)
    {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setOffsetX(int offsetX)
    {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY)
    {
        this.offsetY = offsetY;
    }

    /**
     * ==================================================
     * <p>
     * 返回fragment的方法
     */

    public Fragment resolveFragment()
    {
        // The checks run in order: more than one fragment needs the switcher, exactly one is
        // returned directly, and none throws. For example, two added fragments and no setSwitcher
        // call throw here, while a single fragment is returned without consulting any switcher
        // that was set.
        if (fragments.size() > 1)
        {
            if (switcher == null)
                throw new MageRuntimeException("当一个Tab绑定两个Fragment的时候必须设置FragmentSwitcher!");

            // The switcher receives the live list, not a copy, so any change it makes to the list
            // stays in this tab.
            return switcher.selectFragment(fragments);
        }

        if (fragments.size() == 1)
        {
            return fragments.get(0);
        }

        // Names added with addFragmentName or addFragmentClass don't count here, so a tab that has
        // only names still throws.
        throw new MageRuntimeException("每一个Tab必须对应至少1个Fragment!");
    }

    /**
     * ============================================
     * <p>
     * Getters
     */

    public String getTitle()
    {
        return title;
    }

    public int getIconRes()
    {
        return iconRes;
    }

    public int getSelectedIconRes()
    {
        return selectedIconRes;
    }

    public int getNormalColor()
    {
        return normalColor;
    }

    public int getSelectedColor()
    {
        return selectedColor;
    }

    public int getNormalTextSize()
    {
        return normalTextSize;
    }

    public int getSelectedTextSize()
    {
        return selectedTextSize;
    }

    public boolean getShowTitle()
    {
        return showTitle;
    }

    public boolean getShowBadge()
    {
        return showBadge;
    }

    public int getOffsetX()
    {
        return offsetX;
    }

    public int getOffsetY()
    {
        return offsetY;
    }

    /**
     * Returns the list itself, so callers that add to it bypass the null check in addFragment.
     */
    public ArrayList<Fragment> getFragments()
    {
        return fragments;
    }

    public ArrayList<String> getFragmentNames()
    {
        return fragmentNames;
    }

    /**
     * 回调接口
     */
    public interface FragmentSwitcher
    {
        /**
         * Called with the tab's fragment list only when it holds two or more entries. Whatever it
         * returns, including null, is returned by resolveFragment unchanged.
         */
        Fragment selectFragment(ArrayList<Fragment> fragments);
    }

    /**
     * 标签在底部导航中的下标（桌面按它保存与切换tab）
     */
    public int position;

    /**
     * position is a plain int that defaults to 0 and is not checked against other tabs, so two
     * tabs can share one.
     */
    public void setPosition(int position)
    {
        this.position = position;
    }

    public int getPosition()
    {
        return position;
    }
}

/*
 * Collects message-list display settings: a background color, a time format, a ViewTypeHolder, and
 * (view type, class) pairs registered through registerViewType. The overridden getHost checks that
 * a holder and at least one view type are present before it returns to the host. An incomplete
 * setup therefore fails at the end of the chain, not later in the adapter.
 */
package chat.builder;

import android.graphics.Color;
import android.util.Pair;

import androidx.annotation.ColorInt;

import app.core.adapter.source.ViewTypeHolder;

import syvelio.mage.exceptions.MageRuntimeException;

import java.util.ArrayList;

public class ViewHolderBuilder<T1 extends ViewHolderBuilder, T2> extends BuilderBase<T2>
{

    /***
     * 整个消息列表的背景颜色
     */
    public int backgroundColor = Color.WHITE;

    /***
     * 自定义的ViewType Holder绑定类。
     */
    public ViewTypeHolder viewTypeHolder;

    /***
     * 自定义的视图类型
     */
    public ArrayList<Pair<Integer, Class>> viewTypes;

    /***
     * 时间格式化。
     */
    public String timeFormat = "HH:mm:ss";

    public ViewHolderBuilder(T2 host)
    {
        super(host);
    }

    public T1 setBackgroundColor(@ColorInt int color)
    {
        backgroundColor = color;
        return (T1) this;
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public T1 setViewTypeHolder(ViewTypeHolder holder)
    {
        this.viewTypeHolder = holder;
        return (T1) this;
    }

    public ViewTypeHolder getViewTypeHolder()
    {
        return viewTypeHolder;
    }

    public T1 setTimeFormat(String format)
    {
        this.timeFormat = format;
        return (T1) this;
    }

    public String getTimeFormat()
    {
        return timeFormat;
    }

    public T1 registerViewType(int type, Class ui)
    {
        // The list is created lazily, so getViewTypes returns null until the first registration.
        if (viewTypes == null)
            viewTypes = new ArrayList<>();
        // Duplicate type numbers are not rejected; each pair stays in the list in registration
        // order.
        viewTypes.add(new Pair<>(type, ui));
        return (T1) this;
    }

    public ArrayList<Pair<Integer, Class>> getViewTypes()
    {
        return viewTypes;
    }

    @Override
    public T2 getHost()
    {
        // getTarget, inherited from BuilderBase, skips these checks and returns the host directly.
        if (viewTypeHolder == null)
            throw new MageRuntimeException("您没有设置viewTypeHolder，适配器无法分辨消息类型!");

        if (viewTypes == null || viewTypes.size() == 0)
            throw new MageRuntimeException("您没有为消息列表设置任何ViewHolder!");

        return super.getHost();
    }

}

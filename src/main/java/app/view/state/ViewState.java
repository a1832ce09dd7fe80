/*
 * Plain mutable record that pairs a view and its StateOwner with enabled and selected flags, with
 * no behaviour of its own.
 */
package app.view.state;

import android.view.View;

import app.view.widget.owner.StateOwner;

/**
 * View的状态类，用于涵盖View的可用、选中状态
 * */
public class ViewState
{
    /**
     * 备注与View相关的所属类型，这由使用者自己定义
     * */
    public StateOwner owner;

    public View view ;

    /**
     * Both flags start as false until a caller sets them.
     */
    public boolean enabled;

    public boolean selected ;
}

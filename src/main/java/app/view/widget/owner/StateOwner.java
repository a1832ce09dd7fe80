package app.view.widget.owner;

/**
 * 持有视图状态 (ViewState / LayoutState) 的一方
 */
public interface StateOwner
{
}

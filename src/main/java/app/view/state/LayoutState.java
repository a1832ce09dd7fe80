/*
 * Plain mutable record of a view, its StateOwner, a visibility flag and four edge coordinates,
 * with no behaviour of its own.
 */
package app.view.state;

import android.view.View;

import app.view.widget.owner.StateOwner;

public class LayoutState
{
    public StateOwner owner;

    public View view ;

    public boolean visible ;

    /**
     * Four int fields, all 0 until a caller sets them.
     */
    public int left, top ,right ,bottom;
}

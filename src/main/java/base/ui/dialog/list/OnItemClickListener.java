package base.ui.dialog.list;

import android.view.View;

/**
 * A tap on one item of a list dialog: the dialog, the adapter's item, its view and position.
 */
public interface OnItemClickListener {

    void onItemClick(DialogHandle dialog, Object item, View view, int position);
}

/*
 * Builds a title-less dialog holding a GridView. Chained setters fill in gravity, adapter and item
 * listener, then build() assembles the dialog and wraps it in a DialogHandle without showing it.
 * Item taps reach the listener along with the handle, so the listener can dismiss the dialog
 * itself. The listener and adapter fields are read again at tap time, so setting them after
 * build() changes what taps on that dialog do.
 */
package base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import base.ui.dialog.list.DialogHandle;
import base.ui.dialog.list.OnItemClickListener;

/**
 * List dialog: the adapter's items in a grid of the given number of columns, placed by gravity.
 */
public class DialogBuilder {

    public final Context context;
    public final int columns;
    /**
     * 0 means no gravity is set on the window, so the dialog keeps its default placement.
     */
    public int gravity;
    public ListAdapter adapter;
    public OnItemClickListener listener;

    public DialogBuilder(Context context, int columns) {
        this.context = context;
        this.columns = columns;
    }

    public static DialogBuilder listDialog(Context context, int columns) {
        return new DialogBuilder(context, columns);
    }

    public DialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogBuilder setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public DialogBuilder setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public DialogHandle build() {
        Dialog dialog = new Dialog(context);
        final DialogHandle handle = new DialogHandle(dialog);
        GridView grid = new GridView(context);
        // columns is passed as is; GridView accepts AUTO_FIT (-1) or a positive count.
        grid.setNumColumns(columns);
        grid.setAdapter(adapter);
        grid.setBackgroundColor(0xFFFFFFFF);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The item comes from the builder's current adapter field, not the grid's, so
                    // a later setAdapter changes what is passed here.
                    listener.onItemClick(handle, adapter.getItem(position), view, position);
                }
            }
        });
        // requestWindowFeature must run before setContentView, which is why it comes first;
        // calling it after content is added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(grid);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background removes the default dialog frame, leaving the grid's
            // white background visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Full screen width, with height fitted to the grid's content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (gravity != 0) {
                window.setGravity(gravity);
            }
        }
        return handle;
    }
}

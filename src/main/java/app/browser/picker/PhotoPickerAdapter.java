/*
 * Supplies a fixed two-item menu for choosing a photo source, with a camera entry at position 0
 * and a gallery entry at position 1. getView fills each row with a label and an icon from the same
 * item layout, and reuses recycled views through the ViewHolder tag.
 */
package app.browser.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.common.live.web.R;

public class PhotoPickerAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public boolean showGrid;

    public PhotoPickerAdapter(Context context, boolean showGrid) {
        this.inflater = LayoutInflater.from(context);
        this.showGrid = showGrid;
    }

    @Override
    public int getCount() {
        // There are always two rows, matching the two cases handled in getView; adding a source
        // means changing both.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, so item 0 is the camera and item 1 is the gallery.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated once and reused; the holder caches child lookups in the tag.
        // The grid item is the one item layout, so a list (showGrid false) uses it too.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_browser_photo_picker_dialog_grid_item, parent, false);
            holder = new ViewHolder();

            holder.titleView = (TextView) convertView
                    .findViewById(R.id.text_view);
            holder.iconView = (ImageView) convertView.findViewById(R.id.image_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //  0 是拍照 1是图库
        switch (position) {
            case 0:
                holder.titleView.setText("相机");
                holder.iconView.setImageResource(R.drawable.common_browser_photo_picker_type_camera);
                break;
            case 1:
                holder.titleView.setText("图库");
                holder.iconView.setImageResource(R.drawable.common_browser_photo_picker_type_file);
                break;
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView titleView;
        public ImageView iconView;
    }
}

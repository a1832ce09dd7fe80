/*
 * Backs the share panel's grid: it inflates one cell per ShareAction2, shows its icon and name,
 * and turns a tap into a callback on the owning LiveSharePanel. setItems replaces the list
 * wholesale and sends no change notification, so the panel's show(), which calls
 * notifyDataSetChanged, is what makes new items appear. Clicks go to the panel's
 * ShareItemClickListener when one is set, otherwise to its PlatformClickListener for
 * LiveSharePlatform items only.
 */
package com.cyvaza.common.live.share.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.common.live.share.R;
import com.cyvaza.common.live.share.platform.LiveSharePlatform;

import app.share.platform.ShareAction2;

import java.util.List;

public class LiveShareAdapter extends RecyclerView.Adapter<LiveShareAdapter.LiveShareHolder> {

    public List<ShareAction2> items;
    public LiveSharePanel panel;

    public LiveShareAdapter(LiveSharePanel panel) {
        this.panel = panel;
    }

    public void setItems(List<ShareAction2> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LiveShareAdapter.LiveShareHolder holder, int position) {
        // Guards against a position past the end when the list was swapped without a notify; such
        // a holder keeps whatever it showed before.
        if (items != null && items.size() > position) {
            LiveShareHolder shareHolder = holder;
            shareHolder.bind(items.get(position));
        }

    }

    @Override
    @NonNull
    public LiveShareAdapter.LiveShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Inflates from the panel's Activity; attachToRoot is false because RecyclerView attaches
        // the cell itself.
        LayoutInflater inflate = LayoutInflater.from(panel.getActivity());
        view = inflate.inflate(R.layout.mage_share_holder, parent, false);
        return new LiveShareHolder(view);
    }

    public class LiveShareHolder extends RecyclerView.ViewHolder {

        public ImageView logo;
        public TextView text;

        public LiveShareHolder(@NonNull View view) {
            super(view);
            logo = view.findViewById(R.id.mage_share_logo);
            text = view.findViewById(R.id.mage_share_text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items == null) {
                        return;
                    }
                    // getAdapterPosition is negative (NO_POSITION) while the holder is not bound
                    // to a current position, and the list may have shrunk since binding, so both
                    // ends are checked before indexing.
                    int position = getAdapterPosition();
                    if (position < 0 || position >= items.size()) {
                        return;
                    }
                    // The item listener takes precedence: if both listeners are set, the platform
                    // listener is never called. With only the platform listener, taps on items
                    // that are not LiveSharePlatform constants do nothing.
                    if (panel.getShareItemListener() != null) {
                        panel.getShareItemListener().onItemClick(panel, outerAdapter().items.get(position));
                    } else if (panel.getPlatformListener() != null) {
                        if (outerAdapter().items.get(position) instanceof LiveSharePlatform) {
                            panel.getPlatformListener().onPlatformClick(panel, (LiveSharePlatform) outerAdapter().items.get(position));
                        }
                    }
                }
            });
        }

        public void bind(ShareAction2 share) {
            // A null entry, possible since setShares accepts a varargs array, hides the cell;
            // VISIBLE is restored on the next non-null bind because holders are recycled.
            if (share == null) {
                itemView.setVisibility(View.GONE);;
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            logo.setImageResource(share.getType());
            text.setText(share.getName());
        }

        /**
         * Gives the anonymous click listener a handle on the enclosing adapter, so it reads the
         * current items list at click time rather than at creation.
         */
        final LiveShareAdapter outerAdapter() {
            return LiveShareAdapter.this;
        }
    }
}

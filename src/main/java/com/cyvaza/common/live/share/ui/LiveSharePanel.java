/*
 * A bottom sheet dialog that shows share targets in a four-column grid and reports which one was
 * tapped. The constructor inflates the layout and wires a LiveShareAdapter back to this panel.
 * setShares and the two listener setters return the panel so they can be chained before show(),
 * which refreshes the grid and then displays the sheet.
 */
package com.cyvaza.common.live.share.ui;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvaza.common.live.share.R;
import com.cyvaza.common.live.share.platform.LiveSharePlatform;

import app.share.platform.ShareAction2;

import java.util.Arrays;

public class LiveSharePanel extends BottomSheetDialog {

    public RecyclerView recyclerView;
    public LiveShareAdapter adapter;
    public Activity activity;
    public PlatformClickListener platformListener;
    public ShareItemClickListener shareItemListener;

    public LiveSharePanel(@NonNull Activity context) {
        super(context);
        activity = context;
        setContentView(R.layout.mage_share_panel);
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        // Four columns: six targets, for example, fill one row of four and a second row of two.
        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(manager);
        adapter = new LiveShareAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public LiveSharePanel setShares(@NonNull ShareAction2... items) {
        if (adapter != null) {
            // Arrays.asList wraps the varargs array in a fixed-size list backed by that array
            // rather than a copy; nothing is drawn until show() notifies the adapter.
            adapter.setItems(Arrays.asList(items));
        }
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void show() {
        // Refreshes before super.show() so that items set after construction, or replaced between
        // shows, are bound when the sheet appears.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.show();
    }

    public PlatformClickListener getPlatformListener() {
        return platformListener;
    }

    public LiveSharePanel setPlatformListener(PlatformClickListener platformListener) {
        this.platformListener = platformListener;
        return this;
    }

    public ShareItemClickListener getShareItemListener() {
        return shareItemListener;
    }

    public LiveSharePanel setShareItemListener(ShareItemClickListener shareItemListener) {
        this.shareItemListener = shareItemListener;
        return this;
    }

    public interface PlatformClickListener {
        void onPlatformClick(LiveSharePanel panel, LiveSharePlatform platform);
    }

    public interface ShareItemClickListener {
        void onItemClick(LiveSharePanel panel, ShareAction2 item);
    }

}

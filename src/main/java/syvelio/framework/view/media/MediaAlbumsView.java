/*
 * Hosts a vertical list of device albums inside a LinearLayout. onFinishInflate inflates a layout
 * that holds a header slot, a footer slot and a RecyclerView. loadAlbums later connects that
 * RecyclerView to an adapter whose data comes from the AlbumSelectionManager singleton. The loader
 * callback fills that singleton and refreshes the adapter, so the singleton is the state shared by
 * the loader, the adapter rows and the selection listener. loadAlbums must run after inflation
 * because it uses recyclerView, and release frees both the loader and the singleton.
 */
package syvelio.framework.view.media;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import media.preview.listener.MediaAlbumListener;

import adapter.AdapterFactory;
import app.screenshot.album.AlbumLoadCallback;
import app.core.adapter.source.ViewTypeHolder;
import common.kit.media.manager.AlbumSelectionManager;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.view.media.holders.MediaAlbumHolder;
import syvelio.mage.R;
import syvelio.mage.media.MediaAlbumLoader;
import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.options.MediaAlbumOptions;

import java.util.ArrayList;

/**
 * 以列表为形式展示系统相册
 */
public class MediaAlbumsView extends LinearLayout
{

    /**
     * 声明布局
     */
    public int layoutId = R.layout.mage_media_albums_list;
    /**
     * Containers found in the inflated layout, into which callers can place their own views; they
     * stay null until onFinishInflate runs.
     */
    public FrameLayout headerLayout;
    public FrameLayout footerLayout;
    public RecyclerView recyclerView;

    /**
     * Layout Manager
     */
    public LinearLayoutManager layoutManager;

    /**
     * Adapter
     */
    public AdapterForActivity adapter;

    /**
     * 数据加载器
     */
    public MediaAlbumLoader loader;

    public MediaAlbumsView(@NonNull Context context)
    {
        super(context);
    }

    public MediaAlbumsView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MediaAlbumsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取所在的Activity
     */
    public AppCompatActivity getActivity()
    {

        // Follows the chain of ContextWrapper base contexts until one is an AppCompatActivity,
        // because a view's context can be a wrapper around the activity; returns null when the
        // chain ends without finding one.
        Context context = getContext();
        while (context instanceof ContextWrapper)
        {
            if (context instanceof AppCompatActivity)
                return ((AppCompatActivity) context);
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 返回尾部
     */
    public FrameLayout getFooterLayout()
    {
        return footerLayout;
    }

    /**
     * 获取头部
     */
    public FrameLayout getHeaderLayout()
    {
        return headerLayout;
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        // The layout is inflated with attachToRoot false and then added, so it becomes a single
        // child of this view; the cast requires the layout's root to be a LinearLayout, and any
        // other root type throws ClassCastException.
        LinearLayout mainView = (LinearLayout) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        headerLayout = mainView.findViewById(R.id.mage_album_list_header);
        footerLayout = mainView.findViewById(R.id.mage_album_list_footer);
        recyclerView = mainView.findViewById(R.id.mage_album_list);
        addView(mainView);
    }

    /**
     * 设置相册选中监听
     */
    public void setMediaAlbumSelectedListener(MediaAlbumListener listener)
    {
        // The listener is kept on the singleton rather than on this view, so it is the one
        // AlbumSelectionManager holds for every user of that instance.
        AlbumSelectionManager.getInstance().setListener(listener);
    }

    /**
     * 加载相册列表
     */
    public void loadAlbums(final MediaAlbumOptions options)
    {
        // 必须在有Activity容器的情况下才能生效
        if (getActivity() == null)
            return;

        // Each call builds a new layout manager and adapter, replacing those from any earlier
        // call.
        layoutManager = new LinearLayoutManager(getActivity());

        // Every position reports view type 0, and type 0 is mapped to MediaAlbumHolder, so all
        // rows use that holder; the rows draw their data from the AlbumSelectionManager singleton.
        adapter = AdapterFactory.createActivityAdapter(getActivity(), new ViewTypeHolder()
        {
            @Override
            public int getViewType(int position)
            {
                return 0;
            }
        })
                .setDataSource(AlbumSelectionManager.getInstance())
                .addContentItem(0, MediaAlbumHolder.class)
                .build();

        // Options are handed to the singleton before the loader is created and started.
        AlbumSelectionManager.getInstance().setOptions(options);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // 释放上一次的Loader
        if (loader != null)
        {
            loader.release();
            loader = null;
        }

        // 创建新的Loader
        loader = new MediaAlbumLoader(getActivity(), options, new AlbumLoadCallback()
        {
            @Override
            public void onAlbumsLoaded(ArrayList<MediaAlbum> albums)
            {
                // The singleton is reset before the new albums are stored, so entries from an
                // earlier list do not remain; the adapter is then told the whole data set changed.
                AlbumSelectionManager.getInstance().reset();
                AlbumSelectionManager.getInstance().setAlbums(albums);
                getAdapter(MediaAlbumsView.this).notifyDataSetChanged();
            }

            @Override
            public void onLoadStart()
            {

            }
        });

        // Nothing is loaded until this call; results come back through onAlbumsLoaded above.
        loader.load();
    }

    /**
     * 释放
     */
    public void release()
    {
        // A null loader is skipped, so this also works when loadAlbums never ran; the singleton's
        // release is called in either case.
        if (loader != null)
        {
            loader.release();
            loader = null;
        }
        AlbumSelectionManager.getInstance().release();
    }

    /**
     * 刷新相册列表，通知界面更新
     */
    public void notifyAdapterChanged()
    {
        // Does nothing until loadAlbums has built an adapter.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * 该类所用的Adapter
     */
    public static AdapterForActivity getAdapter(MediaAlbumsView view)
    {
        // Static accessor used by the anonymous callback to read the adapter field when albums
        // arrive, so it gets the adapter of the latest loadAlbums call.
        return view.adapter;
    }
}

/*
 * Shows device images and videos in a grid and marks items that fall outside the configured size
 * or duration limits as unavailable. loadElements builds an adapter backed by the SelectionManager
 * singleton and starts a MediaElementLoader. When elements arrive, each one goes through the limit
 * checks on an IO thread. Back on the main thread, the completion step applies any selection swap
 * the options ask for, gives the list to SelectionManager and MediaSelector, and refreshes the
 * adapter. The limits and selectColor are read while that background work runs, so they should be
 * set before loading. refreshAdapter re-syncs the selector with the manager's elements.
 */
package syvelio.framework.view.media;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterFactory;
import app.screenshot.album.ElementLoadCallback;
import app.util.ImageUtils;
import app.core.adapter.source.ViewTypeHolder;
import common.kit.media.selector.MediaSelector;
import common.kit.media.manager.SelectionManager;
import media.preview.listener.MediaElementListener;

import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.view.media.holders.MediaElementHolder;
import syvelio.mage.R;
import syvelio.mage.media.MediaElementLoader;
import syvelio.mage.media.beans.MediaElement;
import syvelio.mage.media.options.MediaElementOptions;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 针对图片、视频展示列表进行快速开发的控件
 */
public class MediaElementView extends FrameLayout
{

    /**
     * 声明布局
     */
    public int layoutId = R.layout.mage_media_elements;
    /**
     * Containers from the inflated layout for views the caller supplies; they stay null until
     * onFinishInflate runs.
     */
    public FrameLayout headerLayout;
    public FrameLayout footerLayout;
    public RecyclerView recyclerView;

    /**
     * Layout Manager
     */
    public LinearLayoutManager layoutManager;

    /**
     * 每个元素被选中后，元素的角标的背景色
     */
    public int selectColor = Color.RED;

    /**
     * 如果加载的是图片，图片的最小宽度，小于此宽度，会被标记为不可用，默认为-1
     */
    public int imageMinWidth = -1;

    /**
     * 如果加载的是图片，图片的最大宽度，大于此宽度，会被标记为不可用，默认为-1
     */
    public int imageMaxWidth = -1;

    /**
     * 如果加载的是图片，图片的最小高度，小于此高度，会被标记为不可用，默认为-1
     */
    public int imageMinHeight = -1;

    /**
     * 如果加载的是图片，图片的最大高度，大于此高度，会被标记为不可用，默认为-1
     */
    public int imageMaxHeight = -1;

    /**
     * 如果加载的是视频，视频的最小时长，小于此时长，会被标记为不可用，默认为-1
     */
    public int mediaMinPlayDuring = -1;

    /**
     * 如果加载的是视频，视频的最大时长，大于此时长，会被标记为不可用，默认为-1
     */
    public int mediaMaxPlayDuring = -1;

    /**
     * Adapter
     */
    public AdapterForActivity adapter;

    /**
     * 数据加载器
     */
    public MediaElementLoader loader;

    public MediaElementView(@NonNull Context context)
    {
        super(context);
    }

    public MediaElementView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MediaElementView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取所在的Activity
     */
    public AppCompatActivity getActivity()
    {

        // Unwraps ContextWrapper layers until an AppCompatActivity is found, or returns null when
        // there is none.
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
     * 获取视频的最大时长
     */
    public int getMediaMaxPlayDuring()
    {
        return mediaMaxPlayDuring;
    }

    /**
     * 获取视频的最小时长
     */
    public int getMediaMinPlayDuring()
    {
        return mediaMinPlayDuring;
    }

    /**
     * 获取选择颜色
     */
    public int getSelectColor()
    {
        return selectColor;
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        // The layout is inflated without attaching and then added as a single child; the cast
        // requires its root to be a LinearLayout.
        LinearLayout mainView = (LinearLayout) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        headerLayout = mainView.findViewById(R.id.mage_element_list_header);
        footerLayout = mainView.findViewById(R.id.mage_element_list_footer);
        recyclerView = mainView.findViewById(R.id.mage_element_list);
        addView(mainView);
    }

    /**
     * 设置允许被预览的，图片的最大高度
     */
    public void setImageMaxHeight(int maxImageHeight)
    {
        this.imageMaxHeight = maxImageHeight;
    }

    /**
     * 设置允许被预览的，图片的最大宽度
     */
    public void setImageMaxWidth(int maxImageWidth)
    {
        this.imageMaxWidth = maxImageWidth;
    }

    /**
     * 设置允许被预览的，图片的最小高度
     */
    public void setImageMinHeight(int minImageHeight)
    {
        this.imageMinHeight = minImageHeight;
    }

    /**
     * 设置允许被预览的，图片的最小宽度
     */
    public void setImageMinWidth(int minImageWidth)
    {
        // For image limits, -1 switches a limit off, while any other value, including 0, is
        // checked against the sizes ImageUtils.getImageSize returns.
        this.imageMinWidth = minImageWidth;
    }

    /**
     * 设置多媒体元素被预览的最大时长
     */
    public void setMediaMaxPlayDuring(int mediaMaxPlayDuring)
    {
        this.mediaMaxPlayDuring = mediaMaxPlayDuring;
    }

    /**
     * 设置多媒体元素被预览的最小时长
     */
    public void setMediaMinPlayDuring(int mediaMinPlayDuring)
    {
        // Duration limits are compared with getDuration and, unlike the image limits, any value of
        // 0 or below switches them off.
        this.mediaMinPlayDuring = mediaMinPlayDuring;
    }

    /**
     * 设置预览监听
     */
    public void setPreviewListener(MediaElementListener previewListener)
    {
        // Stored on the SelectionManager singleton, so it applies to whatever list that manager
        // currently backs.
        SelectionManager.getInstance().setPreviewListener(previewListener);
    }

    /**
     * 设置选择的色彩
     */
    public void setSelectColor(int selectColor)
    {
        this.selectColor = selectColor;
    }

    /**
     * 默认以每行3列加载多媒体元素
     */
    public void loadElements(MediaElementOptions options)
    {
        // Uses a grid of three columns.
        loadElements(options, 3);
    }

    /**
     * 加载多媒体元素
     */
    public void loadElements(final MediaElementOptions options, int spanCount)
    {
        // 必须在有Activity容器的情况下才能生效
        if (getActivity() == null)
            return;

        // The manager is cleared before the new adapter is bound, so the grid shows nothing until
        // the loader reports back.
        SelectionManager.getInstance().reset();

        // Every position is view type 0, which maps to MediaElementHolder, so all cells use that
        // holder.
        adapter = AdapterFactory.createActivityAdapter(getActivity(), new ViewTypeHolder()
        {
            @Override
            public int getViewType(int position)
            {
                return 0;
            }
        })
                .setDataSource(SelectionManager.getInstance())
                .addContentItem(0, MediaElementHolder.class)
                .build();

        SelectionManager.getInstance().setOptions(options);

        // GridLayoutManager is a subclass of LinearLayoutManager, so it fits the field; spanCount
        // sets the column count, and GridLayoutManager rejects values below 1.
        layoutManager = new GridLayoutManager(getContext(), spanCount);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The manager holds this adapter as well as serving as its data source.
        SelectionManager.getInstance().setAdapter(adapter);

        // 释放上一次的Loader
        if (loader != null)
        {
            // A later call releases the running loader before replacing it.
            loader.release();
            loader = null;
        }

        // 创建新的Loader
        loader = new MediaElementLoader(getActivity(), options, new ElementLoadCallback()
        {
            @Override
            public void onElementsLoaded(final ArrayList<MediaElement> elements)
            {
                // Collects the processed elements on the subscriber side. It is read only in
                // doOnCompleted, which runs after every element has been added, and both steps run
                // on the main thread.
                final ArrayList list = new ArrayList();

                // subscribeOn runs the emission and the map step, including reading each image's
                // size from its path, on an IO thread; observeOn moves the results back to the
                // main thread, where list is filled and the completion step updates the views.
                Observable.from(elements)
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<MediaElement, MediaElement>()
                        {
                            @Override
                            public MediaElement call(MediaElement mediaElement)
                            {

                                // Each element gets the colour that is current when it is
                                // processed.
                                mediaElement.setSelectColor(getSelectColor());

                                // An element with a duration of 0 or less is checked as an image
                                // by its pixel size; any other element is checked as a video by
                                // its duration.
                                if (mediaElement.getDuration() <= 0)
                                {

                                    // The checks below use imageSize[0] as the width and
                                    // imageSize[1] as the height.
                                    int[] imageSize = ImageUtils.getImageSize(mediaElement.getPath());

                                    // Each failed check overwrites the reason, so when several
                                    // fail the last one wins. With minWidth 100 and maxHeight 500,
                                    // a 50x800 image ends with the max-height reason. Nothing here
                                    // sets an element back to available.
                                    if (getImageMinWidth(MediaElementView.this) != -1 && imageSize[0] < getImageMinWidth(MediaElementView.this))
                                    {
                                        mediaElement.setUnavailableReason("\u5c3a\u5bf8\u592a\u5c0f");
                                        mediaElement.setAvailable(false);
                                    }
                                    if (getImageMaxWidth(MediaElementView.this) != -1 && imageSize[0] > getImageMaxWidth(MediaElementView.this))
                                    {
                                        mediaElement.setUnavailableReason("\u5c3a\u5bf8\u8fc7\u5927");
                                        mediaElement.setAvailable(false);
                                    }
                                    if (getImageMinHeight(MediaElementView.this) != -1 && imageSize[1] < getImageMinHeight(MediaElementView.this))
                                    {
                                        mediaElement.setUnavailableReason("\u5c3a\u5bf8\u592a\u5c0f");
                                        mediaElement.setAvailable(false);
                                    }
                                    if (getImageMaxHeight(MediaElementView.this) != -1 && imageSize[1] > getImageMaxHeight(MediaElementView.this))
                                    {
                                        mediaElement.setUnavailableReason("\u5c3a\u5bf8\u8fc7\u5927");
                                        mediaElement.setAvailable(false);
                                    }

                                } else
                                {
                                    // Duration limits apply only when above 0. With a minimum of
                                    // 3000 and a maximum of 60000, a duration of 2000 fails the
                                    // first check and 90000 fails the second, each with its own
                                    // reason string.
                                    if (getMediaMinPlayDuring(MediaElementView.this) > 0 && mediaElement.getDuration() < getMediaMinPlayDuring(MediaElementView.this))
                                    {
                                        mediaElement.setUnavailableReason("\u89c6\u9891\u8fc7\u77ed");
                                        mediaElement.setAvailable(false);
                                    }
                                    if (getMediaMaxPlayDuring(MediaElementView.this) > 0 && mediaElement.getDuration() > getMediaMaxPlayDuring(MediaElementView.this))
                                    {
                                        mediaElement.setUnavailableReason("\u89c6\u9891\u8fc7\u957f");
                                        mediaElement.setAvailable(false);
                                    }
                                }

                                return mediaElement;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted(new Action0()
                        {
                            @Override
                            public void call()
                            {
                                // The manager is cleared once more right before the new list is
                                // installed.
                                SelectionManager.getInstance().reset();

                                // 处理已经选择的问题
                                if (options.isReplaceSelection())
                                {

                                    // A replacement swaps one selection for another: the selected
                                    // item whose path equals selectedPath is deselected, then the
                                    // new-list item whose path equals focusPath is selected. Only
                                    // the first match in each loop changes. Both paths are the
                                    // receivers of equals, so they must be non-null when
                                    // isReplaceSelection is true.
                                    String selectedID = options.getSelectedPath();
                                    String focusID = options.getFocusPath();

                                    // oldList is read before setSelected below, so it still holds
                                    // the selection from before this load.
                                    ArrayList<MediaElement> oldList = MediaSelector.getInstance().getSelected();
                                    // 先解除oldList中路径为selectedID的元素选择
                                    for (int i = 0; i < oldList.size(); i++)
                                    {
                                        if (selectedID.equals(oldList.get(i).getPath()))
                                        {
                                            MediaSelector.getInstance().deselect(oldList.get(i));
                                            break;
                                        }
                                    }
                                    // 再在新的list中找到路径为focusID的元素，新旧list不是同一个，因此按路径对应

                                    for (int i = 0; i < list.size(); i++)
                                    {
                                        if (focusID.equals(((MediaElement) list.get(i)).getPath()))
                                        {
                                            MediaSelector.getInstance().select((MediaElement) list.get(i));
                                            break;
                                        }
                                    }
                                }

                                // MediaSelector gets the full new list, SelectionManager gets the
                                // same list as its elements, and the adapter is then redrawn; it
                                // is read through the static getter so it is the one from the
                                // latest call.
                                MediaSelector.getInstance().setSelected(list);
                                SelectionManager.getInstance().setElements(list);
                                getAdapter(MediaElementView.this).notifyDataSetChanged();
                            }
                        })
                        .subscribe(new Action1<MediaElement>()
                        {
                            @Override
                            public void call(MediaElement mediaElement)
                            {
                                // Null entries from the loader's list are skipped.
                                if (mediaElement != null)
                                    list.add(mediaElement);
                            }
                        });
            }

            @Override
            public void onLoadStart()
            {

            }
        });

        loader.load();
    }

    /**
     * 同步已有元素并刷新列表
     */
    public void refreshAdapter()
    {
        if (adapter != null)
        {
            // The manager's elements are copied into MediaSelector only when there are some; a
            // null or empty list leaves the selector unchanged, and the adapter is redrawn either
            // way.
            ArrayList<MediaElement> selectedElements = (ArrayList) SelectionManager.getInstance().getElements();
            if (selectedElements != null && selectedElements.size() > 0)
            {
                MediaSelector.getInstance().setSelected(selectedElements);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 释放
     */
    public void release()
    {
        SelectionManager.getInstance().release();
    }

    /**
     * 该类所用的Adapter
     */
    public static AdapterForActivity getAdapter(MediaElementView view)
    {
        // Static accessors let the anonymous classes in loadElements read this view's fields at
        // the time each element is processed.
        return view.adapter;
    }

    /**
     * 获取最小宽度
     */
    public static int getImageMinWidth(MediaElementView view)
    {
        return view.imageMinWidth;
    }

    /**
     * 获取最大宽度
     */
    public static int getImageMaxWidth(MediaElementView view)
    {
        return view.imageMaxWidth;
    }

    /**
     * 获取最小高度
     */
    public static int getImageMinHeight(MediaElementView view)
    {
        return view.imageMinHeight;
    }

    /**
     * 获取最大高度
     */
    public static int getImageMaxHeight(MediaElementView view)
    {
        return view.imageMaxHeight;
    }

    /**
     * 获取预览的视频的最小时长
     */
    public static int getMediaMinPlayDuring(MediaElementView view)
    {
        return view.mediaMinPlayDuring;
    }

    /**
     * 获取预览的视频的最大时长
     */
    public static int getMediaMaxPlayDuring(MediaElementView view)
    {
        return view.mediaMaxPlayDuring;
    }
}

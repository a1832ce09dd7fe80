/*
 * Lays out a RecyclerView list inside a Fragment as header rows, then content rows, then footer
 * rows, each kept by its own section object. Every adapter callback is routed to the section that
 * owns the position or view type. The item count is the sum of the three section counts, so the
 * inherited items list plays no part in what is shown. A caller chains the add and set methods and
 * ends with build(). setViewTypeHolder must be called before the list is laid out, because content
 * view types and header and footer data are read from it.
 */
package syvelio.framework.adapter.template;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import adapter.item.FooterItemInfo;
import adapter.item.HeaderItemInfo;
import app.core.adapter.section.content.ContentSection;
import adapter.activity.ActivityItemManager;
import adapter.fragment.FragmentItemManager;
import app.core.adapter.source.ViewTypeHolder;
import app.cache.ConfigBuilder;

import syvelio.framework.adapter.MageAdapterForFragment;
import syvelio.framework.viewholder.MageViewHolderForFragment;

public class AdapterForFragment extends MageAdapterForFragment
{
    // --------------------------------
    // 变量区

    public ContentSection contentSection = new ContentSection();

    public ActivityItemManager footerSection = new ActivityItemManager();

    public FragmentItemManager headerSection = new FragmentItemManager();

    /**
     * Stays null until setViewTypeHolder is called. getItemViewType dereferences it for content
     * rows, and onBindViewHolder dereferences it for header and footer rows.
     */
    public ViewTypeHolder dataSource;

    // --------------------------------
    // 方法区

    public void setViewTypeHolder(ViewTypeHolder dataSource)
    {
        this.dataSource = dataSource;
    }

    public void removeFooter(int position)
    {
        footerSection.removeItem(this, position);
    }

    public void removeHeader(int position)
    {
        headerSection.removeItem(this, position);
    }

    @Override
    public int getItemCount()
    {
        return contentSection.getItemCount() + headerSection.getItemCount() + footerSection.getItemCount();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Header is tested before footer, and any position left over is content, whose index is
        // shifted past the headers. With 1 header, 4 content rows and 2 footers the count is 7,
        // and position 2 maps to content index 1.
        if (headerSection.isValidPosition(getItemCount(), position))
        {
            return headerSection.getViewTypeAt(position);
        }
        else if (footerSection.isFooterPosition(getItemCount(), position))
        {
            return footerSection.getViewTypeAt(getItemCount(), position);
        }
        else
        {
            return dataSource.getViewType(position - headerSection.getItemCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Each holder is cast to MageViewHolderForFragment, so every section must create holders
        // of that type. Header and footer data are fetched by the raw adapter position, while
        // content items use the header-shifted index.
        if (headerSection.isValidPosition(getItemCount(), position))
        {
            ((MageViewHolderForFragment)holder).setData(dataSource.getHeaderData(position));
        }
        else if (footerSection.isFooterPosition(getItemCount(), position))
        {
            ((MageViewHolderForFragment)holder).setData(dataSource.getFooterData(position));
        }
        else
        {
            ((MageViewHolderForFragment)holder).setData(contentSection.getItem(position - headerSection.getItemCount()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // A view type claimed by the header section wins over the footer section. Any type that
        // neither of them claims falls through to the content section.
        if (headerSection.hasViewType(viewType))
        {
            return headerSection.createViewHolder(this, parent, viewType);
        }
        else if (footerSection.hasViewType(viewType))
        {
            return footerSection.createViewHolder(this, parent, viewType);
        }
        else
        {
            return contentSection.createViewHolder(this, parent, viewType);
        }
    }

    // --------------------------------
    // 可以调用的方法

    public AdapterForFragment addHeaderItem(HeaderItemInfo item)
    {
        headerSection.addItem(item);
        return this;
    }

    public AdapterForFragment addFooterItem(FooterItemInfo item)
    {
        footerSection.addItem(item);
        return this;
    }

    /**
     * Adds the ConfigBuilder as an entry of the content section; dataSource is set only through
     * setViewTypeHolder.
     */
    public AdapterForFragment setDataSource(ConfigBuilder item)
    {
        contentSection.addItem(item);
        return this;
    }

    public AdapterForFragment addContentItem(int viewType, int layoutID, Class vh)
    {
        contentSection.addItem(viewType, layoutID, vh);
        return this;
    }

    public AdapterForFragment addContentItem(int viewType, Class vh)
    {
        contentSection.addItem(viewType, vh);
        return this;
    }

    /**
     * Ends the chained set-up; the adapter itself is the result.
     */
    public AdapterForFragment build()
    {
        return this;
    }

    /**
     * Empties all three sections but keeps dataSource. Nothing here notifies RecyclerView, so the
     * list changes on screen only after the caller refreshes it.
     */
    public AdapterForFragment reset()
    {
        contentSection.clear();
        footerSection.release();
        headerSection.release();
        return this;
    }

    // --------------------------------
    // 构造方法

    public AdapterForFragment(@NonNull Fragment fragment)
    {
        super(fragment);
    }
}

/*
 * Holds EmbedLayouts as children and inserts each one so that embed levels rise toward the top of
 * the drawing order. addEmbedLayoutWithParams and removeEmbedLayout post their work to the view's
 * queue, and the insert index is found when the post runs, against the children present then.
 * Every child is cast to EmbedLayout, so other view types must not be added. post and postDelayed
 * drop the work and return false when ContextUtils.isViewInvalid reports this layout.
 */
package syvelio.app.effect.embed.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.util.ContextUtils;

/**
 * 整个功能的Master Layout
 */
public class EmbedMasterLayout extends FrameLayout
{

    public EmbedMasterLayout(Context context)
    {
        super(context);
    }

    public EmbedMasterLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EmbedMasterLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 这个方法会根据嵌入布局的等级，来插入到合适的位置,这样就可以保证等级最高的那一层一定是在最上面。
     */
    public synchronized void addEmbedLayout(EmbedLayout insertView)
    {
        // Inserted at once, unlike addEmbedLayoutWithParams.
        int index = findInsertIndex(insertView);
        addView(insertView, index);

        insertView.log("插入 , index = " + index);
    }

    /**
     * 通过post延后进行Layout的添加
     */
    public synchronized void addEmbedLayoutWithParams(final EmbedLayout insertView, final LayoutParams params)
    {
        // synchronized only guards the post call; the runnable itself runs later on the UI thread.
        post(new Runnable() {
            @Override
            public void run()
            {
                // The index is taken when the runnable runs, so embeds added in the meantime are
                // counted.
                int index = insertIndexOf(EmbedMasterLayout.this, insertView);
                addView(insertView, index, params);

                insertView.log("插入 , index = " + index);
            }
        });
    }

    public static int insertIndexOf(EmbedMasterLayout masterLayout, EmbedLayout insertView)
    {
        return masterLayout.findInsertIndex(insertView);
    }

    private synchronized int findInsertIndex(EmbedLayout insertView)
    {
        int childCount = getChildCount();

        if (childCount == 0)
            return 0;

        int insertIndex = 0;
        // Scans from the top down and places the new layout just above the first child whose level
        // is not higher; with levels [0, 1, 3], a new level 2 stops at i = 1 and gets index 2, a
        // new level 1 goes above the existing 1, and a new -1 finds no match and gets index 0.
        for (int i = childCount - 1; i >= 0; i--)
        {
            EmbedLayout child = (EmbedLayout) getChildAt(i);

            if (insertView.getEmbedLevel() >= child.getEmbedLevel())
            {
                insertIndex = i + 1;
                break;
            }
        }
        return insertIndex;
    }

    /**
     * 查询当前的视图中，是否有覆盖状态的视图
     */
    public boolean hasOverlapping()
    {
        if (getChildCount() > 0)
        {
            for (int i = getChildCount() - 1; i >= 0; i--)
            {
                EmbedLayout embedLayout = (EmbedLayout) getChildAt(i);
                // EmbedLayout.isOverlapping returns false unless a subclass overrides it.
                if (embedLayout.isOverlapping())
                    return true;
            }
        }
        return false;
    }

    /**
     * 通过post延后移除View
     */
    public synchronized void removeEmbedLayout(final EmbedLayout embedLayout)
    {
        post(new Runnable() {
            @Override
            public void run()
            {
                // Checked at run time, so a second posted removal of the same layout finds no
                // parent and does nothing.
                if (embedLayout == null || embedLayout.getParent() == null)
                    return;

                if (getParent() == null)
                    return;

                removeView(embedLayout);
                embedLayout.log("移除");
            }
        });
    }

    // Override
    // ----------------------------------------------------------------------------------------------------------

    @Override
    public boolean post(Runnable action)
    {
        if (ContextUtils.isViewInvalid(this))
            return false;
        return super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis)
    {
        if (ContextUtils.isViewInvalid(this))
            return false;
        return super.postDelayed(action, delayMillis);
    }

    // Utilities
    // ---------------------------------------------------------------------------------------------------------------------------

    /**
     * 通过Tag查找当前的嵌入布局
     */
    public synchronized EmbedLayout findByTag(String embedTag)
    {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            EmbedLayout embedLayout = (EmbedLayout) getChildAt(i);
            // getEmbedTag gives an untagged child a generated tag; the lowest child with a
            // matching tag is returned.
            if (embedLayout.getEmbedTag().equals(embedTag))
                return (EmbedLayout) getChildAt(i);
        }
        return null;
    }
}

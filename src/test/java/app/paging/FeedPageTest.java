package app.paging;

import static org.junit.Assert.assertEquals;

import app.model.FeedItem;
import app.model.HotTag;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The recommend feed's page: the channel row goes first only when channel tags are cached,
 * a reset drops the channel and advert rows, and a new page appends the hall rows.
 */
public class FeedPageTest {

    private static FeedItem hall() {
        FeedItem item = new FeedItem();
        item.setViewType(FeedItem.TYPE_3);
        return item;
    }

    @Test
    public void channelRowOnlyWithTagsAndResetDropsMarkerRows() {
        TagCache.getInstance().reset();
        FeedPage page = new FeedPage();
        page.insertTagsItem();
        assertEquals(0, page.getItemCount());

        TagCache.getInstance().addItem(new HotTag());
        page.insertTagsItem();
        page.addAdvertItem();
        page.update(new ArrayList<>(Arrays.asList(hall(), hall())), "5002", "1700000000");
        assertEquals(FeedItem.TYPE_1, page.getItem(0).getViewType());
        assertEquals(4, page.getItemCount());
        assertEquals("5002", page.getLastId());

        page.markTags();
        page.markAdvert();
        assertEquals(2, page.getItemCount());
        assertEquals(FeedItem.TYPE_3, page.getItem(0).getViewType());
        TagCache.getInstance().reset();
    }
}

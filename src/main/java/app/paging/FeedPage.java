/*
 * Paged list of feed items plus the cursor (lastId, startTime) that the server returns;
 * FeedPresenter reads count, limit and the cursor to build each request. Besides server rows, it
 * can hold placeholder rows that are told apart by view type. These are an advert row of TYPE_0
 * appended at the end, and a tag row of TYPE_1 put first when TagCache has tags.
 */
package app.paging;

import app.cache.ConfigBuilder;
import app.cache.defaults.CacheDefaults;
import app.model.FeedItem;

import java.util.List;

public class FeedPage extends ConfigBuilder<FeedItem, FeedPage> {

    public String startTime ;

    public String lastId ;

    @Override
    public void reset() {
        super.reset();
        markTags();
        markAdvert();
    }

    @Override
    public CacheDefaults createDefaults() {
        // The page number starts at 1 and a page holds 10 rows; these values become page_no and
        // page_size.
        CacheDefaults defaults = new CacheDefaults() ;
        defaults.setCount(1);
        defaults.setLimit(10);
        return defaults;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getLastId() {
        return lastId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    /**
     * Rewinds paging to page 1 with an empty cursor and drops the tag and advert placeholders;
     * other rows are not removed here.
     */
    public void resetToFirstPage(){
        setCount(1);
        setLastId("");
        setStartTime("");
        markTags();
        markAdvert();
    }

    public void addAdvertItem(){
        FeedItem feedItem = new FeedItem() ;
        feedItem.setViewType(FeedItem.TYPE_0);
        feedItem.setCard("item_card_13_advert");
        addItem(feedItem);
    }

    public void insertTagsItem(){

        if(TagCache.getInstance().getItemCount() <= 0){
            return ;
        }

        FeedItem feedItem = new FeedItem() ;
        feedItem.setViewType(FeedItem.TYPE_1);
        insertItem(0, feedItem);

    }

    /**
     * Removes only the first TYPE_0 row and then stops, since removing a row shifts the indices of
     * later rows.
     */
    public void markAdvert(){
        for(int index = 0 ; index < getItemCount() ; index ++){
            if(getItem(index).getViewType() == FeedItem.TYPE_0){
                removeAt(index);
                break;
            }
        }
    }

    public void markTags(){

        // When TagCache is empty, this returns before searching, so an existing TYPE_1 row is
        // kept.
        if(TagCache.getInstance().getItemCount() <= 0){
            return ;
        }

        for(int index = 0 ; index < getItemCount() ; index ++){
            if(getItem(index).getViewType() == FeedItem.TYPE_1){
                removeAt(index);
                break;
            }
        }

    }

    public void markBanner(){
        for(int index = 0 ; index < getItemCount() ; index ++){
            if(getItem(index).getViewType() == FeedItem.TYPE_5){
                removeAt(index);
                break;
            }
        }
    }


    public void update(List<FeedItem> list, String lastId, String startTime){
        setLastId(lastId);
        setStartTime(startTime);
        addAllItems(list);
    }

    public void prepareItems(){
    }

}

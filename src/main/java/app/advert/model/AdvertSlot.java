/*
 * Holds the adverts of one slot together with its id, place name and loading/loaded flags. The
 * list is created lazily by whichever add or replace call first needs it, so a fresh slot reports
 * zero adverts instead of failing. Only the setters change the flags; the list methods never touch
 * them.
 */
package app.advert.model;

import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

import java.util.ArrayList;

public class AdvertSlot {

    public ArrayList<HWAdvert> adverts;

    public String slotId;
    public String placeName;

    public boolean loading = false;
    public boolean loaded  = false;

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public ArrayList<HWAdvert> getAdverts() {
        return adverts;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public boolean hasAdverts(){
        return getAdvertCount() > 0;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void clearAdverts() {
        if(adverts != null)
            adverts.clear();
    }

    /**
     * Makes sure the list exists, empties it, then appends the new items; a null argument makes
     * addAll throw after the old items are already cleared.
     */
    public void replaceAdverts(ArrayList<HWAdvert> adverts){
        if(this.adverts == null) {
            this.adverts = new ArrayList<>();
        }

        this.clearAdverts();
        this.addAdverts(adverts);
    }

    public void addAdverts(ArrayList<HWAdvert> adverts) {
        if(this.adverts == null) {
            this.adverts = new ArrayList<>();
        }
        this.adverts.addAll(adverts);
    }

    /**
     * A missing list counts as empty, which hasAdverts relies on.
     */
    public int getAdvertCount() {
        return adverts == null ? 0 : adverts.size();
    }

    public void addAdvert(HWAdvert advert) {
        if(adverts == null){
            adverts = new ArrayList<>();
        }
        this.adverts.add(advert);
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }
}

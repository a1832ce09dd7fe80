/*
 * Data object for a gift or bag item, built either empty or from a JSONObject whose keys mostly
 * match the field names. The JSON constructor reads each field through JsonUtils and turns the
 * integer flags isRedEnvelope and isGuard into booleans. selected is never read from JSON; it
 * changes only locally, through setSelected or toggleSelected, and GiftSelectManager and
 * PropSelectManager use it to mark the chosen item in their lists.
 */
package app.live.panel.model;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 礼物道具数据类
 */
public class GiftProp {

    public String propId;          //礼物Id
    public String propIconUrl;     //道具icon
    public String propTag;         //道具角标
    public int currencyType;       //货币类型
    public String propName;        //道具名称
    public String propCode;
    public int propPrice;          //价格
    public int bagType;            //背包物品类型
    public long remainTime;        //剩余时间
    public String propSvg;         //动效素材
    public int useStatus;
    public int count;
    /**
     * Starts false; the JSON constructor sets it true only when isRedEnvelope is exactly 1, so 0,
     * 2 or any other value gives false.
     */
    public boolean redEnvelope = false;    //是否含有红包
    public boolean guard = false;          //是否为守护
    /**
     * UI state only; the selection managers set it to mark the item whose propId equals the chosen
     * one.
     */
    public boolean selected = false;
    /**
     * Read from JSON alongside remainTime; nothing here derives one from the other.
     */
    public long endTime ;

    /**
     * Leaves references null and numbers zero, to be filled through setters.
     */
    public GiftProp() {}

    public GiftProp(JSONObject json) {
        // Items placed in the selection managers' lists need a non-null propId, since those
        // managers call equals on it.
        propId = JsonUtils.getString("propId", json);
        propIconUrl = JsonUtils.getString("propIconUrl", json);
        propTag = JsonUtils.getString("propTag", json);
        currencyType = JsonUtils.getInt("currencyType", json);
        propName = JsonUtils.getString("propName", json);
        propPrice = JsonUtils.getInt("propPrice", json);
        propCode = JsonUtils.getString("propCode", json);
        count = JsonUtils.getInt("count", json);
        // The JSON keys for the two flags differ from the field names: isRedEnvelope feeds
        // redEnvelope and isGuard feeds guard.
        redEnvelope = (JsonUtils.getInt("isRedEnvelope", json) == 1) ? true : false;
        guard = (JsonUtils.getInt("isGuard", json) == 1) ? true : false;
        propSvg = JsonUtils.getString("propSvg", json);
        useStatus = JsonUtils.getInt("useStatus",json);
        bagType = JsonUtils.getInt("bagType",json);
        endTime = JsonUtils.getLong("endTime",json);
        remainTime = JsonUtils.getLong("remainTime",json);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setGuard(boolean guard) {
        this.guard = guard;
    }

    public void setRedEnvelope(boolean redEnvelope) {
        this.redEnvelope = redEnvelope;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public void setPropIconUrl(String propIconUrl) {
        this.propIconUrl = propIconUrl;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropPrice(int propPrice) {
        this.propPrice = propPrice;
    }

    public void setPropCode(String propCode) {
        this.propCode = propCode;
    }

    public void setPropSvg(String propSvg) {
        this.propSvg = propSvg;
    }

    public void setPropTag(String propTag) {
        this.propTag = propTag;
    }

    public String getPropId() {
        return propId;
    }

    public String getPropIconUrl() {
        return propIconUrl;
    }

    public String getPropName() {
        return propName;
    }

    public int getPropPrice() {
        return propPrice;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public String getPropSvg() {
        return propSvg;
    }

    public String getPropTag() {
        return propTag;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isGuard() {
        return guard;
    }

    public boolean isRedEnvelope() {
        return redEnvelope;
    }

    /**
     * Flips only this item; unlike selectGift in the managers it does not clear the others, so
     * several items can end up selected.
     */
    public void toggleSelected() {
        this.selected = !this.selected;
    }

    public void setBagType(int bagType) {
        this.bagType = bagType;
    }

    public int getBagType() {
        return bagType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public String getPropCode() {
        return propCode;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }
}

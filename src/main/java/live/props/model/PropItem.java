/*
 * Plain data holder for one prop as parsed from the prop list: id, bag type, code, icon url, name,
 * price, tag, svg, type, and a selected flag that starts false.
 */
package live.props.model;

/**
 * 道具实体类
 */
public class PropItem {
    /**
     * PropManager compares this value to decide which items are selected, so there it serves as
     * the item's identity.
     */
    public int propId;
    public int bagType;
    public String propCode;
    public String propIconUrl;
    public String propName;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int propPrice;
    public String propTag;
    public String propSvg;
    public int propType;
    /**
     * Set to false by PropApi when parsing and changed by PropManager when the selection changes,
     * so each item carries its own state.
     */
    public boolean selected=false;

    public void setPropId(int propId) {
        this.propId = propId;
    }

    public void setBagType(int bagType) {
        this.bagType = bagType;
    }

    public void setPropCode(String propCode) {
        this.propCode = propCode;
    }

    public void setPropIconUrl(String propIconUrl) {
        this.propIconUrl = propIconUrl;
    }

    public int getBagType() {
        return bagType;
    }

    public String getPropCode() {
        return propCode;
    }

    public String getPropIconUrl() {
        return propIconUrl;
    }

    public int getPropPrice() {
        return propPrice;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setPropTag(String propTag) {
        this.propTag = propTag;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropName() {
        return propName;
    }

    public int getPropId() {
        return propId;
    }

    public String getPropSvg() {
        return propSvg;
    }

    public int getPropType() {
        return propType;
    }

    public String getPropTag() {
        return propTag;
    }

    public void setPropSvg(String propSvg) {
        this.propSvg = propSvg;
    }

    public void setPropPrice(int propPrice) {
        this.propPrice = propPrice;
    }
    public void setPropType(int propType) {
        this.propType = propType;
    }
}

/*
 * Serializable holder for one product's identity, display text, prices, stock and the payment
 * types it offers; accessors read and write the public fields directly with no checks.
 */
package syvelio.interceptor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LibPayProductBean implements Serializable {
    public int id;
    public String name;
    public String unit;
    /**
     * Prices are plain strings, so no arithmetic, rounding or currency formatting happens here;
     * they are kept exactly as supplied.
     */
    public String price;
    public String desc;
    public String image;
    public String originalPrice;
    public String code;
    /**
     * Starts as an empty ArrayList, so getTypes returns a non-null list until setTypes replaces
     * it, possibly with null. ArrayList and LibPayTypeBean are both serializable, so the bean
     * stays serializable.
     */
    public List<LibPayTypeBean> types = new ArrayList<>();
    public int stock;
    public String label;
    public String url;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public int getStock() {
        return stock;
    }

    public String getName() {
        return name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, so any change the caller makes to it changes this bean.
     */
    public List<LibPayTypeBean> getTypes() {
        return types;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    /**
     * Keeps the given reference without copying it, so later changes to that list also show up
     * through this bean.
     */
    public void setTypes(List<LibPayTypeBean> types) {
        this.types = types;

    }
}

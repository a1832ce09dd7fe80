/*
 * Builder that adds a product list and type, prop id, room id and extra parameter strings on top
 * of the shared RequestBuilder flags.
 */
package live.intercept.request;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.PayProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Naming itself as the type argument makes the inherited setters return PayRequestBuilder, so they
 * chain. The setters declared here return void and do not chain.
 */
public class PayRequestBuilder extends RequestBuilder<PayRequestBuilder> {

    public List<PayProductBean> products;
    public String type;
    public String propId;
    public String otherParams;
    public String roomId;

    public PayRequestBuilder() {
        // Starts as an empty list, so getProducts is non-null until setProducts stores null.
        products = new ArrayList<>();

    }

    public List<PayProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<PayProductBean> products) {
        this.products = products;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getOtherParams() {
        return otherParams;
    }

    public void setOtherParams(String otherParams) {
        this.otherParams = otherParams;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}

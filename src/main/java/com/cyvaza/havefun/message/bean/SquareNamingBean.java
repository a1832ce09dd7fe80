/*
 * Holds a naming record: a price increment, a minimum buy price as longs, and the user in
 * namingUser. All are exposed through plain getters and setters.
 */
package com.cyvaza.havefun.message.bean;

import com.cyvaza.havefun.framework.bean.UserInfoBean;

public class SquareNamingBean {

    public long incrPrice;

    public long minBuyPrice;

    /**
     * There is no constructor that fills this, so it stays null until setNamingUser is called.
     */
    public UserInfoBean namingUser;


    public long getIncrPrice() {
        return incrPrice;
    }

    public long getMinBuyPrice() {
        return minBuyPrice;
    }

    public UserInfoBean getNamingUser() {
        return namingUser;
    }

    public void setIncrPrice(long incrPrice) {
        this.incrPrice = incrPrice;
    }

    public void setMinBuyPrice(long minBuyPrice) {
        this.minBuyPrice = minBuyPrice;
    }

    public void setNamingUser(UserInfoBean namingUser) {
        this.namingUser = namingUser;
    }
}

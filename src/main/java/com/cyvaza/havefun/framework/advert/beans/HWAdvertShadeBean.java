/*
 * Groups a list of adverts under a title and a hint; position defaults to -1 and both strings
 * default to empty.
 */
package com.cyvaza.havefun.framework.advert.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class HWAdvertShadeBean implements Serializable {

    public String title = "";
    public int position = -1;
    public String hint = "";
    public ArrayList<HWAdvert> ads;

}

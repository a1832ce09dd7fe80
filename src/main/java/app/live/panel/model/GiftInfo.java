/*
 * Mutable holder for one gift entry: id, name, icon, enabled flag, a user list, an attached
 * GiftProp and two asset URLs, exposed through plain getters and setters.
 */
package app.live.panel.model;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;

/**
 * 礼物包Info
 */
public class GiftInfo {

    public int id;
    public String name;
    public String iconUrl;
    public boolean enabled;

    /**
     * Kept by reference as passed; getUsers returns this same list, so a caller's changes to it
     * show here too.
     */
    public ArrayList<LiveUser> users;
    /**
     * Stored as given and not tied to id or name; nothing here keeps the prop and the other fields
     * consistent.
     */
    public GiftProp prop;
    public String svgUrl;
    public String effectUrl;

    /**
     * Note the parameter order puts enabled last, after the URLs, unlike the field order.
     */
    public GiftInfo(int id, String name, String iconUrl, ArrayList<LiveUser> users, GiftProp prop, String svgUrl, String effectUrl, boolean enabled) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.users = users;
        this.prop = prop;
        this.svgUrl = svgUrl;
        this.effectUrl = effectUrl;
        this.enabled = enabled;
    }

    public void setUsers(ArrayList<LiveUser> users) {
        this.users = users;
    }

    public int getId() {
        return id;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ArrayList<LiveUser> getUsers() {
        return users;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public GiftProp getProp() {
        return prop;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public String getSvgUrl() {
        return svgUrl;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public void setProp(GiftProp prop) {
        this.prop = prop;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSvgUrl(String svgUrl) {
        this.svgUrl = svgUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

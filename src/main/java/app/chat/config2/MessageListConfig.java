/*
 * Settings for the message list: colors, header texts, the ViewTypeHolder that tells message types
 * apart, and a list pairing message types with ViewHolder classes. Overriding getTarget turns
 * going back to the root into a check. A chain that ends in getTarget() throws unless a holder and
 * at least one ViewHolder are set.
 */
package app.chat.config2;

import android.graphics.Color;
import android.util.Pair;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.core.adapter.source.ViewTypeHolder;

import syvelio.mage.exceptions.MageRuntimeException;

import app.chat.style.ConfigHolder;

import java.util.ArrayList;

public class MessageListConfig extends ConfigHolder<ChatKitConfig> {

    public int textColor = Color.WHITE;
    public int backgroundColor = Color.WHITE;
    public int dividerColor = 0xFF888888;
    public String title;
    public String subtitle;
    public String prefix;
    public String hint;
    /**
     * Required. getTarget throws while this is null.
     */
    public ViewTypeHolder holder;
    /**
     * Stays null until the first addViewHolder call. getViewHolderTypes can return null before
     * then.
     */
    public ArrayList<Pair<Integer, Class>> viewHolderTypes;

    public MessageListConfig(ChatKitConfig target) {
        super(target);
    }

    public MessageListConfig setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public MessageListConfig setTitle(@NonNull String title) {
        this.title = title;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public String getHint() {
        return hint;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This check only runs when getTarget is called. Reading the fields directly, or reaching the
     * root another way, skips it. The holder is checked before the ViewHolder list, so when both
     * are missing the holder message is the one thrown.
     */
    @Override
    public ChatKitConfig getTarget() {
        if (holder == null)
            throw new MageRuntimeException("您没有设置viewTypeHolder，适配器无法分辨消息类型!");
        if (viewHolderTypes == null || viewHolderTypes.size() == 0)
            throw new MageRuntimeException("您没有为消息列表设置任何ViewHolder!");
        return super.getTarget();
    }

    public ViewTypeHolder getHolder() {
        return holder;
    }

    public ArrayList<Pair<Integer, Class>> getViewHolderTypes() {
        return viewHolderTypes;
    }

    public MessageListConfig setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public MessageListConfig setHolder(ViewTypeHolder holder) {
        this.holder = holder;
        return this;
    }

    /**
     * Creates the list on first use. Duplicates are not checked: calling addViewHolder(1, A.class)
     * and then addViewHolder(1, B.class) stores two pairs for type 1.
     */
    public MessageListConfig addViewHolder(int msgType, Class viewHolderType) {
        if (viewHolderTypes == null)
            viewHolderTypes = new ArrayList<>();
        viewHolderTypes.add(new Pair<Integer, Class>(msgType, viewHolderType));
        return this;
    }

    public MessageListConfig setHint(@NonNull String hint) {
        this.hint = hint;
        return this;
    }

    public MessageListConfig setDividerColor(@ColorInt int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public MessageListConfig setSubtitle(@NonNull String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public MessageListConfig setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }
}

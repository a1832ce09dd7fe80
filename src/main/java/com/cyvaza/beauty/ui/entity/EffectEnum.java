/*
 * Lists the beauty panel effects in display order, with the no-effect entry first, and turns each
 * one into an EffectItem.
 */
package com.cyvaza.beauty.ui.entity;

import com.cyvaza.beauty.ui.R;

import media.effect.beauty.sdk.filter.EffectItem;

import java.util.ArrayList;

/**
 * The effects offered by the beauty panels: no effect first, then the props and the music filter
 * (code 11: its file names the sound under assets musicfilter/).
 */
public enum EffectEnum {

    /**
     * The no-effect entry has an empty label, file and description, one face and code 0.
     */
    EFFECT_NONE("", R.drawable.beauty_effect_none, "", 1, 0, ""),
    EFFECT_CAT("猫耳", R.drawable.beauty_effect_cat, "effect/normal/cat.bundle", 4, 1, "猫耳朵"),
    EFFECT_CROWN("皇冠", R.drawable.beauty_effect_crown, "effect/normal/crown.bundle", 4, 1, "小皇冠"),
    /**
     * The music filter's file is a bare name rather than a bundle path, with code 11 and one face.
     */
    EFFECT_MUSIC_RAIN("雨声", R.drawable.beauty_effect_music_rain, "rain", 1, 11, "音乐滤镜");

    public final String label;
    public final int iconResId;
    public final String fileName;
    public final int maxFace;
    public final int code;
    public final String description;

    EffectEnum(String label, int iconResId, String fileName, int maxFace, int code, String description) {
        this.label = label;
        this.iconResId = iconResId;
        this.fileName = fileName;
        this.maxFace = maxFace;
        this.code = code;
        this.description = description;
    }

    /**
     * Each call builds a fresh EffectItem from the six fields, in constructor order.
     */
    public EffectItem effect() {
        return new EffectItem(label, iconResId, fileName, maxFace, code, description);
    }

    /**
     * values() keeps declaration order, so EFFECT_NONE is item 0 of the returned list.
     */
    public static ArrayList<EffectItem> getEffectItems() {
        ArrayList<EffectItem> effects = new ArrayList<>();
        for (EffectEnum e : values()) {
            effects.add(e.effect());
        }
        return effects;
    }
}

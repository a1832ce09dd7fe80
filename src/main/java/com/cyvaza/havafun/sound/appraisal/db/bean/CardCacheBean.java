package com.cyvaza.havafun.sound.appraisal.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 声鉴卡缓存: one card (userID) kept for the logged-in user (loginID).
 */
@DatabaseTable(tableName = "card_cache")
public class CardCacheBean {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String userID;

    @DatabaseField
    public String loginID;
}

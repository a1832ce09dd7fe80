/*
 * Keeps a registry of SkinConfig objects by name, tracks which one is current, and announces a
 * change with an Intent. The Intent's action is changeAction and its EXTRA_SKIN_NAME extra is the
 * new skin's name. Skins must be added with addSkin before changeSkin can select them, since
 * changeSkin looks skins up by name only. The Intent goes through LocalBroadcastManager when
 * sendLocal is true (the default) and through Context.sendBroadcast otherwise. getInstance lazily
 * creates one shared instance, but the public constructor also allows separate ones.
 */
package app.skin;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.log.MageLog;
import app.util.CommonUtils;

import java.util.HashMap;

/**
 * 用来负责所有自定义换肤相关功能的管理器
 */
public class SkinManager
{
    public static final String TAG = "AppSkinManager";

    // 数据
    public String changeAction = "AppSkinManager.skin.change";

    public SkinConfig currentSkin;

    public boolean sendLocal = true;

    public HashMap<String, SkinConfig> skins = new HashMap<>();

    // 操作
    public SkinManager()
    {

    }

    public static SkinManager instance;

    public static SkinManager getInstance()
    {
        if (instance == null)
        {
            instance = new SkinManager();
        }
        return instance;
    }

    public SkinManager setSendLocal(boolean sendLocal)
    {
        this.sendLocal = sendLocal;
        return this;
    }

    public SkinManager setChangeAction(@NonNull String changeAction)
    {
        this.changeAction = changeAction;
        return this;
    }

    /**
     * Sets the current skin directly with no lookup and no broadcast, so no receiver is notified.
     */
    public SkinManager setCurrentSkin(SkinConfig skin)
    {
        this.currentSkin = skin;
        return this;
    }

    public SkinManager addSkin(@NonNull SkinConfig skin)
    {
        return addSkin(skin, false);
    }

    public SkinManager addSkin(@NonNull SkinConfig skin, boolean immediately)
    {
        // The earlier entry under this name is dropped and replaced. When immediately is true the
        // skin becomes current, but nothing is broadcast.
        removeSkin(skin.getName());

        skins.put(skin.getName(), skin);

        if (immediately)
            setCurrentSkin(skin);

        return this;
    }

    public SkinManager removeSkin(@NonNull SkinConfig skin)
    {
        removeSkin(skin.getName());
        return this;
    }

    public SkinManager removeSkin(@NonNull String name)
    {
        if (skins.containsKey(name))
            skins.remove(name);

        return this;
    }

    public SkinConfig getCurrentSkin()
    {
        return currentSkin;
    }

    public boolean getSendLocal()
    {
        return sendLocal;
    }

    public String getChangeAction()
    {
        return changeAction;
    }

    public SkinConfig getSkin(String skinName)
    {
        if (skins.containsKey(skinName))
        {
            return skins.get(skinName);
        }
        return null;
    }

    // 发送换肤广播
    private void broadcastSkin(Context context, String skinName)
    {
        // The action is read at send time, so setChangeAction affects only broadcasts sent after
        // it, and receivers must register for that same action.
        Intent intent = new Intent(getChangeAction());

        intent.putExtra(EXTRA_SKIN_NAME, skinName);

        if (getSendLocal())
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent);
        else
            context.sendBroadcast(intent);
    }

    public static final String EXTRA_SKIN_NAME = "AppSkinName";

    /**
     * 变换皮肤
     */
    public SkinManager changeSkin(Context context, @NonNull SkinConfig skin)
    {
        return changeSkin(context, skin, false);
    }

    public SkinManager changeSkin(Context context, @NonNull SkinConfig skin, boolean immediately)
    {
        // Only the name is used, so the skin registered under that name is the one applied. A skin
        // that was never added makes the change fail with a log.
        return changeSkin(context, skin.getName(), immediately);
    }

    public SkinManager changeSkin(Context context, String newSkinName)
    {
        return changeSkin(context, newSkinName, false);
    }

    public SkinManager changeSkin(Context context, String newSkinName, boolean immediately)
    {
        if (context == null || CommonUtils.isBlank(newSkinName))
        {
            MageLog.errorWithTag(TAG, "context 或 皮肤名称为空，换肤失败!");
            return this;
        }

        SkinConfig skinConfig = getSkin(newSkinName);
        if (skinConfig == null)
        {
            MageLog.errorWithTag(TAG, "名称为 " + newSkinName + " 的皮肤未找到!");
            return this;
        }

        // With no current skin yet, the found skin is applied and broadcast regardless of
        // immediately.
        if (this.currentSkin == null)
        {
            this.currentSkin = skinConfig;
            broadcastSkin(context, skinConfig.getName());
            return this;
        }

        // Selecting the skin that is already current sends a broadcast only when immediately is
        // true; otherwise nothing happens. A different name replaces currentSkin and is always
        // broadcast.
        if (this.currentSkin.getName().equals(newSkinName))
        {
            if (immediately)
                broadcastSkin(context, skinConfig.getName());
            return this;
        }
        else
        {
            this.currentSkin = skinConfig;
            broadcastSkin(context, skinConfig.getName());
            return this;
        }
    }
}

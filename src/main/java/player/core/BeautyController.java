/*
 * Wraps a beauty-effect SDK behind BeautyApi. The static initSdk registers the SDK key once, and
 * only after READ_PHONE_STATE is granted. Each instance then builds its own EffectListener in
 * initBeauty or initBeautyWithListener. The pause, resume and frame methods need an Android
 * version above KitKat and a built beautySdk, and otherwise do nothing or return 0. onDestroy
 * releases the shared BeautyEngine.
 */
package player.core;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import media.effect.beauty.core.engine.BeautyEngine;
import d.n.a.a.EffectListener;
import media.effect.beauty.sdk.filter.EffectItem;

/**
 * Description: 美颜
 */
public class BeautyController implements BeautyApi {

    /**
     * Static flag shared by all instances; it is true once EffectListener.init has run, so repeat
     * initSdk calls skip the init.
     */
    public static boolean permissionGranted;

    public static void initSdk(Application application, byte[] key) {
        if (!BeautyController.isSupported()) {
            return;
        }
        // Without the permission the flag is reset to false and init is skipped, so calling
        // initSdk again after the permission is granted performs the init.
        if (ContextCompat.checkSelfPermission(application,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            //初始化SDK
            if (!BeautyController.permissionGranted) {
                EffectListener.init(application, key);
                BeautyController.permissionGranted = true;
            }
        } else {
            BeautyController.permissionGranted = false;
        }
    }

    /**
     * True for SDK_INT greater than KITKAT (19), i.e. API 20 upward.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }

    public EffectListener beautySdk;

    @Override
    public void onPause() {
        if (!BeautyController.isSupported()) {
            return;
        }

        if (beautySdk == null)
            return;

        beautySdk.onPause();
    }

    @Override
    public void onDestroy() {
        // Unlike the other hooks, this runs on any Android version and leaves beautySdk set.
        BeautyEngine.release();
    }


    /**
     * Returns null, with a log line, on unsupported versions or before an init method has built
     * the SDK.
     */
    public EffectListener getBeautySdk() {
        if (!BeautyController.isSupported()) {
            Log.i("faceunity", "当前系统版本不支持FuBeauty");
            return null;
        }

        if (beautySdk != null)
            return beautySdk;
        else {
            Log.i("faceunity", "先调用initBeautySDK方法");
            return null;
        }
    }

    /**
     * Returns 0 instead of a processed texture when unsupported or not yet initialised, so callers
     * must treat 0 as no output.
     */
    @Override
    public int processFrame(int texId, int w, int h) {
        if (!BeautyController.isSupported()) {
            return 0;
        }
        if (beautySdk == null)
            return 0;

        return beautySdk.processFrame(texId, w, h);
    }

    @Override
    public void initBeauty(Context context) {
        if (!BeautyController.isSupported()) {
            return;
        }

        // Each call builds a new EffectListener and replaces the field; no item-click or state
        // listener is attached.
        beautySdk = new EffectListener.Builder(context)
                .setMode(4)
                .setLevel(1)
                .setDefaultSelected(false)
                .setShowLevel(false)
                .setDefaultFilter((EffectItem) null)//滤镜的默认参数
                .setOnItemClickListener((EffectListener.OnItemClickListener) null)
                .setOnStateListener((EffectListener.OnStateListener) null)
                .build();
    }

    /**
     * Same builder settings as initBeauty, except that the given state listener is attached.
     */
    public void initBeautyWithListener(Context context, EffectListener.OnStateListener listener) {
        if (!BeautyController.isSupported()) {
            return;
        }

        beautySdk = new EffectListener.Builder(context)
                .setMode(4)
                .setLevel(1)
                .setDefaultSelected(false)
                .setShowLevel(false)
                .setDefaultFilter((EffectItem) null)//滤镜的默认参数
                .setOnItemClickListener((EffectListener.OnItemClickListener) null)
                .setOnStateListener(listener)
                .build();
    }

    @Override
    public void onResume() {
        if (!BeautyController.isSupported()) {
            return;
        }
        if (beautySdk == null)
            return;

        beautySdk.onResume();
    }

    @Override
    public void onFrameEvent(int texId, int w, int h) {
        if (!BeautyController.isSupported()) {
            return;
        }
        if (beautySdk == null) return;

        // Same processing as processFrame, but the returned texture id is discarded.
        beautySdk.processFrame(texId, w, h);
    }
}

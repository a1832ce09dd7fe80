package com.cyvaza.havefun.framework.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.imagecache.CompressTaskList;
import app.imagecache.ImageCacheUtil;
import app.log.MageLog;
import gallery.model.GalleryPhoto;
import image.compress.ImageCompressEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at extra "path" to the gallery options' crop ratio (centred) and reports
 * "com.baihe.gallery.crop.completed" (srcPath, compressPath, resultPath) or
 * "com.baihe.gallery.crop.cancel" (srcPath) as local broadcasts, and hands the cropped photo to the
 * options' callback. With extra "justCrop" (opened by GalleryOptions without the album screen) a
 * cancel is reported to the callback too.
 */
public class CSF_ImageCropper extends CSFGalleryBaseActivity {

    public static final String ACTION_COMPLETED = "com.baihe.gallery.crop.completed";
    public static final String ACTION_CANCEL = "com.baihe.gallery.crop.cancel";

    public String path;
    public boolean justCrop;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("path");
        justCrop = getIntent().getBooleanExtra("justCrop", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageBitmap(BitmapFactory.decodeFile(path));
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        TextView cancel = new TextView(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(v -> cancel());
        TextView done = new TextView(this);
        done.setId(android.R.id.button1);
        done.setText("完成");
        done.setGravity(Gravity.CENTER);
        done.setOnClickListener(v -> crop());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, 120, 1));
        buttons.addView(done, new LinearLayout.LayoutParams(0, 120, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void cancel() {
        Intent intent = new Intent(ACTION_CANCEL);
        intent.putExtra("srcPath", path);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (justCrop && options != null && options.getCallback() != null) {
            options.getCallback().onPickCancelled();
        }
        finish();
    }

    /**
     * Centre crop of the image at path to the ratio (1:1 when null), written as JPEG into the
     * cache; the kit picker's ImageCropper crops with it too.
     */
    public static File cropCentre(Context context, String path, Pair ratio) throws IOException {
        int rx = ratio == null ? 1 : (Integer) ratio.first;
        int ry = ratio == null ? 1 : (Integer) ratio.second;
        Bitmap source = BitmapFactory.decodeFile(path);
        int w = source.getWidth();
        int h = source.getHeight();
        int cw = w;
        int ch = w * ry / rx;
        if (ch > h) {
            ch = h;
            cw = h * rx / ry;
        }
        File out = ImageCacheUtil.newCacheFile(context);
        FileOutputStream fos = new FileOutputStream(out);
        Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch).compress(Bitmap.CompressFormat.JPEG, 90, fos);
        fos.close();
        return out;
    }

    /**
     * Centre crop to the ratio (custom ratio first).
     */
    public void crop() {
        try {
            Pair ratio = options == null ? null : (options.getCustomCropRatio() != null ? options.getCustomCropRatio() : options.getCropRatio());
            File out = cropCentre(this, path, ratio);

            String compressPath = path;
            if (options != null && ImageCacheUtil.isLargerThan(path, options.getMaxFileSize())) {
                compressPath = new ImageCompressEngine(new File(path), ImageCacheUtil.newCacheFile(this)).compress().getAbsolutePath();
            }

            Intent intent = new Intent(ACTION_COMPLETED);
            intent.putExtra("srcPath", path);
            intent.putExtra("compressPath", compressPath);
            intent.putExtra("resultPath", out.getAbsolutePath());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            // The album screen only keeps the paths of a single crop, so the result is delivered
            // here in both modes.
            if (options != null && options.getCallback() != null) {
                GalleryPhoto photo = new GalleryPhoto();
                photo.setPath(path);
                photo.setCompressPath(compressPath);
                photo.setCropPath(out.getAbsolutePath());
                CompressTaskList.add(photo);
                options.getCallback().onPhotosPicked(CompressTaskList.getAll());
            }
        } catch (IOException | RuntimeException e) {
            MageLog.error("CSF_ImageCropper: " + e);
            cancel();
            return;
        }
        finish();
    }
}

/*
 * The picker's crop screen. onCreate shows the decoded image above cancel and done buttons built
 * in code. Done runs crop, which cuts the image through CSF_ImageCropper.cropCentre, puts the
 * result in SelectedImages and reports it to the ImagePicker callback; cancel reports a cancel.
 * Both paths finish this screen, and a successful crop also closes AlbumList.
 */
package com.syvelio.ui.image;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import app.log.MageLog;
import app.picker.item.PickedImage;
import app.picker.store.SelectedImages;
import app.picker.ui.ImagePicker;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.havefun.framework.gallery.CSF_ImageCropper;

import java.io.File;
import java.io.IOException;

/**
 * Kit image picker cropper: cuts the centre of the image in extra "path" at the picker's ratio
 * (custom ratio first; the crop of the gallery's CSF_ImageCropper) and hands it to the picker's
 * callback; cancel reports a cancel.
 */
public class ImageCropper extends MageActivity {

    public String path;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("path");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        // A path that fails to decode gives a null bitmap and an empty preview.
        preview.setImageBitmap(BitmapFactory.decodeFile(path));
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        TextView cancel = new TextView(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(v -> {
            if (ImagePicker.instance != null && ImagePicker.instance.getCallback() != null)
                ImagePicker.instance.getCallback().onCancel();
            finish();
        });
        TextView done = new TextView(this);
        done.setId(android.R.id.button1);
        done.setText("完成");
        done.setGravity(Gravity.CENTER);
        done.setOnClickListener(v -> crop());
        // The two buttons share the row equally at a height of 120 px.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, 120, 1));
        buttons.addView(done, new LinearLayout.LayoutParams(0, 120, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void crop() {
        ImagePicker picker = ImagePicker.instance;
        try {
            // With no picker the ratio is null; otherwise a custom ratio takes precedence over the
            // crop ratio.
            Pair ratio = picker == null ? null : (picker.getCustomRatio() != null ? picker.getCustomRatio() : picker.getCropRatio());
            File out = CSF_ImageCropper.cropCentre(this, path, ratio);

            // In new-result mode earlier picks are dropped, so the callback receives only this
            // crop.
            if (picker != null && picker.isUseNewResult())
                SelectedImages.clear();
            PickedImage image = new PickedImage();
            // The name points at the cropped output file, while the file path keeps the source
            // image.
            image.setName(out.getAbsolutePath());
            image.setFilePath(path);
            SelectedImages.addImage(image);
            if (picker != null && picker.getCallback() != null)
                picker.getCallback().onPicked(SelectedImages.getItems());
            if (AlbumList.current != null)
                AlbumList.current.finish();
        } catch (IOException | RuntimeException e) {
            MageLog.error("ImageCropper: " + e);
            if (picker != null && picker.getCallback() != null)
                picker.getCallback().onCancel();
        }
        // Runs after both success and failure.
        finish();
    }
}

/*
 * Base class for picker callbacks that also builds launch requests. Its four hook methods are
 * empty, so a subclass overrides only the events it needs, as PhotoUploadHelper does with an
 * anonymous subclass. createCameraIntent and createCropIntent each wrap an Intent in a
 * GalleryLaunchRequest, which the caller then starts.
 */
package gallery.picker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.photo.FileConstants;

import com.cyvaza.havefun.framework.gallery.CSF_ImageCropper;

import gallery.model.GalleryLaunchRequest;
import gallery.model.GalleryPhoto;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择相册帮助工具
 */

public class GalleryIntentHelper {

    /**
     * 开始选择时的回调
     */
    public void onPickStart() {

    }

    /**
     * 用作结果回调，返回可能为NULL，需要进行空判断
     *
     * @param successList 可能为null
     */
    public void onPhotosPicked(ArrayList<GalleryPhoto> successList) {

    }

    /**
     * 选择的时候，用户取消时，进行回调
     */
    public void onPickCancelled() {

    }

    /**
     * 权限被拒绝时的回调
     */
    public void onPermissionsDenied(String[] deniedPermissions) {

    }

    public GalleryLaunchRequest createCameraIntent(Context context, boolean useFrontCamera, File outputFile, boolean newVersion) {
        // The facing extra is added only when the front camera is asked for; otherwise the camera
        // app uses its own default.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (useFrontCamera) {
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }

        if (Build.VERSION.SDK_INT < 24) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        } else {
            Uri uri = FileProvider.getUriForFile(context, FileConstants.AUTHORITY, outputFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        GalleryLaunchRequest launchRequest = new GalleryLaunchRequest();
        launchRequest.setIntent(cameraIntent);
        // Camera results are told apart by request code 3113, while the crop request leaves the
        // code at 0.
        launchRequest.setRequestCode(3113);
        return launchRequest;
    }

    public GalleryLaunchRequest createCropIntent(Context context, String path) {
        Intent intent = new Intent();
        // path names the image to crop, and justCrop is passed as true to CSF_ImageCropper.
        intent.putExtra("path", path);
        intent.putExtra("justCrop", true);
        intent.setClass(context, CSF_ImageCropper.class);

        GalleryLaunchRequest launchRequest = new GalleryLaunchRequest();
        launchRequest.setIntent(intent);
        return launchRequest;
    }

}

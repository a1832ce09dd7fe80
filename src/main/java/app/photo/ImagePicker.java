/*
 * Starts the system gallery or camera so the user can choose a photo, with the result delivered to
 * the calling activity's onActivityResult under the given request code. The camera path first asks
 * for camera and storage-write permission through a PermissionRequest handed to the activity. Once
 * both are granted, the captured photo goes to temp.jpg in FileConstants.PIC_DIR.
 */
package app.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import syvelio.app.base.activities.ABActivity;

import permission.model.PermissionRequest;

import app.util2.ToastUtils;

public class ImagePicker
{
    /**
     * 去相册选取照片
     *
     * @param activity
     * @param requestId
     */
    public static void pickFromAlbum(Activity activity, int requestId)
    {
        Intent imgIntent = new Intent(Intent.ACTION_PICK, null);
        UriUtils.addImageData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*", imgIntent);
        activity.startActivityForResult(imgIntent, requestId);
    }

    /**
     * 拍照选取图片
     *
     * @param activity
     * @param requestId
     */
    public static void takePhoto(final ABActivity activity, final int requestId)
    {
        PermissionRequest request = new PermissionRequest(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
        {
            @Override
            public void onDenied(String[] permissions)
            {
                ToastUtils.showToast(activity, "检测到拍照权限未开启，请开启拍照权限！");
            }

            @Override
            public void onAllGranted()
            {
                //使用系统拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera app writes the full image to this URI, so the
                // picture is found at that path once the result arrives. Each capture overwrites
                // the same temp.jpg.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUri(activity, FileConstants.PIC_DIR + "/temp.jpg"));
                activity.startActivityForResult(intent, requestId);
            }
        };

        request.setShowRationale(false);

        activity.setRequest(request);
    }
}

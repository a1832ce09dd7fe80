/*
 * Lets a user pick one image, then uploads it or just returns its path, depending on the function
 * type. selectPhoto stores the callback and settings in fields and calls openGallery. openGallery
 * configures the picker and receives the pick in an anonymous GalleryIntentHelper. uploadFile
 * posts the file, and for avatar uploads updateAvatarUrl follows with a second request that turns
 * the returned urlCode into a URL. callback, functionType, loadingDialog and pickedPath are
 * overwritten on each call and read later by the response handlers.
 */
package gallery.upload;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import app.photo.FileUtils;
import app.util.JsonUtils;
import app.util2.ToastUtils;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.app.base.template.universal.ABUniversalFragment;
import syvelio.framework.MageApplication;

import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.gallery.PhotoFunctionType;

import dialogs.LoadingDialog;
import gallery.model.GalleryPhoto;
import gallery.options.GalleryOptions;
import gallery.picker.GalleryIntentHelper;
import userstore.UserInfoStore;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

public class PhotoUploadHelper {

    /**
     * Sent as the request tag, and used as the error text for a failed response whose code is not
     * -1.
     */
    public final static String EMPTY_VALUE = "";

    //上传类型，1代表头像，7代表通用图片
    public static final String HEADER_UPLOAD_TYPE = "1";

    public ABUniversalFragment fragment;
    public int selectedCount = 0;
    public int uploadedCount = 0;
    public String tag;
    public PhotoUploadCallback callback;
    /**
     * A new dialog is created for each successful pick and dismissed by finishLoading; selectPhoto
     * dismisses and drops any dialog left from an earlier flow.
     */
    public LoadingDialog loadingDialog;
    /**
     * Decides what follows the pick: UPLOAD_HEADER uploads with type 1, UPLOAD_COMMON with type 7,
     * and any other value returns the path without uploading.
     */
    public PhotoFunctionType functionType;
    public PhotoSelectCallback selectCallback;
    /**
     * When true, the picker turns cropping off and sets 320-pixel minimum width and height
     * instead.
     */
    public boolean compressEnabled = true;
    // The picked photo's own file: uploaded as it is, it stays after the upload
    public String pickedPath;

    /**
     * 相册选择后上传至服务器
     */
    public void selectPhoto(@NonNull final ABUniversalActivity activity,
                            @NonNull PhotoUploadCallback callback,
                            String tag,
                            final String title,
                            PhotoFunctionType functionType,
                            boolean enableCompress) {
        // These are stored before openGallery because the picker hooks read the fields later, not
        // the arguments.
        this.callback = callback;
        // Dismisses a dialog left by an earlier flow so it is not left showing once the field is
        // replaced.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        this.tag = tag;
        this.functionType = functionType;
        this.compressEnabled = enableCompress;

        openGallery(activity, title);
    }

    private void openGallery(ABUniversalActivity activity, String title) {
        // Base setup: one image at most, no camera, gif excluded, cropped to a square of at least
        // 320 by 320.
        GalleryOptions galleryOptions = GalleryOptions.create()
                .setUseNewResult(true)
                .setNeedCrop(true)
                .setShowCamera(false)
                .setAllowAlbum(false)
                .setCropRatio(new Pair<>(1, 1))
                .setMinCropHeight(320)
                .setMinCropWidth(320)
                .setIgnoreType(new String[]{"gif"})
                .setMaxCount(1);

        // With compression on, the crop settings repeat the base values, so the only changes are
        // cropping turned off and setMinWidth/setMinHeight of 320.
        if (compressEnabled) {
            galleryOptions
                    .setNeedCrop(false)
                    .setCropRatio(new Pair<>(1, 1))
                    .setMinCropHeight(320)
                    .setMinCropWidth(320)
                    .setMinWidth(320)
                    .setMinHeight(320);
        }

        // A null or empty title is passed as an empty string; the hooks, true and functionType go
        // to the upload dialog.
        galleryOptions
                .setTitle(tag)
                .setIgnoreType(new String[]{"gif"})
                .showUploadDialog(activity, TextUtils.isEmpty(title) ? "" : title, new GalleryIntentHelper() {
                    @Override
                    public void onPickStart() {
                        super.onPickStart();
                    }

                    @Override
                    public void onPickCancelled() {
                        super.onPickCancelled();
                        // Cancellation is passed on to the caller unchanged.
                        callback.onCancel();
                    }

                    @Override
                    public void onPhotosPicked(ArrayList<GalleryPhoto> result) {
                        super.onPhotosPicked(result);
                        // Only the first photo is used, in line with a max count of 1; a null or
                        // empty result is reported as an error with a localized message.
                        if (result != null && result.size() > 0) {
                            // uploadFile shows this dialog and finishLoading dismisses it, so it
                            // has to exist before uploadFile runs.
                            loadingDialog = new LoadingDialog(activity);
                            // Remembered so finishLoading can tell the picked original apart from
                            // a derived file that it deletes.
                            pickedPath = result.get(0).getPath();
                            if (functionType == PhotoFunctionType.UPLOAD_HEADER) {
                                uploadFile(uploadPathOf(result.get(0)), activity, HEADER_UPLOAD_TYPE);
                            } else if (functionType == PhotoFunctionType.UPLOAD_COMMON) {
                                uploadFile(uploadPathOf(result.get(0)), activity, "7");
                            } else {
                                // Types that are not uploaded return the original path, not a
                                // cropped or compressed one.
                                callback.onPhotoSelected(result.get(0).getPath());
                            }
                        } else {
                            callback.onError(activity.getStringById(R.string.bhf_get_photo_fail));
                        }
                    }

                }, true, functionType);
    }

    /**
     * The cropped image when cropping ran, else the compressed one, else the original: with
     * compression on, cropping is off and the crop path stays empty.
     */
    public static String uploadPathOf(GalleryPhoto photo) {
        if (!TextUtils.isEmpty(photo.getCropPath())) {
            return photo.getCropPath();
        }
        // Example: with crop empty, compress '/c/a.jpg' and path '/p/a.jpg', the result is
        // '/c/a.jpg'; if compress is empty too, the result is '/p/a.jpg'.
        return TextUtils.isEmpty(photo.getCompressPath()) ? photo.getPath() : photo.getCompressPath();
    }

    private void finishLoading(LoadingDialog loadingDialog, String path) {
        // Deletes the uploaded file only when it differs from the picked original, such as a
        // compressed copy; when uploadPathOf fell back to the original path, the strings are equal
        // and the file stays.
        if (!TextUtils.equals(path, pickedPath)) {
            FileUtils.deleteFile(path);
        }
        loadingDialog.dismiss();
    }

    /**
     * 上传文件接口请求
     *
     * @param path     选取的图片路径
     * @param activity 当前界面
     * @param type     上传类型，1代表头像，7代表通用图片
     */
    public void uploadFile(String path, final ABUniversalActivity activity, final String type) {
        // Expects loadingDialog to be set already, as onPhotosPicked does before calling in.
        loadingDialog.setMessage("");
        loadingDialog.show(activity);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Captured for the response handlers, which pass it to finishLoading for cleanup.
        final String picPath = path;
        // Multipart upload with the file under field 'file' and the type code under 'type';
        // addTokenParam is applied before execute.
        HwRequest request = HwRequestFactory.uploadAgent()
                .bind(activity)
                .setUrl(ApiUrls.UPLOAD_PHOTO)
                .setTag(EMPTY_VALUE)
                .addFile("file", new File(path))
                .addParam("type", type);
        request.addTokenParam().execute(new ResponseHandler() {
            @Override
            public void onSuccess(int code, String message, JSONObject data) {
                // This handler counts as a failure: it cleans up first and then reports an error.
                finishLoading(loadingDialog, picPath);

                if (message != null && !TextUtils.isEmpty(message)) {
                    // Only code -1 passes the server message through; other codes report
                    // EMPTY_VALUE, and a missing message reports a fixed retry text.
                    if (code == -1) {
                        callback.onError(message);
                        ToastUtils.showToastIfNotEmpty(MageApplication.instance, message);
                    } else {
                        callback.onError(EMPTY_VALUE);
                        ToastUtils.showToastIfNotEmpty(MageApplication.instance, EMPTY_VALUE);
                    }
                } else {
                    callback.onError("上传败，请重试！");
                    ToastUtils.showToastIfNotEmpty(MageApplication.instance, EMPTY_VALUE);
                }
            }

            @Override
            public void onSuccessWithData(int code, String message, JSONObject data, JSONObject extra) {
                // Avatar uploads need a second request to turn the returned urlCode into a URL.
                // Other types hand the raw data JSON to onUploaded, and nothing is reported when
                // data is null.
                if (type.equalsIgnoreCase(HEADER_UPLOAD_TYPE)) {
                    //上传头像
                    String urlCode = JsonUtils.getString("urlCode", data);
                    updateAvatarUrl(urlCode, activity);

                } else {
                    if (data != null) {
                        //上传其他图片
                        callback.onUploaded(data.toString());
                    }
                }
                // Here cleanup comes after the result has been dispatched, while the error
                // handlers clean up first.
                finishLoading(loadingDialog, picPath);
            }

            @Override
            public void onServerError(String message) {
                finishLoading(loadingDialog, picPath);
                callback.onError(message);
                ToastUtils.showToastIfNotEmpty(MageApplication.instance, message);
            }

            @Override
            public void onNetworkError(String message) {
                finishLoading(loadingDialog, picPath);
                callback.onError(message);
                ToastUtils.showToastIfNotEmpty(MageApplication.instance, message);
            }

            @Override
            public void onAuthError(String message) {
                // Auth errors only show a toast; the callback is not told.
                finishLoading(loadingDialog, picPath);
                ToastUtils.showToastIfNotEmpty(MageApplication.instance, message);
            }
        });
    }

    /**
     * 获取头像URL接口
     */
    public void updateAvatarUrl(String urlCode, ABUniversalActivity activity) {
        // The catch covers only exceptions thrown while building and starting the request, not
        // failures reported later to the handler.
        try {
            loadingDialog.show(activity);
            HwRequestFactory.uploadAgent()
                    .bind(activity)
                    .setUrl(ApiUrls.GET_AVATAR_URL)
                    .setTag(EMPTY_VALUE)
                    .addParam("urlCode", urlCode)
                    .addTokenParam().execute(new ResponseHandler() {
                // A success without data is ignored, and the caller gets no callback.
                @Override
                public void onSuccess(int code, String message, JSONObject data) {

                }

                @Override
                public void onSuccessWithData(int code, String message, JSONObject data, JSONObject extra) {
                    // The URL goes to onUploaded, the same callback other upload types use for
                    // their data JSON.
                    String avatarUrl = JsonUtils.getString("url", data);
                    callback.onUploaded(avatarUrl);
                    // The cached user's avatar is updated only for avatar uploads and only when a
                    // user is loaded.
                    if (functionType == PhotoFunctionType.UPLOAD_HEADER) {
                        if (UserInfoStore.getInstance().loadUserInfo() != null) {
                            UserInfoStore.getInstance().loadUserInfo().setAvatar(avatarUrl);
                        }
                    }
                }

                @Override
                public void onServerError(String message) {
                    callback.onError(message);
                    ToastUtils.showToastIfNotEmpty(MageApplication.instance, message);
                }

                @Override
                public void onNetworkError(String message) {
                    callback.onError(message);
                    ToastUtils.showToastIfNotEmpty(MageApplication.instance, message);
                }

                @Override
                public void onAuthError(String message) {
                    ToastUtils.showToastIfNotEmpty(MageApplication.instance, message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Holds the settings for picking or taking photos and starts the album, the crop preview or the
 * camera with them. Setters return this for chaining, and setNeedCrop and setMaxCount keep
 * cropping and multi-select apart. Each album and preview launch first runs
 * GalleryResultHelper.handleNewResult, which clears the shared CompressTaskList when useNewResult
 * is on. It then stores this object in the static CSFGalleryBaseActivity.options before starting
 * the next screen. Camera capture passes through a permission request; captureImage then waits for
 * the result, and processResult shrinks oversize photos on an io thread before adding them to
 * CompressTaskList and, unless deliverResult is set, handing the list to the callback.
 */
package gallery.options;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import app.batch.factory.BatchFactory;
import app.cache.CacheManager;
import app.util.CommonUtils;
import app.dialog.DialogBuilder;
import image.compress.ImageCompressEngine;
import app.log.MageLog;
import app.photo.FileUtils;
import app.ui.listener.ThrottledClickListener;
import app.util2.ToastUtils;
import dialogs.CenteredDialog;
import app.imagecache.CompressTaskList;
import app.imagecache.ImageCacheUtil;
import gallery.model.GalleryLaunchRequest;
import gallery.model.GalleryPhoto;
import gallery.picker.GalleryIntentHelper;
import permission.dispatch.ActivityResultListener;
import permission.model.PermissionRequest;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.gallery.CSFGalleryBaseActivity;
import com.cyvaza.havefun.framework.gallery.PhotoFunctionType;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 相册选项配置实体
 */
public class GalleryOptions {
    /**
     * Marks a dimension bound as unset; processResult skips the width or height check when the
     * bound equals this value.
     */
    public static final int NO_VALUE = -1;
    /**
     * Starting value of maxFileSize; getMaxFileSize returns it, but no check in this class reads
     * it.
     */
    public static final int DEFAULT_MAX_FILE_SIZE = 2500;

    public static final String EXT_PNG = "png";
    public static final String EXT_JPG = "jpg";
    public static final String EXT_JPEG = "jpeg";
    public static final String EXT_GIF = "gif";

    public static final int REQUEST_CODE = 3113;
    /**
     * Computed once, when the class loads, from CacheManager. captureImage always writes into this
     * directory, whatever outputDir holds.
     */
    public static final String DEFAULT_OUTPUT_DIR = CacheManager.getInstance().getCachePath("gallery_cache");

    // 裁剪比例

    public static final Pair DEFAULT_CROP_RATIO = new Pair(1, 1);
    /**
     * Raw Pair values holding width and height parts, so 4:3 is Pair(4, 3); setCropRatio takes
     * them and also turns cropping on.
     */
    public static final Pair RATIO_4_3 = new Pair(4, 3);
    public static final Pair RATIO_16_9 = new Pair(16, 9);


    // <editor-fold defaultstate="collapsed" desc="基本信息域">
    // 最大允许文件size
    public int maxFileSize = DEFAULT_MAX_FILE_SIZE;
    // 允许同时选择图片数量
    public int maxCount = 1;
    // 最少选择图片数量，0表示可以选择0个图片
    public int minCount = 0;
    // 必须裁切图片
    public boolean needCrop = false;
    // 是否需要打开摄像头(拍摄前会关闭)
    public boolean showCamera = true;
    // 是否允许用户浏览相册当作图源
    public boolean allowAlbum = true;
    // 是否采用新的结果返回
    public boolean useNewResult = true;
    // 裁剪比例
    public Pair cropRatio = GalleryOptions.DEFAULT_CROP_RATIO;
    // 自定义裁剪比例
    public Pair customCropRatio = null;
    // 【过滤】被忽略的文件类型
    public String[] ignoreType = null;
    // 【过滤】是否提示被忽略的文件
    public boolean hintIgnore = true;
    // 【过滤】被期望的文件类型
    public String[] expectFileType = null;
    // 最大宽度
    public int maxWidth = NO_VALUE;
    // 最大高度
    public int maxHeight = NO_VALUE;
    // 最小宽度
    public int minWidth = NO_VALUE;
    // 最小高度
    public int minHeight = NO_VALUE;


    // 最大裁剪宽度
    public int maxCropWidth = NO_VALUE;
    // 最大裁剪高度
    public int maxCropHeight = NO_VALUE;
    // 最小裁剪宽度
    public int minCropWidth = NO_VALUE;
    // 最小裁剪高度
    public int minCropHeight = NO_VALUE;
    //照片title
    public String title = "";

    // 输出路径
    public String outputDir = DEFAULT_OUTPUT_DIR;
    // false (the default): a processed capture goes to the callback at once; true leaves it in
    // CompressTaskList
    public boolean deliverResult = false;
    // 结果回调
    public GalleryIntentHelper intentHelper;

    // </editor-fold>

    public GalleryOptions() {

    }

    /**
     * Static factory, so callers can chain setters starting from create().
     */
    public static GalleryOptions create() {
        return new GalleryOptions();
    }

    public Pair getCustomCropRatio() {
        return customCropRatio;
    }

    public String getOutputDir() {
        return outputDir;
    }

    /**
     * 设置是否在结果回调后直接进行结果传输
     *
     * @param deliverResult 是否直接传输结果
     * @return 配置对象本身
     */
    public GalleryOptions setDeliverResult(boolean deliverResult) {
        // When true, processResult only adds the photo to CompressTaskList and does not call
        // onPhotosPicked.
        this.deliverResult = deliverResult;
        return this;
    }

    public GalleryOptions setUseNewResult(boolean useNewResult) {
        this.useNewResult = useNewResult;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMaxCropHeight() {
        return maxCropHeight;
    }

    public int getMaxCropWidth() {
        return maxCropWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMinCropHeight() {
        return minCropHeight;
    }

    public int getMinCropWidth() {
        return minCropWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public GalleryIntentHelper getCallback() {
        return intentHelper;
    }

    public boolean isHintIgnore() {
        return hintIgnore;
    }

    public boolean isAllowAlbum() {
        return allowAlbum;
    }

    public boolean isNeedCrop() {
        return needCrop;
    }

    @Override
    public String toString() {
        // Builds one "name = value" line per option. joinArray turns a null filter array into
        // "{}". maxFileSize, showCamera, allowAlbum, title and outputDir are not included.
        // cropRatio must not be null, because toString() is called on it directly.
        return "maxCount = " + maxCount + "\n"
                + "minCount = " + minCount + "\n"
                + "needCrop = " + needCrop + "\n"
                + "useNewResult = " + useNewResult + "\n"
                + "ignoreType = " + joinArray(ignoreType) + "\n"
                + "hintIgnore = " + hintIgnore + "\n"
                + "expectFileType = " + joinArray(expectFileType) + "\n"
                + "maxWidth = " + maxWidth + "\n"
                + "maxHeight = " + maxHeight + "\n"
                + "minWidth = " + minWidth + "\n"
                + "minHeight = " + minHeight + "\n"
                + "maxCropWidth = " + maxCropWidth + "\n"
                + "maxCropHeight = " + maxCropHeight + "\n"
                + "minCropWidth = " + minCropWidth + "\n"
                + "minCropHeight = " + minCropHeight + "\n"
                + "cropRatio = " + cropRatio.toString() + "\n";
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isDeliverResult() {
        return deliverResult;
    }

    public boolean isUseNewResult() {
        return useNewResult;
    }

    /**
     * 控制台打印配置
     *
     * @return 配置对象本身
     */
    public GalleryOptions logOptions() {
        // Writes the toString text to MageLog and returns this, so it can sit inside a setter
        // chain.
        MageLog.info("------CSFGalleryOptions-------");
        MageLog.info(this.toString());
        return this;
    }

    /**
     * Static read of the flag, used from the anonymous listener in captureImage through
     * GalleryOptions.this.
     */
    public static boolean isUseNewResultOf(GalleryOptions options) {
        return options.useNewResult;
    }

    public static boolean isDeliverResultOf(GalleryOptions options) {
        return options.deliverResult;
    }

    /**
     * 设置自定义裁剪的比例
     *
     * @param ratio {@code Pair((int) x, (int) y) }
     * @return 配置对象本身
     */
    public GalleryOptions setCustomCropRatio(Pair ratio) {
        // Stores the custom ratio, which is kept apart from cropRatio and returned by
        // getCustomCropRatio.
        customCropRatio = ratio;
        // A custom ratio implies cropping, so this also forces maxCount to 1 through setNeedCrop.
        this.setNeedCrop(true);

        return this;
    }

    public GalleryOptions setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
        // Cropping works on a single image, so maxCount is forced to 1: maxCount 9 followed by
        // setNeedCrop(true) leaves maxCount at 1. Turning cropping off leaves maxCount as it is.
        if (needCrop) {
            this.maxCount = 1;
        }
        return this;
    }

    public GalleryOptions setShowCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public String[] getExpectFileType() {
        return expectFileType;
    }

    public String[] getIgnoreType() {
        return ignoreType;
    }

    /**
     * 设置最少选择图片数量(为0时表示图片为非必选项)
     *
     * @param minCount 数目
     * @return 配置对象本身
     */
    public GalleryOptions setMinCount(int minCount) {
        // Negative values are clamped, so setMinCount(-3) stores 0, which means the pick is
        // optional.
        this.minCount = minCount < 0 ? 0 : minCount;
        return this;
    }

    public GalleryOptions setMinCropHeight(int minCropHeight) {
        this.minCropHeight = minCropHeight;
        return this;
    }

    public GalleryOptions setMinCropWidth(int minCropWidth) {
        this.minCropWidth = minCropWidth;
        return this;
    }

    public GalleryOptions setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public GalleryOptions setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    public GalleryOptions setOutputDir(String outputDir) {
        this.outputDir = outputDir;
        return this;
    }

    public GalleryOptions setMaxCropWidth(int maxCropWidth) {
        this.maxCropWidth = maxCropWidth;
        return this;
    }

    public GalleryOptions setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public GalleryOptions setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public GalleryOptions setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    public GalleryOptions setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // A limit above 1 turns cropping off; 1 or less leaves needCrop as it is. Order matters:
        // setCropRatio followed by setMaxCount(3) ends with needCrop false, while setMaxCount(3)
        // followed by setNeedCrop(true) ends with maxCount 1.
        if (maxCount > 1) {
            setNeedCrop(false);
        }
        return this;
    }

    public GalleryOptions setMaxCropHeight(int maxCropHeight) {
        this.maxCropHeight = maxCropHeight;
        return this;
    }

    /**
     * 启动拍摄
     *
     * @param activity 打开拍摄的Activity
     */
    private void captureImage(final MageActivity activity, final GalleryIntentHelper intentHelper, boolean onlyCamera) {
        final File cameraDirectory = new File(GalleryOptions.DEFAULT_OUTPUT_DIR);
        // A plain file sitting at the directory path is deleted first, so that mkdirs can create
        // the directory in its place; neither call's result is checked.
        if (!cameraDirectory.isDirectory()) {
            cameraDirectory.delete();
        }
        if (!cameraDirectory.exists()) {
            cameraDirectory.mkdirs();
        }
        // The name comes from the current time in milliseconds (img_<millis>.jpg), so captures
        // taken in separate milliseconds do not overwrite each other.
        final File outputImage = new File(cameraDirectory, "img_" + System.currentTimeMillis() + ".jpg");

        // 正常启动拍摄
        GalleryLaunchRequest request = intentHelper.createCameraIntent(activity, onlyCamera, outputImage, false);
        // The listener is registered before the intent starts, so the result cannot arrive without
        // a listener. Each branch taken for a matching request code removes it; results for other
        // codes leave it in place.
        activity.addActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int resultCode, int uploadResultCode, Intent data) {
                super.onActivityResult(resultCode, uploadResultCode, data);
                // Only results whose first code matches the code from createCameraIntent are
                // handled here; any others pass through untouched.
                if (resultCode == request.getRequestCode()) {
                    // A second code of 0 reports onPickStart, and the listener is removed.
                    if (uploadResultCode == 0) {
                        activity.removeActivityResultListener(this);
                        intentHelper.onPickStart();
                    } else {
                        // With no captured file the listener is removed and returns early.
                        if (!outputImage.exists()) {
                            activity.removeActivityResultListener(this);
                            return;
                        }
                        // When cropping is on, the capture goes to openPreviewWithCallback. That
                        // call runs handleNewResult again and replaces intentHelper with this
                        // callback.
                        if (isNeedCrop()) {
                            // 需要裁剪
                            openPreviewWithCallback(activity, outputImage.getAbsolutePath(), intentHelper);
                        } else {
                            // 不需要裁剪
                            if (GalleryOptions.isUseNewResultOf(GalleryOptions.this)) {
                                CompressTaskList.clear();
                            }
                            // Only the path is set here; processResult may add a compressPath
                            // later.
                            GalleryPhoto gp = new GalleryPhoto();
                            gp.setPath(outputImage.getAbsolutePath());
                            processResult(activity, intentHelper, gp);
                        }
                        // Removed after a captured file was handed on, to crop or to
                        // processing.
                        activity.removeActivityResultListener(this);
                    }
                }

            }
        });

        // Uses the same request code the listener above compares against.
        activity.startActivityForResult(request.getIntent(), request.getRequestCode());
    }

    /**
     * 取得关于文件大小的配置项
     *
     * @return 最大允许文件size
     */
    public int getMaxFileSize() {
        return this.maxFileSize;
    }

    /**
     * @param hintIgnore 是否提示用户被过滤的文件
     * @return 配置对象本身
     */
    public GalleryOptions setHintIgnore(boolean hintIgnore) {
        this.hintIgnore = hintIgnore;
        return this;
    }

    public GalleryOptions setAllowAlbum(boolean allow) {
        allowAlbum = allow;
        return this;
    }

    public GalleryOptions setExpectFileType(String[] expectFileType) {
        this.expectFileType = expectFileType;
        return this;
    }

    public GalleryOptions setIgnoreType(String[] ignoreType) {
        this.ignoreType = ignoreType;
        return this;
    }

    public GalleryOptions setCropRatio(Pair ratio) {
        setNeedCrop(true);
        cropRatio = ratio;
        return this;
    }

    public GalleryOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    public Pair getCropRatio() {
        return cropRatio;
    }

    /**
     * <p>Desc:启动相册</p>
     *
     * @param activity 调用相册的Activity
     */
    public void openAlbum(Activity activity) {
        // handleNewResult always returns true, so the body always runs after its clearing step.
        // This variant keeps whatever intentHelper is already set on this object.
        if (GalleryResultHelper.handleNewResult(this)) {
            // The options live in a static field, so a later launch from any caller replaces the
            // options the gallery screen reads.
            CSFGalleryBaseActivity.options = this;
            BatchFactory.create("albums_2480001").launch(activity);
        }

    }

    /**
     * 调用摄像头
     */
    public void startCapture(MageActivity activity, GalleryIntentHelper intentHelper, boolean onlyCamera) {
        // Always goes through the permission request first and, unlike the dialog paths, leaves
        // showCamera unchanged.
        checkPermissionsAndCapture(activity, intentHelper, onlyCamera);
    }

    /**
     * Renders an array as a brace list: {"png","jpg"} gives "{png,jpg}", while null and an empty
     * array both give "{}".
     */
    private String joinArray(String[] s) {
        if (s == null) {
            return "{}";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        for (int i = 0; i < s.length; i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(s[i]);
        }
        builder.append("}");
        return builder.toString();
    }


    /**
     * <p>Desc:从Fragment中启动相册</p>
     *
     * @param fragment 调用相册的Fragment
     */
    public void openAlbumFromFragment(Fragment fragment) {
        if (GalleryResultHelper.handleNewResult(this)) {
            CSFGalleryBaseActivity.options = this;
            BatchFactory.create("albums_2480001").launch(fragment);
        }
    }

    /**
     * 打开图片列表 (采用智能回调结果方案)
     *
     * @param activity 打开相册的Activity
     * @param callback 结果回调
     */
    public void openAlbumWithCallback(final Activity activity, GalleryIntentHelper callback) {

        if (GalleryResultHelper.handleNewResult(this)) {
            // The callback is stored before the options are published, so the gallery screen sees
            // it as soon as it reads CSFGalleryBaseActivity.options.
            this.intentHelper = callback;
            CSFGalleryBaseActivity.options = this;
            BatchFactory.create("albums_2480001").launch(activity);
        }

    }

    /**
     * 从Fragment中启动相册 (采用智能回调结果方案)
     *
     * @param fragment 启动相册的fragment
     * @param callback 结果回调
     */
    public void openAlbumFromFragmentWithCallback(final Fragment fragment, GalleryIntentHelper callback) {
        if (GalleryResultHelper.handleNewResult(this)) {
            this.intentHelper = callback;
            CSFGalleryBaseActivity.options = this;
            BatchFactory.create("albums_2480001").launch(fragment);
        }

    }

    /**
     * 启动裁剪预览
     *
     * @param activity 启动的Activity
     * @param photo    需要裁剪的图像
     */
    public void openPreview(Activity activity, String photo) {
        // A blank path returns early, without clearing CompressTaskList and without publishing the
        // options.
        if (CommonUtils.isBlank(photo)) {
            return;
        }
        if (GalleryResultHelper.handleNewResult(this)) {
            CSFGalleryBaseActivity.options = this;
            // intentHelper must already be set, by an earlier WithCallback call or by assigning
            // the field, because createCropIntent is called on it. The screen is started with
            // startActivity, so no request code comes back here.
            activity.startActivity(intentHelper.createCropIntent(activity, photo).getIntent());
        }
    }

    /**
     * 启动裁剪预览(从Fragment中)
     *
     * @param fragment 启动所在fragment
     * @param photo    需要裁剪的图像
     */
    public void openPreviewFromFragment(Fragment fragment, String photo) {
        if (CommonUtils.isBlank(photo)) {
            return;
        }
        if (GalleryResultHelper.handleNewResult(this)) {
            CSFGalleryBaseActivity.options = this;
            // Builds the crop intent from the fragment's host activity, so the fragment must be
            // attached when this runs.
            fragment.startActivity(intentHelper.createCropIntent(fragment.getActivity(), photo).getIntent());
        }
    }

    /**
     * 启动裁剪预览并区分裁剪结果回调
     *
     * @param activity 启动的Activity
     * @param photo    需要裁剪的图像
     * @param callback 结果回调
     */
    public void openPreviewWithCallback(Activity activity, String photo, GalleryIntentHelper callback) {
        if (CommonUtils.isBlank(photo)) {
            return;
        }
        if (GalleryResultHelper.handleNewResult(this)) {
            // Assigned before createCropIntent on the next lines, so the new callback is the one
            // that builds the intent.
            this.intentHelper = callback;
            CSFGalleryBaseActivity.options = this;

            activity.startActivity(intentHelper.createCropIntent(activity, photo).getIntent());
        }
    }

    /**
     * 启动裁剪预览并区分裁剪结果回调(从Fragment中)
     *
     * @param fragment 启动所在fragment
     * @param photo    需要裁剪的图像
     * @param callback 结果回调
     */
    public void openPreviewFromFragmentWithCallback(Fragment fragment, String photo, GalleryIntentHelper callback) {
        if (CommonUtils.isBlank(photo)) {
            return;
        }
        if (GalleryResultHelper.handleNewResult(this)) {
            this.intentHelper = callback;
            CSFGalleryBaseActivity.options = this;
            fragment.startActivity(intentHelper.createCropIntent(fragment.getActivity(), photo).getIntent());
        }
    }

    /**
     * 弹出框展示带资源id的内容(相册/拍照)
     *
     * @param activity   当前的activity
     * @param content    标题
     * @param callback   回调
     * @param onlyCamera 是否仅仅是使用起用摄像头
     */
    public void showPickerDialogByTitleRes(@NonNull final MageActivity activity,
                                           @StringRes int content,
                                           @NonNull final GalleryIntentHelper callback,
                                           final boolean onlyCamera) {
        // 提示用户从相册选取还是摄像头拍摄
        showPickerDialog(activity, activity.getStringById(content), callback, onlyCamera);
    }

    /**
     * Shows a two-item list built by DialogBuilder; index 0 opens the album with the callback and
     * index 1 starts the permission-gated camera. The dialog can be cancelled, and cancelling
     * reports nothing to the callback.
     */
    public void showPickerDialog(@NonNull final MageActivity activity,
                                 String content,
                                 @NonNull final GalleryIntentHelper callback,
                                 final boolean onlyCamera) {

        // 提示用户从相册选取还是摄像头拍摄
        DialogBuilder
                .create(activity)
                .setItems(new String[]{
                        "相册", "拍照"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the position of the tapped item in the array above, so
                                // 0 is the album and 1 is the camera.
                                switch (which) {
                                    case 0: {
                                        // 图库
                                        openAlbumWithCallback(activity, callback);
                                        break;
                                    }
                                    case 1: {
                                        // 摄像头
                                        setShowCamera(false);
                                        checkPermissionsAndCapture(activity, callback, onlyCamera);

                                        break;
                                    }
                                }
                            }
                        })
                .setTitle(content)
                .setCancelable(true)
                .show(300);
    }

    /**
     * 上传样式弹框选择方式(自定义上传界面)
     */
    public void showUploadDialog(@NonNull final MageActivity activity,
                                 String content,
                                 @NonNull final GalleryIntentHelper callback,
                                 final boolean onlyCamera,
                                 final PhotoFunctionType onlyToAlbum) {
        // Builds a full-width dialog anchored to the bottom from a custom layout. One throttled
        // listener serves the cancel, album, camera and delete views.
        LayoutInflater inflaterPhoto = LayoutInflater.from(activity);
        View viewPhoto = inflaterPhoto.inflate(R.layout.lib_framework_upload_photo_dialog_cs, null);
        TextView popPhotoTitle = (TextView) viewPhoto.findViewById(R.id.pop_title);
        TextView tvSubTitle = (TextView) viewPhoto.findViewById(R.id.sub_title);
        TextView tvDelete = (TextView) viewPhoto.findViewById(R.id.tv_delete);
        LinearLayout llSimplePic = (LinearLayout) viewPhoto.findViewById(R.id.ll_simple_pic);
        View topLineView = viewPhoto.findViewById(R.id.top_line);
        View middleLine = viewPhoto.findViewById(R.id.middle_line);
        View bottomLineView = viewPhoto.findViewById(R.id.bottom_line);
        popPhotoTitle.setText(content);
        final CenteredDialog mPhotoDialog = new CenteredDialog(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, viewPhoto, R.style.loading_dialog);
        final Window window = mPhotoDialog.getWindow();
        mPhotoDialog.setContentView(viewPhoto, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        window.setWindowAnimations(R.style.dialog_style);
        // The width is set to the screen width in pixels, with the height wrapping the content.
        window.setLayout(activity.getResources().getDisplayMetrics().widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        mPhotoDialog.show();
        // Gravity is applied after show(), while the window already exists, so the dialog appears
        // at the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        mPhotoDialog.setCanceledOnTouchOutside(true);
        ThrottledClickListener pop = new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {
                // Every click, cancel included, dismisses the dialog first; the cancel view has no
                // branch of its own, so dismissing is all it does.
                mPhotoDialog.dismiss();
                if (v.getId() == R.id.pop_ablum_take_pic) {
                    //相册
                    if (!FileUtils.isStorageReady(activity)) {
                        ToastUtils.showToast(activity, "请插入SD卡后重试");
                        return;
                    }
                    // 图库
                    openAlbumWithCallback(activity, callback);
                } else if (v.getId() == R.id.pop_camera_take_pic) {
                    //相机

                    if (!FileUtils.isStorageReady(activity)) {
                        ToastUtils.showToast(activity, "请插入SD卡后重试");
                        return;
                    }
                    // 摄像头
                    setShowCamera(false);
                    // Same camera path as the simple dialog: showCamera is cleared before
                    // permissions are requested.
                    checkPermissionsAndCapture(activity, callback, onlyCamera);
                } else if (v.getId() == R.id.tv_delete) {
                    // The delete view is the only control in this dialog that reports
                    // onPickCancelled.
                    callback.onPickCancelled();
                }
            }
        };

        viewPhoto.findViewById(R.id.pop_cancel_take_pic).setOnClickListener(pop);
        viewPhoto.findViewById(R.id.pop_ablum_take_pic).setOnClickListener(pop);
        viewPhoto.findViewById(R.id.pop_camera_take_pic).setOnClickListener(pop);
        viewPhoto.findViewById(R.id.tv_delete).setOnClickListener(pop);
    }

    /**
     * 申请拍照及存储卡读写权限，全部授予后启动拍摄
     */
    public void checkPermissionsAndCapture(@NonNull final MageActivity activity,
                                           @NonNull final GalleryIntentHelper callback,
                                           final boolean onlyCamera) {
        // The camera and both storage permissions are requested together; capture starts only when
        // all three are granted.
        String[] needPermissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        // If any permission is denied, the callback receives the denied permissions before the
        // toast is shown.
        PermissionRequest request = new PermissionRequest(needPermissions) {
            @Override
            public void onDenied(String[] permissions) {
                callback.onPermissionsDenied(permissions);
                activity.showToast("权限被拒绝", Toast.LENGTH_SHORT);
            }

            @Override
            public void onAllGranted() {
                // Goes through the static launchCamera so that it reaches the private captureImage
                // of this same instance.
                GalleryOptions.launchCamera(GalleryOptions.this, activity, callback, onlyCamera);
            }
        };

        // No rationale is shown; the request is then handed to the activity, which this class
        // relies on to ask for the permissions and call back.
        request.setShowRationale(false);
        activity.setRequest(request);
    }

    /**
     * Static bridge that gives code outside this object's own methods a way to reach the private
     * captureImage.
     */
    public static void launchCamera(GalleryOptions options,
                                    MageActivity activity,
                                    GalleryIntentHelper callback,
                                    boolean onlyCamera) {
        options.captureImage(activity, callback, onlyCamera);
    }

    /**
     * 处理摄像头拍照
     *
     * @param activity 当前Activity
     * @param callback 回调
     * @param photo    照片对象
     */
    public void processResult(final MageActivity activity, final GalleryIntentHelper callback, final GalleryPhoto photo) {
        // The photo is checked and maybe compressed on an io thread; adding it to the list and
        // calling back happen on the main thread.
        Observable.just(photo)
                .subscribeOn(Schedulers.io())
                .map(new Func1<GalleryPhoto, GalleryPhoto>() {
                    @Override
                    public GalleryPhoto call(GalleryPhoto galleryPhoto) {
                        try {
                            MageLog.infoWithTag("CSFGalleryOptions", "-----返回结果检查------");
                            File file = new File(galleryPhoto.getPath());
                            // bounds holds the width at index 0 and the height at index 1, as read
                            // by ImageCacheUtil from the file at the photo's path.
                            int[] bounds = ImageCacheUtil.getImageBounds(galleryPhoto.getPath());
                            final int w = bounds[0];
                            final int h = bounds[1];
                            MageLog.infoWithTag("CSFGalleryOptions", "--->width = " + w + " , height = " + h);
                            MageLog.infoWithTag("CSFGalleryOptions", "--->fileSize = " + file.length());
                            // Compression runs only when a set maximum is exceeded: with maxWidth
                            // 1080, a 4000x3000 photo is compressed. With both maximums at
                            // NO_VALUE it never is. Minimum bounds and maxFileSize are not checked
                            // here.
                            if ((getMaxWidth() != NO_VALUE && w > getMaxWidth())
                                    || (getMaxHeight() != NO_VALUE && h > getMaxHeight())) {
                                MageLog.infoWithTag("CSFGalleryOptions", "--->判定：需要压缩");
                                // The compressed copy goes to a new cache file; the original stays
                                // at path, and only compressPath points to the copy.
                                ImageCompressEngine compressor = new ImageCompressEngine(
                                        file,
                                        ImageCacheUtil.newCacheFile(activity)
                                );
                                File compressResult = compressor.compress();
                                MageLog.infoWithTag("CSFGalleryOptions", "--->压缩后路径 ：" + compressResult.getAbsolutePath());
                                bounds = ImageCacheUtil.getImageBounds(compressResult.getAbsolutePath());
                                MageLog.infoWithTag("CSFGalleryOptions", "--->压缩后 : width = " + bounds[0] + " , height = " + bounds[1]);
                                MageLog.infoWithTag("CSFGalleryOptions", "--->压缩后 : fileSize = " + compressResult.length());
                                galleryPhoto.setCompressPath(compressResult.getAbsolutePath());
                            } else {
                                // 合法
                                MageLog.infoWithTag("CSFGalleryOptions", "--->判定：合法");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return galleryPhoto;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // The photo passed in is the same object the map step changed, so any
                        // compressPath set there is kept.
                        CompressTaskList.add(photo);
                        // With deliverResult false, the callback gets every entry in the list,
                        // which includes earlier photos whenever the list was not cleared first.
                        if (!GalleryOptions.isDeliverResultOf(GalleryOptions.this)) {
                            callback.onPhotosPicked(CompressTaskList.getAll());
                        }
                    }
                })
                .subscribe();
    }
}

/*
 * Configures and launches image picking through fluent setters on one ImagePicker, which create()
 * also stores in a static field. start opens the AlbumList screen, and cropImage or startCropper
 * opens ImageCropper with "path" and "justCrop" extras. The camera path (showPickDialog option 1
 * or pickImage) first requests camera and storage permissions. When all are granted, captureImage
 * registers a one-shot result listener and launches the system camera into a timestamped jpg. On
 * return it either opens the cropper after delayMillis, or fills SelectedImages and calls the
 * PickCallback. setMaxCount, setNeedCrop and the ratio setters keep cropping tied to a single
 * image.
 */
package app.picker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import app.log.MageLog;
import app.picker.callback.PickCallback;
import app.picker.crop.CropListener;
import app.picker.item.PickedImage;
import app.picker.store.SelectedImages;
import app.util.CommonUtils;

import app.dialog.DialogBuilder;

import syvelio.framework.activity.MageActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.image.AlbumList;
import com.syvelio.ui.image.ImageCropper;

import permission.dispatch.ActivityResultListener;
import permission.model.PermissionRequest;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class ImagePicker {

    /**
     * Sentinel for an unset limit; every width, height, crop size and maxFileSize field starts at
     * this value.
     */
    public static final int NONE = -1;

    /**
     * 图片文件格式
     */
    public static final String FORMAT_JPG = "jpg";
    public static final String FORMAT_PNG = "png";
    public static final String FORMAT_GIF = "gif";
    public static final String FORMAT_JPEG = "jpeg";

    /**
     * Overwritten by each create(), so it always points at the most recently created
     * configuration.
     */
    public static ImagePicker instance = null;

    // Extra: 拍照完成后，启动裁切，延时启动的时间，默认是 10ms
    public int delayMillis = 10;

    // Config1: 要求最多选择多少张图片
    public int maxCount = 1;

    // Config2: 要求至少选择多少张图片
    public int minCount = 0;

    // Config3: 是否要求裁切图片
    public boolean needCrop = false;

    // Config4: 是否使用新的返回值逻辑，true代表使用新的返回值逻辑，false代表使用老逻辑
    public boolean useNewResult = true;

    // Config5: 要求忽略掉的图片格式
    public String[] ignoreType = null;

    // Config6: 当要求忽略掉的图片格式，是否要展示提示信息
    public boolean hintIgnore = true;

    // Config7: 让用户选择指定的格式
    public String[] expectFileType = null;

    /**
     * 限制的图片最大宽度
     */
    public int maxWidth = NONE, maxHeight = NONE;

    /**
     * 限制的图片最小宽度
     */
    public int minWidth = NONE, minHeight = NONE;

    /**
     * 限制的图片最大裁剪宽度
     */
    public int maxCropWidth = NONE, maxCropHeight = NONE;

    /**
     * 限制的图片最小裁剪宽度
     */
    public int minCropWidth = NONE, minCropHeight = NONE;

    /**
     * 限制的图片最大大小
     */
    public int maxFileSize = NONE;

    /**
     * 裁剪比例，默认是 1:1
     */
    public Pair cropRatio = RATIO_1_1;

    /**
     * 自定义比例
     */
    public Pair customRatio = null;

    //当前文件输出的位置
    public String outputDir = DEFAULT_OUTPUT_DIR;

    // 默认的输出路径
    public static final String DEFAULT_OUTPUT_DIR = Environment.getExternalStorageDirectory() + "/syvelio";

    // 标题栏的背景颜色，默认是黑色
    public int toolbarColor = Color.BLACK;

    // 标题栏的字体颜色，默认是白色
    public int toolbarTextColor = Color.WHITE;

    // 状态栏的颜色，默认是黑色
    public int statusBarColor = Color.BLACK;

    // 裁切监听
    public CropListener listener;

    /**
     * Ratios are width:height pairs, for example RATIO_4_3 holds 4 and 3.
     */
    public static final Pair RATIO_1_1 = new Pair<>(1, 1);
    public static final Pair RATIO_4_3 = new Pair<>(4, 3);
    public static final Pair RATIO_16_9 = new Pair<>(16, 9);

    /**
     * 内部结果回调
     */
    public PickCallback callback;

    // 拍照的请求码
    public static final int REQUEST_CODE_CAMERA = 3113;

    /**
     * 创建出选图的配置类
     *
     * @return ImagePicker
     */
    public static ImagePicker create() {
        // Each call starts from all defaults and replaces the static instance, dropping any
        // callback held by the previous one.
        instance = new ImagePicker();
        return instance;
    }

    /* ---------------------------- 限制选择图片的张数 ---------------------------- */


    /**
     * 限制最多取几张图
     */
    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // Call order matters: setNeedCrop(true) then setMaxCount(3) ends with cropping off and a
        // max of 3, while the reverse order ends with cropping on and a max of 1. A value of 1 or
        // less leaves needCrop as it was.
        if (maxCount > 1) {
            setNeedCrop(false);
        }
        return this;
    }

    /**
     * 获得最多选几张图
     */
    public int getMaxCount() {
        return maxCount;
    }


    /**
     * 限制最少取几张图片
     *
     * @param minCount 最少取图个数
     * @return ImagePicker
     */
    public ImagePicker setMinCount(int minCount) {
        // Negative values clamp to 0, so -2 becomes 0; no check is made against maxCount.
        this.minCount = minCount < 0 ? 0 : minCount;
        return this;
    }

    /**
     * 获得最少选图个数
     *
     * @return int
     */
    public int getMinCount() {
        return minCount;
    }

    /* ---------------------------- 配置是否要裁切图片，与裁切的监听 ---------------------------- */

    /**
     * 是否要用框对图片进行裁切，当非单图的时候，裁切支持失效
     */
    public ImagePicker setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
        // Turning cropping off leaves maxCount unchanged.
        if (needCrop) {
            maxCount = 1;
        }
        return this;
    }

    public boolean isNeedCrop() {
        return needCrop;
    }

    /**
     * 是否使用新的返回值逻辑，true代表使用新的返回值逻辑，false代表使用老逻辑
     *
     * @param useNewResult boolean
     * @return ImagePicker
     */
    public ImagePicker setUseNewResult(boolean useNewResult) {
        this.useNewResult = useNewResult;
        return this;
    }

    public boolean isUseNewResult() {
        return useNewResult;
    }

    /**
     * Static form, used from the anonymous listener in captureImage.
     */
    public static boolean checkUseNewResult(ImagePicker instance) {
        return instance.useNewResult;
    }

    /**
     * 设置裁切监听
     */
    public ImagePicker setListener(CropListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 取得裁切监听
     */
    public CropListener getListener() {
        return listener;
    }


    /* ---------------------------- 配置让什么类型的图片不能够被选择 ---------------------------- */

    /**
     * 配置要求忽略掉的图片格式
     *
     * @param ignoreType String[]
     * @return ImagePicker
     */
    public ImagePicker setIgnoreType(String[] ignoreType) {
        this.ignoreType = ignoreType;
        return this;
    }

    /**
     * 获取要求忽略掉的图片格式
     *
     * @return String[]
     */
    public String[] getIgnoreType() {
        return ignoreType;
    }

    /**
     * 设置要求忽略掉的图片格式，是否要进行文案提示
     *
     * @param hintIgnore boolean
     * @return ImagePicker
     */
    public ImagePicker setHintIgnore(boolean hintIgnore) {
        this.hintIgnore = hintIgnore;
        return this;
    }

    /**
     * 获取要求忽略掉的图片格式，是否要进行文案提示
     *
     * @return boolean
     */
    public boolean isHintIgnore() {
        return hintIgnore;
    }

    /**
     * 让用户选择指定的格式，只能选择特定格式的图片
     *
     * @param expectFileType String[]
     * @return ImagePicker
     */
    public ImagePicker setExpectFileType(String[] expectFileType) {
        this.expectFileType = expectFileType;
        return this;
    }

    /**
     * 获取让用户选择指定的格式，只能选择特定格式的图片
     *
     * @return String[]
     */
    public String[] getExpectFileType() {
        return expectFileType;
    }

    /**
     * 限制最大宽度
     *
     * @param maxWidth int
     * @return ImagePicker
     */
    public ImagePicker setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /**
     * 限制最大高度
     */
    public ImagePicker setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    /**
     * 获取限制的最大宽度
     *
     * @return int
     */
    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * 获取限制的最大高度
     *
     * @return int
     */
    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * 限制最小宽度
     *
     * @param minWidth int
     * @return ImagePicker
     */
    public ImagePicker setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    /**
     * 限制最小高度
     */
    public ImagePicker setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    /**
     * 获取限制最小宽度
     *
     * @return int
     */
    public int getMinWidth() {
        return minWidth;
    }

    /**
     * 获取限制最小高度
     *
     * @return int
     */
    public int getMinHeight() {
        return minHeight;
    }

    /**
     * 限制最大裁剪宽度
     *
     * @param maxCropWidth int
     * @return ImagePicker
     */
    public ImagePicker setMaxCropWidth(int maxCropWidth) {
        this.maxCropWidth = maxCropWidth;
        return this;
    }

    /**
     * 限制最大裁剪高度
     */
    public ImagePicker setMaxCropHeight(int maxCropHeight) {
        this.maxCropHeight = maxCropHeight;
        return this;
    }

    /**
     * 获取限制的最大裁剪宽度
     *
     * @return int
     */
    public int getMaxCropWidth() {
        return maxCropWidth;
    }

    /**
     * 获取限制的最大裁剪高度
     *
     * @return int
     */
    public int getMaxCropHeight() {
        return maxCropHeight;
    }

    /**
     * 限制最小裁剪宽度
     *
     * @param minCropWidth int
     * @return ImagePicker
     */
    public ImagePicker setMinCropWidth(int minCropWidth) {
        this.minCropWidth = minCropWidth;
        return this;
    }

    /**
     * 限制最小裁剪高度
     */
    public ImagePicker setMinCropHeight(int minCropHeight) {
        this.minCropHeight = minCropHeight;
        return this;
    }

    /**
     * 获取限制最小裁剪宽度
     *
     * @return int
     */
    public int getMinCropWidth() {
        return minCropWidth;
    }

    /**
     * 获取限制最小裁剪高度
     *
     * @return int
     */
    public int getMinCropHeight() {
        return minCropHeight;
    }

    /**
     * 限制图片的最大文件大小
     *
     * @param maxFileSize int。最大文件大小
     * @return ImagePicker
     */
    public ImagePicker setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    /**
     * 获取的最大文件大小
     *
     * @return int
     */
    public int getMaxFileSize() {
        return maxFileSize;
    }

    /**
     * 设置裁剪比例
     *
     * @param cropRatio Pair
     * @return ImagePicker
     */
    public ImagePicker setCropRatio(Pair cropRatio) {
        // Enabling crop here also forces maxCount to 1; setNeedCrop never touches cropRatio, so
        // the order of these two lines does not matter.
        setNeedCrop(true);
        this.cropRatio = cropRatio;
        return this;
    }

    /**
     * 获取图片的裁剪比例
     *
     * @return Pair
     */
    public Pair getCropRatio() {
        return cropRatio;
    }

    /**
     * 自定义裁剪比例
     *
     * @param customRatio Pair
     * @return ImagePicker
     */
    public ImagePicker setCustomRatio(Pair customRatio) {
        // Like setCropRatio, this forces single-image mode through setNeedCrop(true).
        this.customRatio = customRatio;
        setNeedCrop(true);
        return this;
    }

    /**
     * 获取自定义的裁剪比例
     *
     * @return Pair
     */
    public Pair getCustomRatio() {
        return customRatio;
    }

    /**
     * 配置输出路径
     *
     * @param filePath String
     * @return ImagePicker
     */
    public ImagePicker setOutputDir(String filePath) {
        this.outputDir = filePath;
        return this;
    }

    /**
     * 获取输出路径
     *
     * @return String
     */
    public String getOutputDir() {
        return outputDir;
    }

    /**
     * 设置标题栏的背景颜色，默认是黑色
     *
     * @param toolbarColor int
     * @return ImagePicker
     */
    public ImagePicker setToolbarColor(@ColorInt int toolbarColor) {
        this.toolbarColor = toolbarColor;
        return this;
    }

    /**
     * 取得标题栏的颜色
     *
     * @return int
     */
    public int getToolbarColor() {
        return toolbarColor;
    }

    /**
     * 设置标题文字的颜色，默认是白色
     *
     * @param toolbarTextColor int
     * @return ImagePicker
     */
    public ImagePicker setToolbarTextColor(@ColorInt int toolbarTextColor) {
        this.toolbarTextColor = toolbarTextColor;
        return this;
    }

    /**
     * 获取标题栏字体的颜色
     *
     * @return int
     */
    public int getToolbarTextColor() {
        return toolbarTextColor;
    }

    /**
     * 设置状态栏的颜色，默认是黑色
     *
     * @param statusBarColor int
     * @return ImagePicker
     */
    public ImagePicker setStatusBarColor(@ColorInt int statusBarColor) {
        // Logs every set and every get of this colour, so repeated reads fill the log.
        MageLog.info("setStatusbarColor:   " + statusBarColor);
        this.statusBarColor = statusBarColor;
        return this;
    }

    /**
     * 获取状态栏颜色
     *
     * @return int
     */
    public int getStatusBarColor() {
        MageLog.info("getStatusbarColor:   " + statusBarColor);
        return statusBarColor;
    }

    /**
     * 获取内部结果回调
     */
    public PickCallback getCallback() {
        return callback;
    }

    /**
     * 打出配置信息，抓错用的
     */
    public ImagePicker logConfig() {
        // The text from toString goes to the log as one message, with one line per setting.
        MageLog.info("------ImagePicker-------");
        MageLog.info(toString());
        return this;
    }

    @Override
    public String toString() {

        // Covers the counts, crop, format, dimension and ratio settings. File size, custom ratio,
        // output dir, colours and delay are not included.
        String result = "";

        // ---------------- Config1
        result += "maxCount = " + maxCount + "\n";

        // ---------------- Config2
        result += "minCount = " + minCount + "\n";

        // ---------------- Config3
        result += "needCrop = " + needCrop + "\n";

        // ---------------- Config4
        result += "useNewResult = " + useNewResult + "\n";

        // ---------------- Config5
        result += "ignoreType = " + joinArray(ignoreType) + "\n";

        // ---------------- Config6
        result += "hintIgnore = " + hintIgnore + "\n";

        // ---------------- Config7
        result += "expectFileType = " + joinArray(expectFileType) + "\n";

        // ---------------- Config8,9
        result += "maxWidth = " + maxWidth + "\n";
        result += "maxHeight = " + maxHeight + "\n";

        // ---------------- Config10,11
        result += "minWidth = " + minWidth + "\n";
        result += "minHeight = " + minHeight + "\n";

        // ---------------- Config12,13
        result += "maxCropWidth = " + maxCropWidth + "\n";
        result += "maxCropHeight = " + maxCropHeight + "\n";

        // ---------------- Config14,15
        result += "minCropWidth = " + minCropWidth + "\n";
        result += "minCropHeight = " + minCropHeight + "\n";

        // ---------------- Config16
        result += "cropRatio = " + cropRatio.toString() + "\n";

        return result;
    }

    private String joinArray(String[] array) {
        // Both null and an empty array give "{}"; {"jpg","png"} gives "{jpg,png}" with no spaces.
        if (array == null) return "{}";
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (int i = 0; i < array.length; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(array[i]);
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * 延迟多少毫秒启动裁切
     */
    public int getDelayMillis() {
        return delayMillis;
    }

    public ImagePicker setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    /**
     * 启动相册
     */
    public void start(Activity activity) {
        // Keeps whatever callback an earlier call stored.
        startAlbum(activity);
    }

    /**
     * 启动相册
     */
    public void start(Fragment fragment) {
        // Goes through the fragment's host activity, since startAlbum needs a Context.
        startAlbum(fragment.getActivity());
    }

    /**
     * 启动相册
     */
    public void start(Activity activity, PickCallback callback) {
        this.callback = callback;
        startAlbum(activity);
    }

    /**
     * 启动相册
     */
    public void start(Fragment fragment, PickCallback callback) {
        this.callback = callback;
        startAlbum(fragment.getActivity());
    }

    /**
     * 打开裁切工具
     */
    public void cropImage(Activity activity, String filePath) {
        startCropper(activity, filePath);
    }

    /**
     * 打开裁切工具
     */
    public void cropImage(Fragment fragment, String filePath) {
        startCropper(fragment.getActivity(), filePath);
    }

    /**
     * 弹出从相册选图或拍照的对话框
     */
    public void showPickDialogByResId(@NonNull final MageActivity activity,
                                      @StringRes int titleResId,
                                      @NonNull final PickCallback callback,
                                      final boolean frontCamera) {

        // Resolves the title string, then shares the dialog logic with showPickDialog.
        showPickDialog(activity,
                activity.getStringById(titleResId),
                callback,
                frontCamera);

    }

    /**
     * 弹出从相册选图或拍照的对话框
     */
    public void showPickDialog(@NonNull final MageActivity activity,
                               String title,
                               @NonNull final PickCallback callback,
                               final boolean frontCamera) {
        // Item order sets the switch indices below: 0 opens the gallery and 1 the camera.
        DialogBuilder
                .create(activity)
                .setItems(new String[]{
                                activity.getStringById(R.string.cjt_image_from_gallery),
                                activity.getStringById(R.string.cjt_image_from_camera)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                switch (i) {
                                    case 0: {
                                        start(activity, callback);
                                        break;
                                    }
                                    case 1: {
                                        // ImagePicker.this is needed because this, inside the
                                        // anonymous listener, is the listener itself.
                                        requestCamera(ImagePicker.this, activity, callback, frontCamera);
                                        break;
                                    }
                                }
                            }
                        })
                .setTitle(title)
                .setCancelable(true)
                .show(300);
    }

    /**
     * 启动拍照功能，需要摄像头和读写存储的权限
     */
    public void pickImage(MageActivity mageActivity, PickCallback callback, boolean changeToFront) {
        // Skips the chooser dialog and goes straight to the permission check that leads to the
        // camera.
        requestCameraPermission(mageActivity, callback, changeToFront);
    }

    public void cropImageDelayed(final Activity activity,
                                 final String filePath,
                                 PickCallback callback) {

        this.callback = callback;
        // The value itself is ignored. With RxJava 1, delay emits on the computation scheduler by
        // default, so openCropper runs off the calling thread after delayMillis.
        Observable
                .just("delay")
                .delay(delayMillis, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        openCropper(ImagePicker.this, activity, filePath);
                    }
                });
    }

    /**
     * 在这里打开拍照，首先要检查权限
     */
    public static void requestCamera(final ImagePicker instance,
                                     @NonNull final MageActivity activity,
                                     @NonNull final PickCallback callback,
                                     final boolean frontCamera) {
        // Static entry used by the dialog listener. Like pickImage, it goes through the permission
        // check and never reaches the camera directly.
        instance.requestCameraPermission(activity, callback, frontCamera);
    }

    /**
     * 真实地启动相机
     */
    public static void startCamera(final ImagePicker instance,
                                   final MageActivity activity,
                                   final PickCallback callback,
                                   final boolean frontCamera) {
        // Called only once all permissions are granted.
        instance.captureImage(activity, callback, frontCamera);
    }

    /**
     * 在这里打开裁切工具
     */
    public static void openCropper(ImagePicker instance, Context context, String filePath) {
        // Passes a Context, so a blank path is dropped inside startCropper without any callback.
        instance.startCropper(context, filePath);
    }

    /**
     * 可由子类覆盖，用来判断是否可以启动
     */
    public boolean isStartable() {
        // Gate checked by startAlbum, startCropper and the three-argument cropImage. When it
        // returns false, nothing is launched and no callback fires.
        return true;
    }

    /**
     * 启动相册
     */
    private void startAlbum(Context context) {

        // No extras are put on this intent, so the album screen gets no configuration through it.
        if (isStartable()) {
            Intent intent = new Intent();
            intent.setClass(context, AlbumList.class);
            context.startActivity(intent);
        }
    }

    /**
     * 启动裁切器
     */
    private void startCropper(Context context, String filePath) {

        // A blank path returns silently, and the callback hears nothing.
        if (CommonUtils.isBlank(filePath)) return;

        if (isStartable()) {
            Intent intent = new Intent();
            intent.putExtra("path", filePath);
            // The extra "justCrop" is always true on this launch path.
            intent.putExtra("justCrop", true);
            intent.setClass(context, ImageCropper.class);
            context.startActivity(intent);
        }

    }

    /**
     * 启动裁切器
     */
    public void cropImage(Fragment fragment, String filePath, PickCallback callback) {

        if (CommonUtils.isBlank(filePath)) return;

        if (isStartable()) {
            // The callback is stored only when the gate passes, so a blank path or a refused start
            // keeps the old one.
            this.callback = callback;
            Intent intent = new Intent();
            intent.putExtra("path", filePath);
            intent.putExtra("justCrop", true);
            intent.setClass(fragment.getActivity(), ImageCropper.class);
            // Launches through the fragment instead of a Context, unlike startCropper.
            fragment.startActivity(intent);
        }
    }

    /**
     * 检查权限
     */
    private void requestCameraPermission(@NonNull final MageActivity activity,
                                         @NonNull final PickCallback callback,
                                         final boolean frontCamera) {

        // Camera access plus storage write and read, since the photo is saved as a file under
        // DEFAULT_OUTPUT_DIR.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        PermissionRequest request = new PermissionRequest(permissions) {
            @Override
            public void onDenied(String[] permissions) {
                // The callback gets the denied permissions before the toast is shown, and no
                // camera is launched.
                callback.onDenied(permissions);
                activity.showToastById(R.string.cjt_on_permission_denied, Toast.LENGTH_SHORT);
            }

            @Override
            public void onAllGranted() {
                startCamera(ImagePicker.this, activity, callback, frontCamera);
            }
        };
        // The request goes to the activity with rationale display turned off; its grant or deny
        // result arrives through the two overrides above.
        request.setShowRationale(false);
        activity.setRequest(request);

    }


    /**
     * 真实地调用相机拍照
     */
    private void captureImage(@NonNull final MageActivity activity,
                              @NonNull final PickCallback callback,
                              final boolean changeToFront) {

        // 拍照文件保存在默认输出路径下
        File storageDir = new File(DEFAULT_OUTPUT_DIR);

        // A plain file at this path would block mkdirs, so it is deleted first; when nothing
        // exists, delete does nothing.
        if (!storageDir.isDirectory()) {
            //如果不是一个目录，删除掉它
            storageDir.delete();
        }

        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        // A name like img_<millis>.jpg, so photos taken at different milliseconds do not overwrite
        // each other.
        final File imageFile = new File(storageDir, "img_" + System.currentTimeMillis() + ".jpg");

        // 创建相机回调
        activity.addActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);

                if (requestCode == REQUEST_CODE_CAMERA) {

                    // The user backed out of the camera, so the listener is removed before
                    // onCancel runs.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        activity.removeActivityResultListener(this);
                        callback.onCancel();
                        return;
                    }

                    // A missing file ends the flow with neither onCancel nor onPicked.
                    if (!imageFile.exists()) {
                        activity.removeActivityResultListener(this);
                        return;
                    }

                    // In crop mode the photo is not added to SelectedImages here; cropImageDelayed
                    // stores the callback and opens the cropper after the delay.
                    if (isNeedCrop()) {
                        cropImageDelayed(activity, imageFile.getAbsolutePath(), callback);
                    } else {
                        // New result logic clears earlier picks so the callback gets just this
                        // photo; old logic appends it to what is already in the list.
                        if (ImagePicker.checkUseNewResult(ImagePicker.this)) {
                            SelectedImages.clear();
                        }
                        PickedImage pickedImage = new PickedImage();
                        // Name carries the full path, which is what SelectedImages.containsPath
                        // compares.
                        pickedImage.setName(imageFile.getAbsolutePath());
                        SelectedImages.addImage(pickedImage);
                        callback.onPicked(SelectedImages.getItems());
                    }

                    // Reached after both the crop and the direct branch.
                    activity.removeActivityResultListener(this);
                }
            }
        });

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (changeToFront) {
            // 使用前置摄像头
            intent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
        }

        Uri uri;

        //判断系统版本，
        if (android.os.Build.VERSION.SDK_INT < 24) {
            //通过文件的形式保存图片
            uri = Uri.fromFile(imageFile);
        } else {
            //通过内容提供器的形式保存图片
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
            uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }

        // The camera writes the full image to this Uri instead of returning a thumbnail in the
        // result intent, so the listener checks imageFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 只使用本地内容
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        // The result comes back with REQUEST_CODE_CAMERA, which is the code the listener
        // registered above handles.
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }
}

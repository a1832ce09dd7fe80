/*
 * Detects new screenshots by watching the MediaStore image tables and inspecting the newest row
 * after each change. start registers one ContentObserver for internal storage and one for external
 * storage. On each change, dispatchChange queries the latest image's path, time taken and size,
 * then runs isScreenshot. An image counts as a screenshot if it was taken after start and within
 * ten seconds, fits the screen in either orientation, and has a keyword in its path. Matches not
 * reported recently reach the listener as a ScreenshotInfo. create, start and stop must run on the
 * main thread, which also delivers the observer callbacks. screenSize is static, measured once and
 * shared by all instances.
 */
package app.screenshot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.screenshot.model.ScreenshotInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ScreenShotMonitor {

    public static final String TAG = "ScreenShotMonitor";          // 调试Tag
    /**
     * Used only for the pre-sort-argument query path on SDK below 16, where the width and height
     * columns are not requested.
     */
    public static final String[] PROJECTION_BASIC = new String[]{// 根据版本号读取基本的字段，更全的字段需要Android 4.1或以上版本支持
            Media.DATA,
            Media.DATE_TAKEN
    };
    public static final String[] PROJECTION_FULL = new String[]{ // Android 4.1 或以上版本
            Media.DATA,
            Media.DATE_TAKEN,
            Media.WIDTH,
            Media.HEIGHT
    };                                                              // 关键字，来匹配这些字符串才认为是截图
    /**
     * Matched as substrings of the lowercased path, so "/Pictures/Screenshots/Screenshot_1.png"
     * matches through "screenshot".
     */
    public static final String[] SCREENSHOT_KEYWORDS = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
            "screenshots", "screen_shots", "screen-shots", "screen shots",
            "screencaptures", "screen_captures", "screen-captures", "screen captures",
            "screencaps", "screen_caps", "screen-caps", "screen caps"
    };

    // 使用二维点集存储获取到的屏幕尺寸，不一定100%准确
    public static Point screenSize;

    // 调用这个库的上下文
    public Context context;

    // 监听的起点
    public long monitorStartTime;

    // 外部存储图片监听器
    public ScreenObserver externalObserver;

    // 内部存储图片监听器
    public ScreenObserver internalObserver;

    // 最近上报过的，防止重复
    public final List<String> recentPaths = new ArrayList<String>();

    // 主线程handler，用于内容观察者的回调
    public final Handler handler = new Handler(Looper.getMainLooper());

    // 监听截屏的回调
    public ScreenShotListener listener;

    // 构造
    public ScreenShotMonitor(Context context) {
        // A null context is rejected here because every later step uses it for system services and
        // the content resolver.
        if (context == null) throw new IllegalArgumentException("The context must not be null.");
        this.context = context;

        // 从系统服务中获取屏幕分辨率
        if (screenSize == null) {
            // The first instance fills the shared static field, and later instances reuse it
            // without measuring again.
            screenSize = measureScreenSize();
            if (screenSize != null) Log.d(TAG, "Screen Real Size: " + screenSize.x + " * " + screenSize.y);
            else Log.w(TAG, "Get screen real size failed.");
        }
    }

    /**
     * 当前操作如果没有在主线程中处理，抛异常
     */
    public static void ensureMainThread() {
        // Comparing loopers identifies the main thread; any thread without the main looper,
        // including one with no looper, fails.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String methodMsg = null;
            // Frame 3 is taken as the method that called ensureMainThread, past the stack-walking
            // frames and this method; a shorter trace leaves the message null.
            if (stackTrace != null && stackTrace.length >= 4) methodMsg = stackTrace[3].toString();
            throw new IllegalStateException("Call the method must be in main thread: " + methodMsg);
        }
    }

    /*
     * 工具方法，把观察者收到的内容变化转交给监听器检查
     */
    public static void dispatchChange(ScreenShotMonitor monitor, Uri uri) {
        // Called from ScreenObserver.onChange on the handler's thread, which is the main thread.
        monitor.checkLatestScreenshot(uri);
    }

    /**
     * 测量当前屏幕分辨率（可能不是真的……）
     */
    private Point measureScreenSize() {

        // The Point is created inside the try, so a later failure still returns it with whatever
        // values were set, or (0,0) if none were.
        Point obj = null;

        try {
            obj = new Point();

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display disp = wm.getDefaultDisplay();

            // getRealSize on API 17 and above includes system decoration areas such as the
            // navigation bar.
            if (Build.VERSION.SDK_INT >= 17) {
                // Android 4.2，直接获取屏幕尺寸比较标准，API level 17
                disp.getRealSize(obj);
            } else {
                Method mGetRawW;
                try {
                    // Below API 17 the raw size is read by reflection; if that fails, the
                    // decoration-excluding width and height are used instead.
                    mGetRawW = Display.class.getMethod("getRawWidth");
                    Method mGetRawH = Display.class.getMethod("getRawHeight");

                    obj.set((Integer) mGetRawW.invoke(disp), (Integer) mGetRawH.invoke(disp));
                } catch (Exception e) {
                    // 反射失败时退回到普通的宽高
                    obj.set(disp.getWidth(), disp.getHeight());

                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * 停止截屏监听
     */
    public void stop() {
        // 只允许在主线程调用
        ensureMainThread();

        // Each observer is unregistered and then nulled, so a second stop skips that observer;
        // unregister failures are logged and ignored.
        if (internalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(internalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            internalObserver = null;
        }
        if (externalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(externalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            externalObserver = null;
        }

        // 释放资源
        monitorStartTime = 0;
        // Resetting the dedupe list means a later start can report paths seen in an earlier
        // session.
        recentPaths.clear();
    }

    /**
     * 创建这个工具实例
     */
    public static ScreenShotMonitor create(@NonNull Context context) {

        // The main-thread check runs before construction, so an instance is never built off the
        // main thread through this factory.
        ensureMainThread();
        return new ScreenShotMonitor(context);
    }

    /**
     * 开始截屏监听
     */
    public void start() {
        ensureMainThread();

        // Clearing here and stamping the start time make images taken before this call fail the
        // time check in isScreenshot.
        recentPaths.clear();

        // 记录开始监听的时间戳
        monitorStartTime = System.currentTimeMillis();

        // 全新生成两个对象
        internalObserver = new ScreenObserver(Media.INTERNAL_CONTENT_URI, handler);
        // New observer objects are created on each start, and the fields hold only the latest pair
        // for stop to unregister.
        externalObserver = new ScreenObserver(Media.EXTERNAL_CONTENT_URI, handler);

        // 注册内部和外部存储的图片观察者
        context.getContentResolver().registerContentObserver(
                Media.INTERNAL_CONTENT_URI,
                false,
                internalObserver
        );
        // Passing false for notifyForDescendants limits callbacks to changes reported for these
        // table URIs rather than their child URIs.
        context.getContentResolver().registerContentObserver(
                Media.EXTERNAL_CONTENT_URI,
                false,
                externalObserver
        );
    }

    /**
     * 检测最新的截图
     */
    private void checkLatestScreenshot(Uri contentUri) {

        Cursor cursor = null;

        try {
            // Newer versions pass the sort and limit as query arguments; older versions append the
            // limit to the sort clause. Either way the provider returns only the newest row.
            if (Build.VERSION.SDK_INT >= 26) {
                Bundle queryArgs = new Bundle();
                // Rows are ordered by DATE_ADDED, while isScreenshot checks DATE_TAKEN from the
                // same row.
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{Media.DATE_ADDED});
                queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);
                cursor = context.getContentResolver().query(contentUri, PROJECTION_FULL, queryArgs, null);
            } else {
                cursor = context.getContentResolver().query(
                        contentUri,
                        Build.VERSION.SDK_INT < 16 ? PROJECTION_BASIC : PROJECTION_FULL, // 根据SDK版本适适配合适的字段集合
                        null,
                        null,
                        Media.DATE_ADDED + " desc limit 1" // 根据添加时间排序，并只取第一行
                );
            }

            // A null cursor means the query could not run, and nothing is reported.
            if (cursor == null) {
                Log.e(TAG, "Deviant logic.");
                return;
            }

            // An empty image table produces no cursor row, so the change is ignored.
            if (!cursor.moveToFirst()) {
                Log.d(TAG, "Cursor no data.");
                return;
            }

            // 各字段的索引，用于取结果集数据
            int dataIndex, dateTakenIndex, widthIndex = -1, heightIndex = -1;

            // 依次获取他们的索引
            dataIndex = cursor.getColumnIndex(Media.DATA);
            // A missing column gives -1, and the getString or getLong call that follows throws
            // into the catch below.
            dateTakenIndex = cursor.getColumnIndex(Media.DATE_TAKEN);

            // Android 4.1 或以上版本才支持
            if (Build.VERSION.SDK_INT >= 16) {
                widthIndex = cursor.getColumnIndex(Media.WIDTH);
                heightIndex = cursor.getColumnIndex(Media.HEIGHT);
            }

            // DATA holds the file path, which both the keyword check and the fallback size
            // decoding use.
            String data = cursor.getString(dataIndex);
            long dateTaken = cursor.getLong(dateTakenIndex); // 照片拍摄日期 即系统生成时间戳

            int width, height;

            // The indices stay -1 below SDK 16, where the size is read from the file instead;
            // columns that are present but empty read as 0.
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthIndex);
                height = cursor.getInt(heightIndex);
            } else {
                // Falling back to decoding the file reads only the image header, not the pixels.
                Point wh = decodeImageSize(data);
                width = wh.x;
                height = wh.y;
            }

            // 处理
            processImage(data, dateTaken, width, height);

        } catch (Exception e) {
            // Any query or cursor error is logged, and that change is dropped.
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally so that the early returns and exceptions above do
            // not leak it.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 读取图片的尺寸
     *
     * @param filePath 图片路径
     */
    private Point decodeImageSize(String filePath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight; they become
        // -1 when the file cannot be decoded.
        BitmapFactory.decodeFile(filePath, options);

        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * 处理检测到的图片
     *
     * @param data      图片文件Data字段
     * @param dateTaken 图片拍摄时间
     * @param width     图片宽度
     * @param height    图片高度 高宽不一定有，因为某些版本没有这两个字段
     */
    private void processImage(String data, long dateTaken, int width, int height) {

        // Non-matching changes are only logged, because any image insert or edit in either table
        // triggers this path.
        if (isScreenshot(data, dateTaken, width, height)) {

            Log.d(TAG, "ScreenShot: path = " + data + "; size = " + width + " * " + height
                    + "; date = " + dateTaken);

            // The listener is checked first, so with no listener set, paths are not recorded in
            // recentPaths.
            if (listener != null && !isRecentlyReported(data)) {
                ScreenshotInfo info = new ScreenshotInfo()
                        .setPath(data)
                        .setDateTaken(dateTaken)
                        .setWidth(width)
                        .setHeight(height);

                // Runs on the main thread because the observers were built with the main-looper
                // handler.
                listener.onScreenshot(info);
            }
        } else {
            Log.w(TAG, "Media content changed, but not screenshot: path = " + data + "; size = " + width + " * " + height + "; date = " + dateTaken);
        }
    }

    /**
     * 检测图片是否符合截屏的条件
     *
     * @param data      图片名称
     * @param dateTaken 图片拍摄时间
     * @param width     图片宽度
     * @param height    图片高度
     */
    private boolean isScreenshot(String data, long dateTaken, int width, int height) {
        // 是否在开始监听之后，限制10秒以内
        return dateTaken >= monitorStartTime
                && (System.currentTimeMillis() - dateTaken) <= 10 * 1000
                // 尺寸在屏幕范围内，屏幕尺寸未知时不检查
                && (screenSize == null || (width <= screenSize.x && height <= screenSize.y
                || height <= screenSize.x && width <= screenSize.y))
                // 文件名是否包含关键字
                && !TextUtils.isEmpty(data)
                && (strContainsSSK(data.toLowerCase()));
    }

    /**
     * 判断字符串是否包含截屏关键字
     *
     * @param str 源目标数据
     */
    private boolean strContainsSSK(String str) {
        // Returns on the first keyword found; the input is already lowercased by the caller.
        for (String key : SCREENSHOT_KEYWORDS) {
            if (str.contains(key)) return true;
        }
        return false;
    }

    /**
     * 判断当前图片是否最近上报过
     *
     * @param data 图片名
     */
    private boolean isRecentlyReported(String data) {
        // 最近已经上报过
        if (recentPaths.contains(data)) return true;

        // 如果太多了
        if (recentPaths.size() >= 20) {
            // When 20 paths are stored, the 5 oldest are removed before adding, so the list grows
            // back to 16; paths are unique because duplicates return earlier.
            for (int i = 0; i < 5; i++) {
                recentPaths.remove(0);
            }
        }

        // 加入新的元素
        recentPaths.add(data);

        // False means the path was new and has now been recorded, so the same path is reported
        // only once while it stays in the list.
        return false;
    }

    /**
     * Setting null disables reporting; detection and logging continue.
     */
    public void setListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    /**
     * 截屏监听接口
     */
    public interface ScreenShotListener {
        void onScreenshot(ScreenshotInfo screenshotInfo);
    }

    /**
     * 截屏数据监听内部类
     */
    public class ScreenObserver extends ContentObserver {

        /**
         * Table URI that is queried for its newest row whenever this observer fires.
         */
        public Uri uri;

        public ScreenObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // ScreenShotMonitor.this ties each observer to the monitor that created it, so the
            // check uses that monitor's start time, listener and dedupe list.
            ScreenShotMonitor.dispatchChange(ScreenShotMonitor.this, uri);
        }
    }
}

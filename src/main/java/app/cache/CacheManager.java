/*
 * Creates, looks up and deletes cache directories declared in XML assets. init first resolves four
 * base paths: the external storage root, the external cache, the internal files directory and the
 * internal cache. It then hands every asset ending in cache.xml to CacheConfigLoader, whose
 * handler calls createCacheDirectory for each entry. That method builds the directory under the
 * base chosen by the entry's type and registers the entry in CacheStorage. Lookups and deletions
 * resolve entry names through CacheStorage and sum the sizes reported by FileUtil.getDirSize.
 */
package app.cache;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import app.cache.entry.CacheEntry;
import app.log.MageLog;
import app.util.CommonUtils;
import app.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 缓存管理器
 */
public class CacheManager {
    public static final String TAG = "MageCache";

    /**
     * The base paths stay null until initPaths runs, so creating a directory before init passes
     * null to File and throws NullPointerException.
     */
    public String sdcardPath;
    public String sdcardCachePath;
    public String sandboxCachePath;
    public String sandboxFilePath;
    public static CacheManager instance;
    /**
     * Feature value that makes createCacheDirectory add a .nomedia file to the entry's directory.
     */
    public String noMediaDir = "no_media";

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void createCacheDirectory(@NonNull CacheEntry entry) throws IOException {
        String dir = entry.getDir();
        // Each path segment is created in turn so that a plain file sitting where a directory
        // belongs can be replaced; for dir "a/b" the loop visits "/a" and then "/a/b" under
        // baseDir.
        String[] layers = dir.split("/");
        File baseDir = new File(pathForType(entry.getType()));
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        File layerDir;
        File finalDir;
        String last = "";
        for (int i = 0; i < layers.length; i++) {
            last = last + "/" + layers[i];
            layerDir = new File(baseDir, last);
            if (!layerDir.exists()) {
                layerDir.mkdirs();
                MageLog.infoWithTag(TAG, "层级文件夹已创建: " + layerDir.getAbsolutePath());
            } else if (!layerDir.isDirectory()) {
                // A file with the directory's name blocks mkdirs, so it is deleted first; the
                // result of the deletion is only logged.
                boolean delete = layerDir.delete();
                MageLog.infoWithTag(TAG, "发现同名文件! 删除" + (delete ? "成功" : "失败"));
                if (layerDir.mkdirs()) {
                    MageLog.infoWithTag(TAG, "层级文件夹已重建: " + layerDir.getAbsolutePath());
                } else {
                    MageLog.infoWithTag(TAG, "层级文件夹重建失败: " + layerDir.getAbsolutePath());
                }
            } else {
                MageLog.infoWithTag(TAG, "发现同名层级，可保留!");
            }
        }

        // This resolves to the same path as the last layer; the second pass retries creation once
        // more and logs the outcome.
        finalDir = new File(baseDir, dir);
        if (!finalDir.exists()) {
            if (finalDir.mkdirs()) {
                MageLog.infoWithTag(TAG, "目录已创建: " + finalDir.getAbsolutePath());
            } else {
                MageLog.infoWithTag(TAG, "目录创建失败: " + finalDir.getAbsolutePath());
            }
        } else {
            if (!finalDir.isDirectory()) {
                finalDir.delete();
                finalDir.mkdirs();
            }
        }

        // The absolute path is stored on the entry whether or not the directory now exists; the
        // check below only logs.
        entry.setPath(finalDir.getAbsolutePath());

        if (!finalDir.exists()) {
            MageLog.infoWithTag(TAG, "目录检测失败: " + finalDir.getAbsolutePath());
        } else {
            MageLog.infoWithTag(TAG, "目录检测成功: " + finalDir.getAbsolutePath());
        }

        // Only the feature value no_media adds the marker file; an IOException from createNewFile
        // propagates and skips the registration below.
        if (noMediaDir.equals(entry.getFeature())) {
            File noMedia = new File(finalDir, ".nomedia");
            if (!noMedia.exists()) {
                noMedia.createNewFile();
            }
            MageLog.infoWithTag(TAG, "nomedia特性构建成功: " + finalDir.getAbsolutePath());
        }

        // Registration is the last step, so an entry appears in CacheStorage only after its
        // directory work finishes without throwing.
        CacheStorage.getInstance().addCache(entry);
    }

    /**
     * Public entry point that also clears the registered entries after deleting their directories.
     */
    public long deleteAllCaches() throws Exception {
        return this.deleteAllCachesInternal(true);
    }

    public long deleteCacheDir(String dir) throws Exception {
        // A blank path returns 0; a missing path or a plain file is left untouched and also
        // returns 0.
        if (CommonUtils.isBlank(dir)) {
            return 0;
        }

        long size = 0;
        File file = new File(dir);
        if (file.exists()) {
            if (file.isDirectory()) {
                // The size is measured before deleting, so the return value reports how much was
                // removed.
                size = FileUtil.getDirSize(file);
                MageLog.infoWithTag(TAG, "正在删除: " + file.getAbsolutePath());
                FileUtil.deleteDir(file);
                MageLog.infoWithTag(TAG, "删除成功: " + file.getAbsolutePath());
            }
        }
        return size;
    }

    public File getCacheFile(String dirName) {
        // Resolves the name through CacheStorage; a blank result gives null rather than a File for
        // an empty path.
        String path = getCachePath(dirName);
        if (CommonUtils.isBlank(path)) {
            return null;
        }
        return new File(path);
    }

    public long deleteCacheByKey(String key) throws Exception {
        long size = 0;
        // An unknown key falls through to deleteCacheDir, which returns 0 for a blank path.
        String path = CacheStorage.getInstance().getCachePath(key);

        size = deleteCacheDir(path);

        return size;
    }

    private void initPaths(Context context) {
        MageLog.infoWithTag(TAG, "正在检查基础路径");
        sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        MageLog.infoWithTag(TAG, "sdcardPath = " + sdcardPath);
        // getExternalCacheDir returns null when shared storage is unavailable; the fallback is a
        // folder named after the package under the storage root, created if missing.
        if (context.getExternalCacheDir() != null) {
            sdcardCachePath = context.getExternalCacheDir().getAbsolutePath();
        } else {
            File file = new File(sdcardPath, context.getPackageName());
            if (!file.exists()) {
                file.mkdirs();
            }
            sdcardCachePath = file.getAbsolutePath();
        }
        MageLog.infoWithTag(TAG, "sdcardCachePath = " + sdcardCachePath);
        sandboxFilePath = context.getFilesDir().getAbsolutePath();
        MageLog.infoWithTag(TAG, "sandboxFilePath = " + sandboxFilePath);
        sandboxCachePath = context.getCacheDir().getAbsolutePath();
        MageLog.infoWithTag(TAG, "sandboxCachePath = " + sandboxCachePath);
    }

    public void init(Context context) throws IOException, ParserConfigurationException, SAXException {
        initPaths(context);// 初始化基础目录
        // Only the asset root is listed, and names are matched by suffix, so mage_cache.xml and
        // any other name ending in cache.xml are loaded.
        String[] files = context.getAssets().list("");
        ArrayList<String> caches = new ArrayList<>();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].endsWith("cache.xml")) {
                    caches.add(files[i]);
                    MageLog.info("发现Cache配置文件:" + files[i]);
                }
            }
        }
        // Unlike loadCacheConfig, this does not clear the existing entries first, so a second init
        // adds duplicates.
        CacheConfigLoader.loadCacheConfigs(context, caches);
    }

    public void printCaches() {
        MageLog.info(CacheStorage.getInstance().toString());
    }

    public String getCachePath(String key) {
        return CacheStorage.getInstance().getCachePath(key);
    }

    public long deleteAllCachesInternal(boolean clearDB) throws Exception {
        MageLog.infoWithTag(TAG, "正在查询所有缓存目录");
        long result = 0;
        // Deletes every registered directory and sums the sizes each deletion reports.
        ArrayList<CacheEntry> caches = CacheStorage.getInstance().getCaches();
        if (caches == null || caches.size() == 0) {
            MageLog.infoWithTag(TAG, "没有可删除的文件目录");
            return result;
        }

        for (int i = 0; i < caches.size(); i++) {
            result += deleteCacheDir(caches.get(i).getPath());
        }

        // clearCaches empties the in-memory list only; CacheStorage.getCachePath then falls back
        // to MmkvStore for any name.
        if (clearDB) {
            CacheStorage.getInstance().clearCaches();
        }

        MageLog.infoWithTag(TAG, "全部缓存删除完毕!");
        return result;
    }

    // 1: SDCard, 2: SDCardCache, 3: SandBoxCache, 4: SandBoxFile
    private String pathForType(int type) {
        // Types outside 1–4 return the empty string.
        String path = "";
        if (type == 1) {
            path = sdcardPath;
        } else if (type == 2) {
            path = sdcardCachePath;
        } else if (type == 3) {
            path = sandboxCachePath;
        } else if (type == 4) {
            path = sandboxFilePath;
        }
        return path;
    }
}

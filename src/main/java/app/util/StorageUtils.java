/*
 * Reports the system root path, the external storage path and its mount state, and the free space
 * on external storage in bytes, KB and MB. Each value is read fresh on every call.
 */
package app.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 获取手机储存信息
 */

public class StorageUtils {

	/**
	 * 根路径
	 */
	public static String getRootDirectoryPath(){
		return Environment.getRootDirectory().getAbsolutePath();
	}

	/**
	 * 公共储存卡可用空间（字节）
	 */
	public static long getAvailableExternalBytes(){
		StatFs statFs = new StatFs(StorageUtils.getExternalStoragePath());
		// Casting to long before multiplying keeps a large block count times the block size from
		// overflowing int.
		long nAvailableCount = ((long) statFs.getAvailableBlocks()) * statFs.getBlockSize();
		return nAvailableCount;
	}

	public static long getAvailableExternalKb(){
		return StorageUtils.getAvailableExternalBytes() / 1024;
	}

	public static long getAvailableExternalMb(){
		return StorageUtils.getAvailableExternalKb() / 1024;
	}

	/**
	 * 公共储存卡路径
	 */
	public static String getExternalStoragePath(){
		// The path ends with a separator, so callers can append a file name directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	/**
	 * 判断公共储存卡是否存在
	 */
	public static boolean isExternalStorageMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	

}

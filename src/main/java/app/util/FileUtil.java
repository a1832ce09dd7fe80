/*
 * Null-tolerant existence and delete checks, plus two recursive walks over a directory tree: one
 * sums file lengths, the other deletes bottom-up.
 */
package app.util;

import java.io.File;

/**
 * File checks and recursive size/delete.
 */
public class FileUtil {

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean exists(String path) {
        // A null path gives false instead of a NullPointerException from the File constructor.
        return path != null && new File(path).exists();
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }

    /**
     * Total bytes of the files under dir.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        // listFiles returns null for a plain file, a missing path or an I/O error; a plain file
        // then counts its own length and anything else counts 0.
        File[] files = dir.listFiles();
        if (files == null) {
            return dir.isFile() ? dir.length() : 0;
        }
        for (File file : files) {
            // Subdirectories recurse, so files of 10 and 20 bytes plus a nested 5-byte file give
            // 35.
            size += file.isDirectory() ? getDirSize(file) : file.length();
        }
        return size;
    }

    /**
     * Deletes dir and everything under it.
     */
    public static boolean deleteDir(File dir) {
        // Children go first because File.delete fails on a non-empty directory; child failures are
        // ignored, so the result only tells whether dir itself was removed.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file);
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }
}

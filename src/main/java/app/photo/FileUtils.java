/*
 * Reads, writes, copies and deletes files under a base directory that is chosen when a FileUtils
 * is constructed. That directory is the external storage root if it is mounted and writable,
 * otherwise the app's internal files directory. basePath is static, so the latest constructor call
 * sets it for every instance and for static helpers such as readFile and fileExists. Before any
 * FileUtils exists, those helpers build paths that start with the literal text "null". saveStream
 * chains getDir, createFile and a buffered copy to put a stream on disk.
 */
package app.photo;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.util.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils
{
    /**
     * 文件操作基础目录
     */
    public static String basePath;

    /**
     * 判断 sdcard是否可用
     */
    public boolean sdCardWritable = false;

    public String TAG = "FileUtils";

    /**
     * 程序初始化FileUtils的时候把基础路径设置好
     *
     * @param context
     */
    public FileUtils(Context context)
    {
        // 判断sd卡是否正常并且可以读写
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            // When storage is mounted but not writable, the app's internal files directory is used.
            if (Environment.getExternalStorageDirectory().canWrite())
            {
                // basePath always ends with a separator, so callers pass directory names without a
                // leading slash. For example, base "/sdcard/" with dirName "pic" and fileName
                // "a.jpg" gives "/sdcard/pic/a.jpg".
                basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
                // sdCardWritable is per instance and becomes true only here; the other branches
                // leave it false.
                sdCardWritable = true;
            }
            else
            {
                basePath = context.getFilesDir() + File.separator;
            }
        }
        else
        {
            basePath = context.getFilesDir() + File.separator;
        }
    }

    /**
     * 检查外部存储是否可用
     *
     * @param context
     * @return
     */
    public static boolean isStorageReady(Context context)
    {
        // The context argument is not used; the result comes only from StorageUtils.
        return StorageUtils.isExternalStorageMounted();
    }

    /**
     * Returns the file's lines joined with no line breaks, e.g. "a\nb" reads as "ab". If the file
     * can't be opened, reader stays null and the close in finally fails. That failure is printed.
     * If reading fails, null is returned.
     */
    public static String readFile(String fileName, String dirName)
    {
        File file = new File(basePath + dirName + File.separator + fileName);
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        String tmp = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            while ((tmp = reader.readLine()) != null)
            {
                buffer.append(tmp);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            try
            {
                reader.close();
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
        return buffer.toString();
    }

    /**
     * 根据文件路径得到文件
     *
     * @param dirName
     * @return
     */
    public File getDir(String dirName)
    {
        // mkdirs also creates any missing parent directories. The same File is returned whether or
        // not creation succeeded.
        File dir = new File(basePath + dirName + File.separator);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    public void deleteCachedFiles(String dirName)
    {
        File dir = new File(basePath + dirName);
        File[] files = dir.listFiles(new FilenameFilter()
        {

            @Override
            public boolean accept(File dir, String filename)
            {
                // Matches names that contain 52_52 anywhere after the first character.
                // "a_52_52.png" is deleted but "52_52.png" is not, because indexOf returns 0
                // there.
                return filename.indexOf("52_52") > 0;
            }
        });
        // 目录不存在时 listFiles 返回 null
        if (files == null)
        {
            return;
        }
        for (int i = 0; i < files.length; i++)
        {
            files[i].delete();
        }
    }

    /**
     * 判断一个文件是否存在
     *
     * @param fileName
     * @return
     */
    public static boolean fileExists(String fileName, String dirName)
    {
        // This uses the same basePath + dirName + separator + fileName layout as readFile and
        // createFile, so a file saved by saveStream is found with the same two names.
        return new File(basePath + dirName + File.separator + fileName).exists();
    }

    /**
     * 在SD卡上创建文件
     */
    public File createFile(String fileName, String dirName)
    {
        File file = null;
        try
        {
            file = new File(basePath + dirName + File.separator + fileName);
            // createNewFile returns false without error when the file already exists, so an
            // existing file comes back unchanged. The parent directory must already exist, which
            // saveStream ensures by calling getDir first.
            file.createNewFile();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * 保存文件
     *
     * @param dirName  目录名
     * @param fileName 文件名
     * @param stream   流文件
     * @return
     */
    public File saveStream(String dirName, String fileName, InputStream stream)
    {
        // The input stream is read to its end but not closed, so closing it stays with the caller.
        // null is returned if creating or copying the file fails.
        File file = null;
        OutputStream output = null;
        try
        {
            getDir(dirName);
            file = createFile(fileName, dirName);
            // FileOutputStream truncates any existing content, so saving under an existing name
            // replaces the file.
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];// 缓存

            int temp = -1;
            // Copies in 4 KB chunks until read returns -1. For example, a 10000-byte stream takes
            // writes of 4096, 4096 and 1808 bytes.
            while ((temp = stream.read(buffer)) != -1)
            {
                output.write(buffer, 0, temp);
            }
            output.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            file = null;
        }
        finally
        {
            try
            {
                output.close();
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
        return file;
    }

    public static boolean deleteFile(String filePath)
    {
        // Returns true only when an existing regular file was removed; directories and missing
        // paths give false.
        if (filePath == null || TextUtils.isEmpty(filePath))
        {
            return false;
        }
        File willDel = new File(filePath);
        if (willDel.exists() && willDel.isFile())
        {
            return willDel.delete();
        }
        return false;
    }

    /**
     * 将文件从源文件复制到目标文件
     *
     * @param fromFile
     * @param toFile
     */
    public static void copyFile(File fromFile, File toFile)
    {
        FileInputStream ins = null;
        FileOutputStream out = null;
        try
        {
            ins = new FileInputStream(fromFile);
            // Opening toFile creates it or truncates it, and its parent directory must already
            // exist.
            out = new FileOutputStream(toFile);
            byte[] b = new byte[1024];
            int n = 0;
            // The loop stops when read returns -1 at end of file, and the 1 KB buffer bounds each
            // write.
            while ((n = ins.read(b)) > 0)
            {
                out.write(b, 0, n);
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (ins != null)
            {
                try
                {
                    ins.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}

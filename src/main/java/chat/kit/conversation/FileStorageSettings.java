/*
 * Builds the on-disk layout for chat files and holds cache, thumbnail and original-image switches.
 * init turns basePath into a root directory <base>/<md5 of chat title>/<chat name> and creates it.
 * The path builders then place files under that root and bucket them by the first three hex
 * characters of an MD5 hash of the source path or URL. init must run before the path builders,
 * because they join basePath directly and a null basePath would make their paths start with
 * "null". Setters return this cast to ChatType.
 */
package chat.kit.conversation;

import android.content.Context;
import android.os.Environment;

import app.util.CommonUtils;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileStorageSettings<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation, ChatType extends ChatManager> extends ChatConfig<FieldType, ConType, ChatType>
{

    /**
     * 是否开启缓存。
     */
    public boolean cacheEnabled = true;

    /***
     * 是否开启缩略
     */
    public boolean thumbnailEnabled = false;

    /***
     * 是否开启原图
     */
    public boolean originalEnabled = false;

    /**
     * 基本路径。
     */
    public String basePath = null;

    public FileStorageSettings(String chatTitle, String chatName)
    {
        super(chatTitle, chatName);
    }

    @Override
    public void init(Context context)
    {
        super.init(context);

        StringBuilder pathBuilder = new StringBuilder();

        // With no base set, the root goes under external storage, as <external>/cim/<32-hex md5 of
        // title>/<chat name>.
        if (CommonUtils.isBlank(basePath))
        {
            basePath = pathBuilder
                    .append(Environment.getExternalStorageDirectory())
                    .append(File.separator)
                    .append("cim")
                    .append(File.separator)
                    .append(md5(getChatTitle()))
                    .append(File.separator)
                    .append(getChatName()).toString();
        }
        else
        {
            // A custom base gets a separator only if it lacks one, so "/data/chat" and
            // "/data/chat/" both give "/data/chat/<md5>/<name>".
            pathBuilder.append(basePath);
            if (!basePath.endsWith(File.separator))
                pathBuilder.append(File.separator);
            // basePath is overwritten with the full root, so calling init again nests another hash
            // and name level beneath it.
            basePath = pathBuilder.append(md5(getChatTitle())).append(File.separator).append(getChatName()).toString();
        }

        // 创建目录
        File pathFile = new File(basePath);
        if (!pathFile.exists())
        {
            pathFile.mkdirs();
        }
        else if (!pathFile.isDirectory())
        {
            // A plain file that occupies the root path is deleted so the directory can be created
            // in its place; the results of delete and mkdirs are not checked.
            pathFile.delete();
            pathFile.mkdirs();
        }
    }

    // -- 根据消息主体对象来构建文件名 --------------------------------------------------------------------------------------

    public String buildFileName(FieldType message)
    {
        StringBuffer fileNameBuffer = new StringBuffer();

        // Example: id 7, sender "a" and receiver "b" give "7_a_b_" followed by the current time in
        // milliseconds. Repeated calls for one message therefore yield different names unless they
        // fall in the same millisecond.
        fileNameBuffer.append(message.getId())
                .append("_")
                .append(message.getSenderPushId())
                .append("_")
                .append(message.getReceiverPushId())
                .append("_")
                .append(System.currentTimeMillis());

        return fileNameBuffer.toString();
    }

    // -- 构建消息主体文件夹 --------------------------------------------------------------------------------------

    /**
     * 构建图片文件保存路径
     */
    public String buildImagePath(String filePath)
    {
        if (CommonUtils.isBlank(filePath))
            return null;

        // The three hex characters allow up to 4096 buckets; for example, a hash starting "3fa"
        // puts the file in image/3fa.
        String dirName = md5(filePath).substring(0, 3);
        if (CommonUtils.isBlank(dirName))
            dirName = "im_files";

        // Keeps the text after the last "/", so "/sdcard/pics/a.jpg" gives "a.jpg". A path without
        // "/" is used whole, because lastIndexOf returns -1.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        String newPath = basePath + File.separator + "image" + File.separator + dirName;

        File newFile = new File(newPath);
        if (newFile.exists())
        {
            // A file that sits where the directory belongs is removed. mkdirs then runs in both
            // branches, and it changes nothing if the directory already exists.
            if (!newFile.isDirectory())
            {
                newFile.delete();
            }

            newFile.mkdirs();
        }
        else
        {
            newFile.mkdirs();
        }

        return newFile + File.separator + fileName;
    }

    /**
     * basePath/subPathType/fileName, creating the directory
     */
    public String buildFilePath(String fileName, String subPathType)
    {
        // Unlike buildImagePath, there is no hash bucket and no check for a file blocking the
        // path; only a missing directory is created.
        File dir = new File(basePath + File.separator + subPathType);
        if (!dir.exists())
            dir.mkdirs();
        return dir + File.separator + fileName;
    }

    public String buildSubPath(String fileUrl, String subPathType)
    {
        // Only builds the string; no directory is created here.
        String path = basePath + File.separator + subPathType + File.separator;
        String dirName = md5(fileUrl).substring(0, 3);

        if (CommonUtils.isBlank(dirName))
            dirName = "im_files";
        return path + File.separator + dirName;
    }

    /***
     * 根据消息附件地址构建存放目录
     */
    public String getAttachmentDir(FieldType message)
    {

        // Returns null for a blank attachment URL before touching the disk.
        String fileUrl = message.getAttUrl();
        if (CommonUtils.isBlank(fileUrl))
            return null;

        String newPath = basePath + File.separator;

        // 如果文件夹不存在就创建一个
        File newFile = new File(newPath);
        // Makes sure the root exists; the bucket directory named in the returned path is not
        // created here.
        if (!newFile.exists())
        {
            newFile.mkdirs();
        }
        else if (!newFile.isDirectory())
        {
            newFile.delete();
            newFile.mkdirs();
        }

        String dirName = md5(fileUrl).substring(0, 3);
        if (CommonUtils.isBlank(dirName))
            dirName = "im_files";

        return newPath + File.separator + dirName;
    }

    private String md5(String string)
    {

        byte[] hash;
        //计算字符串的MD5散列
        try
        {
            // String.getBytes throws on null, so every input must be non-null, including
            // getChatTitle() when init calls this.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes(
                    "UTF-8"));
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            // On either exception the method returns null, and callers that take a substring of
            // the result would then throw NullPointerException.
            return null;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return null;
        }
        //把散列字节序列转换为16进制字符的可读字符串
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash)
        {
            // Bytes below 0x10 get a leading zero so each byte takes exactly two characters; for
            // example, 0x0a becomes "0a", not "a". The result is 32 lowercase hex characters.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    /***
     * 设置是否开启缩略
     */
    public ChatType setThumbnailEnabled(boolean enabled)
    {
        thumbnailEnabled = enabled;
        return (ChatType) this;
    }

    public ChatType setOriginalEnabled(boolean enabled)
    {
        originalEnabled = enabled;
        return (ChatType) this;
    }

    /***
     * 设置消息缓存的基础路径
     */
    public ChatType setBasePath(String basePath)
    {
        this.basePath = basePath;
        return (ChatType) this;
    }

    /**
     * 设置是否开启缓存。
     */
    public ChatType setCacheEnabled(boolean cacheEnabled)
    {
        this.cacheEnabled = cacheEnabled;
        return (ChatType) this;
    }

    public String getBasePath()
    {
        return basePath;
    }

    public boolean getOriginalEnabled()
    {
        return originalEnabled;
    }

    public boolean getCacheEnabled()
    {
        return cacheEnabled;
    }

    public boolean getThumbnailEnabled()
    {
        return thumbnailEnabled;
    }

    @Override
    public void reset()
    {
        super.reset();
    }

}

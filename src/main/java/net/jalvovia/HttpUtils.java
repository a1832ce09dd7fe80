/*
 * Static entry point for HTTP requests. The factory methods create an HttpRequest tagged with the
 * method string GET, POST, UPLOAD or DOWNLOAD. execute routes on that string to the matching
 * HttpSender call, and cancellation is forwarded to HttpSender as well.
 */
package net.jalvovia;

import androidx.annotation.NonNull;

import app.request.validation.HttpRequest;
import request.HttpSender;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class HttpUtils {

    /**
     * 取消全部请求
     */
    public static void cancelAll() {
        HttpSender.getInstance().cancelAll();
    }

    /**
     * 取消某个请求
     */
    public static void cancel(String requestTag) {
        HttpSender.getInstance().cancel(requestTag);
    }

    /**
     * 创建GET请求
     */
    public static HttpRequest get(@NonNull String url) {
        return new HttpRequest<>(url).setMethod("GET");
    }

    /**
     * 创建POST请求
     */
    public static HttpRequest post(@NonNull String url) {
        return new HttpRequest<>(url).setMethod("POST");
    }

    /**
     * 创建上传请求
     */
    public static HttpRequest upload(@NonNull String url) {
        return new HttpRequest<>(url).setMethod("UPLOAD");
    }

    /**
     * 创建上传请求
     */
    public static HttpRequest upload(@NonNull String url,
                                     @NonNull String fileParamName,
                                     File... files) {
        // Every file is added under the same parameter name. A null or empty file list yields an
        // upload request with no files.
        HttpRequest request = new HttpRequest<>(url).setMethod("UPLOAD");
        if (files != null && files.length > 0) {
            for (File file : files)
                request.addFile(fileParamName, file);
        }
        return request;
    }

    /**
     * 创建上传请求
     */
    public static HttpRequest upload(@NonNull String url,
                                     @NonNull String fileParamName,
                                     ArrayList<File> files) {
        HttpRequest request = new HttpRequest<>(url).setMethod("UPLOAD");
        if (files != null && files.size() > 0) {
            for (File file : files)
                request.addFile(fileParamName, file);
        }
        return request;
    }

    /**
     * 创建上传请求
     */
    public static HttpRequest upload(@NonNull String url,
                                     HashMap<String, ArrayList<File>> fileMap) {
        HttpRequest request = new HttpRequest<>(url).setMethod("UPLOAD");
        // Copies every map entry into the request's file params. An entry whose key is already
        // present replaces the old list.
        if (fileMap != null && fileMap.size() > 0)
            request.getFileParams().putAll(fileMap);
        return request;
    }

    /**
     * 创建下载请求
     */
    public static HttpRequest download(@NonNull String url,
                                       String dirName,
                                       String fileName) {
        return new HttpRequest<>(url)
                .setMethod("DOWNLOAD")
                .setDirName(dirName)
                .setFileName(fileName);
    }

    /**
     * 创建下载请求
     */
    public static HttpRequest download(@NonNull String url,
                                       String dirName) {
        // Same as the three-argument download, except that no file name is set.
        return new HttpRequest<>(url)
                .setMethod("DOWNLOAD")
                .setDirName(dirName);
    }

    public static void execute(HttpRequest request) {
        String method = request.getMethod();
        // Any other method is sent as GET. For example, null, "GET" or lowercase "post" all reach
        // HttpSender.get, because the comparison is exact.
        if ("POST".equals(method))
            HttpSender.getInstance().post(request);
        else if ("UPLOAD".equals(method))
            HttpSender.getInstance().upload(request);
        else if ("DOWNLOAD".equals(method))
            HttpSender.getInstance().download(request);
        else
            HttpSender.getInstance().get(request);
    }

}

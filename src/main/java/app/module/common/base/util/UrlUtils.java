package app.module.common.base.util;

/**
 * 文件地址处理. The file-URL key of the source is a placeholder and the local server serves plain
 * file URLs, so the URL is returned unchanged.
 */
public class UrlUtils {

    public static String buildUrl(String url, String key) {
        return url;
    }
}

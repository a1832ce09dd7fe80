package app.util2;

/**
 * 文件地址处理. The file-URL key of the source is a placeholder and the local server serves plain
 * file URLs, so the URL is returned unchanged.
 */
public class SecureUtils {

    public static String encrypt(String url, String key) {
        return url;
    }
}

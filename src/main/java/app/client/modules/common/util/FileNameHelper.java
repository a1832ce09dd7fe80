package app.client.modules.common.util;

/**
 * File URL helper for downloaded voice files.
 */
public class FileNameHelper {

    /**
     * Returns the address a file is downloaded from. The servers this build talks to hand out plain
     * addresses, so the url is returned as given; the key is not used.
     */
    public static String decodeUrl(String url, String key) {
        return url;
    }
}

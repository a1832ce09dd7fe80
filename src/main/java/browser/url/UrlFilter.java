package browser.url;

import android.net.Uri;

/**
 * Tells the URLs another app handles (its own scheme, e.g. weixin:// or alipays://) from the ones the
 * in-app browser loads itself (http, https, file, about, data, javascript).
 */
public class UrlFilter {

    private static final String[] BROWSER_SCHEMES = {"http", "https", "file", "about", "data", "javascript"};

    private static final UrlFilter INSTANCE = new UrlFilter();

    public static UrlFilter getInstance() {
        return INSTANCE;
    }

    public boolean isExternalUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        for (String browserScheme : BROWSER_SCHEMES) {
            if (browserScheme.equalsIgnoreCase(scheme)) {
                return false;
            }
        }
        return true;
    }
}

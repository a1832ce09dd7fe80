// Stand-in for the Umeng share SDK platform keys: keeps them.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    public static final Map<String, String[]> platforms = new HashMap<>();

    public static void setQQZone(String appId, String appKey) {
        platforms.put("QQ", new String[]{appId, appKey});
    }

    public static void setWeixin(String appId, String secret) {
        platforms.put("WEIXIN", new String[]{appId, secret});
    }

    public static void setSinaWeibo(String appKey, String secret, String redirectUrl) {
        platforms.put("SINA", new String[]{appKey, secret, redirectUrl});
    }
}

/*
 * Saves and loads one string in MmkvStore. Both methods use the same offlineKey and
 * offlineContentKey pair, so load reads what save last stored there.
 */
package app.push.offline;

import app.kv.MmkvStore;

/**
 * 离线推送，本地缓存
 */
public class PushOfflineCache
{
    public static final String offlineKey = "push_offline";

    public static final String offlineContentKey = "push_offline_msg_content";

    public static void saveOfflineContent(String content)
    {
        MmkvStore.getInstance().putString(offlineKey, offlineContentKey,content);
    }

    public static String loadOfflineContent()
    {
        String result = MmkvStore.getInstance().getString(offlineKey, offlineContentKey);
        return result;
    }
}

/*
 * Persists the selected desktop tab as an int in MmkvStore under a fixed store name and key. The
 * TAB_* constants are the four values 0 to 3.
 */
package app.util2;

import app.kv.MmkvStore;

public class DesktopStoreConfig {

    public final static String PREF_NAME = "hw_desktop_store";
    public final static String KEY_TAB_INDEX = "hw_desktop_tab_index";

    public final static int TAB_FIRST = 0;
    public final static int TAB_SECOND = 1;
    public final static int TAB_THIRD = 2;
    public final static int TAB_FOURTH = 3;

    /**
     * No range check is made; any int is stored.
     */
    public static void saveTabIndex(int index) {
        MmkvStore.getInstance().putInt(PREF_NAME, KEY_TAB_INDEX, index);
    }

    public static int getTabIndex() {
        return MmkvStore.getInstance().getInt(PREF_NAME, KEY_TAB_INDEX);
    }

}

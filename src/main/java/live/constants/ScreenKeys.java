/*
 * Holds a single string key for that setting.
 */
package live.constants;

/**
 * ====================================
 * 屏幕设置保持常亮
 * ====================================
 */
public class ScreenKeys {

    public static final String SCREEN_KEEP_KEY = "screen_keep";
}

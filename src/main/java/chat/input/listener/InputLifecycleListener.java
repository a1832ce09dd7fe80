package chat.input.listener;

/**
 * 输入过程的生命周期监听器
 */

public interface InputLifecycleListener
{
    /**
     *
     * 键盘弹出时候的回调
     */
    void onInputStart();
    /**
     *
     * 键盘关闭时候的回调
     */
    void onInputStop();
}

/*
 * Receives the preview screen's events as relayed by MediaPreviewOption's broadcast receiver, one
 * method for each event code.
 */
package media.preview.listener;

/**
 * 图片预览事件的监听器
 */
public interface MediaPreviewListener {

    void onPreviewFinish();

    void onFunctionBtnClicked();

    void onDoneBtnClicked();

    /**
     * 当某个元素成为当前预览的元素时
     */
    void onElementPreview(int index);
}

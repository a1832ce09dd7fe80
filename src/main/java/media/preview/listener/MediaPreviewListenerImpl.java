/*
 * Implements each preview callback by only writing an info log line that names the method.
 */
package media.preview.listener;

import app.log.MageLog;

public class MediaPreviewListenerImpl implements MediaPreviewListener {

    @Override
    public void onPreviewFinish() {
        MageLog.info("MediaPreviewEventListenerImpl.onPreviewFinish()");
    }

    @Override
    public void onFunctionBtnClicked() {
        MageLog.info("MediaPreviewEventListenerImpl.onFunctionBtnClicked()");
    }

    @Override
    public void onDoneBtnClicked() {
        MageLog.info("MediaPreviewEventListenerImpl.onDoneBtnClicked()");
    }

    @Override
    public void onElementPreview(int index) {
        // The index is the value from the broadcast; MediaPreviewOption never calls this with -1.
        MageLog.info("MediaPreviewEventListenerImpl.onElementPreview(): index = " + index);
    }
}

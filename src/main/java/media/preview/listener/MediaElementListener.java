/*
 * Callback interface that reports a chosen media element by passing the element object.
 */
package media.preview.listener;

import syvelio.mage.media.beans.MediaElement;

public interface MediaElementListener {

    /**
     * 当媒体元素被选中时的回调
     */
    void onElementSelected(MediaElement element);

}

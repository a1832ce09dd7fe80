/*
 * A share target with a name and a type that launches a share request, either directly or through
 * a share panel.
 */
package app.share.platform;

import com.cyvaza.common.live.share.ui.LiveSharePanel;

import app.share.impl.ShareRequest;
import app.share.listener.ShareListener;

public interface ShareAction2 {

    String getName();

    int getType();

    void launch(ShareRequest target, ShareListener listener);

    void launchWithPanel(ShareRequest target, ShareListener listener, LiveSharePanel panel);

}

/*
 * Base class for share requests. It holds the share text and declares three entry points, which
 * each subclass implements: a mixed panel, a direct share of one action, and a platform-only
 * panel.
 */
package app.share.impl;

import android.app.Activity;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;

import app.share.listener.ShareListener;
import app.share.platform.ShareAction2;

public abstract class ShareRequest {

    public String text;

    public abstract void showSharePanel(Activity activity, final ShareListener listener, final ShareAction2... platforms);

    public abstract void share(Activity activity, final ShareListener listener, ShareAction2 platform);

    public abstract void showPlatformPanel(Activity activity, final ShareListener listener, final LiveSharePlatform... platforms);

}

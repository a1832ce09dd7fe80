/*
 * Abstract base for HTTP handlers that adds nothing to ThrottledClickListener.
 */
package app.net.listener;

import app.ui.listener.ThrottledClickListener;

public abstract class BaseHttpHandler extends ThrottledClickListener {

}

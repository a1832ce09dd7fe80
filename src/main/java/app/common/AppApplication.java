package app.common;

import app.buildinfo.ImLoginHook;

/**
 * Declares nothing. All application behaviour is inherited from ImLoginHook.
 */
public class AppApplication extends ImLoginHook {
}

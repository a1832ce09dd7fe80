package app.common;

import com.cyvaza.havefun.HaveFunApplication;

/**
 * Declares nothing. All application behaviour is inherited from HaveFunApplication.
 */
public class AppApplication extends HaveFunApplication {
}

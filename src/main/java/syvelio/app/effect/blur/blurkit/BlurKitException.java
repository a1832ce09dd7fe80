/*
 * Checked exception that carries only a message string, passed to Exception.
 */
package syvelio.app.effect.blur.blurkit;

public class BlurKitException extends Exception {

    public BlurKitException(String msg) {
        super(msg);
    }
}

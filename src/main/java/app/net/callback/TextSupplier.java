/*
 * One-method contract that returns a String description when asked.
 */
package app.net.callback;

public interface TextSupplier {

    String describe();

}

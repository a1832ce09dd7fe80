/*
 * Declares one callback method that takes any number of untyped arguments.
 */
package app.core.callback;

public interface Callback {
    void invoke(Object... args);
}

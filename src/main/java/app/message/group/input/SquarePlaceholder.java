/*
 * Declares an empty class with no fields or methods.
 */
package app.message.group.input;

public class SquarePlaceholder {
}

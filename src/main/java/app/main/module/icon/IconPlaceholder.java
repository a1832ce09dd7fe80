/*
 * An empty public class with no fields or methods.
 */
package app.main.module.icon;

public class IconPlaceholder {

}

/*
 * Class with no fields or methods; each instance carries no data.
 */
package app.lorlavan.message.model;

public class EmptyBean {
}

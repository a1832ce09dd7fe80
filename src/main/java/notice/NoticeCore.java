/*
 * Declares an empty public class with no fields or methods.
 */
package notice;

public class NoticeCore {


}

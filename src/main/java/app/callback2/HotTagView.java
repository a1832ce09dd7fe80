/*
 * Notified when a hot tag request fills the tag cache or fails.
 */
package app.callback2;

public interface HotTagView {

    public void onTagsLoaded() ;

    public void onTagsFailed() ;

}

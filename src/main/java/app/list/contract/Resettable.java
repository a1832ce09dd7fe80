/*
 * Declares a single release call for freeing a screen's resources.
 */
package app.list.contract;

/**
 * 界面副本重置
 *
 */
public interface Resettable {

    void release();
}

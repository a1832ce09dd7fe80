// Stand-in for the leak-watcher library (debug builds): watches nothing.
package lib.leak.watcher;

public class LeakWatcher {
}

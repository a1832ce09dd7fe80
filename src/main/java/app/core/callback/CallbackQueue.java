/*
 * Holds callbacks in order and runs them one at a time. Each dispatch or invokeNext removes the
 * head callback and invokes it with the given arguments, and does nothing when the queue is empty.
 */
package app.core.callback;

import java.util.LinkedList;

public class CallbackQueue {
    public LinkedList<Callback> callbacks = new LinkedList<>();

    public synchronized CallbackQueue enqueue(Callback callback) {
        callbacks.add(callback);
        return this;
    }

    public synchronized CallbackQueue cancel(Callback callback){
        callbacks.remove(callback);
        return this;
    }

    public synchronized CallbackQueue insertAt(int position, Callback callback) {
        callbacks.add(position, callback);
        return this;
    }

    public synchronized void dispatch(Object... args) {
        invokeNext(args);
    }

    /**
     * 触发下一个回调
     */
    public synchronized void invokeNext(Object... objs) {
        // Because poll removes the entry before it is invoked, each enqueued entry runs at most
        // once.
        Callback callback = callbacks.poll();
        if (callback != null)
            callback.invoke(objs);
    }
}

// Stand-in for the one-key (carrier number) login SDK init callback.
package lib.auth.onekey.listener;

public interface InitListener {
    void onInitResult(int code, String result);
}

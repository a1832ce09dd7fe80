/*
 * A Runnable base that carries one boolean, set by its constructor or setter, for a subclass's
 * run() to read.
 */
package chat.update;

/**
 * 带布尔标志的动作
 */

public abstract class FlagTask implements Runnable {

    /**
     * 动作操作的标志
     */
    public boolean flag;

    public FlagTask() {
    }

    public FlagTask(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}

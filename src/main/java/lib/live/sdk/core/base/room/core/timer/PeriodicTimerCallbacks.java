/*
 * Groups the listener PeriodicTimer calls on start, on each tick, on early stop and on reaching
 * its tick limit.
 */
package lib.live.sdk.core.base.room.core.timer;

/**
 * 周期计时器的回调
 */
public class PeriodicTimerCallbacks {

    public interface PeriodicTimerListener {
        /**
         * 开始（或重新开始）计时
         */
        void onReset();

        /**
         * 每个周期一次
         */
        void onTick();

        /**
         * 被 stop() 停下
         */
        void onClose();

        /**
         * 跑满次数后停下
         */
        void onStop();

        /**
         * 计时器被丢弃
         */
        void onDismiss();
    }
}

/*
 * Holds the top of the self-typed particle chain. startOrRelease chooses between start and release
 * from the finished flag that draw sets, and the start/stop hooks are left empty here.
 */
package app.particle.view;

public abstract class ParticleAnimator<T extends ParticleAnimator> extends ParticleDrawer<T> {

    public ParticleAnimator() {
        super();
    }

    // 未结束时启动，否则释放
    public void startOrRelease() {
        // finished becomes true only after the sprite with the last index is removed in draw.
        // Until then this restarts instead of releasing.
        if (!isFinished()) {
            start();
        } else {
            release();
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void onStart(int index, int spriteCount, int emitTotal) {
        super.onStart(index, spriteCount, emitTotal);
    }

    @Override
    public void stop() {

    }

    @Override
    public void onStop(int index, int spriteCount, int emitTotal) {
        super.onStop(index, spriteCount, emitTotal);
    }

}

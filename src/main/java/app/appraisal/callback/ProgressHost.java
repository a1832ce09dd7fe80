/*
 * Supplies the percentage view and the running flag that AppraisalAudioController checks before
 * playing.
 */
package app.appraisal.callback;

import com.cyvaza.havafun.sound.appraisal.widget.CSLibCirclePercentView;

public interface ProgressHost {

    CSLibCirclePercentView getPercentView();

    boolean isRunning();
}

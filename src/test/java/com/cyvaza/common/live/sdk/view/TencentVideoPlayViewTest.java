/*
 * Checks that the player view's time labels show a progress of 30 s and a length of 75 s as 00:30
 * and 01:15, and that the default time zone is put back afterwards.
 */
package com.cyvaza.common.live.sdk.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

import player.core.TxPlayerController;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TencentVideoPlayViewTest {

    @Test
    public void timeLabelsShowMinutesAndSecondsInAHalfHourZone() {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is 5:30 ahead of UTC, so any formatting that went through the local clock would
        // shift the minutes by 30; the expected labels hold only if the labels come from the plain
        // seconds.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            TencentVideoPlayView view = new TencentVideoPlayView(activity);
            ((TxPlayerController) view.player).progressListener.onProgress(30, 75);
            assertEquals("00:30 / 01:15", view.playingTimeView.getText() + " / " + view.totalTimeView.getText());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}

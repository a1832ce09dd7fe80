/*
 * Drives the voice feature from the recording screen through the result screen to publishing,
 * against the local API server's in-memory store. The @Before hook resets the framework
 * singletons, points MageApplication at the test Application, grants the audio and storage
 * permissions and logs in a fixed uid. The test moves between screens with next(), which takes the
 * intent started by one activity and builds the next from it. It waits on server-driven state with
 * await() by idling the main looper. login, await and next are static and package-visible, so
 * VoiceConfirmDialogsTest reuses them.
 */
package com.cyvaza.havafun.sound.appraisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.cyvaza.havafun.sound.appraisal.activity.HWSoundAppraisalRecordingActivity;
import com.cyvaza.havafun.sound.appraisal.activity.HWSoundAppraisalResultActivity;
import com.cyvaza.havefun.framework.bean.UserInfoBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.batch.factory.CommandJump;
import app.core.command.CommandManager;
import app.core.token.TokenManager;
import app.core.token.TokenPresenter;
import app.core.token.TokenStore;
import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.module.ModuleStorage;
import app.page.PageStorage;
import app.request.validation.HttpRequest;
import localapi.LocalApiServer;
import syvelio.framework.MageApplication;
import syvelio.mage.audio.AudioRecorder;
import syvelio.mage.token.MageTokenResultAfterSend;
import userstore.UserInfoStore;

/**
 * The recording screen records a voice of at least 5 s, the result screen uploads it and
 * shows the server's appraisal, and "publish to home" in the share dialog puts it on the deck of
 * the voice cards other users swipe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceAppraisalFlowTest {

    /**
     * The voice record the server stores for the recording is read back from its "voice" area
     * under this uid.
     */
    static final String UID = "40000001";

    @Before
    public void app() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleStorage.instance = null;
        PageStorage.instance = null;
        CommandManager.instance = null;
        // The screens reach the Application through MageApplication.instance, so it must be set
        // before any of them is built.
        MageApplication.instance = app;
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        MmkvStore.initialize(app);
        // Granting both permissions through the shadow keeps the recording screen from stopping at
        // a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login(UID);
    }

    static void login(String uid) throws Exception {
        // The profile gets an avatar URL on the local host; VoiceConfirmDialogsTest removes it
        // afterwards to take the no-photo path.
        LocalApiServer.get().store().user(uid).put("nickName", "小鹿").put("sex", "f")
                .put("avatar", LocalApiServer.get().host() + "/files/a1");
        JSONObject tokens = LocalApiServer.get().store().issueTokens(uid);
        LocalApiServer.get().store().area("login").put("last_uid", uid); // as LOGIN_BY_PHONE records
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 600_000L);
        // The tokens were just issued and are valid, so this presenter's null answers are not
        // reached through a refresh.
        TokenManager.getInstance().setPresenter(new TokenPresenter() {
            public HttpRequest buildRefreshRequest() { return null; }
            public MageTokenResultAfterSend parseRefreshResult(String result) { return null; }
            public void onTokenInvalid() { }
        });
        // The locally stored user must carry the same uid as the tokens; status 2 is taken as it
        // stands.
        UserInfoBean user = new UserInfoBean();
        user.setUid(uid);
        user.setUserStatus(2);
        UserInfoStore.getInstance().saveUserInfo(user);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // i counts failed checks, so at most 250 rounds of idle plus a 20 ms sleep run before the
        // assertion fails with "timed out".
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 250);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The started intent is consumed, its target class is checked, and the next screen is built
     * and set up with that same intent.
     */
    static Activity next(Activity from, Class<? extends Activity> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void aRecordedVoiceIsAppraisedAndPublishedToTheDeck() throws Exception {
        Activity desk = Robolectric.buildActivity(Activity.class).setup().get();
        // jumpFlag 0 goes with the command's other parameters and reaches the recording screen as
        // an intent extra.
        CommandJump.forCommand("HWSoundAppraisalRecordingActivity").putParam("jumpFlag", 0).launch(desk);
        HWSoundAppraisalRecordingActivity recording = (HWSoundAppraisalRecordingActivity) next(desk, HWSoundAppraisalRecordingActivity.class);
        TextView text = recording.findViewById(R.id.tv_song_title);
        // The song title fills in later, so the first click waits until it is there.
        await(() -> text.getText().length() > 0);

        recording.findViewById(R.id.rv_start_recording).performClick();
        // the recorder and the click throttle read the wall clock: the recording began 6 s ago
        AudioRecorder.getInstance().recordInfo.setStartTime(System.currentTimeMillis() - 6000);
        // The 600 ms gap is longer than the click throttle's window, so the second click is not
        // dropped.
        Thread.sleep(600);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        recording.findViewById(R.id.rv_start_recording).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // recordState 2 is the state the presenter must hold after the stopping click, before
        // sending is allowed.
        assertEquals(2, recording.recordingPresenter.recordState);
        // Another wait longer than the throttle window, so the send click counts.
        Thread.sleep(600);
        recording.findViewById(R.id.bt_send_recording_voice).performClick();

        HWSoundAppraisalResultActivity result = (HWSoundAppraisalResultActivity) next(recording, HWSoundAppraisalResultActivity.class);
        // hasReport turns true once the server's appraisal has arrived on the main thread.
        await(() -> result.resultPresenter.hasReport);
        // This is the server's own stored object, so its later change to published shows in the
        // final wait without a new lookup.
        JSONObject voice = (JSONObject) LocalApiServer.get().store().area("voice").get(UID);
        // The voice-type button must show exactly the type the server assigned.
        assertEquals(voice.getString("voiceType"), ((Button) result.findViewById(R.id.bt_voice_type)).getText().toString());

        result.findViewById(R.id.bt_voice_share_friend).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The share dialog is the latest one after the share click; the avatar from login means no
        // photo confirmation is expected before publishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_home).performClick();
        await(() -> voice.optInt("published") == 1);
    }
}

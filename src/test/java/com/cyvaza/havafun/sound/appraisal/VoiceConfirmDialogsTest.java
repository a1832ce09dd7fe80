/*
 * Builds each voice screen directly, opens one of its confirm dialogs, taps a button and checks
 * the result either in the application shadow's started activities or in the local server's store.
 * Setup logs in a new uid with VoiceAppraisalFlowTest.login and then removes that uid's avatar, so
 * every test takes the no-photo branch. confirmDialog() waits until the latest dialog is a showing
 * confirm dialog. nextScreen() waits until an activity has been started and consumes its intent.
 * Outcomes on the server are polled with the shared await, because publishing and reporting finish
 * asynchronously.
 */
package com.cyvaza.havafun.sound.appraisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.WelroFenManageConfirmDialog;
import com.cyvaza.havafun.sound.appraisal.activity.HWSoundAppraisalCardActivity;
import com.cyvaza.havafun.sound.appraisal.activity.HWSoundAppraisalRecordingActivity;
import com.cyvaza.havafun.sound.appraisal.activity.HWSoundAppraisalResultActivity;
import com.cyvaza.havafun.sound.appraisal.activity.HWSoundCardActivity;
import com.cyvaza.havafun.sound.appraisal.dialog.HwSoundAppraisalShareDialog;
import com.cyvaza.havafun.sound.appraisal.fragment.HwSoundCardFragment;
import com.cyvaza.havefun.usercenter.activity.ImprovePersonalInfoActivity;
import com.cyvaza.havefun.usercenter.activity.OthersInfoActivity;
import com.cyvaza.havefun.usercenter.widget.LibUserVoiceView;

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

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.command.CommandManager;
import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.module.ModuleStorage;
import app.page.PageStorage;
import localapi.LocalApiServer;
import localapi.handlers.RoomReportApi;
import syvelio.app.base.activities.ABActivity;
import syvelio.framework.MageApplication;

/**
 * The voice screens' confirm dialogs run the action of the word tapped: publishing without a photo
 * (仍要发布 publishes or goes on to record, 上传照片 opens the edit page), reporting a card (取消
 * files nothing, 确认 files the report), re-recording (取消 keeps the result) and back before the report
 * (继续声鉴 stays); a room host's published voice shows as the bubble on their profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceConfirmDialogsTest {

    Application app;
    /**
     * A new uid for each test keeps a voice or report from another test from matching storedVoice
     * or reportBy.
     */
    String uid;

    @Before
    public void app() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ModuleStorage.instance = null;
        PageStorage.instance = null;
        CommandManager.instance = null;
        MageApplication.instance = app;
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        MmkvStore.initialize(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        uid = LocalApiServer.get().store().newUid();
        VoiceAppraisalFlowTest.login(uid);
        LocalApiServer.get().store().user(uid).remove("avatar"); // no photo yet
    }

    /** The user's appraised voice, as the upload of a recording leaves it. */
    JSONObject storedVoice() throws Exception {
        // The id depends on the uid, for example uid 40000001 gives 1 + 500000 = 500001; parseInt
        // throws if the uid is not a decimal int.
        JSONObject voice = new JSONObject().put("id", Integer.parseInt(uid) % 100000 + 500000).put("uid", uid)
                .put("voiceUrl", LocalApiServer.get().host() + "/voices/9001.wav").put("score", "80")
                .put("voiceType", "少女音").put("published", 0);
        // The returned object is the one placed in the store, so the tests see the server's later
        // change to published directly on it.
        LocalApiServer.get().store().area("voice").put(uid, voice);
        return voice;
    }

    WelroFenManageConfirmDialog confirmDialog() throws Exception {
        // Both checks are needed because the latest dialog may still be an earlier one, such as
        // the share dialog, or one not yet shown.
        VoiceAppraisalFlowTest.await(() -> ShadowDialog.getLatestDialog() instanceof WelroFenManageConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (WelroFenManageConfirmDialog) ShadowDialog.getLatestDialog();
    }

    String nextScreen() throws Exception {
        // peek leaves the intent in place for the wait; get then consumes it, so each started
        // screen is reported only once.
        VoiceAppraisalFlowTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void shareWithoutPhotoPublishesOnPublishAnywayAndOpensTheEditPageOnUploadPhoto() throws Exception {
        JSONObject voice = storedVoice();
        Activity host = Robolectric.buildActivity(HWSoundAppraisalCardActivity.class).setup().get();
        // The share dialog is built directly, with the card activity as its host and the voice id
        // as a string.
        Dialog share = new HwSoundAppraisalShareDialog((ABActivity) host, voice.getInt("id") + "");
        share.show();
        share.findViewById(R.id.ll_share_home).performClick();
        WelroFenManageConfirmDialog confirm = confirmDialog();
        // In this dialog "upload photo" sits on the cancel button, which is why the test taps
        // cancel to reach the edit page.
        assertEquals("上传照片", confirm.cancelButton.getText().toString());
        confirm.cancelButton.performClick();
        assertEquals(ImprovePersonalInfoActivity.class.getName(), nextScreen());
        // Going to the edit page must leave the voice unpublished.
        assertEquals(0, voice.optInt("published"));

        Thread.sleep(600); // the share buttons take one tap per 500 ms
        share.findViewById(R.id.ll_share_home).performClick();
        confirm = confirmDialog();
        assertEquals("仍要发布", confirm.confirmButton.getText().toString());
        confirm.confirmButton.performClick();
        // Publishing anyway flips published to 1 on the stored object, and the server may do so
        // after the click returns.
        VoiceAppraisalFlowTest.await(() -> voice.optInt("published") == 1);
    }

    @Test
    public void recordWithoutPhotoGoesOnToRecordOnPublishAnyway() throws Exception {
        Activity deck = Robolectric.buildActivity(HWSoundCardActivity.class).setup().get();
        // With no photo, the header's first button asks for confirmation before recording.
        deck.findViewById(R.id.hw_sound_header_btn_1).performClick();
        WelroFenManageConfirmDialog confirm = confirmDialog();
        assertEquals("仍要发布", confirm.confirmButton.getText().toString());
        confirm.confirmButton.performClick();
        assertEquals(HWSoundAppraisalRecordingActivity.class.getName(), nextScreen());
    }

    @Test
    public void reportingACardFilesNothingOnCancelAndTheReportOnConfirm() throws Exception {
        HWSoundCardActivity activity = Robolectric.buildActivity(HWSoundCardActivity.class).setup().get();
        // The deck fragment is looked up in its container to reach its layout manager.
        HwSoundCardFragment deck = (HwSoundCardFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.hw_sound_card_container);
        // the deck holds the room hosts' published voices; it asks for them when its waves end
        deck.onReset();
        // Up to 250 rounds, each advancing the main looper by 50 ms and sleeping 20 ms, until a
        // card is laid out at the top position.
        for (int i = 0; i < 250 && top(deck) == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        top(deck).findViewById(R.id.hw_sound_card_item_report).performClick();
        WelroFenManageConfirmDialog confirm = confirmDialog();
        assertEquals("取消", confirm.cancelButton.getText().toString());
        confirm.cancelButton.performClick();
        Thread.sleep(600); // the card's buttons take one tap per 500 ms; the cancel sent nothing meanwhile
        // No report from this uid means the cancel sent nothing.
        assertNull(reportBy(uid));

        top(deck).findViewById(R.id.hw_sound_card_item_report).performClick();
        confirm = confirmDialog();
        assertEquals("确认", confirm.confirmButton.getText().toString());
        confirm.confirmButton.performClick();
        VoiceAppraisalFlowTest.await(() -> reportBy(uid) != null);
        // The filed report must name a card whose report_id begins with 900.
        assertTrue(reportBy(uid).getString("report_id").startsWith("900"));
    }

    static android.view.View top(HwSoundCardFragment deck) {
        // Returns null until the manager has attached a view at its top position.
        return deck.layoutManager.findViewByPosition(deck.layoutManager.getTopPosition());
    }

    static JSONObject reportBy(String uid) {
        List<JSONObject> reports = RoomReportApi.reports(LocalApiServer.get().store());
        // The list is read under its own monitor; the first report whose from field equals uid is
        // returned, or null if none matches.
        synchronized (reports) {
            for (JSONObject report : reports) if (uid.equals(report.optString("from"))) return report;
        }
        return null;
    }

    @Test
    public void reRecordKeepsTheResultOnCancel() throws Exception {
        storedVoice();
        // With jumpFlag 1 and a stored voice, the screen loads an existing report instead of
        // waiting for a new upload.
        Intent intent = new Intent(app, HWSoundAppraisalResultActivity.class).putExtra("jumpFlag", 1);
        HWSoundAppraisalResultActivity result = Robolectric.buildActivity(HWSoundAppraisalResultActivity.class, intent).setup().get();
        VoiceAppraisalFlowTest.await(() -> result.resultPresenter.report != null);
        result.findViewById(R.id.bt_voice_reset).performClick();
        WelroFenManageConfirmDialog confirm = confirmDialog();
        assertEquals("取消", confirm.cancelButton.getText().toString());
        confirm.cancelButton.performClick();
        assertFalse(result.isFinishing());
        // Cancelling must neither close the result nor start any screen, such as recording.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void backBeforeTheReportStaysOnContinue() throws Exception {
        // jumpFlag 0 and no stored voice leave the report pending, so a back press asks for
        // confirmation.
        Intent intent = new Intent(app, HWSoundAppraisalResultActivity.class).putExtra("jumpFlag", 0);
        HWSoundAppraisalResultActivity result = Robolectric.buildActivity(HWSoundAppraisalResultActivity.class, intent).setup().get();
        result.onBackPressed();
        WelroFenManageConfirmDialog confirm = confirmDialog();
        assertEquals("继续声鉴", confirm.confirmButton.getText().toString());
        confirm.confirmButton.performClick();
        // "Continue appraisal" keeps the screen open.
        assertFalse(result.isFinishing());
    }

    @Test
    public void aRoomHostsProfileShowsTheirVoiceBubble() throws Exception {
        // User 9002 is one of the server's room hosts, and their published voice file carries the
        // same number.
        Intent intent = new Intent(app, OthersInfoActivity.class).putExtra("userId", "9002");
        OthersInfoActivity profile = Robolectric.buildActivity(OthersInfoActivity.class, intent).setup().get();
        LibUserVoiceView bubble = profile.findViewById(com.cyvaza.havefun.usercenter.R.id.voice_view_others_info_lib_user);
        // The bubble's voiceBean is filled in after the profile request answers, so the test waits
        // for it before checking visibility and the URL.
        VoiceAppraisalFlowTest.await(() -> bubble.voiceBean != null);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(LocalApiServer.get().host() + "/voices/9002.wav", bubble.voiceBean.getVoiceUrl());
    }
}

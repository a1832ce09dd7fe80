/*
 * Tests ImprovePersonalInfoActivity against the local server, which is started once for the class.
 * Before each test, user 31001 gets a nickname on the server, is logged in with fresh tokens and
 * is saved locally with status 2. The tests pick a birthday on the three-wheel dialog, reopen the
 * dialog on a saved month-end date, and edit the nickname through ModifyNameActivity. Each test
 * waits with await, then checks the server's stored user, the screen and, for the birthday, the
 * locally stored profile.
 */
package com.cyvaza.havefun.usercenter.activity;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.token.TokenStore;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.framework.dialog.HWThreeWheelDialog;
import com.cyvaza.havefun.usercenter.R;
import localapi.ApiStore;
import localapi.LocalApiServer;
import userstore.UserInfoStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Editing one's own info (page profile_1101); the birthday wheel's choice is saved. */
@RunWith(RobolectricTestRunner.class)
public class ImprovePersonalInfoActivityTest {

    /**
     * Static and shared by every test in the class; all of them read and write the same user 31001
     * in it, so server-side values persist from one test to the next.
     */
    static ApiStore store;
    static final String ME = "31001";

    @BeforeClass
    public static void startServer() {
        // Started in @BeforeClass so the store exists before login() runs ahead of each test.
        LocalApiServer.start();
        store = LocalApiServer.get().store();
    }

    /** Logged in as the login screens leave it: both tokens and the profile USER_INFO answered. */
    @Before
    public void login() throws Exception {
        // The nickname is put on the server copy first, so parserBaseInfo below copies it into the
        // local profile the screen shows.
        store.user(ME).put("nickName", "阿木");
        JSONObject tokens = store.issueTokens(ME);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 3600_000L);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        UserInfoBean user = new UserInfoBean();
        user.parserBaseInfo(store.user(ME));
        user.setUserStatus(2);
        UserInfoStore.getInstance().saveUserInfo(user);
    }

    @Test
    public void theBirthdayChosenOnTheWheelIsSaved() throws Exception {
        ImprovePersonalInfoActivity activity = Robolectric.buildActivity(ImprovePersonalInfoActivity.class).setup().get();
        View page = activity.getWindow().getDecorView();
        assertEquals("阿木", ((TextView) page.findViewById(R.id.tv_name_improve_personal_info_lib_user)).getText().toString());

        page.findViewById(R.id.ll_birth_improve_personal_info_lib_user).performClick();
        HWThreeWheelDialog wheel = (HWThreeWheelDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定", wheel.sureButton.getText().toString());
        // The expected date 1995-07-14 combines this month with the year and day wheels, which the
        // test leaves where the dialog opened them.
        wheel.centerWheel.setCurrentItem(6); // July; the day wheel then stands on the 14th
        wheel.sureButton.performClick();
        TextView birthday = page.findViewById(R.id.tv_birthday_improve_personal_info_lib_user);
        // the server keeps the date before its answer reaches the screen
        await(() -> birthday.getText().toString().contains("1995-07-14"));

        // The date is checked in three places: the server's user record here, the screen text
        // next, and the locally stored profile last.
        assertEquals("1995-07-14", store.user(ME).optString("birthday"));
        // The screen puts a zodiac label, two spaces, then the date; for 14 July the label must be
        // "巨蟹座".
        assertEquals("巨蟹座  1995-07-14", birthday.getText().toString());
        assertEquals("1995-07-14", UserInfoStore.getInstance().loadUserInfo().getBirthday());
    }

    /** A birthday already saved on a month's last day opens the wheel on that day and is kept. */
    @Test
    public void aSavedBirthdayOnTheLastDayOfAMonthOpensTheWheel() throws Exception {
        UserInfoBean user = UserInfoStore.getInstance().loadUserInfo();
        // Only the local profile gets the date; the server copy is written later by the dialog's
        // confirm button.
        user.setBirthday("1995-01-31");
        UserInfoStore.getInstance().saveUserInfo(user);
        ImprovePersonalInfoActivity activity = Robolectric.buildActivity(ImprovePersonalInfoActivity.class).setup().get();
        View page = activity.getWindow().getDecorView();

        page.findViewById(R.id.ll_birth_improve_personal_info_lib_user).performClick();
        HWThreeWheelDialog wheel = (HWThreeWheelDialog) ShadowDialog.getLatestDialog();
        // "31日" as the selected day shows the wheel opened on the 31st of the saved month and did
        // not move it to an earlier day.
        assertEquals("31日", wheel.selectedDay);
        wheel.sureButton.performClick();
        // The wait is on the server's value, because the confirm is what sends the date there.
        await(() -> "1995-01-31".equals(store.user(ME).optString("birthday")));
        assertEquals("1995-01-31", store.user(ME).optString("birthday"));
    }

    /**
     * Up to 300 rounds, each advancing the main looper 50 ms and sleeping 10 ms; it returns
     * quietly on timeout, so each caller asserts afterwards.
     */
    static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The nickname row opens profile_1102; the saved name shows when edit info is back on top. */
    @Test
    public void aModifiedNicknameIsSavedAndShownOnReturn() throws Exception {
        // The controller is kept so the edit screen can be paused while the name screen is on top
        // and resumed afterwards.
        ActivityController<ImprovePersonalInfoActivity> edit = Robolectric.buildActivity(ImprovePersonalInfoActivity.class).setup();
        View page = edit.get().getWindow().getDecorView();
        page.findViewById(R.id.ll_nickname_improve_personal_info_lib_user).performClick();
        // The intent the tap started is fed to ModifyNameActivity, so that screen gets the same
        // extras as when the app opens it.
        Intent next = shadowOf(edit.get()).getNextStartedActivity();
        // Pausing makes the later resume a real return to the edit screen, which is when the new
        // name has to show.
        edit.pause();
        ModifyNameActivity modify = Robolectric.buildActivity(ModifyNameActivity.class, next).setup().get();
        EditText name = modify.findViewById(R.id.et_modify_name_lib_user);
        assertEquals("阿木", name.getText().toString());

        // Input of only spaces must be refused with a toast, so blank-only text counts as empty.
        name.setText("  ");
        modify.findViewById(R.id.lib_frame_rightName).performClick();
        ShadowLooper.idleMainLooper();
        // The toast uses a custom view, so its text is read from the tvText view inside it.
        assertEquals("请输入内容", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvText)).getText().toString());

        // Without the pause, the second tap would fall within that interval and the name would
        // never be sent.
        Thread.sleep(250); // the confirm button takes one tap in 200 ms
        name.setText("木木");
        modify.findViewById(R.id.lib_frame_rightName).performClick();
        // The name screen finishes after a successful save, so waiting for isFinishing also waits
        // for the server's answer.
        await(modify::isFinishing);
        assertEquals("木木", store.user(ME).optString("nickName"));
        // The name is read again from the same page view after resume, so it must be rebound
        // there.
        edit.resume();
        assertEquals("木木", ((TextView) page.findViewById(R.id.tv_name_improve_personal_info_lib_user)).getText().toString());
    }
}

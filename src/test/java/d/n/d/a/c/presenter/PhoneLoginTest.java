/*
 * Drives the phone login screen in Robolectric against the local API server. The phone is typed,
 * obtain-code is tapped, the code the server issued is read back with LoginApi.codeOf, and then it
 * is typed and sure is tapped. Each test then inspects the next started activity, the stored user
 * info and the token. All helpers work on the one activity field that setUp rebuilds before each
 * test. Taps go through click, which waits out the screen's tap throttle, and server answers are
 * waited for with await. One test calls LoginPresenter.onLoginSuccess directly to check routing by
 * hd without any server round trip.
 */
package d.n.d.a.c.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.core.token.TokenStore;
import localapi.LocalApiServer;
import localapi.handlers.LoginApi;
import userstore.UserInfoStore;

import com.cyvaza.havafun.login.R;
import com.cyvaza.havafun.login.shanyan.activity.HWLoginOtherActivity;
import com.cyvaza.havafun.login.shanyan.activity.LGUserDataSetUpActivity;
import com.cyvaza.havafun.login.shanyan.activity.LGUserDataSetUpNewActivity;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import dialogs.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Phone + SMS code login through the login screen and the local server, the result routing
 * (a new user to the gender or avatar page by hd, a returning user through USER_INFO, to
 * the desktop), the gender page and the avatar page's first rule.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * Rebuilt for every test by setUp, so each test starts on a fresh login screen; type and click
     * look their views up here.
     */
    private HWLoginOtherActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(HWLoginOtherActivity.class).setup().get();
    }

    /**
     * Polls the condition up to 500 times. Each round advances the main looper 10 ms and sleeps 10
     * ms of real time, so server answers that arrive on other threads get about 5 s to land. If
     * the condition is still false, the test fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Throws ClassCastException if the id does not belong to an EditText.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) throws InterruptedException {
        Thread.sleep(510); // the screen's buttons take one tap per 500 ms of wall-clock time
        activity.findViewById(id).performClick();
        // Idling the looper for 600 ms after the tap lets the work the click posted run before the
        // caller checks anything.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the code the local server holds for this phone once one appears. If none is issued
     * within await's budget, the test fails instead of returning null.
     */
    private String requestCode(String phone) throws InterruptedException {
        type(R.id.login_ed_phone, phone);
        click(R.id.login_tv_obtain_code);
        await(() -> LoginApi.codeOf(LocalApiServer.get(), phone) != null);
        return LoginApi.codeOf(LocalApiServer.get(), phone);
    }

    @Test
    public void newUserLogsInWithCodeSetsGenderAndReachesDesktop() throws Exception {
        String code = requestCode("13800138000");
        type(R.id.login_ed_code, code);
        click(R.id.login_bt_sure);
        // Peeking leaves the intent queued, so the next line can take it with
        // getNextStartedActivity.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent setup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LGUserDataSetUpActivity.class.getName(), setup.getComponent().getClassName());
        // After login the new user is stored with status 1; the gender page later moves it to 2.
        assertEquals(1, UserInfoStore.getInstance().loadUserInfo().getUserStatus());
        assertNotNull(TokenStore.getShortToken().getToken());
        assertTrue(activity.isFinishing()); // the login success broadcast closes the login screen

        // The gender page is built from the intent login started, so it sees the same extras.
        LGUserDataSetUpActivity genderPage = Robolectric.buildActivity(LGUserDataSetUpActivity.class, setup).setup().get();
        genderPage.findViewById(R.id.login_set_up_iv_man).performClick();
        genderPage.findViewById(R.id.login_set_up_bt_sure).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.cyvaza.havefun.desktop.activity.BottomTabActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Choosing a gender and confirming moved the stored status from 1 to 2.
        assertEquals(2, UserInfoStore.getInstance().loadUserInfo().getUserStatus());
    }

    @Test
    public void aNewPhoneEndingInAnOddDigitGetsTheAvatarPage() throws Exception {
        // Same flow as the first test, but this phone ends in 1 instead of 0, and the result
        // routes to the avatar page.
        String code = requestCode("13800138001");
        type(R.id.login_ed_code, code);
        click(R.id.login_bt_sure);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LGUserDataSetUpNewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningUserGetsTheProfileAndGoesStraightToTheDesktop() throws Exception {
        // Seeds the server store with a phone-to-uid entry under login_phones and a user record
        // with status 2. The phone therefore logs in as a returning user, whose nickname and uid
        // the client must store.
        String uid = LocalApiServer.get().store().newUid();
        LocalApiServer.get().store().area("login_phones").put("13600136000", uid);
        LocalApiServer.get().store().user(uid).put("userStatus", 2).put("nickName", "老用户").put("hwId", "hw" + uid);

        String code = requestCode("13600136000");
        type(R.id.login_ed_code, code);
        click(R.id.login_bt_sure);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.cyvaza.havefun.desktop.activity.BottomTabActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("老用户", UserInfoStore.getInstance().loadUserInfo().getNickname());
        assertEquals(uid, UserInfoStore.getInstance().loadUserInfo().getUid());
    }

    @Test
    public void aNewUserWhoseHdEndsInOneGetsTheAvatarPageElseTheGenderPage() {
        UserInfoBean user = new UserInfoBean();
        user.setUserStatus(1);
        // "A21" ends in 1 and goes to the avatar page; "A20" and "12x", whose last character is
        // not 1, go to the gender page.
        String[][] cases = {{"A21", LGUserDataSetUpNewActivity.class.getName()}, {"A20", LGUserDataSetUpActivity.class.getName()},
                {"12x", LGUserDataSetUpActivity.class.getName()}};
        for (String[] c : cases) {
            user.setHd(c[0]);
            // A new presenter is made each round. getNextStartedActivity consumes the intent, so
            // each round reads only its own start.
            new LoginPresenter(activity, null).onLoginSuccess(user, new LoadingDialog(activity));
            // The hd is the assertion message, so a failing case names itself.
            assertEquals(c[0], c[1], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theAvatarPageAsksForTheAvatarFirstAndSendsNothingWithoutIt() throws Exception {
        // Built with no intent, the page is opened directly without going through login.
        LGUserDataSetUpNewActivity page = Robolectric.buildActivity(LGUserDataSetUpNewActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.login_set_up_user_name)).setText("新昵称");
        page.findViewById(R.id.login_set_up_iv_woman).performClick();
        page.findViewById(R.id.login_set_up_bt_sure).performClick();
        assertEquals("请上传头像", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.cyvaza.havefun.framework.R.id.tvText)).getText().toString());
        // A second of looper time lets any delayed start run before the test checks that nothing
        // opened.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongCodeIsRefusedAndNothingOpens() throws Exception {
        String code = requestCode("13900139000");
        // Types a code that surely differs from the issued one: 654321 if the server issued
        // 123456, else 123456.
        type(R.id.login_ed_code, code.equals("123456") ? "654321" : "123456");
        click(R.id.login_bt_sure);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the code stays valid after a wrong try
        assertEquals(code, LoginApi.codeOf(LocalApiServer.get(), "13900139000"));
    }

    @Test
    public void malformedPhoneIsRefusedBeforeAnyRequest() throws Exception {
        // Seven digits, which the screen rejects before it sends anything.
        type(R.id.login_ed_phone, "1380013");
        click(R.id.login_tv_obtain_code);
        assertEquals(activity.getString(R.string.warn_phone_cannot_error), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.cyvaza.havefun.framework.R.id.tvText)).getText().toString());
        // No code is stored for the phone, which shows the request never reached the server.
        assertNull(LoginApi.codeOf(LocalApiServer.get(), "1380013"));
    }

    @Test
    public void countdownBlocksANewCodeForSixtySeconds() throws Exception {
        requestCode("13700137000");
        TextView obtain = activity.findViewById(R.id.login_tv_obtain_code);
        // A label ending in "s" shows the countdown is running.
        await(() -> obtain.getText().toString().endsWith("s"));
        assertFalse(obtain.isClickable());
        // 61 seconds of looper time moves past the 60-second countdown, after which the button
        // reads "重新获取" and takes taps again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("重新获取", obtain.getText().toString());
        assertTrue(obtain.isClickable());
    }
}

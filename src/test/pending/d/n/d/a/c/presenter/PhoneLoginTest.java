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

import org.junit.Before;
import org.junit.BeforeClass;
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
 * Phone + SMS code login (B.2) through the login screen and the local server, the result routing
 * of a new user to the gender page (B.3) and from there to the desktop (B.5).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private HWLoginOtherActivity activity;

    @BeforeClass
    public static void startServer() {
        LocalApiServer.start();
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(HWLoginOtherActivity.class).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) throws InterruptedException {
        Thread.sleep(510); // the screen's buttons take one tap per 500 ms of wall-clock time
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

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
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent setup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LGUserDataSetUpActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(1, UserInfoStore.getInstance().loadUserInfo().getUserStatus());
        assertNotNull(TokenStore.getShortToken().getToken());

        LGUserDataSetUpActivity genderPage = Robolectric.buildActivity(LGUserDataSetUpActivity.class, setup).setup().get();
        genderPage.findViewById(R.id.login_set_up_iv_man).performClick();
        genderPage.findViewById(R.id.login_set_up_bt_sure).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.cyvaza.havefun.desktop.activity.BottomTabActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, UserInfoStore.getInstance().loadUserInfo().getUserStatus());
    }

    @Test
    public void wrongCodeIsRefusedAndNothingOpens() throws Exception {
        String code = requestCode("13900139000");
        type(R.id.login_ed_code, code.equals("123456") ? "654321" : "123456");
        click(R.id.login_bt_sure);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the code stays valid after a wrong try
        assertEquals(code, LoginApi.codeOf(LocalApiServer.get(), "13900139000"));
    }

    @Test
    public void malformedPhoneIsRefusedBeforeAnyRequest() throws Exception {
        type(R.id.login_ed_phone, "1380013");
        click(R.id.login_tv_obtain_code);
        assertEquals(activity.getString(R.string.warn_phone_cannot_error), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.cyvaza.havefun.framework.R.id.tvText)).getText().toString());
        assertNull(LoginApi.codeOf(LocalApiServer.get(), "1380013"));
    }

    @Test
    public void countdownBlocksANewCodeForSixtySeconds() throws Exception {
        requestCode("13700137000");
        TextView obtain = activity.findViewById(R.id.login_tv_obtain_code);
        await(() -> obtain.getText().toString().endsWith("s"));
        assertFalse(obtain.isClickable());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("重新获取", obtain.getText().toString());
        assertTrue(obtain.isClickable());
    }
}

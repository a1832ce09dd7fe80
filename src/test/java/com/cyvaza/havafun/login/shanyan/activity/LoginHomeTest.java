package com.cyvaza.havafun.login.shanyan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cyvaza.havafun.login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * One-key login: the carrier one-tap service answers as on a phone without it, so the login
 * home shows its buttons and offers "other phone" login; a login success closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHomeTest {

    @Test
    public void withoutOneTapTheOtherPhoneLoginIsOfferedAndSuccessClosesTheScreen() {
        HWLoginHomeActivity home = Robolectric.buildActivity(HWLoginHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.findViewById(R.id.bt_login).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_view).getVisibility());

        home.findViewById(R.id.bt_login).performClick();
        Intent other = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HWLoginOtherActivity.class.getName(), other.getComponent().getClassName());
        assertFalse(home.isFinishing());

        home.sendBroadcast(new Intent("action_login_success"));
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }
}

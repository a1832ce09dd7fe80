package com.cyvaza.havefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.cyvaza.havefun.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

    @Test
    public void theLauncherHandsTheSchemeParamsOnToTheWelcomeScreen() {
        Intent scheme = new Intent(Intent.ACTION_VIEW,
                Uri.parse("havefun://open?from_scheme=true&paramType=JSON&params=%7B%22go%22%3A%22chat_1001%22%7D"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, scheme).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"go\":\"chat_1001\"}", next.getStringExtra("scheme_params"));
        assertTrue(main.isFinishing());

        Intent otherType = new Intent(Intent.ACTION_VIEW, Uri.parse("havefun://open?from_scheme=true&paramType=url&params=x"));
        MainActivity dropped = Robolectric.buildActivity(MainActivity.class, otherType).setup().get();
        assertFalse(shadowOf(dropped).getNextStartedActivity().hasExtra("scheme_params"));
    }
}

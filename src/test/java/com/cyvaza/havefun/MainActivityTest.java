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
        // The params value is URL-encoded JSON; decoded it reads {"go":"chat_1001"}, which is what
        // the welcome intent must carry.
        Intent scheme = new Intent(Intent.ACTION_VIEW,
                Uri.parse("havefun://open?from_scheme=true&paramType=JSON&params=%7B%22go%22%3A%22chat_1001%22%7D"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, scheme).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"go\":\"chat_1001\"}", next.getStringExtra("scheme_params"));
        assertTrue(main.isFinishing());

        // With paramType=url the welcome screen is still started, but its intent carries no
        // scheme_params extra.
        Intent otherType = new Intent(Intent.ACTION_VIEW, Uri.parse("havefun://open?from_scheme=true&paramType=url&params=x"));
        MainActivity dropped = Robolectric.buildActivity(MainActivity.class, otherType).setup().get();
        assertFalse(shadowOf(dropped).getNextStartedActivity().hasExtra("scheme_params"));
    }

    @Test
    public void aBrowserLinkOfTheAppsSchemeReachesTheLauncher() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // This link has no paramType at all, yet its params still reach the welcome intent, as the
        // profile_1001 assertion below shows.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("havefun://open?from_scheme=true&params=%7B%22go%22%3A%22profile_1001%22%7D"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Exactly one activity may match a browsable VIEW intent for this scheme, and it must be
        // MainActivity.
        java.util.List<android.content.pm.ResolveInfo> found = app.getPackageManager().queryIntentActivities(link, 0);
        assertEquals(1, found.size());
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, link.setClassName(app, found.get(0).activityInfo.name)).setup().get();
        assertEquals("{\"go\":\"profile_1001\"}", shadowOf(main).getNextStartedActivity().getStringExtra("scheme_params"));
    }
}

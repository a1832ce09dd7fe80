/*
 * Opens NobilityDetailsActivity with no user set up and waits for the heading to fill. It then
 * checks the first role's heading, that the pager holds seven roles, and that the last page
 * changes the heading and shows four privileges.
 */
package com.cyvaza.havefun.usercenter.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.havefun.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The nobility details (cmd NobilityDetailsActivity) page through all roles with their privileges. */
@RunWith(RobolectricTestRunner.class)
public class NobilityDetailsActivityTest {

    @Test
    public void allRolesPageWithTheirPrivileges() throws Exception {
        NobilityDetailsActivity activity = Robolectric.buildActivity(NobilityDetailsActivity.class).setup().get();
        TextView heading = activity.findViewById(R.id.nobility_prerogative_desc);
        // The heading stays empty until the roles have loaded; up to 300 rounds of a 50 ms looper
        // advance and a 10 ms sleep.
        for (int i = 0; i < 300 && heading.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals("骑士特权", heading.getText().toString());
        ViewPager roles = activity.findViewById(R.id.viewPager);
        // Seven pages, one per role, with the first page's heading being "骑士特权".
        assertEquals(7, roles.getAdapter().getCount());
        // Index 6 is the last of the seven pages; idling the looper once runs the page change so
        // the heading and list update.
        roles.setCurrentItem(6);
        ShadowLooper.idleMainLooper();
        assertEquals("国王特权", heading.getText().toString());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.nobility_prerogative_point_list)).getAdapter().getItemCount());
    }
}

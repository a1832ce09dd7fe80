/*
 * Checks how LevelIconHelper maps levels to badge drawables and builds badge views. Each side of a
 * range boundary picks its own drawable, and a level above the top range gets the top badge. A
 * level with no badge gives resource 0, and level zero gives no view. The sex badge shows the age
 * text, except at age zero, where the age view is hidden.
 */
package app.main.module.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cyvaza.havefun.resource.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LevelIconHelperTest {

    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void levelRangesPickTheirBadge() {
        assertEquals(0, LevelIconHelper.userLevelIconRes(0));
        // 15 and 16 sit on either side of the boundary between the first two user ranges, so they
        // get different drawables.
        assertEquals(R.drawable.hw_user_level_icon_1_15, LevelIconHelper.userLevelIconRes(15));
        assertEquals(R.drawable.hw_user_level_icon_16_30, LevelIconHelper.userLevelIconRes(16));
        // 99 lies past the last range, 31 to 40, yet still gets that range's badge; family level
        // 12 likewise gets the 9 to 10 badge.
        assertEquals(R.drawable.hw_user_level_icon_31_40, LevelIconHelper.userLevelIconRes(99));
        assertEquals(R.drawable.hw_family_level_icon_9_10, LevelIconHelper.familyIconRes(12));
        // Nobility level 3 maps to no drawable, so the resource id is 0.
        assertEquals(0, LevelIconHelper.nobilityIconRes(3));

        View user = LevelIconHelper.createUserLevelIcon(context, 20);
        assertEquals("20", ((TextView) user.findViewById(R.id.hw_user_tv_grade_level)).getText().toString());
        // Level zero builds no view at all, for user and family badges alike.
        assertNull(LevelIconHelper.createUserLevelIcon(context, 0));
        assertNull(LevelIconHelper.createFamilyIcon(context, 0, "fam"));
    }

    @Test
    public void sexBadgeHidesAgeZero() {
        View badge = LevelIconHelper.createSexIcon(context, 1, 0);
        // Age 0 hides the age view with GONE rather than showing "0".
        assertEquals(View.GONE, badge.findViewById(R.id.hw_sex_tv_age).getVisibility());
        TextView age = LevelIconHelper.createSexIcon(context, 2, 18).findViewById(R.id.hw_sex_tv_age);
        assertEquals("18", age.getText().toString());
    }
}

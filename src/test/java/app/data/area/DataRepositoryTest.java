package app.data.area;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.area.AreaFormatter;
import app.config3.DisplayConstants;

import org.junit.Test;

/**
 * The area picker lists provinces, then the cities of the picked province; the edit screen
 * sends their codes and shows "不限" when no province is picked.
 */
public class DataRepositoryTest {

    private final DataRepository areas = DataRepository.getInstance();
    private final int provinces = DisplayConstants.DisplayConstantsAccessor.getMaxItems();
    private final int cities = DisplayConstants.DisplayConstantsAccessor.getOverflowItems();

    @Test
    public void pickedProvinceAndCityGiveTheirCodes() {
        String province = areas.getCode(provinces, "广东");
        assertEquals("44", province);
        assertArrayEquals(new String[]{"不限", "广州市", "深圳市"}, areas.getTextsByKey(cities, province));
        assertEquals("4403", areas.getCode(cities, "深圳市"));
        assertEquals("广东 深圳市", AreaFormatter.formatArea("广东", "深圳市"));
    }

    @Test
    public void unknownOrUnsetAreaGivesNoCode() {
        assertEquals("", areas.getCode(provinces, "火星"));
        assertEquals("", areas.getText(cities, "9999"));
        assertEquals("不限", AreaFormatter.formatArea(null, null));
        assertEquals("广东", AreaFormatter.formatArea("广东", ""));
    }
}

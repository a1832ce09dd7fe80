/*
 * Checks that updateUserScore finds a stored user by id and writes the number as its string fans
 * score, leaving link status 1 untouched.
 */
package app.live.room.list;

import static org.junit.Assert.assertEquals;

import com.cyvaza.common.live.protocol.model.LiveUser;

import org.junit.Test;

public class SeatUserListTest {

    @Test
    public void scoreUpdateSetsTheScoreNotTheLinkStatus() {
        LiveUser user = new LiveUser();
        user.setUserId("9002");
        user.setLinkStatus(1);
        SeatUserList list = new SeatUserList();
        // The list holds this same LiveUser object, so the update can be read through user.
        list.addOrUpdateUser(user);

        list.updateUserScore("9002", 120);

        assertEquals("120", user.getFansScore());
        assertEquals(1, user.getLinkStatus());
    }
}

/*
 * Keeps SeatUser entries, identified by the user id of each wrapped LiveUser, together with a room
 * id. Its defaults set mode 1 and leave the limit unset. Removal, score updates and add-or-update
 * each scan the items in order and act only on the first entry whose id matches.
 */
package app.live.room.list;

import com.cyvaza.common.live.protocol.model.LiveUser;

import app.cache.ConfigBuilder;
import app.cache.defaults.CacheDefaults;
import app.report.model.SeatUser;

public class SeatUserList extends ConfigBuilder<SeatUser, SeatUserList>
{
    /**
     * Starts as an empty string rather than null, so getRoomId returns "" until setRoomId is
     * called.
     */
    public String roomId = "";

    public void setRoomId(String roomId)
    {
        this.roomId = roomId;
    }

    @Override
    public CacheDefaults createDefaults()
    {
        CacheDefaults defaults = new CacheDefaults();
        defaults.setMode(1);
        return defaults;
    }

    public String getRoomId()
    {
        return roomId;
    }

    // 根据用户ID删除用户
    public boolean removeUserById(String userId)
    {
        boolean isSuccess = false;

        // Every entry must wrap a user with a non-null id, since equals is called on it. Returns
        // false when no entry matches.
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).getUser().getUserId().equals(userId))
            {
                items.remove(i);
                isSuccess = true;
                break;
            }
        }

        return isSuccess;
    }

    /**
     * 根据用户ID更新用户的数值，找到用户时返回true
     */
    public boolean updateUserScore(String userId, int heartNum)
    {
        boolean isSuccess = false;
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).getUser().getUserId().equals(userId))
            {
                // heartNum is stored as the user's fans score, as text. Returns false when no
                // entry matches.
                items.get(i).getUser().setFansScore(String.valueOf(heartNum));
                isSuccess = true;
                break;
            }
        }
        return isSuccess;
    }

    /**
     * 添加或更新用户，新增用户时返回true
     */
    public boolean addOrUpdateUser(final LiveUser user)
    {
        // If an entry with the same user id exists, its LiveUser is replaced. Otherwise a new
        // SeatUser is appended to the list from getItems.
        boolean isSuccess = false;
        for (int i = 0; i < getItems().size(); i++)
        {
            if (getItems().get(i).getUser().getUserId().equals(user.getUserId()))
            {
                getItems().get(i).setUser(user);
                isSuccess = true;
                break;
            }
        }
        if (!isSuccess)
        {
            SeatUser seatUser = new SeatUser();
            seatUser.setUser(user);
            getItems().add(seatUser);
        }
        // isSuccess means "found", so the negation reports "added". Re-adding user "a" returns
        // false, while a new user "b" is appended and returns true.
        return !isSuccess;
    }
}

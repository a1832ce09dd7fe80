/*
 * Holds the current room's packaged group in a lazily created shared singleton and answers lookups
 * and edits against its current user, user list and seat list. setRoomInfo replaces the group and
 * notifies java.util.Observable observers, while setRoomInfoSilently and clearRoomInfo replace or
 * drop it without notifying. loadRoomInfo fetches details through RoomDetailApi and passes the
 * result to setRoomInfo. modifySeatStatus changes a seat locally only after SeatUpdateApi reports
 * success. Most methods lock the instance, but isRoomOwner, isHostSelf, setPlayStatus and the
 * static accessor read the field without the lock.
 */
package app.live.room.info;

import android.text.TextUtils;
import android.util.Log;

import app.util.CommonUtils;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenRoomPackagingGroup;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenSeatInfo;

import app.welrofen.room.ui.RoomDetailApi;
import app.welrofen.room.ui.SeatUpdateApi;
import app.kv.MmkvStore;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import live.ui.sdk.LiveUISdk;
import app.live.util.ToastUtil;

import welrofen.room.packaging.RoomDataPackager;

import java.util.List;
import java.util.Observable;

import org.json.JSONObject;

/**
 * 房间信息管理
 */
public class LiveRoomInfoManager extends Observable
{
    // 调试用 tag
    public static final String TAG = "WelroFenRoomInfoManager";
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed manager. Because the field is public, it can also be reassigned from outside
     * getInstance.
     */
    public static volatile LiveRoomInfoManager instance;
    /**
     * Null means no room is loaded, and the null checks below depend on that. The static accessor
     * and the callbacks in this class read the field directly.
     */
    public WelroFenRoomPackagingGroup roomInfo;

    /**
     * An instance built here is separate from the one getInstance shares, so observers registered
     * on one are never notified by the other.
     */
    public LiveRoomInfoManager()
    {
    }

    /**
     * The seat-status success callback uses this to read the group when the response arrives
     * rather than when the request was made, so it sees a group that was replaced or cleared in
     * the meantime.
     */
    public static WelroFenRoomPackagingGroup getRoomInfo(LiveRoomInfoManager manager)
    {
        return manager.roomInfo;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating a manager.
     */
    public static LiveRoomInfoManager getInstance()
    {
        if (instance == null)
        {
            synchronized (LiveRoomInfoManager.class)
            {
                if (instance == null)
                {
                    instance = new LiveRoomInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断指定用户是否是房主
     */
    public boolean isRoomOwner(String self)
    {

        if (roomInfo == null)
        {
            return false;
        }
        // self must be non-null because equals is called on it. A null host id simply compares as
        // not equal.
        String creator = roomInfo.getHostUser().getUserId();
        if (self.equals(creator))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 是不是当前用户，返回true表示是当前用户，false不是
     */
    public boolean isCurrentUser(String id)
    {
        // A blank id is never treated as the current user. Otherwise the id is compared with the
        // uid the UI SDK reports for the signed-in user.
        if (CommonUtils.isBlank(id))
        {
            return false;
        }

        String mid = LiveUISdk.getCurrentInstance().getUserManager().getCurrentUid();
        if (id.equals(mid))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 移除指定的座位用户
     */
    public synchronized void removeSeatUser(String id)
    {
        if (roomInfo != null)
        {
            roomInfo.getRoomInfo().removeSeatUser(id);
        }
    }

    /**
     * 添加座位用户
     */
    public synchronized void addSeatUser(String id)
    {
        // Empty ids are dropped here. removeSeatUser above passes any id straight through.
        if (roomInfo != null)
        {
            if (!TextUtils.isEmpty(id))
            {
                roomInfo.getRoomInfo().addSeatUser(id);
            }
        }
    }

    /**
     * 不带有通知state刷新的设置room信息
     */
    public synchronized void setRoomInfoSilently(WelroFenRoomPackagingGroup self)
    {
        // setChanged and notifyObservers are skipped, so observers keep their old view until the
        // next setRoomInfo.
        roomInfo = self;
    }

    /**
     * 更新用户state等级方法
     */
    public synchronized void updateUserState(String userId, int userState)
    {
        // The current user is updated separately from the list, and only the first list entry with
        // a matching id gets the flag because the loop breaks.
        if (roomInfo != null)
        {
            //更新当前用户state
            if (roomInfo.getCurrentUser() != null && !TextUtils.isEmpty(roomInfo.getCurrentUser().getUserId()))
            {
                if (roomInfo.getCurrentUser().getUserId().equals(userId))
                {
                    roomInfo.getCurrentUser().setVipFlag(userState);

                }
            }
            if (roomInfo.getUserList() != null && roomInfo.getUserList().size() > 0)
            {
                //房间用户列表
                List<LiveUser> data = roomInfo.getUserList();
                for (int i = 0; i < roomInfo.getUserList().size(); i++)
                {
                    LiveUser user = data.get(i);
                    if (user != null && !TextUtils.isEmpty(user.getUserId()))
                    {
                        if (user.getUserId().equals(userId))
                        {
                            user.setVipFlag(userState);
                            break;
                        }
                    }
                }

            }

        }


    }

    /**
     * 判断当前用户是否是房主
     */
    public boolean isHostSelf()
    {
        // roomId here holds the host user's id. Both ids must be non-blank before the comparison
        // can return true.
        if (roomInfo != null)
        {
            String userId = roomInfo.getCurrentUser().getUserId();
            String roomId = roomInfo.getHostUser().getUserId();

            if (!CommonUtils.isBlank(userId) && !CommonUtils.isBlank(roomId))
            {
                if (userId.equals(roomId))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 设置视频的播放模式
     */
    public synchronized void setPlayType(int playType)
    {
        if (roomInfo == null)
        {
            Log.d(TAG, "setLiveRoomPlayType >>> Error: mLiveRoomInfo == null");
            return;
        }

        // 是房主时，记录视频播放模式
        if (isHostSelf())
        {
            // The mode is persisted under "live_room_play_type" only when the current user is the
            // host. For other users it only changes the in-memory room.
            MmkvStore.getInstance().putInt("live_room_play_type", playType);
        }

        // 更新房间视频播放模式
        this.roomInfo.getRoomInfo().setRoomPlayType(playType);
    }

    /**
     * 清空房间信息(这个方法调用后，对象会被置为null)
     */
    public synchronized void clearRoomInfo()
    {
        // Observers are not notified, unlike setRoomInfo.
        if (roomInfo != null)
        {
            roomInfo = null;
        }
    }

    /**
     * 获取视频的播放模式
     */
    public synchronized int getPlayType()
    {
        if (roomInfo == null)
        {
            // 0 is also a valid stored mode, so callers cannot tell "no room" from mode 0 by the
            // result alone.
            return 0;
        }
        return roomInfo.getRoomInfo().getRoomPlayType();
    }

    public synchronized void removeSeat(String userId)
    {
        if (roomInfo != null)
        {
            roomInfo.getRoomInfo().removeSeat(userId);
        }
    }

    /**
     * 更新用户的状态值，成功返回1，失败返回-1
     */
    public synchronized int setUserRank(String userId, int linkStatus)
    {
        // The result reflects only the user list. If the id belongs to the current user but is
        // missing from the list, the current user's link status still changes while -1 is
        // returned.
        int flag = -1;//更新失败

        if (roomInfo != null)
        {
            if (!TextUtils.isEmpty(userId))
            {
                //当前用户设置
                if (isCurrentUser(userId))
                {
                    roomInfo.getCurrentUser().setLinkStatus(linkStatus);
                }
                List<LiveUser> data = roomInfo.getUserList();
                if (data != null && data.size() > 0)
                {
                    int size = data.size();
                    for (int i = 0; i < size; i++)
                    {
                        LiveUser vipUserInfo = data.get(i);
                        if (vipUserInfo != null)
                        {
                            if (userId.equals(vipUserInfo.getUserId()))
                            {
                                vipUserInfo.setLinkStatus(linkStatus);
                                flag = 1;//设置成功
                                break;
                            }
                        }
                    }
                }
            }
        }
        return flag;
    }

    public synchronized WelroFenRoomPackagingGroup getRoomInfoGroup()
    {
        return roomInfo;
    }

    /**
     * 设置用户的音量，成功返回1，失败返回-1
     */
    public synchronized int setUserVolume(String userId, int vipLevel)
    {
        // Same pattern as setUserRank, but the value is stored in vipLevel. It returns 1 only when
        // a list entry matched.
        int flag = -1;//更新失败
        if (roomInfo != null)
        {
            if (!TextUtils.isEmpty(userId))
            {
                //当前用户设置
                if (isCurrentUser(userId))
                {
                    roomInfo.getCurrentUser().setVipLevel(vipLevel);
                }
                List<LiveUser> data = roomInfo.getUserList();
                if (data != null && data.size() > 0)
                {
                    int size = data.size();
                    for (int i = 0; i < size; i++)
                    {
                        LiveUser vipUserInfo = data.get(i);
                        if (vipUserInfo != null)
                        {
                            if (userId.equals(vipUserInfo.getUserId()))
                            {
                                vipUserInfo.setVipLevel(vipLevel);
                                flag = 1;//设置成功
                                break;
                            }
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 查找数值最小的座位用户的座位索引
     */
    public synchronized int findEarliestSeatIndex()
    {
        // Returns the seat position whose occupant has the smallest non-zero link status. Empty
        // seats, occupants missing from the user list, and status 0 are skipped. Because of <=, a
        // tie goes to the later seat: for seats 0, 1 and 2 with statuses 3, 1 and 1, the result is
        // 2.
        int flag = -1;

        if (roomInfo != null)
        {
            List<WelroFenSeatInfo> seatList = roomInfo.getSeatList();
            List<LiveUser> vipUserList = roomInfo.getUserList();
            if (vipUserList != null)
            {
                // With zero or one user in the room, the result is always -1.
                if (vipUserList.size() > 1)
                {
                    if (seatList != null && seatList.size() > 0)
                    {
                        int maxValue = -1;

                        for (int i = 0; i < seatList.size(); i++)
                        {
                            WelroFenSeatInfo seatInfo = seatList.get(i);
                            if (seatInfo == null || CommonUtils.isBlank(seatInfo.getUserId()))
                            {
                                continue;
                            }
                            // findUserById is also synchronized, and this works because Java
                            // monitors are reentrant for the thread that already holds the lock.
                            LiveUser vipUserInfo = findUserById(seatInfo.getUserId());
                            if (vipUserInfo == null || vipUserInfo.getLinkStatus() == 0)
                            {
                                continue;
                            }

                            int linkStatus = vipUserInfo.getLinkStatus();
                            if (maxValue < 0)
                            {
                                maxValue = linkStatus;
                                flag = i;
                            }
                            else
                            {
                                if (linkStatus <= maxValue)
                                {
                                    maxValue = linkStatus;
                                    flag = i;
                                }
                            }
                        }
                    }
                }
            }
        }
        return flag;
    }

    public void setPlayStatus(int status)
    {
        // The method is not synchronized, so the field is copied into a local first. The null
        // check and the call then act on the same reference even if the field is cleared
        // concurrently.
        WelroFenRoomPackagingGroup group = roomInfo;
        if (group != null)
        {
            group.getRoomInfo().setPlayStatus(status);
        }
    }

    /**
     * 通过用户id查询在座位列表中的索引
     */
    public synchronized int findSeatIndex(String user)
    {
        // Returns the position of the first seat whose user id equals the given id, or -1 when
        // there is no room, the id is empty, or there are no seats.
        if (roomInfo == null)
        {
            return -1;
        }

        if (TextUtils.isEmpty(user))
        {
            return -1;
        }

        List<WelroFenSeatInfo> mLiveSeats = roomInfo.getSeatList();
        if (mLiveSeats == null || mLiveSeats.size() == 0)
        {
            return -1;
        }

        for (int i = 0; i < mLiveSeats.size(); i++)
        {
            WelroFenSeatInfo seat = mLiveSeats.get(i);
            if (seat != null)
            {
                if (user.equals(seat.getUserId()))
                {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 通过用户id查找房间用户
     */
    public synchronized LiveUser findUserById(String user)
    {
        // Linear scan that returns the first list entry with a matching id. Null entries are
        // skipped.
        if (roomInfo == null)
        {
            return null;
        }

        if (TextUtils.isEmpty(user))
        {
            return null;
        }

        List<LiveUser> userList = roomInfo.getUserList();
        if (userList == null || userList.size() == 0)
        {
            return null;
        }

        for (int i = 0; i < userList.size(); i++)
        {
            LiveUser vipUserInfo = userList.get(i);
            if (vipUserInfo != null)
            {
                if (user.equals(vipUserInfo.getUserId()))
                {
                    return vipUserInfo;
                }
            }
        }

        return null;
    }

    /**
     * 修改座位名
     */
    public synchronized void modifySeatName(final MageFragment fragment, int seatIndex, String name)
    {
        // A local-only change that makes no server call, unlike modifySeatStatus. fragment must be
        // non-null because its activity is used for the toast.
        if (roomInfo == null)
        {
            ToastUtil.showToast(fragment.getActivity(), "修改失败");
            Log.d(TAG, "mLiveRoomInfo can not be null!");
            return;
        }

        List<WelroFenSeatInfo> list = this.roomInfo.getSeatList();
        int arrLen = list.size();

        // Rejects indexes at or past the end: with 3 seats, index 3 fails and index 2 succeeds.
        if (arrLen == 0 || arrLen <= seatIndex)
        {
            ToastUtil.showToast(fragment.getActivity(), "修改失败");
            Log.d(TAG, "座位信息修改失败：arrLen == 0 || arrLen <= index");
            return;
        }

        // Removing and then reinserting at the same index keeps the seat order unchanged while the
        // renamed object is written back.
        WelroFenSeatInfo seatInfo = list.remove(seatIndex);
        seatInfo.setSeatName(name);
        list.add(seatIndex, seatInfo);
        ToastUtil.showToast(fragment.getActivity(), "修改成功");
    }


    /**
     * 修改座位状态
     */
    public synchronized void modifySeatStatus(final MageFragment fragment, final int seatIndex, final int seatState)
    {
        if (roomInfo == null)
        {
            ToastUtil.showToast(fragment.getActivity(), "修改失败");
            Log.d(TAG, "mLiveRoomInfo can not be null!");
            return;
        }

        // 请求成功后更新本地座位状态
        LiveResponseProxy lpr = new LiveResponseProxy()
        {
            // Runs outside this synchronized method's lock. It re-checks the group and bounds
            // because the room may have been cleared or its seats changed while the request was in
            // flight.
            @Override
            public void onSuccess(HttpRequest req, JSONObject response)
            {
                WelroFenRoomPackagingGroup room = LiveRoomInfoManager.getRoomInfo(LiveRoomInfoManager.this);
                List<WelroFenSeatInfo> list = room == null ? null : room.getSeatList();
                int arrLen = list == null ? 0 : list.size();
                if (arrLen != 0 && arrLen > seatIndex)
                {
                    WelroFenSeatInfo seatInfo = list.remove(seatIndex);
                    seatInfo.setState(seatState);
                    list.add(seatIndex, seatInfo);
                    ToastUtil.showToast(fragment.getActivity(), "修改成功");
                }
                else
                {
                    ToastUtil.showToast(fragment.getActivity(), "修改失败");
                    Log.d(TAG, "座位信息修改失败：arrLen == 0 || arrLen <= index");
                }
            }

            // On failure the local seat state is left untouched, and only the toast and log report
            // the error.
            @Override
            public void onError(int statusCode, String message)
            {
                super.onError(statusCode, message);
                ToastUtil.showToast(fragment.getActivity(), "修改失败");
                Log.d(TAG, message);
            }
        };

        // The room id comes from the group as it is when the request is sent. The local seat is
        // changed only in the success callback.
        new SeatUpdateApi().updateSeat(fragment, this.roomInfo.getRoomInfo().getRoomId(), seatIndex, seatState, lpr);
    }

    /**
     * 从服务器获取房间信息
     */
    public synchronized void loadRoomInfo(final MageFragment fragment, final String roomId)
    {
        new RoomDetailApi().fetchDetail(fragment, roomId, new RoomDataPackager()
        {
            @Override
            public void dispatchGroup(WelroFenRoomPackagingGroup group, JSONObject response)
            {
                // The fetched group replaces the current one through setRoomInfo, so observers are
                // notified and the lock is taken again from the callback thread.
                LiveRoomInfoManager.this.setRoomInfo(group);
            }
        });
    }

    /**
     * setChanged must come before notifyObservers, or Observable skips the notification. Observers
     * get a null argument and must read the group themselves, and they run on the calling thread
     * while this lock is held.
     */
    public synchronized void setRoomInfo(WelroFenRoomPackagingGroup mLiveRoomInfo)
    {
        this.roomInfo = mLiveRoomInfo;
        setChanged();
        notifyObservers();
    }

}

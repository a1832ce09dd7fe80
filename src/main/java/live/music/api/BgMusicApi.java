/*
 * Fetches the background music list for a room, stores it in the BgMusicManager singleton, then
 * notifies the BgMusicCallback. The request has no parameters and is bound to the given activity.
 * On success the parser builds a list that starts with a no-music entry, followed by one item per
 * server option in server order. The manager is reset and refilled with that list, and the
 * callback receives the same list. Request errors and parse exceptions both end in
 * onMusicListFailed.
 */
package live.music.api;

import android.app.Activity;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.util.JsonUtils;

import live.music.callback.BgMusicCallback;
import live.music.manager.BgMusicManager;
import live.music.model.BgMusicItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BgMusicApi {
    
    public static final String MUSIC_LIST_URL = "hwroom/api/room/getbackgroundmusiclist";
    
    /**
     * May be null; both the success path and the error path check it before calling.
     */
    public BgMusicCallback callback;
    
    public BgMusicApi(BgMusicCallback callback) {
        this.callback = callback;
    }

    /**
     * 请求背景音乐列表
     * @param activity 目标Activity
     */
    public void requestMusicList(Activity activity) {
        RequestFactory.newPost(MUSIC_LIST_URL)
                .bind(activity)
                .setRequestDesc("获取背景音乐列表")
                .send(new LiveResponseProxy() {
                    
                    @Override
                    public void onStart(HttpRequest request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject jsonObject) {
                        parseMusicList(jsonObject);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        if (callback != null) {
                            callback.onMusicListFailed(errorMsg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    
                });
    }

    /**
     * 解析音乐列表数据
     */
    private void parseMusicList(org.json.JSONObject jsonObject) {
        // Built locally and published only after the whole array has parsed, so the manager is
        // never given a half-built list.
        List<BgMusicItem> list = new ArrayList<>();
        try {
            // An exception anywhere before the manager update ends the method. The
            // manager is left as it was, and the failure callback method is called.
            JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "options");

            
            // 添加"无背景音乐"选项
            BgMusicItem noMusicItem = new BgMusicItem();
            // Index 0 is the no-music choice: it has a name, a null url and is not selected, so a
            // server list of three songs gives four items.
            noMusicItem.setName("无背景音乐");
            list.add(noMusicItem);
            
            // 解析服务器返回的音乐列表
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                BgMusicItem item = new BgMusicItem();
                item.setName(JsonUtils.getString("name", jo));
                item.setUrl(JsonUtils.getString("url", jo));
                // Every server item starts unselected, so no selection carries over from an
                // earlier list.
                item.setSelected(false);
                list.add(item);
            }

            // The reset runs before addAllItems so the old items are replaced rather than added
            // to. It also sets currentIndex back to -1, because old positions no longer match the
            // new list.
            BgMusicManager.getInstance().resetToDefaults();
            BgMusicManager.getInstance().addAllItems(list);
            if (callback != null) {
                callback.onMusicListLoaded(list);
            }
        } catch (Exception e) {
            // 解析失败时通知回调
            if (callback != null) {
                // getMessage() can return null for some exceptions, so the callback may receive
                // null.
                callback.onMusicListFailed(e.getMessage());
            }
        }
    }

}

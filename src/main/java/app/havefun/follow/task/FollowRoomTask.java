/*
 * Fetches one page of followed rooms and turns each item into a FootprintRoomBean labelled TYPE_4.
 * fetchFollowRoomPage posts page_no, last_id, start_time and page_size. On a success carrying
 * data, the handler reads the response's lastId and startTime and walks the data array. For each
 * item it builds an AnchorInfo from userInfo and a RoomDetail from roomInfo, then passes the list
 * and the two cursors to FollowListCallback. A success without data, or an error, reaches the
 * callback as onFollowRoomsError with an empty message.
 */
package app.havefun.follow.task;

import android.app.Activity;

import app.havefun.follow.bean.FootprintRoomBean;
import app.havefun.follow.bean.RoomBean.AnchorInfo;
import app.havefun.follow.bean.RoomBean.RoomDetail;
import app.havefun.follow.callback.FollowListCallback;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowRoomTask {

    /**
     * Read through getCallback when the reply arrives, so it can change after the request starts;
     * if it is null, results are dropped.
     */
    public FollowListCallback callback ;

    public final Activity activity;

    public FollowRoomTask(Activity activity, FollowListCallback callback){
        this.callback = callback ;
        this.activity = activity ;
    }



    /**
     * page and psize are sent as decimal strings: page 2 and psize 20 become page_no "2" and
     * page_size "20". lastId and startTime are passed through as given.
     */
    public void fetchFollowRoomPage(int page, String lastId, String startTime, int psize) {
        try {
            // Failures while building or dispatching the request are printed and swallowed, and
            // the callback is never told.
            HwRequestFactory.post().bind(activity)
                    .setUrl(ApiUrls.FOLLOW_ROOM_LIST)
                    .setRequestDesc("关注房间列表")
                    .addParam("page_no", String.valueOf(page))
                    .addParam("last_id", lastId)
                    .addParam("start_time", startTime)
                    .addParam("page_size", String.valueOf(psize))
                    .build()
                    .execute(new ErrorToastCallback() {
                                 @Override
                                 public void onSuccessWithData(int code, String message, JSONObject data, JSONObject requestParams) {

                                     super.onSuccessWithData(code, message, data, requestParams);
                                     try {
                                         // The null check wraps the whole parse, so no parsing
                                         // happens when no listener is attached.
                                         if(getCallback(FollowRoomTask.this)!=null){
                                             List<FootprintRoomBean> roomBeans = new ArrayList<>() ;

                                             // These locals shadow the method's lastId and
                                             // startTime parameters, so the listener receives the
                                             // cursors from the response, not the ones that were
                                             // sent.
                                             String lastId = JsonUtils.getString("lastId", data) ;
                                             String startTime = JsonUtils.getString("startTime", data) ;
                                             JSONArray jsonArray = JsonUtils.getJSONArray(data, "data");
                                             // An empty data array yields an empty list, which is
                                             // still delivered through onFollowRoomsLoaded.
                                             for (int i = 0; i < jsonArray.length(); i++) {
                                                 FootprintRoomBean roomBean= new FootprintRoomBean();
                                                 roomBean.setLabel(FootprintRoomBean.TYPE_4);

                                                 // A non-object element throws ClassCastException.
                                                 // The catch below prints it, and the callback is
                                                 // never called for this page.
                                                 JSONObject jo =(JSONObject) jsonArray.get(i) ;

                                                 String card = JsonUtils.getString("card" , jo) ;
                                                 int ifLive = JsonUtils.getInt("ifLive" , jo) ;
                                                 String coverPicture = JsonUtils.getString("coverPicture" , jo) ;

                                                 AnchorInfo anchor = new  AnchorInfo();
                                                 JSONObject anchorObj = JsonUtils.getJSONObject(jo, "userInfo");
                                                 anchor.parseFromJson(anchorObj);


                                                 RoomDetail roomDetail = new RoomDetail() ;
                                                 JSONObject roomObj = JsonUtils.getJSONObject(jo, "roomInfo");
                                                 roomDetail.parseFromJson(roomObj);

                                                 // Top-level item fields go onto the outer record;
                                                 // anchor and room details go in the nested objects.
                                                 roomBean.setLink(card);
                                                 roomBean.setLive(ifLive);
                                                 roomBean.setCover(coverPicture);
                                                 roomBean.setAnchor(anchor);
                                                 roomBean.setDetail(roomDetail);
                                                 roomBeans.add(roomBean) ;

                                             }


                                             // Reached only after every item has parsed; one
                                             // failing item loses the whole page.
                                             getCallback(FollowRoomTask.this).onFollowRoomsLoaded(roomBeans,lastId,startTime);
                                         }

                                     } catch (Exception e) {
                                         e.printStackTrace();
                                     }
                                 }

                                 @Override
                                 public void onSuccess(int code, String message, JSONObject requestParams) {
                                     super.onSuccess(code, message, requestParams);
                                     // A success reply without data counts as a failure here.
                                     if(getCallback(FollowRoomTask.this)!=null)  getCallback(FollowRoomTask.this).onFollowRoomsError("");

                                 }

                                 @Override
                                 public void onError(int errorCode, String errorMsg) {
                                     super.onError(errorCode, errorMsg);
                                     // The base class has already toasted a non-empty errorMsg;
                                     // the listener receives an empty string instead of that
                                     // message.
                                     if(getCallback(FollowRoomTask.this)!=null)  getCallback(FollowRoomTask.this).onFollowRoomsError("");
                                 }

                             }
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static FollowListCallback getCallback(FollowRoomTask task) {
        return task.callback;
    }
}

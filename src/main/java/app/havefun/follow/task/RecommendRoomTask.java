/*
 * Fetches one page of recommended rooms for a channel and entry value and converts each item into
 * a room record. Besides the paging fields, fetchRecommendRoomPage posts channel and inlet. The
 * data handler reads the response's lastId and startTime and parses each data element's userInfo
 * and roomInfo into nested objects. The resulting list goes to RecommendListCallback. Unlike the
 * follow and footprint tasks, no label is set. A success without data and an error both reach
 * onRecommendRoomsError with an empty message.
 */
package app.havefun.follow.task;

import app.havefun.follow.bean.FootprintRoomBean;
import app.havefun.follow.bean.RoomBean;
import app.havefun.follow.bean.RoomBean.AnchorInfo;
import app.havefun.follow.bean.RoomBean.RoomDetail;
import app.havefun.follow.callback.RecommendListCallback;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.util.JsonUtils;

import syvelio.framework.fragment.MageFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendRoomTask {

    /**
     * Resolved through getCallback when the reply comes in; a null value at that point drops the
     * result.
     */
    public RecommendListCallback callback ;

    public final MageFragment fragment ;

    public RecommendRoomTask(MageFragment activity, RecommendListCallback callback){
        this.callback = callback ;
        this.fragment = activity ;
    }






    /**
     * channel, page and psize are sent as decimal strings, and inlet, lastId and startTime as
     * given. For example channel 1, page 1, psize 20 send channel "1", page_no "1" and page_size
     * "20".
     */
    public void fetchRecommendRoomPage(int channel, int page, int psize, String inlet, String lastId, String startTime) {
        try {
            // Exceptions while building or sending are printed and swallowed; no callback fires.
            HwRequestFactory.post().bind(fragment)
                    .setUrl(ApiUrls.RECOMMEND_ROOM_LIST)
                    .setRequestDesc("推荐房间列表")
                    .addParam("page_no", String.valueOf(page))
                    .addParam("last_id", lastId)
                    .addParam("start_time", startTime)
                    .addParam("page_size", String.valueOf(psize))
                    .addParam("channel", String.valueOf(channel))
                    .addParam("inlet", inlet)
                    .build()
                    .execute(new ErrorToastCallback() {
                                 @Override
                                 public void onSuccessWithData(int code, String message, JSONObject data, JSONObject requestParams) {

                                     super.onSuccessWithData(code, message, data, requestParams);
                                     try {
                                         // When no listener is attached, the response is ignored
                                         // without parsing.
                                         if(getCallback(RecommendRoomTask.this)!=null){
                                             List<FootprintRoomBean> roomBeans = new ArrayList<>() ;

                                             // These shadow the method parameters, so the listener
                                             // receives the response's cursors.
                                             String lastId = JsonUtils.getString("lastId", data) ;
                                             String startTime = JsonUtils.getString("startTime", data) ;
                                             JSONArray jsonArray = JsonUtils.getJSONArray(data, "data");
                                             // An empty array still produces an
                                             // onRecommendRoomsLoaded call, with an empty list.
                                             for (int i = 0; i < jsonArray.length(); i++) {
                                                 // Created as FootprintRoomBean so the later cast
                                                 // succeeds; label is never set and stays null.
                                                 RoomBean  roomBean= new FootprintRoomBean();

                                                 // A non-object element throws ClassCastException.
                                                 // The catch prints it, and no callback is made for
                                                 // this page.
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

                                                 roomBean.setLink(card);
                                                 roomBean.setLive(ifLive);
                                                 roomBean.setCover(coverPicture);
                                                 roomBean.setAnchor(anchor);
                                                 roomBean.setDetail(roomDetail);
                                                 // The cast holds because every element was
                                                 // constructed as FootprintRoomBean just above.
                                                 roomBeans.add((FootprintRoomBean) roomBean) ;

                                             }


                                             // Reached only if all elements parsed; a single
                                             // failure loses the page.
                                             getCallback(RecommendRoomTask.this).onRecommendRoomsLoaded(roomBeans,lastId,startTime);
                                         }

                                     } catch (Exception e) {
                                         e.printStackTrace();
                                     }
                                 }

                                 @Override
                                 public void onSuccess(int code, String message, JSONObject requestParams) {
                                     super.onSuccess(code, message, requestParams);
                                     // A success reply lacking a data object is treated as an
                                     // error.
                                     if(getCallback(RecommendRoomTask.this)!=null)  getCallback(RecommendRoomTask.this).onRecommendRoomsError("");

                                 }

                                 @Override
                                 public void onError(int errorCode, String errorMsg) {
                                     super.onError(errorCode, errorMsg);
                                     // The base class has already toasted a non-empty errorMsg;
                                     // the listener receives an empty message.
                                     if(getCallback(RecommendRoomTask.this)!=null)  getCallback(RecommendRoomTask.this).onRecommendRoomsError("");
                                 }

                             }
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RecommendListCallback getCallback(RecommendRoomTask task) {
        return task.callback;
    }
}

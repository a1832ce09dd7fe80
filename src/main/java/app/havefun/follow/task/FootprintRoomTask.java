/*
 * Fetches one page of footprint rooms and converts each item into a FootprintRoomBean labelled
 * TYPE_6. fetchFootprintRoomPage posts the page number, cursor values and page size. The data
 * handler reads lastId and startTime from the response and walks its data array, parsing userInfo
 * into an AnchorInfo and roomInfo into a RoomDetail for every element. It then hands the list and
 * cursors to FootprintListCallback. A success without data and an error both end in
 * onFootprintRoomsError with an empty string.
 */
package app.havefun.follow.task;

import app.havefun.follow.bean.FootprintRoomBean;
import app.havefun.follow.bean.RoomBean.AnchorInfo;
import app.havefun.follow.bean.RoomBean.RoomDetail;
import app.havefun.follow.callback.FootprintListCallback;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.util.JsonUtils;

import syvelio.framework.fragment.MageFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FootprintRoomTask {

    /**
     * Fetched through getCallback at reply time and checked for null there, so replacing or
     * clearing it before the reply changes who is told.
     */
    public FootprintListCallback callback ;

    public final MageFragment fragment ;

    public FootprintRoomTask(MageFragment activity, FootprintListCallback callback){
        this.callback = callback ;
        this.fragment = activity ;
    }




    /**
     * Numeric arguments become decimal strings: page 3 and psize 15 are sent as page_no "3" and
     * page_size "15". lastId and startTime go out unchanged.
     */
    public void fetchFootprintRoomPage(int page, String lastId, String startTime, int psize) {
        try {
            // Any exception during build or execute is printed and swallowed, leaving the listener
            // uninformed.
            HwRequestFactory.post().bind(fragment)
                    .setUrl(ApiUrls.FOOTPRINT_ROOM_LIST)
                    .setRequestDesc("足迹房间列表")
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
                                         // With no listener attached, the response is not parsed
                                         // at all.
                                         if(getCallback(FootprintRoomTask.this)!=null){
                                             List<FootprintRoomBean> roomBeans = new ArrayList<>() ;

                                             // Local names shadow the method parameters, so these
                                             // are the server's cursors for this page, not the
                                             // values that were sent.
                                             String lastId = JsonUtils.getString("lastId", data) ;
                                             String startTime = JsonUtils.getString("startTime", data) ;
                                             JSONArray jsonArray = JsonUtils.getJSONArray(data, "data");
                                             // Zero elements still produce a call to
                                             // onFootprintRoomsLoaded, with an empty list.
                                             for (int i = 0; i < jsonArray.length(); i++) {
                                                 FootprintRoomBean roomBean= new FootprintRoomBean();
                                                 // This label is what separates these records from
                                                 // follow-list records, which carry TYPE_4.
                                                 roomBean.setLabel(FootprintRoomBean.TYPE_6);

                                                 // An element that is not a JSONObject throws here.
                                                 // The catch prints it, and this page is never
                                                 // delivered.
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
                                                 // The list keeps the order of the data array.
                                                 roomBeans.add(roomBean) ;

                                             }


                                             // Runs only when every element parsed without
                                             // throwing.
                                             getCallback(FootprintRoomTask.this).onFootprintRoomsLoaded(roomBeans,lastId,startTime);
                                         }

                                     } catch (Exception e) {
                                         e.printStackTrace();
                                     }
                                 }

                                 @Override
                                 public void onSuccess(int code, String message, JSONObject requestParams) {
                                     super.onSuccess(code, message, requestParams);
                                    // A success reply that carries no data object is passed on as
                                    // an error.
                                    if(getCallback(FootprintRoomTask.this)!=null)  getCallback(FootprintRoomTask.this).onFootprintRoomsError("");

                                 }

                                 @Override
                                 public void onError(int errorCode, String errorMsg) {
                                     super.onError(errorCode, errorMsg);
                                     // The base handler has already toasted a non-empty errorMsg;
                                     // the listener still gets an empty string.
                                     if(getCallback(FootprintRoomTask.this)!=null)  getCallback(FootprintRoomTask.this).onFootprintRoomsError("");
                                 }

                             }
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static FootprintListCallback getCallback(FootprintRoomTask task) {
        return task.callback;
    }
}

/*
 * Requests a room's share channels and passes them to the TagListCallback set with setView. share
 * posts roomId through a ResponseHandler that parses the raw response text itself. parseResult
 * turns a retCode of -401 into a failed result, and handleResponse, for retCode 1 with a data
 * array, passes the array to parseShareList through fillShareList. Each channel becomes a
 * RoomUrls, and the full list goes to onTagsLoaded with the shareId given to share; problems are
 * reported through onTagSelected with a message.
 */
package app.live.room.action;

import app.live.response.RequestFactory;
import app.http.response.ResponseHandler;
import app.http.response.ResponseResult;
import app.welrofen.room.model.RoomUrls;
import app.report.listener.TagListCallback;
import app.util.JsonUtils;

import syvelio.framework.fragment.MageFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间-分享-Presenter层
 * <p>
 * ***********************************
 * 函数说明：
 * 1.share				分享
 */
public class SharePresenter {

    public TagListCallback shareView;

    public void setView(TagListCallback callback) {
        shareView = callback;
    }

    /**
     * 获取直播间分享渠道列表
     */
    public void share(MageFragment fragment, String roomId, final String shareId) {

        String url = "hwuser/api/share/api/share";
        RequestFactory
                .newPost(url)
                .addParam("roomId", roomId)
                .setDescription("直播间分享功能")
                .bind(fragment)
                .execute(new ResponseHandler() {

                             @Override
                             public ResponseResult parseResult(app.request.validation.HttpRequest request, String response) {

                                 // The result starts as a success, so a body with no retCode, with
                                 // any other retCode, or one that fails to parse stays a success.
                                 ResponseResult result = new ResponseResult();
                                 result.setSuccess(true);

                                 try {

                                     JSONObject json = new JSONObject(response);

                                     int errCode = 0;
                                     if (json.has("retCode")) errCode = JsonUtils.getInt("retCode", json);

                                     // Only -401 changes the result, and only while getRequest()
                                     // returns a request; the result then gets code 100 and is
                                     // marked failed.
                                     if (errCode == -401) {
                                         if (getRequest() != null) {
                                             result.setCode(100);
                                             result.setSuccess(false);
                                         }
                                     }

                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }

                                 return result;

                             }

                             @Override
                             public void handleResponse(app.request.validation.HttpRequest httpRequest, String response) {

                                 try {

                                     // The response string is parsed again here, separately from
                                     // parseResult.
                                     JSONObject json = new JSONObject(response);

                                     int errCode = JsonUtils.getInt("retCode", json);
                                     // Any retCode other than 1 falls through with no view
                                     // callback at all.
                                     if (errCode == 1) {

                                         if (JsonUtils.isJsonArrayKey(json, "data")) {

                                             JSONArray data = JsonUtils.getJSONArray(json, "data");
                                             fillShareList(SharePresenter.this, data, shareId);

                                         } else {

                                             shareView.onTagSelected("数据解析错误");

                                         }
                                     }

                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                     shareView.onTagSelected("数据解析错误");
                                 }

                             }
                         }
                );
    }

    /**
     * 填充分享渠道列表
     */
    private static void fillShareList(SharePresenter handler, JSONArray data, String shareId) {
        // Static bridge that calls parseShareList on the presenter passed in; shareId arrives
        // there as countryId.
        handler.parseShareList(data, shareId);
    }

    /**
     * 解析分享渠道列表数据
     */
    private void parseShareList(JSONArray data, String countryId) {

        List<RoomUrls> shareList = new ArrayList<>();
        // A null array produces no callback.
        if (data != null) {

            try {

                int categorySize = data.length();
                if (categorySize > 0) {

                    for (int i = 0; i < categorySize; i++) {

                        JSONObject itemJson = data.getJSONObject(i);

                        // Fields are stored with RoomUrls setters as they stand: content in
                        // setPullUrl, logoUrl in setPushUrl, platform in setChatUrl, shareUrl in
                        // setCoverUrl and title in setShareUrl.
                        RoomUrls shareInfo = new RoomUrls();
                        shareInfo.setPullUrl(JsonUtils.getString("content", itemJson));
                        shareInfo.setPushUrl(JsonUtils.getString("logoUrl", itemJson));
                        shareInfo.setChatUrl(JsonUtils.getString("platform", itemJson));
                        shareInfo.setCoverUrl(JsonUtils.getString("shareUrl", itemJson));
                        shareInfo.setShareUrl(JsonUtils.getString("title", itemJson));
                        shareList.add(shareInfo);

                    }

                    // Sent once after all entries are read, so four channels give one call with
                    // four RoomUrls and the shareId from share.
                    shareView.onTagsLoaded(shareList, countryId);

                } else {
                    // 返回列表为空
                    shareView.onTagSelected("数据为空");

                }
            } catch (JSONException e) {

                e.printStackTrace();
                // A malformed entry stops the loop and reports the exception message, and entries
                // already built are dropped.
                shareView.onTagSelected(e.getMessage());

            }

        }

    }

}

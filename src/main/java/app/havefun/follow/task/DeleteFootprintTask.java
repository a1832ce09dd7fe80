/*
 * Posts a delete request to the footprint endpoint with no parameters and turns the response into
 * a DeleteCallback call. The anonymous ErrorToastCallback maps a success carrying data to
 * onSuccess. A success without data and an error both go to onError with an empty message; the
 * error branch first lets the base class toast the server's text. The callback is looked up
 * through getCallback when the reply arrives, so it can be replaced or nulled before then.
 */
package app.havefun.follow.task;

import app.havefun.follow.callback.DeleteCallback;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;

import syvelio.framework.fragment.MageFragment;

import org.json.JSONObject;

public class DeleteFootprintTask {

    /**
     * Not final, so it may be swapped or set to null at any time; every handler checks it for null
     * before calling it.
     */
    public DeleteCallback callback ;

    public final MageFragment fragment ;

    public DeleteFootprintTask(MageFragment activity, DeleteCallback callback){
        this.callback = callback ;
        this.fragment = activity ;
    }


    public void execute() {
        try {
            // Exceptions while building or sending the request are printed and swallowed, and the
            // callback then hears nothing.
            HwRequestFactory.post().bind(fragment)
                    .setUrl(ApiUrls.DELETE_FOOTPRINT)
                    .setRequestDesc("删除足迹")
                    .build()
                    .execute(new ErrorToastCallback() {
                                 @Override
                                 public void onSuccessWithData(int code, String message, JSONObject data, JSONObject requestParams) {

                                     super.onSuccessWithData(code, message, data, requestParams);
                                     try {
                                         // Exceptions thrown by the listener's onSuccess are
                                         // caught and printed here, so they do not reach the
                                         // request framework.
                                         if(getCallback(DeleteFootprintTask.this)!=null)  getCallback(DeleteFootprintTask.this).onSuccess();


                                     } catch (Exception e) {
                                         e.printStackTrace();
                                     }
                                 }

                                 @Override
                                 public void onSuccess(int code, String message, JSONObject requestParams) {
                                     super.onSuccess(code, message, requestParams);
                                     // A success reply without a data object is reported to the
                                     // listener as a failure.
                                     if(getCallback(DeleteFootprintTask.this)!=null)  getCallback(DeleteFootprintTask.this).onError("");

                                 }

                                 @Override
                                 public void onError(int errorCode, String errorMsg) {
                                     super.onError(errorCode, errorMsg);
                                     // The base class has already toasted a non-empty errorMsg;
                                     // the listener gets an empty string, not that text.
                                     if(getCallback(DeleteFootprintTask.this)!=null)  getCallback(DeleteFootprintTask.this).onError("");
                                 }

                             }
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static DeleteCallback getCallback(DeleteFootprintTask task) {
        return task.callback;
    }
}

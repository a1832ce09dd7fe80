/*
 * Holds a layer type and builds its model through LayerManager.createModel. The result is kept in
 * model, and a JSONException is passed to errorCallback when one is set.
 */
package app.live.request;

import app.live.LayerManager;
import app.pay.model.BaseShareBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRequest<T extends BaseShareBean>
{
    public String type;
    public T model;
    public ErrorCallback errorCallback;

    public LiveRequest()
    {

    }

    public LiveRequest(String type)
    {
        this.type = type;
    }

    public static LiveRequest create()
    {
        return new LiveRequest<>();
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * The cast is unchecked, so a type mismatch shows up only where the caller uses T. On failure,
     * model keeps its earlier value, which is null on a first call.
     */
    public T request(JSONObject data)
    {
        try
        {
            model = (T) LayerManager.createModel(type, data);
        }
        catch (JSONException exception)
        {
            exception.printStackTrace();
            if (errorCallback != null)
            {
                errorCallback.onError(exception);
            }
        }
        return model;
    }

    public interface ErrorCallback
    {
        void onError(Exception e);
    }
}

/*
 * Routes a jump described by the "go" and "link" fields of a JSON object to one of three handlers.
 * A go id that LayerManager has registered gets a model built from the whole object and shared.
 * "live_cmd_1" runs a CommandHandler with the "type" read from link parsed as JSON. Any other id
 * is looked up as a page, whose action is fed JSON batch processors and started. The two overloads
 * run the same steps for an Activity or a Fragment host, and each returns true once a branch has
 * handled the jump.
 */
package app.live.jump;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.batch.factory.BatchFactory;
import app.batch.factory.CustomActionJump;
import app.batch.source.JsonBatch;
import app.page.PageManager;
import app.util.JsonUtils;
import app.live.LayerManager;
import app.pay.model.BaseShareBean;
import app.live.request.LiveRequest;

import syvelio.mage.pages.beans.Page;

import command.CommandHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpHelper
{
    /**
     * static synchronized locks on JumpHelper.class, so this overload and the Fragment one never
     * run at the same time.
     */
    public synchronized static boolean handleJump(Activity activity, JSONObject basicData)
    {
        String go = JsonUtils.getString("go", basicData);
        String link = JsonUtils.getString("link", basicData);

        // 已注册的拦截层。
        if (LayerManager.isLayerRegistered(go))
        {
            // The go value becomes the request type; LayerManager.createModel builds a model only
            // for "live_1106", using the whole basicData rather than link.
            LiveRequest<BaseShareBean> liveRequest = new LiveRequest<>(go);
            BaseShareBean model = liveRequest.request(basicData);
            model.share(activity);
            return true;
        }
        else if (go.equals("live_cmd_1"))
        {
            CommandHandler commandHandler = new CommandHandler();
            try
            {
                // link is parsed as JSON and only its "type" field is passed on. If parsing fails,
                // the stack trace is printed and the method still returns true.
                commandHandler.execute(activity, JsonUtils.getString("type", new JSONObject(link)));
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return true;
        }
        else
        {
            Page livePage = PageManager.getInstance().findPage(go);

            if (livePage != null)
            {
                // The page's id selects which action BatchFactory creates.
                CustomActionJump action = BatchFactory.create(livePage.getPageId());

                if (JsonUtils.isJsonObject(link))
                {
                    // 如果link字段是一个合法的json对象的话
                    // 同时加入basicData与link对象
                    JSONObject linkObject = null;
                    try
                    {
                        linkObject = new JSONObject(link);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // basicData is added before the link object, so the action receives its
                    // processors in that order.
                    action.addBatchProcessor(new JsonBatch(basicData));
                    action.addBatchProcessor(new JsonBatch(linkObject));
                }
                else
                {
                    // 如果link字段无法解析成json对象
                    // 只加入basicData。
                    action.addBatchProcessor(new JsonBatch(basicData));
                }
                // Starts the action only after all processors are added.
                action.start(activity);
                return true;
            }
            else
            {
                // 以下两种类型暂不处理。
                if (go.equals("live_1501"))
                {
                }
                else if (go.equals("live_1402"))
                {
                }
            }
            // Reached when go matches no registered layer, no command and no page, including
            // "live_1501" and "live_1402".
            return false;
        }
    }

    /**
     * Runs the same steps as the Activity overload. The differences: the model is shared with
     * fragment.getActivity(), and the command and the page action receive the fragment itself.
     */
    public synchronized static boolean handleJump(Fragment fragment, JSONObject basicData)
    {
        String go = JsonUtils.getString("go", basicData);
        String link = JsonUtils.getString("link", basicData);

        // 已注册的拦截层。
        if (LayerManager.isLayerRegistered(go))
        {
            LiveRequest<BaseShareBean> liveRequest = new LiveRequest<>(go);
            BaseShareBean model = liveRequest.request(basicData);
            // getActivity() returns null while the fragment is not attached to an activity, and
            // share would then receive that null.
            model.share(fragment.getActivity());
            return true;
        }
        else if (go.equals("live_cmd_1"))
        {
            CommandHandler commandHandler = new CommandHandler();

            try
            {
                commandHandler.execute(fragment, JsonUtils.getString("type", new JSONObject(link)));
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return true;
        }
        else
        {
            Page livePage = PageManager.getInstance().findPage(go);

            if (livePage != null)
            {
                CustomActionJump action = BatchFactory.create(livePage.getPageId());

                if (JsonUtils.isJsonObject(link))
                {
                    // 如果link字段是一个合法的json对象的话
                    // 同时加入basicData与link对象
                    JSONObject linkObject = null;
                    try
                    {
                        linkObject = new JSONObject(link);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // Same order as the Activity overload: basicData first, then link.
                    action.addBatchProcessor(new JsonBatch(basicData));
                    action.addBatchProcessor(new JsonBatch(linkObject));
                }
                else
                {
                    // 如果link字段无法解析成json对象
                    // 只加入basicData。
                    action.addBatchProcessor(new JsonBatch(basicData));
                }
                action.start(fragment);
                return true;
            }
            else
            {
                // 以下两种类型暂不处理。
                if (go.equals("live_1501"))
                {
                }
                else if (go.equals("live_1402"))
                {
                }
            }
            // false tells the caller that no branch handled this go value.
            return false;
        }
    }
}

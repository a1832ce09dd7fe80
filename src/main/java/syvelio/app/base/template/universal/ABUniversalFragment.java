package syvelio.app.base.template.universal;

import syvelio.app.base.fragments.ABFragment;

import org.json.JSONObject;

/**
 * 通用 Fragment 模板：把 ABFragment 收到的 JSON 跳转交给 handleJsonLink
 */
public abstract class ABUniversalFragment extends ABFragment
{
    @Override
    public void onJsonReceived(JSONObject jsonObject)
    {
        handleJsonLink(jsonObject);
    }

    /**
     * 处理 JSON 跳转
     */
    public void handleJsonLink(JSONObject jsonLink)
    {
    }
}

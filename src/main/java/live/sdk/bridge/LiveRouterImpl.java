/*
 * Implements the live SDK's navigation hooks for the host app. Page requests become a CommandJump
 * to a named page, JSON links are handed to GoLinkUtil, and analytics calls are logged and then
 * forwarded to HwSpmReporter. No fields are kept, so each method works only from its arguments and
 * from global stores such as TokenStore and UserInfoStore.
 */
package live.sdk.bridge;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Pair;

import app.util.CommonUtils;

import app.golink.GoLinkUtil;
import app.log.MageLog;
import app.batch.factory.CommandJump;
import app.net.request.ApiUrls;
import app.util2.HwSpmReporter;
import app.core.token.TokenStore;
import userstore.UserInfoStore;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;

import live.intercept.callback.LiveHelpNavigator;

import java.util.List;

import org.json.JSONObject;

/**
 * 给直播间提供的路由服务
 */
public class LiveRouterImpl extends LiveHelpNavigator
{

    @Override
    public void handleJsonLink(Context context, JSONObject json)
    {
        // The whole JSON link is handled by GoLinkUtil in the given context.
        GoLinkUtil.processJsonLinkInContext(context, json);
    }

    @Override
    public void openUrl(Context context, String url, Pair<String, String>... parameter)
    {
    }

    @Override
    public void openWebBrowser(Context context, String url, Pair<String, String>... parameter)
    {
        // 将链接加入get参数
        StringBuilder stringBuilder = new StringBuilder(url);
        // A null or empty parameter array passes url through unchanged. Otherwise each pair is
        // appended as &key=value in array order, e.g. url "p?a=1" with pairs (b,2),(c,3) becomes
        // "p?a=1&b=2&c=3".
        if (parameter != null && parameter.length > 0)
        {
            for (int i = 0; i < parameter.length; i++)
            {
                stringBuilder.append("&" + parameter[i].first + "=" + parameter[i].second);
            }
        }
        // 进入webview
        CommandJump.forCommand("LSDK_WebBrowser")
                .putParam("url", stringBuilder.toString())
                .go(context);
    }

    @Override
    public void handleGiftAction(Context context, int giftNum, JSONObject actionJsonLink)
    {
    }

    @Override
    public void toLiveRoom(Context context, LiveUser liveUser)
    {
    }

    /**
     * The browser URL is ApiUrls.WEB_URL_PREFIX followed by the short token that TokenStore holds
     * at the time of the call.
     */
    @Override
    public void openWebPageWithToken(Context context, String url)
    {
        // 打开带token的网页
        CommandJump.forCommand("LSDK_WebBrowser")
                .putParam("url", "" + ApiUrls.WEB_URL_PREFIX + TokenStore.getShortToken().getToken())
                .go(context);
    }

    @Override
    public void handleUserAction(Context context, LiveUser liveUser, String s, String s1)
    {
    }

    @Override
    public void toUserInfo(Context context, LiveUser liveUser)
    {
        // 进入个人中心
        if (liveUser == null || CommonUtils.isBlank(liveUser.getUserId()))
        {
            return;
        }

        // seeYourSelf is true only when the logged-in uid equals the target id exactly, by
        // case-sensitive String.equals. roomUid is always sent empty.
        boolean isMySelf = UserInfoStore.getInstance().getCurrentUser().getUid().equals(liveUser.getUserId());
        CommandJump.forCommand("OthersInfoActivity")
                .putParam("userId", liveUser.getUserId())
                .putParam("seeYourSelf", isMySelf)
                .putParam("roomUid", "")
                .go(context);
    }

    @Override
    public void showImages(Context context, List<String> urls)
    {
    }

    @Override
    public void showUserList(Context context, List<String> uids)
    {
    }

    /**
     * Logs the three values, then reports through reportTypeTwoWithSub with the argument order
     * unionId, ticket, encryptKey. reportClick takes this exact path.
     */
    @Override
    public void reportCustomEvent(Context context, String unionId, String encryptKey, String ticket)
    {
        // demo自定义的事件上报
        MageLog.debug("demo自定义事件上报：envetId=" + unionId + "，eventDecs=" + encryptKey + "， subEventId=" + ticket);
        // 调用spm上报
        HwSpmReporter.reportTypeTwoWithSub(context, unionId, ticket, encryptKey);
    }

    @Override
    public void reportClick(Context context, String unionId, String encryptKey, String ticket)
    {
        // demo页面点击事件上报
        MageLog.debug("demo点击上报：envetId=" + unionId + "，eventDecs=" + encryptKey + "， subEventId=" + ticket);
        // 调用spm上报
        HwSpmReporter.reportTypeTwoWithSub(context, unionId, ticket, encryptKey);
    }

    /**
     * Page enter uses reportTypeOneWithSub with the same argument order as the type-two reports.
     */
    @Override
    public void reportPageEnter(Context context, String unionId, String encryptKey, String ticket)
    {
        // demo页面进入上报
        MageLog.debug("demo页面进入上报：envetId=" + unionId + "，eventDecs=" + encryptKey + "， subEventId=" + ticket);
        // 调用spm上报
        HwSpmReporter.reportTypeOneWithSub(context, unionId, ticket, encryptKey);
    }

    @Override
    public void toLogin(Activity activity)
    {
        // 跳转到登录页面
        CommandJump.forCommand("HWLoginHomeActivity").go(activity);
    }

    /**
     * Copies eleven fields of the pay bean one to one into OrderActivity parameters of the same
     * names.
     */
    @Override
    public void toPay(Context context, LivePayTypeBean livePayTypeBean) {
        // 进入下单页面
        CommandJump.forCommand("OrderActivity")
                .putParam("productId", livePayTypeBean.getProductId())
                .putParam("serviceId", livePayTypeBean.getServiceId())
                .putParam("tacticId", livePayTypeBean.getTacticId())
                .putParam("appSource", livePayTypeBean.getAppSource())
                .putParam("levelButton", livePayTypeBean.getLevelButton())
                .putParam("payWay", livePayTypeBean.getPayWay())
                .putParam("moreParams", livePayTypeBean.getMoreParams())
                .putParam("price", livePayTypeBean.getPrice())
                .putParam("sourceOrder", livePayTypeBean.getSourceOrder())
                .putParam("techPlat", livePayTypeBean.getTechPlat())
                .putParam("amountId", livePayTypeBean.getAmountId())
                .go(context);
    }

    /**
     * Page exit goes through reportTypeEight, which takes a fifth argument, sent here as an empty
     * string.
     */
    @Override
    public void reportPageExit(Context context, String unionId, String encryptKey, String ticket)
    {
        // demo页面退出上报
        MageLog.debug("demo页面退出上报：envetId=" + unionId + "，eventDecs=" + encryptKey + "， subEventId=" + ticket);
        // 调用spm上报
        HwSpmReporter.reportTypeEight(context, unionId, ticket, encryptKey, "");
    }

}

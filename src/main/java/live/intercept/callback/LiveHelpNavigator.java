/*
 * Partial navigator that sends URL opening to openWebBrowser and builds help page URLs.
 * openUrlDirect delegates to openUrl. openHelpWithParams passes its url as the app source, with an
 * empty type. openHelpPage appends the source and the current user id, then picks a pos value from
 * the source, and for one source also from the type.
 */
package live.intercept.callback;

import android.content.Context;

import androidx.core.util.Pair;

import app.batch.factory.ModuleJump;

import syvelio.framework.activity.MageActivity;

import live.ui.sdk.LiveUISdk;

/**
 * Partial LiveRouter. Subclasses must supply openWebBrowser and the other targets.
 */
public abstract class LiveHelpNavigator implements LiveRouter {

    @Override
    public void openUrl(Context context, String url) {
        // openUrl and openUrlDirect both end here. Overriding openWebBrowser changes all three.
        openWebBrowser(context, url);
    }

    @Override
    public void openUrlDirect(Context context, String url) {
        openUrl(context, url);
    }

    @Override
    public void openHelpWithParams(Context context, String url, Pair<String, String>... params) {
        openHelpPage(context, url, "", params);
    }

    /**
     * Starts the module registered under the name LSDKLiveList from the given activity.
     */
    public void openLiveListPage(MageActivity activity) {
        ModuleJump.fromModuleName("LSDKLiveList").start(activity);
    }

    /**
     * For example, appSource live_1105 with type 1 ends the query in
     * app_source=live_1105&uid=<uid>&pos=4. A source that is not listed, or live_1105 with any
     * other type, leaves the query ending in & with no pos. appSource must be non-null, and so
     * must type when the source is live_1105, because equals is called on them.
     */
    public void openHelpPage(Context context, String appSource, String type, Pair<String, String>... params) {

        StringBuilder url = new StringBuilder();
        url.append("https://w.live-help.example/w/hylive/common/help.jsp?");
        // The uid is read from the current LiveUISdk instance each time the URL is built.
        url.append("app_source=" + appSource + "&uid=" + LiveUISdk.getCurrentInstance().getUserManager().getCurrentUid() + "&");

        if (appSource.equals("live_1200") || appSource.equals("live_1201") || appSource.equals("live_1202")) {
            url.append("pos=6");

        } else if (appSource.equals("live_1101")) {
            url.append("pos=5");

        } else if (appSource.equals("live_1002")) {
            url.append("pos=0");

        } else if (appSource.equals("live_1301")) {
            url.append("pos=8");

        } else if (appSource.equals("live_1302")) {
            url.append("pos=8");

        } else if (appSource.equals("live_1303")) {
            url.append("pos=8");

        } else if (appSource.equals("live_1304")) {
            url.append("pos=8");
        } else if (appSource.equals("live_1305")) {
            url.append("pos=8");
        } else if (appSource.equals("live_1306")) {
            url.append("pos=8");
        } else if (appSource.equals("live_1307")) {
            url.append("pos=8");

        } else if (appSource.equals("live_1105")) {
            if (type.equals("0")) {
                url.append("pos=7");

            } else if (type.equals("1")) {
                url.append("pos=4");

            } else if (type.equals("2")) {
                url.append("pos=3");

            }

        } else if (appSource.equals("live_1103")) {
            url.append("pos=2");
        }

        openWebBrowser(context, url.toString(), params);
    }

}

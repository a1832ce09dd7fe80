/*
 * Requests prop and gift lists and checks for a youth-mode popup and an agreement change, each
 * through a POST built by RequestFactory and answered by an anonymous LiveResponseProxy. Prop and
 * gift entries are reduced to strings, preferring the SVG value over the code, and handed to the
 * single PropListener. After clearListener sets the listener to null, later responses deliver
 * nothing. The popup check opens a dialog when the server sets show to 1. The agreement check
 * stores the server version on first use and opens an agreement screen when the version later
 * differs.
 */
package app.props.controller;

import android.content.Context;
import android.text.TextUtils;

import app.live.panel.model.GiftProp;
import app.live.panel.select.PropSelectManager;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.batch.factory.CommandJump;
import app.kv.MmkvStore;
import app.util.CommonUtils;
import app.util.JsonUtils;

import com.cyvaza.havefun.desktop.dialog.HWJuvenileDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropController {

    public interface PropListener {
        void onGiftList(ArrayList<String> giftList);

        void onPropList(ArrayList<String> propList);
    }

    /**
     * May be null; both list paths check it before calling back.
     */
    public PropListener listener;

    public PropController(PropListener listener) {
        this.listener = listener;
    }

    /**
     * Asks for mode 2 and sends a successful response through handleProps to parseProps; the other
     * overrides only defer to the proxy.
     */
    public void fetchTabs(final Context context) {
        RequestFactory.newPost("hwroom/api/props/list")
                .bind(context)
                .bind(context)
                .addParam("mode", "2")
                .setRequestDesc("获取表情列表")
                .send(new LiveResponseProxy() {

                    @Override
                    public void onStart(HttpRequest request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject data) {
                        handleProps(PropController.this, data);
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Asks for mode 0 and resets the shared PropSelectManager before parsing, so any selection is
     * cleared as soon as a gift response arrives.
     */
    public void fetchGifts(final Context context) {
        RequestFactory.newPost("hwroom/api/props/list")
                .bind(context)
                .setRequestDesc("获取礼物列表")
                .addParam("mode", "0")
                .send(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject data) {
                            PropSelectManager.getInstance().reset();

                        try {

                            ArrayList<String> giftList = new ArrayList<>();

                            // getJSONArray throws if props is absent, which ends the whole parse
                            // in the catch and delivers nothing.
                            JSONArray array = data.getJSONArray("props");

                            for(int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                GiftProp giftProp = new GiftProp(object);

                                // An item missing either field is skipped, even when the other
                                // field would be usable; for example, a code with a null SVG is
                                // dropped.
                                if(giftProp.getPropSvg() == null || giftProp.getPropCode() == null)
                                    continue;

                                if(!TextUtils.isEmpty(giftProp.getPropSvg())) {
                                    giftList.add(giftProp.getPropSvg());
                                }else if(!TextUtils.isEmpty(giftProp.getPropCode())) {
                                    giftList.add(giftProp.getPropCode());
                                }
                            }

                            // An empty result never reaches the listener, unlike the prop path,
                            // which always calls back.
                            if(getListener(PropController.this) != null && giftList.size() > 0) {
                                getListener(PropController.this).onGiftList(giftList);
                            }

                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void checkYouthPopup(final Context context) {
        RequestFactory.newPost("hwuser/api/youthmodel/get_popup_window")
                .bind(context)
                .setRequestDesc("获取青少年模式弹窗")
                .send(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject data) {
                        // show defaults to 0, so a missing field means no dialog.
                        int show = JsonUtils.getInt("show", data, 0);
                        String title = JsonUtils.getString("text", data);
                        if (show == 1) {
                            handlePopup(PropController.this, context, title);
                        }
                    }
                });
    }

    /**
     * Static bridge the anonymous callback uses to reach the private parser.
     */
    public static void handleProps(PropController controller, JSONObject data) {
        controller.parseProps(data);
    }

    /**
     * Unlike the gift path, a parse failure is caught here and the listener still receives the
     * items gathered so far, possibly an empty list.
     */
    private void parseProps(JSONObject data) {
        ArrayList<String> list = new ArrayList<>();

        try {
            JSONArray array = JsonUtils.getJSONArray(data, "props");

            for(int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                String code = JsonUtils.getString("propCode", object);
                String svg  = JsonUtils.getString("propSvg", object);

                // The SVG wins when present; for example, an empty SVG with a code present adds
                // the code, and both empty adds nothing.
                if(!TextUtils.isEmpty(svg)) {
                    list.add(svg);
                }else if(!TextUtils.isEmpty(code)) {
                    list.add(code);
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        if(listener != null){
            listener.onPropList(list);
        }
    }

    /**
     * The gift callback reads the listener through this at response time, so a listener cleared in
     * the meantime is seen as null.
     */
    public static PropListener getListener(PropController controller) {
        return controller.listener;
    }

    public static void handlePopup(PropController controller, Context context, String title) {
        controller.showJuvenileDialog(context, title);
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Compares the server's agreement version with the one kept in MmkvStore under
     * hw_agreement_version.
     */
    public void checkAgreement(final Context context) {
        RequestFactory.newPost("hwuser/api/robot/is_change_agreement")
                .bind(context)
                .bind(context)
                .setRequestDesc("检查用户协议变更")
                .send(new LiveResponseProxy() {
                    @Override
                    public void onStart(HttpRequest request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject data) {
                        final String updateVersion = JsonUtils.getString("version", data);
                        String localVersion = MmkvStore.getInstance().getString("hw_agreement_version");
                        if (CommonUtils.isBlank(localVersion)) {
                            //本地未保存协议版本，直接记录
                            MmkvStore.getInstance().putString("hw_agreement_version", updateVersion);
                            return;
                        }
                        // A later mismatch opens HWAgreementActivity with the new version. The
                        // stored value is not updated here, so each check keeps opening the screen
                        // while the two versions differ.
                        if (!localVersion.equals(updateVersion)) {
                            CommandJump.forCommand("HWAgreementActivity")
                                    .putString("agreement_version", updateVersion)
                                    .go(context);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Creates a new dialog on every call, with the server text as its title.
     */
    private void showJuvenileDialog(Context context, String title) {
        HWJuvenileDialog juvenileDialog = new HWJuvenileDialog(context, title);
        juvenileDialog.show();
    }
}

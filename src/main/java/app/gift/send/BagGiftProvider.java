/*
 * Loads the user's bag gifts into the shared GiftSelectManager, consumes them when they are sent,
 * and toggles an item's use status. loadGifts rebuilds the list and keeps the previous selection
 * by propId. sendGift validates its input, updates the combo count, joins the recipient ids and
 * posts a consume request. When the request starts, the selected gift's local count is lowered and
 * an emptied item is removed, with the selection moved. On success a gift report goes to the room
 * over the IM session. start(), and the inherited init() and stop(), reload the list.
 */
package app.gift.send;

import android.content.Intent;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.havefun.framework.im.CSLiveEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.live.panel.PanelCallback;
import app.live.panel.PanelPresenter;
import app.live.panel.model.GiftProp;
import app.live.panel.select.GiftSelectManager;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.live.util.ToastUtil;
import app.renvedor.SummonMessageHelper;
import app.log.MageLog;
import app.util.CommonUtils;
import live.gift.manager.LiveGiftManager;
import live.info.model.GiftInfo;
import live.ui.sdk.LiveUISdk;

/**
 * 文件类说明： 背包礼物的数据层
 */

public class BagGiftProvider extends BaseGiftProvider {
    @Override
    public void loadGifts() {

        RequestFactory.newPost("hwroom/api/props/bagList")
                .bind(LiveGiftManager.getInstance().getActivity())
                .setDescription("获取背包礼物列表")
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject data) {

                        // The previous propId is read before reset() clears the selection, so the
                        // same item can be selected again in the new list.
                        GiftProp lastData = GiftSelectManager.getInstance().getSelectedGift();
                        String fromPropId = "";

                        if (lastData != null) {
                            fromPropId = lastData.getPropId();
                        }

                        GiftSelectManager.getInstance().reset();

                        try {

                            // A missing "bags" key throws JSONException and is caught below.
                            // Because reset() has already run, the manager keeps only the bags
                            // added before the failure, and observers are not notified.
                            JSONArray jsonArray = data.getJSONArray("bags");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                GiftProp bag = new GiftProp(jsonObject);

                                // With no previous selection, the first bag (i == 0) is selected.
                                // Otherwise the bag whose propId matches, ignoring case, is
                                // selected: "A12" matches "a12". If nothing matches, no bag is
                                // selected.
                                if (CommonUtils.isBlank(fromPropId)) {

                                    if (i == 0) {
                                        bag.setSelected(true);
                                        GiftSelectManager.getInstance().selectGift(bag);
                                    }

                                } else {

                                    if (bag.getPropId().equalsIgnoreCase(fromPropId)) {
                                        bag.setSelected(true);
                                        GiftSelectManager.getInstance().selectGift(bag);
                                    }

                                }

                                // Every bag joins the list, the selected one included.
                                GiftSelectManager.getInstance().addItem(bag);

                            }

                            // Observers are notified once, after the whole list is built.
                            notifyChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * Hands the report to SummonMessageHelper and acts only on code 4202. The event is dropped if
     * any of its users is the current user. Otherwise it is rebroadcast locally with action
     * "CSLiveEvent.4202" and the event as an extra.
     */
    private void subscribeGiftEvents(String msgInfo) {
        SummonMessageHelper.dispatchSummonEvent(msgInfo, new SummonMessageHelper.SummonEventListener() {
            @Override
            public void onSummonEvent(CSLiveEvent event, int code) {
                if (code == 4202) {
                    //过滤自己的礼物消息
                    for (LiveUser hwUserInfo : event.getUsers()) {
                        if (hwUserInfo.getUserId().equals(LiveUISdk.getCurrentInstance().getUserManager().getCurrentUid())) {
                            return;
                        }
                    }
                    Intent intent = new Intent();
                    intent.setAction("CSLiveEvent.4202");
                    intent.putExtra("LiveEvent", event);
                    LiveGiftManager.getInstance().getActivity().sendLocalBroadcast(intent);
                }

            }
        });
    }

    @Override
    public void sendGift(GiftProp item, String guestId, ArrayList<LiveUser> toUserList, boolean byClick, PanelPresenter presenter, boolean onlyRefreshCombo) {

        // Requires an item, a non-blank guestId and at least one recipient. Otherwise it only logs
        // and returns.
        if (item == null || CommonUtils.isBlank(guestId) || toUserList == null || toUserList.size() == 0) {
            MageLog.infoWithTag("uu", "网络请求被拒绝");
            return;
        }

        // A shortfall shows a toast and sends no request.
        if (!hasEnoughGifts(toUserList)) {
            ToastUtil.showToast(LiveGiftManager.getInstance().getActivity(), "礼物数量不足!");
            return;
        }

        // The panel stays visible only when the item's prop code is blank.
        presenter.setPanelVisible(CommonUtils.isBlank(item.getPropCode()));
        // A click on the same propId as currentItem, or with no currentItem, adds one to
        // comboCount. A click on a different propId, or any non-click send, resets it to 1. From
        // the initial value of 1 with no currentItem, the first click gives 2 and the next gives
        // 3.
        if (byClick) {

            if (currentItem != null && !currentItem.getPropId().equals(item.getPropId())) {

                MageLog.infoWithTag("uu", "礼物发生变化");
                comboCount = 1;
                MageLog.infoWithTag("uu", "非连发");

            } else {
                comboCount = comboCount + 1;
                MageLog.infoWithTag("uu", "连发");
            }

        } else {
            // 非点击触发
            comboCount = 1;
            MageLog.infoWithTag("uu", "非连发");
        }

        currentItem = item;

        // Joins recipient ids with commas and no trailing comma: u1, u2, u3 become "u1,u2,u3".
        StringBuilder stringBuilder = new StringBuilder();
        if (toUserList.size() > 0) {
            for (int i = 0; i < toUserList.size(); i++) {
                if(i < toUserList.size() - 1) {
                    stringBuilder.append(toUserList.get(i).getUserId());
                    stringBuilder.append(",");
                } else {
                    stringBuilder.append(toUserList.get(i).getUserId());
                }

            }
        }

        // comboCount is sent as the page. onSuccess reads the count back from
        // request.getPageIndex() instead of the field.
        RequestFactory.newPost("hwroom/api/props/consumeBagProp")
                .bind(LiveGiftManager.getInstance().getActivity())
                .setDescription("赠送(购买)背包礼物")
                .addParam("propId", item.getPropId())
                .addParam("roomId", guestId)
                .addParam("toUid", stringBuilder.toString())
                .setPage(comboCount)
                .execute(new LiveResponseProxy() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(HttpRequest req) {

                        // The local update runs when the request starts, before the server
                        // answers. It also builds a report with the current comboCount and passes
                        // it to subscribeGiftEvents.
                        if (hasEnoughGifts(toUserList)) {
                            GiftInfo giftInfo = new GiftInfo();

                            giftInfo.giftId = item.getPropId();
                            giftInfo.giftName = item.getPropName();
                            giftInfo.giftPicUrl = item.getPropIconUrl();
                            giftInfo.giftAeUrl = item.getPropCode();
                            giftInfo.propVga = item.getPropSvg();
                            String payload = sendGiftParams(giftInfo, comboCount, toUserList, "haiwan");
                            subscribeGiftEvents(payload);

                            // Runs only while the selected index is inside the list. The selected
                            // gift loses one unit per recipient: a count of 5 with three
                            // recipients leaves 2.
                            if (GiftSelectManager.getInstance().getSelectedIndex() <= GiftSelectManager.getInstance().getItemCount() - 1) {

                                GiftProp last = GiftSelectManager.getInstance().getSelectedGift();

                                last.setCount(last.getCount() - toUserList.size());

                                // Only an exact zero removes the entry whose propId matches the
                                // selection. The same selected index is then looked up again in
                                // the shortened list. If it is still in range, the item now at
                                // that index is selected and marked. Otherwise the selection is
                                // cleared. Example: with [A,B,C] and C emptied at index 2, two
                                // items remain, so nothing is selected.
                                if (last.getCount() == 0) {

                                    List<GiftProp> items = GiftSelectManager.getInstance().getItems();

                                    for (int i = 0; i < items.size(); i++) {
                                        GiftProp itemCurrent = items.get(i);
                                        if (itemCurrent.getPropId().equals(GiftSelectManager
                                                .getInstance().getSelectedGift().getPropId())) {
                                            items.remove(i);
                                            break;
                                        }
                                    }

                                    if (GiftSelectManager.getInstance().getSelectedIndex() < GiftSelectManager.getInstance().getItemCount()) {

                                        GiftSelectManager.getInstance().setListChanged(true);
                                        GiftProp select = GiftSelectManager.getInstance()
                                                .getItem(GiftSelectManager.getInstance().getSelectedIndex());
                                        GiftSelectManager.getInstance().selectGift(select);

                                        for (int i = 0; i < items.size(); i++) {
                                            GiftProp itemCurrent = items.get(i);
                                            if (itemCurrent.getPropId().equals(GiftSelectManager.getInstance().getSelectedGift().getPropId())) {
                                                itemCurrent.setSelected(true);
                                                break;
                                            }
                                        }

                                        // The panel is shown again only when the new selection has
                                        // a non-zero bag type.
                                        if (GiftSelectManager.getInstance().getSelectedGift().getBagType() != 0) {
                                            presenter.showPanel();
                                        }

                                    } else {
                                        GiftSelectManager.getInstance().setListChanged(true);
                                        GiftSelectManager.getInstance().selectGift(null);
                                    }
                                }

                                // Observers are notified whenever the index check passed, whether
                                // or not an item was removed.
                                notifyChanged();
                            }

                        }

                        // super.onStart runs after the local count update, not before it.
                        super.onStart(req);

                    }

                    @Override
                    public void onError(int code, String desc) {
                        super.onError(code, desc);
                    }

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject data) {
                        // The success report copies the same five gift fields. sendGiftToRoom then
                        // sends it to the current room, and any remembered previousItem is
                        // cleared.
                        GiftInfo giftInfo = new GiftInfo();
                        giftInfo.giftId = item.getPropId();
                        giftInfo.giftName = item.getPropName();
                        giftInfo.giftPicUrl = item.getPropIconUrl();
                        giftInfo.giftAeUrl = item.getPropCode();
                        giftInfo.propVga = item.getPropSvg();
                        String payload = sendGiftParams(giftInfo, request.getPageIndex(), toUserList, "haiwan");
                        sendGiftToRoom(payload);

                        clearPreviousItem();
                    }

                    @Override
                    public void onNavigate(String url) {
                        super.onNavigate(url);
                        // Only navigation to "live_1107" remembers the item as previousItem. A
                        // later successful send clears it.
                        if (url.equals("live_1107")) {
                            previousItem = item;
                        }
                    }
                });

    }

    /**
     * 发送礼物参数体
     */
    private String sendGiftParams(GiftInfo item, int comboCount, ArrayList<LiveUser> imUserList, String roomId) {
        // Fixed report fields: num is 1, start is comboCount minus 1 (combo 3 gives start 2),
        // wholeFlag is "0" and serverTimestamp is -1. The sender is the config's guest user.
        item.num = 1;
        item.start = comboCount - 1;
        item.wholeFlag = "0";
        item.serverTimestamp = -1L;
        return SummonMessageHelper.buildGiftReport(
                item,
                LiveGiftManager.getInstance().getConfig().getGuestUser(),
                imUserList,
                roomId
        );
    }

    /**
     * Checks the selected gift in GiftSelectManager, not a passed item. Equal counts pass: three
     * recipients with a count of 3 are allowed.
     */
    private boolean hasEnoughGifts(ArrayList<LiveUser> toUserList) {
        return toUserList.size() <=GiftSelectManager.getInstance().getSelectedGift().getCount();
    }

    @Override
    public void useBagItem(GiftProp item, PanelCallback panelCallback) {
        // The requested status flips: 1 sends 2, and any other value sends 1. The panel closes
        // when the request starts, reopens in onFinish, and reports an error description through
        // onPanelError.
        RequestFactory.newPost("hwroom/api/props/propUseStatus")
                .bind(LiveGiftManager.getInstance().getActivity())
                .setDescription("修改背包礼物使用状态")
                .addParam("propId", item.getPropId())
                .addParam("status", (item.getUseStatus() == 1 ? 2 : 1) + "")
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onStart(HttpRequest req) {
                        super.onStart(req);
                        panelCallback.onPanelClosed();
                    }

                    @Override
                    public void onSuccess(HttpRequest request, final JSONObject data) {
                        // Only a success toggles the item's local status.
                        item.setUseStatus(item.getUseStatus() == 1 ? 2 : 1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        panelCallback.onPanelOpened();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        super.onError(code, desc);
                        panelCallback.onPanelError(desc);
                    }
                });
    }

    /**
     * start() reloads the bag list, the same as the inherited init() and stop().
     */
    @Override
    public void start() {
        loadGifts();
    }
}

/*
 * Fetches the user's bag props into the shared GiftSelectManager, sends bag props as gifts to one
 * or more recipients through a consume request, and flips a prop's use status on the server.
 * Loading keeps the previously selected prop selected if it comes back in the list, and otherwise
 * selects the first entry. Sending first checks the selected prop's count against the number of
 * recipients and keeps a combo count in the inherited pageIndex. When the consume request starts,
 * it broadcasts locally and decrements or removes the selected prop. On success it rebuilds the
 * broadcast from the combo count stored on the request and hands it to requestGifts.
 */
package live.gift.provider;

import live.protocol.LiveMessageBuilder;
import live.info.model.GiftInfo;
import app.live.presenter.RoomPresenter;
import app.live.panel.PanelCallback;
import app.live.panel.PanelPresenter;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.live.util.ToastUtil;
import live.room.manager.LiveRoomManager;
import app.live.panel.model.GiftProp;
import app.live.panel.select.GiftSelectManager;

import app.log.MageLog;

import app.util.CommonUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BagGiftSender extends GiftListProvider {

    public BagGiftSender(RoomPresenter roomPresenter) {
        super(roomPresenter);
    }

    /**
     * 载入数据功能
     */
    @Override
    public void loadData() {
        HttpRequest request = RequestFactory.newPost("hwroom/api/props/bagList");
        request.bind(LiveRoomManager.getInstance().getRoomFragment());
        request.setDescription("获取背包礼物列表");

        request.send(new LiveResponseProxy(){

                @Override
                public void onSuccess(HttpRequest request, JSONObject response) {
                    // The selected prop id is read before reset(), which would otherwise lose it;
                    // the id decides below whether the first entry or the matching entry gets
                    // selected.
                    GiftProp needSelectedProp = GiftSelectManager.getInstance().getSelectedGift();
                    String giftId = "";
                    if (needSelectedProp != null) {
                        giftId = needSelectedProp.getPropId();
                    }
                    GiftSelectManager.getInstance().reset();
                    try {
                        JSONArray giftList = response.getJSONArray("bags");
                        for (int i = 0; i < giftList.length(); i++) {
                            JSONObject object = giftList.getJSONObject(i);
                            GiftProp giftProp = new GiftProp(object);
                            // With no remembered id, only index 0 is selected. With one, every
                            // entry whose id matches it, ignoring case, is marked and passed to
                            // selectGift. If none matches, nothing is selected.
                            if(CommonUtils.isBlank(giftId)) {
                                if (i == 0) {
                                    // 将第一个默认选中
                                    giftProp.setSelected(true);
                                    GiftSelectManager.getInstance().selectGift(giftProp);
                                }
                            } else {
                                if (giftProp.getPropId().equalsIgnoreCase(giftId)) {
                                    // 将请求前最后一个选中的重新选中
                                    giftProp.setSelected(true);
                                    GiftSelectManager.getInstance().selectGift(giftProp);
                                }
                            }

                            // Every entry is added in server order, whether it is selected or not.
                            GiftSelectManager.getInstance().addItem(giftProp);
                        }
                        notifyChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }
    /**
     * 请求发送礼物
     */
    @Override
    public void applyGiftListDetail(GiftProp prop, String roomId, ArrayList<LiveUser> users, boolean isConinue, final PanelPresenter panel, boolean sending) {
        // Only a non-null prop, a non-blank room id and at least one recipient lead to a request;
        // anything else is logged and dropped.
        if ( prop != null && !CommonUtils.isBlank(roomId) && users != null && users.size() != 0) {
            // A shortfall shows a toast and sends no consume request.
            if (!hasEnoughGifts(users)) {
                ToastUtil.showToast(LiveRoomManager.getInstance().getRoomFragment().getContext(),"礼物数量不足!");
                return;
            }
            // The panel stays visible only for props whose prop code is blank.
            panel.setPanelVisible(CommonUtils.isBlank(prop.getPropCode()));
            // pageIndex is the combo count. A continued send of the same prop adds one, and so
            // does a continued send when no earlier prop is recorded; a different prop or a fresh
            // send restarts at 1. For example, a fresh tap followed by two continued taps on the
            // same prop gives 1, 2, 3.
            if (isConinue) {
                if (giftList != null && !giftList.getPropId().equals(prop.getPropId())) {
                    MageLog.infoWithTag("uu", "礼物发生变化");
                    pageIndex = 1;
                    MageLog.infoWithTag("uu", "非连发");
                } else {
                    pageIndex++;
                    MageLog.infoWithTag("uu", "连发");
                }
            } else {
                pageIndex = 1;
                MageLog.infoWithTag("uu", "非连发");
            }
            // giftList holds the last sent prop, so the next continued send can tell whether the
            // prop changed.
            giftList = prop;
            HttpRequest request = RequestFactory.newPost("hwroom/api/props/consumeBagProp");
            // Recipient ids are joined with commas and no trailing comma, so users 7 and 9 give
            // "7,9".
            StringBuilder stringBuilder = new StringBuilder();
            if (users.size() > 0) {
                for (int i = 0; i < users.size(); i++) {

                    if (i < users.size() - 1) {
                        stringBuilder.append(users.get(i).getUserId());
                        stringBuilder.append(",");
                    } else {
                        stringBuilder.append(users.get(i).getUserId());
                    }
                }
            }

            request.bind(LiveRoomManager.getInstance().getRoomFragment());
            request.setDescription("赠送(购买)背包礼物");
            request.addParam("propId", prop.getPropId());
            request.addParam("roomId", roomId);
            request.addParam("toUid", stringBuilder.toString());
            // The combo count is stored on the request, so onSuccess reads the value this request
            // was sent with rather than pageIndex, which later sends may have changed.
            request.setComboCount(pageIndex).send(new LiveResponseProxy() {
                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onStart(HttpRequest request) {
                    // On start the send is treated as done locally. If the selected prop still
                    // covers every recipient, a broadcast is built with the current pageIndex and
                    // fed straight to the room context, and the count is updated before the server
                    // answers.
                    if (checkEnoughGifts(BagGiftSender.this, users)) {
                        // 构建礼物消息体
                        GiftInfo giftInfo = new GiftInfo();
                        giftInfo.giftId = prop.getPropId();
                        giftInfo.giftName = prop.getPropName();
                        giftInfo.giftPicUrl = prop.getPropIconUrl();
                        giftInfo.giftAeUrl = prop.getPropCode();
                        giftInfo.propVga = prop.getPropSvg();

                        String moduleName = "haiwan";
                        if (context != null) {
                            moduleName = context.getModuleName();
                        }

                        String message = buildGiftMessage(BagGiftSender.this, giftInfo, pageIndex, users, moduleName);
                        if (context != null) {
                            context.onLiveEvent(LiveMessageBuilder.parseEvent(message));
                        }

                        // The index guard skips the count update when the selected index lies
                        // outside the item list.
                        if (GiftSelectManager.getInstance().getSelectedIndex() <= GiftSelectManager.getInstance().getItemCount() - 1) {
                            GiftProp selectedProp = GiftSelectManager.getInstance().getSelectedGift();
                            // One unit is taken per recipient: a count of 3 with two recipients
                            // leaves 1, while a count of 2 with two recipients leaves 0 and
                            // triggers removal.
                            selectedProp.setCount(selectedProp.getCount() - users.size());
                            if (selectedProp.getCount() == 0) {
                                // 数量用完,从列表中移除
                                List<GiftProp> originList = GiftSelectManager.getInstance().getItems();
                                // Removal matches on the selected gift's prop id and stops at the
                                // first hit.
                                for (int i = 0; i < originList.size(); i++) {
                                    if (originList.get(i).getPropId().equals(GiftSelectManager.getInstance().getSelectedGift().getPropId())) {
                                        originList.remove(i);
                                        break;
                                    }
                                }

                                // If the selected index is still below the item count, the item
                                // now at that index becomes the selection and is flagged in the
                                // list, and the panel is shown when its bag type is non-zero.
                                // Otherwise the selection is cleared. Both branches mark the list
                                // as changed.
                                if (GiftSelectManager.getInstance().getSelectedIndex() < GiftSelectManager.getInstance().getItemCount()) {
                                    GiftSelectManager.getInstance().setListChanged(true);
                                    GiftProp actualSelectedGift = GiftSelectManager.getInstance().getItem(GiftSelectManager.getInstance().getSelectedIndex());
                                    GiftSelectManager.getInstance().selectGift(actualSelectedGift);
                                    for (int i = 0; i < originList.size(); i++) {
                                        if (originList.get(i).getPropId().equals(GiftSelectManager.getInstance().getSelectedGift().getPropId())) {
                                            originList.get(i).setSelected(true);
                                            break;
                                        }
                                    }
                                    if (GiftSelectManager.getInstance().getSelectedGift().getBagType() != 0) {
                                        panel.showPanel();
                                    }
                                } else {
                                    GiftSelectManager.getInstance().setListChanged(true);
                                    GiftSelectManager.getInstance().selectGift((GiftProp) null);
                                }

                            }
                            // notifyChanged runs after every count update, not only after a
                            // removal.
                            notifyChanged();
                        }
                    }
                    // The superclass start handling runs after the local update.
                    super.onStart(request);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    super.onError(errCode, errMsg);
                }

                @Override
                public void onSuccess(HttpRequest request, JSONObject response) {
                    // 构建礼物消息体
                    GiftInfo giftInfo = new GiftInfo();
                    giftInfo.giftId = prop.getPropId();
                    giftInfo.giftName = prop.getPropName();
                    giftInfo.giftPicUrl = prop.getPropIconUrl();
                    giftInfo.giftAeUrl = prop.getPropCode();
                    giftInfo.propVga = prop.getPropSvg();

                    String moduleName = "haiwan";
                    if (context != null) {
                        moduleName = context.getModuleName();
                    }

                    // The success broadcast goes through requestGifts rather than straight to the
                    // context, and the cache is cleared afterwards.
                    String message = buildGiftMessage(BagGiftSender.this, giftInfo, request.getComboCount(), users, moduleName);
                    requestGifts(message);

                    clearCache();
                }

                @Override
                public void onNavigate(String path) {
                    super.onNavigate(path);
                    // Only the exact path live_1107 stores the sent prop in cachedList.
                    if (path.equals("live_1107")) {
                        cachedList = prop;
                    }
                }

            });
        } else {
            MageLog.infoWithTag("uu", "网络请求被拒绝");
        }
    }

    /**
     * 请求修改礼物使用状态
     */
    @Override
    public void applyGiftList(final GiftProp prop, final PanelCallback callback) {
        HttpRequest request = RequestFactory.newPost("hwroom/api/props/propUseStatus");
        request.bind(LiveRoomManager.getInstance().getRoomFragment());
        request.setDescription("修改背包礼物使用状态");
        request.addParam("propId", prop.getPropId());
        // A status of 1 is sent as 2 and any other value as 1, so 2 becomes 1 and 0 also becomes
        // 1.
        request.addParam("status", "" + (prop.getUseStatus() == 1 ? 2 : 1));
        request.send(new LiveResponseProxy() {
            @Override
            public void onStart(HttpRequest request) {
                super.onStart(request);
                // The start reports through onPanelClosed, the end through onPanelOpened (the gift
                // panels redraw the button from the prop there) and an error through onPanelError.
                callback.onPanelClosed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onPanelOpened();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                callback.onPanelError(errMsg);
            }

            @Override
            public void onSuccess(HttpRequest request, JSONObject response) {
                // Applies the same 1/2 flip to the local prop, only once the server took it.
                prop.setUseStatus(prop.getUseStatus() == 1 ? 2 : 1);
            }
        });
    }

    /**
     * 构建礼物消息体
     */
    private String fillGiftMessage(GiftInfo giftInfo, int startNum, ArrayList<LiveUser> users, String module) {
        // Each broadcast carries one unit and a start one below the combo count, so combo 3 gives
        // start 2. The whole flag is "0", the extra id is -1, and the sender is the room state's
        // guest user.
        giftInfo.num = 1;
        giftInfo.start = startNum - 1;
        giftInfo.wholeFlag = "0";
        giftInfo.extraId = -1;
        return LiveMessageBuilder.buildGiftBroadcast(giftInfo, LiveRoomManager.getInstance().getRoomState().getGuestUser(), users, module);
    }

    /**
     * 检测是否有足够数量的礼物
     */
    private boolean hasEnoughGifts(ArrayList<LiveUser> users) {

        // One unit is needed per recipient, counted on the prop currently selected in
        // GiftSelectManager rather than on the prop being sent; three recipients against a count
        // of 2 give false.
        return users.size() <= GiftSelectManager.getInstance().getSelectedGift().getCount();
    }

    /**
     * Static entry point that forwards to fillGiftMessage on the given instance; the send
     * callbacks call it with BagGiftSender.this.
     */
    public static String buildGiftMessage(BagGiftSender giftSender, GiftInfo giftInfo, int startNum, ArrayList<LiveUser> users, String module) {

        return giftSender.fillGiftMessage(giftInfo, startNum, users, module);
    }

    /**
     * Static entry point that forwards to hasEnoughGifts on the given instance; it is used for the
     * re-check in onStart.
     */
    public static boolean checkEnoughGifts(BagGiftSender giftSender, ArrayList<LiveUser> users) {

        return giftSender.hasEnoughGifts(users);
    }

    @Override
    public void start() {
        // Starting the provider only loads the bag list.
        loadData();
    }
}

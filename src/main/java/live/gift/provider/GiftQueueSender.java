/*
 * Loads the regular gift list into PropSelectManager and sends gifts through a queue of
 * GiftSendTask entries, so that one orderWhole request runs at a time. The inherited loaded flag
 * marks a request in flight: it is set when a request starts and cleared on error or success, and
 * each of those outcomes calls startSending to poll the next task. Continued sends fold their
 * quantity into the queue's tail task through pageIndex. The start value sent with each request
 * carries on from the previous response for the same prop and resets to "0" when the prop changes.
 */
package live.gift.provider;

import android.text.TextUtils;
import android.util.Log;

import live.protocol.LiveMessageBuilder;
import live.info.model.GiftInfo;
import app.live.presenter.RoomPresenter;
import app.live.panel.PanelPresenter;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import live.room.manager.LiveRoomManager;
import app.live.panel.model.GiftProp;
import app.live.sdk.core.room.gift.data.store.bean.GiftSendTask;
import app.live.panel.select.PropSelectManager;

import app.log.MageLog;
import app.util.CommonUtils;
import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftQueueSender extends BackpackProvider {

    /**
     * Pending send tasks. applyBagList appends to the tail or grows it, sendNextGift takes from
     * the head, and a navigate to live_1107 clears the queue.
     */
    public ConcurrentLinkedDeque<GiftSendTask> mGiftQueue = new ConcurrentLinkedDeque<>();
    /**
     * Start value last handed to sendNextGift. An idle continued send reuses it, and a fresh idle
     * send resets it to "0".
     */
    public String sendStart;
    public GiftQueueSender(RoomPresenter roomPresenter) {
        super(roomPresenter);
    }

    /**
     * 载入数据功能
     */
    @Override
    public void loadData() {
        HttpRequest httpRequest = RequestFactory.newPost("hwroom/api/props/list");
        httpRequest.bind(LiveRoomManager.getInstance().getRoomFragment());
        httpRequest.setDescription("获取礼物列表");
        httpRequest.addParam("mode", "0");
        httpRequest.send(new LiveResponseProxy() {

            @Override
            public void onSuccess(HttpRequest request, JSONObject response) {
                // Entries are parsed into a local list and added in one call, so a JSONException
                // leaves the manager empty after the reset and skips notifyChanged.
                PropSelectManager.getInstance().reset();
                List<GiftProp> giftProps = new ArrayList<>();
                try {

                    JSONArray giftList = response.getJSONArray("props");

                    for (int i = 0; i < giftList.length(); i++) {
                        JSONObject object = giftList.getJSONObject(i);
                        GiftProp giftProp = new GiftProp(object);
                        giftProps.add(giftProp);
                    }
                    PropSelectManager.getInstance().addAllItems(giftProps);
                    // The first entry is selected only when the list is non-empty.
                    if (giftProps.size() > 0) {
                        PropSelectManager.getInstance().selectGift(giftProps.get(0));
                    }
                    notifyChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reportError(int errorCode, String message) {
                super.reportError(errorCode, message);
            }
        });
    }

    /**
     * 将礼物加入发送队列,空闲时立即发送
     */
    @Override
    public void applyBagList(GiftProp giftProp, String mRoomId, ArrayList<LiveUser> selectedList,
                        boolean isConinue, int sendNum, final PanelPresenter panelPresenter, boolean allChecked) {
        MageLog.infoWithTag("uu", "发起网络请求, sending: sendNum-->" + sendNum);
        // A request needs a non-null prop, a non-blank room id and at least one recipient;
        // otherwise the tap is logged and dropped.
        if (giftProp != null && !CommonUtils.isBlank(mRoomId) && selectedList != null && selectedList.size() != 0) {
            String sendType = "0";
            // A quantity of exactly 1 keeps the panel visible with send type "0"; any other
            // quantity hides the panel and uses send type "1".
            if (sendNum == 1) {
                panelPresenter.setPanelVisible(true);
                sendType = "0";
            } else {
                panelPresenter.setPanelVisible(false);
                sendType = "1";
            }

            // Recipient ids are joined with commas and no trailing comma, for example "7,9" for
            // two users.
            StringBuilder ids = new StringBuilder();

            if (selectedList.size() > 0) {
                for (int i = 0; i < selectedList.size(); i++) {

                    if (i < selectedList.size() - 1) {
                        ids.append(selectedList.get(i).getUserId());
                        ids.append(",");
                    } else {
                        ids.append(selectedList.get(i).getUserId());
                    }
                }
            }

            // While a request is in flight, the task is only queued or merged; the running
            // request's success or error callback reaches it through startSending.
            if (loaded) {
                if (isConinue) {
                    // A continued send grows the tail task. pageIndex 1 plus a sendNum of 1 gives
                    // 2, and the tail's num becomes 2.
                    GiftSendTask lastGift = mGiftQueue.peekLast();
                    if (lastGift != null) {
                        // 正在发送,连送时累加队尾礼物的数量
                        pageIndex = pageIndex + sendNum;
                        lastGift.setNum(pageIndex);
                        Log.i("hhy", "isContinue-->" + isConinue + "--1-->" + pageIndex);
                    } else {
                        // 新增队列
                        pageIndex = sendNum;
                        GiftSendTask giftInfo = new GiftSendTask(pageIndex, sendType, ids.toString(), selectedList, giftProp, mRoomId, "0", true);
                        mGiftQueue.offerLast(giftInfo);
                        Log.i("hhy", "isContinue-->" + isConinue + "--2-->" + pageIndex);
                    }
                } else {
                    // 正在发送,新增队列
                    pageIndex = sendNum;
                    GiftSendTask giftInfo = new GiftSendTask(pageIndex, sendType, ids.toString(), selectedList, giftProp, mRoomId, "0", true);
                    mGiftQueue.offerLast(giftInfo);
                    Log.i("hhy", "isContinue-->" + isConinue + "--3-->" + pageIndex);
                }
            } else {
                // 当前空闲,判断连送
                if (isConinue) {
                    GiftSendTask lastGift = mGiftQueue.peekLast();
                    if (lastGift != null) {
                        //累加队尾礼物的数量
                        pageIndex = pageIndex + sendNum;
                        lastGift.setNum(pageIndex);
                        Log.i("hhy", "isContinue-->" + isConinue + "--4-->" + pageIndex);
                    } else {
                        //新增队列
                        pageIndex = sendNum;
                        GiftSendTask giftInfo = new GiftSendTask(pageIndex, sendType, ids.toString(), selectedList, giftProp, mRoomId, "0", true);
                        mGiftQueue.offerLast(giftInfo);
                        Log.i("hhy", "isContinue-->" + isConinue + "--5-->" + pageIndex);
                    }
                    sendNextGift(sendStart);
                } else {
                    sendStart = "0";
                    //不连送,新增队列并发送
                    pageIndex = sendNum;
                    GiftSendTask giftInfo = new GiftSendTask(pageIndex, sendType, ids.toString(), selectedList, giftProp, mRoomId, "0", true);
                    mGiftQueue.offerLast(giftInfo);
                    sendNextGift(sendStart);
                }
            }
        } else {
            MageLog.infoWithTag("uu", "网络请求被拒绝");
        }
    }

    /**
     * 发送队列中下一个礼物
     */
    private void sendNextGift(final String start) {
        // The field is updated even when a request is in flight and nothing gets sent.
        sendStart = start;
        // Nothing is polled while loaded is true, so a call made during a request leaves the queue
        // untouched.
        if (!loaded) {
            //取出队列首礼物发送
            final GiftSendTask giftInfo = mGiftQueue.pollFirst();

            // An empty queue ends the chain without a request.
            if (giftInfo == null) {
                Log.i("hhy", "没有多余任务");
                return;
            }

            final GiftProp prop = giftInfo.getProp();

            //与上一个礼物相同则沿用起始值,否则从0开始
            String sendStart = "0";
            if (cachedBag != null) {
                if (TextUtils.equals(cachedBag.getPropId(), prop.getPropId())) {

                    sendStart = start;
                } else {

                    //不连送
                    Log.i("hhy", "lastGift!=null sendStart=0");
                }
            }
            // cachedBag is updated before the request, so the next task compares against this prop
            // whatever the outcome.
            cachedBag = prop;
            final HttpRequest httpRequest = RequestFactory.newPost("hwroom/api/props/orderWhole");
            // requestStart keeps this request's start so the error path can pass it on to the next
            // task.
            final String requestStart = sendStart;
            Log.i("hhy", "sendGift num-->" + giftInfo.getNum() + " sendStart-->" + sendStart);
            httpRequest.bind(LiveRoomManager.getInstance().getRoomFragment());
            httpRequest.setDescription("赠送(购买)礼物-->" + sendStart);
            httpRequest.addParam("propId", prop.getPropId());
            httpRequest.addParam("roomId", giftInfo.getRoomId());
            httpRequest.addParam("toUid", giftInfo.getToUids());
            httpRequest.addParam("whole", giftInfo.getWhole());
            httpRequest.addParam("num", giftInfo.getNum() + "");
            httpRequest.addParam("start", sendStart);
            httpRequest.send(new LiveResponseProxy() {

                @Override
                public void onFinish() {
                    MageLog.infoWithTag("uu", "请求结束");
                    super.onFinish();
                }

                @Override
                public void onStart(HttpRequest request) {
                    MageLog.infoWithTag("uu", "请求开始");
                    super.onStart(request);
                    // loaded is raised here, when the request starts; from then on applyBagList
                    // calls only queue and do not send.
                    loaded = true;
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    MageLog.infoWithTag("uu", "请求结束");
                    super.onError(errCode, errMsg);
                    // The failed task was already polled and is not queued again; the chain moves
                    // on to the next task with the same start.
                    loaded = false;
                    startSending(GiftQueueSender.this, requestStart);
                }

                @Override
                public void onSuccess(HttpRequest request, JSONObject response) {
                    // The response's propNum and start describe the range this request covered,
                    // and they feed both the broadcast and the next start.
                    int sendNum = JsonUtils.getInt("propNum", response);
                    int newStart = JsonUtils.getInt("start", response);

                    GiftInfo giftInfoSend = new GiftInfo();
                    giftInfoSend.giftId = prop.getPropId();
                    giftInfoSend.giftName = prop.getPropName();
                    giftInfoSend.giftPicUrl = prop.getPropIconUrl();
                    giftInfoSend.giftAeUrl = prop.getPropCode();
                    giftInfoSend.propVga = prop.getPropSvg();
                    giftInfoSend.start = newStart;
                    giftInfoSend.num = sendNum;
                    giftInfoSend.wholeFlag = giftInfo.getWhole();
                    giftInfoSend.extraId = -1;

                    String moduleName = "hylive";
                    if (context != null) {
                        moduleName = context.getModuleName();
                    }
                    String message =LiveMessageBuilder.buildGiftBroadcast(giftInfoSend, LiveRoomManager.getInstance().getRoomState().getGuestUser(),
                            giftInfo.getUsers(), moduleName);
                    // Red-envelope props are not broadcast to the room context locally.
                    if (!prop.isRedEnvelope()) {
                        context.onLiveEvent(LiveMessageBuilder.parseEvent(message));
                    }

                    //更新余额
                    long accountBalance = JsonUtils.getLong("accountBalance", response);
                    // The balance from the response replaces the balance provider's value.
                    LiveRoomManager.getInstance().getBalanceProvider().setBalance(accountBalance);

                    clearCache();
                    // loaded must be cleared before chaining; otherwise sendNextGift would return
                    // without sending.
                    loaded = false;
                    //以本次结束位置为起始,继续发送下一个
                    startSending(GiftQueueSender.this, newStart + sendNum + "");
                }

                @Override
                public void onNavigate(String path) {
                    super.onNavigate(path);
                    // Only the path live_1107 stores the prop in bagList and empties the queue, so
                    // the next sendNextGift finds no task.
                    if (path.equals("live_1107")) {
                        bagList = prop;
                        getGiftQueue(GiftQueueSender.this).clear();
                    }
                }
            });
        }
    }

    /**
     * Returns the sender's own deque under a raw type, so clearing the result empties the live
     * queue.
     */
    public static ConcurrentLinkedDeque getGiftQueue(GiftQueueSender sender) {
        return sender.mGiftQueue;
    }

    /**
     * 发送队列中的礼物
     */
    public static void startSending(GiftQueueSender sender, String start) {

        sender.sendNextGift(start);
    }
}

/*
 * Queues gift orders and sends them one at a time. sendGift validates input, then either merges
 * combo taps into the last queued GiftInfo or appends a new one, and calls sendNextGift when no
 * request is in flight. sendNextGift polls the head of the queue and posts an order request. The
 * sending flag, set in onStart and cleared in the callbacks, keeps a single request in flight, and
 * success or error chains the next send. lastStart and currentItem carry the start offset, so
 * consecutive sends of the same prop continue numbering, while loadGifts separately fills
 * PropSelectManager with the prop list.
 */
package app.gift.send;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.live.panel.PanelPresenter;
import app.live.panel.model.GiftInfo;
import app.live.panel.model.GiftProp;
import app.live.panel.select.PropSelectManager;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.renvedor.SummonMessageHelper;
import app.log.MageLog;
import app.util.CommonUtils;
import app.util.JsonUtils;
import live.gift.manager.LiveGiftManager;
import live.ui.sdk.LiveUISdk;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.havefun.framework.im.CSLiveEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftSender extends BaseComboGiftProvider {

    /** 礼物发送队列*/
    public ConcurrentLinkedDeque<GiftInfo> pendingGifts = new ConcurrentLinkedDeque<>();

    /** 记录最后的礼物发送的Start位置 记作-->延后的start*/
    public String lastStart;

    public GiftSender() {
        super();
    }

    /**
     * 发送队列中的礼物
     */
    private void sendNextGift(final String sendStart) {
        // lastStart is recorded even when returning early, so a later sendGift call resumes from
        // this offset.
        lastStart = sendStart;
        if (sending) {
            return;
        }

        // 取出对头的一条礼物发送的指令（除对头后，对头元素自动讲后删除）
        final GiftInfo giftInfo = pendingGifts.pollFirst();
        // An empty queue ends the chain; sending is already false here, so the next sendGift call
        // starts it again.
        if (giftInfo == null) {
            Log.i("hhy", "没有多余任务");
            return;
        }

        final GiftProp prop = giftInfo.getProp();

        // 如果不是重复的礼物，请求都应该宣称start从0开始
        String startArg = "0";
        // start continues from sendStart only when the previous prop has the same id; a different
        // prop or no previous prop sends "0". For example, after 5 of prop A from 0, the next A
        // request sends "5" and a B request sends "0".
        if (currentItem != null) {
            if (TextUtils.equals(currentItem.getPropId(), prop.getPropId())) {
                startArg = sendStart;
            } else {
                Log.i("hhy", "lastGift!=null sendStart=0");
                startArg = String.valueOf(0);
            }
        }

        // 将当前礼物更换成将要发送的礼物
        currentItem = prop;
        Log.i("hhy", "sendGift num-->" + giftInfo.getId() + " sendStart-->" + startArg);
        // Captured for the error callback, so the next task after a failure is sent with the same
        // start this request used.
        final String requestStart = startArg;

        // Parameters are read from the queued GiftInfo as written here: roomId from getSvgUrl,
        // toUid from getIconUrl, whole from getName and num from getId, which holds the combo
        // count.
        RequestFactory.newPost("hwroom/api/props/orderWhole").bind(LiveGiftManager.getInstance().getActivity()).setRequestDesc("赠送(购买)礼物-->" + startArg)
                .addParam("propId", prop.getPropId())
                .addParam("roomId", giftInfo.getSvgUrl())
                .addParam("toUid", giftInfo.getIconUrl())
                .addParam("whole", giftInfo.getName())
                .addParam("num", "" + giftInfo.getId())
                .addParam("start", startArg)
                .addParam("from", "1")
                .send(new LiveResponseProxy() {
            @Override
            public void onFinish() {
                MageLog.infoWithTag("uu","请求结束");
                super.onFinish();
            }

            @Override
            public void onStart(HttpRequest httpRequest) {
                MageLog.infoWithTag("uu","请求开始");
                super.onStart(httpRequest);
                // sending is set when the request starts and cleared in onError, onSuccess and
                // onNavigate; this is what makes sendNextGift and sendGift queue instead of firing
                // requests in parallel.
                sending = true;
            }

            @Override
            public void onError(int code, String message) {
                MageLog.infoWithTag("uu","请求结束");
                super.onError(code, message);
                // Errors do not stop the queue: the next task is sent with the failed request's
                // start.
                sending = false;
                // 无论如何去继续发送
                sendNextGift(requestStart);
            }

            @Override
            public void onSuccess(HttpRequest httpRequest, org.json.JSONObject response) {
                int count = JsonUtils.getInt("propNum", response);
                int start = JsonUtils.getInt("start", response);
                // 正在发送的礼物
                live.info.model.GiftInfo opreatingGift = new live.info.model.GiftInfo();
                opreatingGift.giftId = prop.getPropId();
                // 礼物名称
                opreatingGift.giftName = prop.getPropName();
                // 礼物图片
                opreatingGift.giftPicUrl = prop.getPropIconUrl();
                opreatingGift.giftAeUrl = prop.getPropCode();
                opreatingGift.propVga = prop.getPropSvg();
                // 起始位置
                opreatingGift.start = start;
                // 发送个数
                opreatingGift.num = count;
                opreatingGift.wholeFlag = giftInfo.getName();
                opreatingGift.serverTimestamp = -1;
                String content = SummonMessageHelper.buildGiftReport(opreatingGift, LiveGiftManager.getInstance().getConfig().getGuestUser(), giftInfo.getUsers(), "hylive");

                // For props other than red envelopes, the gift report built above is passed to
                // subscribeRoomEvents.
                if (!prop.isRedEnvelope()) {
                    subscribeRoomEvents(content);
                }

                //接收服务器返回最新余额
                LiveGiftManager.getInstance().getBalanceProvider().setBalance(JsonUtils.getLong("accountBalance", response));

                clearPreviousItem();

                sending = false;
                // The next start is the server's start plus propNum; e.g. start 10 and propNum 5
                // send "15", which only takes effect if the next task has the same prop.
                sendNextGift("" + (start + count));
            }

            @Override
            public void onNavigate(String s) {
                super.onNavigate(s);
                sending = false;
                // Only this navigate code records the prop as previousItem and drops every queued
                // task. The chain is not continued here, so tasks left after other codes wait for
                // the next sendGift call.
                if (s.equals("live_1107")) {
                    previousItem = prop;
                    pendingGifts.clear();
                }
            }

        });

    }

    @Override
    public void loadGifts() {
        RequestFactory.newPost("hwroom/api/props/list").bind(LiveGiftManager.getInstance().getActivity()).setRequestDesc("获取礼物列表").addParam("mode", "0").send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest httpRequest, JSONObject response) {
                // The selection is reset before parsing, so on a JSONException the manager stays
                // reset and notifyChanged is not called.
                PropSelectManager.getInstance().reset();
                List<GiftProp> gifts = new ArrayList<>();
                try {
                    JSONArray propJsonArray = response.getJSONArray("props");
                    for (int i = 0; i < propJsonArray.length(); i++) {
                        JSONObject json = propJsonArray.getJSONObject(i);
                        GiftProp prop = new GiftProp(json);
                        gifts.add(prop);
                    }
                    PropSelectManager.getInstance().addAllItems(gifts);

                    if (gifts.size() > 0) {
                        // The first prop becomes the default selection; an empty list leaves
                        // nothing selected.
                        PropSelectManager.getInstance().selectGift(gifts.get(0));
                    }
                    notifyChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reportError(int i, String s) {
                super.reportError(i, s);
            }
        });

    }

    private void subscribeRoomEvents(String roomId) {
        SummonMessageHelper.dispatchSummonEvent(roomId,new SummonMessageHelper.SummonEventListener() {
            @Override
            public void onSummonEvent(CSLiveEvent liveEvent,int type) {
                // Only type 4202 events are forwarded. If the current user is in the event's user
                // list, the method returns without broadcasting.
                if(type == 4202) {
                    for(LiveUser user : liveEvent.getUserList()) {
                        if(user.getUserId().equals(LiveUISdk.getCurrentInstance().getUserManager().getCurrentUid())) {
                            return;
                        }
                    }
                    Intent myIntent = new Intent();
                    myIntent.setAction("CSLiveEvent.4202");
                    myIntent.putExtra("LiveEvent",liveEvent);
                    LiveGiftManager.getInstance().getActivity().sendLocalBroadcast(myIntent);
                }
            }
        });
    }

    /**
     * 发送礼物（送）
     */
    @Override
    public void sendGift(GiftProp prop, String roomId, ArrayList<LiveUser> users, boolean isContinue, int sendNum,
                         PanelPresenter mPresenter, boolean specify) {
        MageLog.infoWithTag("uu","发起网络请求, sending: sendNum-->"+sendNum);
        // 检查接收礼物的用户
        if (prop == null || CommonUtils.isBlank(roomId) || users == null || users.size() == 0) {
            MageLog.infoWithTag("uu","网络请求被拒绝");
            return;
        }
        String sendType = "1";
        // A single gift (sendNum 1) uses send type "0" and keeps the panel shown; any other count
        // uses "1" and hides it.
        if (sendNum == 1) {
            // 送单个礼物
            mPresenter.setPanelVisible(true);
            sendType = "0";
        } else {
            // 送连击的礼物
            mPresenter.setPanelVisible(false);
        }


        // User ids are joined with commas, e.g. u1, u2 and u3 give "u1,u2,u3".
        final StringBuilder usersBuilder = new StringBuilder();
        if (users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                if (i < users.size() - 1) {
                    usersBuilder.append(users.get(i).getUserId());
                    usersBuilder.append(",");
                } else {
                    usersBuilder.append(users.get(i).getUserId());
                }
            }
        }

        // While a request is in flight, tasks are only queued or merged; the success or error
        // callback of that request picks them up.
        if (sending) {
            if (isContinue) {
                // 取出发送队列中的最后一个礼物看是否允许合并
                final GiftInfo lastGift = pendingGifts.peekLast();
                if (lastGift != null) {
                    // 存在已经发送的任务呢
                    comboCount = comboCount + sendNum;
                    lastGift.setId(comboCount);

                    Log.i("hhy", "isContinue-->" + isContinue + "--1-->" + comboCount);
                } else {
                    // 没有匹配上可以合并的任务，因此插入一个新的任务
                    comboCount = sendNum;
                    pendingGifts.offerLast(new GiftInfo(comboCount, sendType, usersBuilder.toString(), users, prop, roomId, "0", true));
                    Log.i("hhy", "isContinue-->" + isContinue + "--2-->" + comboCount);
                }
            } else {
                // 无脑搞一个发送礼物的任务上去
                comboCount = sendNum;
                pendingGifts.offerLast(new GiftInfo(comboCount, sendType, usersBuilder.toString(), users, prop, roomId, "0", true));
                Log.i("hhy", "isContinue-->" + isContinue + "--3-->" + comboCount);
            }
        } else {
            if (isContinue) {
                // 取出发送队列中的最后一个礼物看是否允许合并
                final GiftInfo lastGift = pendingGifts.peekLast();
                if (lastGift != null) {
                    // 存在已经发送的任务呢
                    comboCount = comboCount + sendNum;
                    lastGift.setId(comboCount);
                    Log.i("hhy", "isContinue-->" + isContinue + "--4-->" + comboCount);
                } else {
                    // 没有匹配上可以合并的任务，因此插入一个新的任务
                    comboCount = sendNum;
                    pendingGifts.offerLast(new GiftInfo(comboCount, sendType, usersBuilder.toString(), users, prop, roomId, "0", true));
                    Log.i("hhy", "isContinue-->" + isContinue + "--5-->" + comboCount);
                }
                // Continuing a combo while idle resumes from lastStart, so the start sent follows
                // on from the earlier send.
                sendNextGift(lastStart);
            } else {
                // 无脑搞一个发送礼物的任务上去
                lastStart = "0";
                comboCount = sendNum;
                pendingGifts.offerLast(new GiftInfo(comboCount, sendType, usersBuilder.toString(), users, prop, roomId, "0", true));
                sendNextGift("0");
            }
        }
    }



}

/*
 * Drives the couple-mode "confession" display. It pins two chosen seats to fixed left and right
 * spots around an inflated center view, hides the other seats, and shows a progress bar and an
 * SVGA animation that follow a score. Each score maps onto one of four thresholds. That threshold
 * chooses the animation asset, the progress bar maximum and the phase, and the score's percentage
 * of it chooses the animation frame. showCenterView builds the view, fades it in and fetches the
 * current score over HTTP into updateProgress, while onScoreChanged handles live events and queues
 * a stage effect through the listener when a threshold is reached. Animation reloads are coalesced
 * through a Handler with a 50 ms delay.
 */
package welrofen.seat.effect;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.util.CommonUtils;
import app.util.ContextUtils;
import app.util.DensityUtils;
import app.util.JsonUtils;

import app.view.anim.ScaleAnimators;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.hw.WelroFenCoupleRoomScoreChangeEvent;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.WelroFenH5ExplainPanel;
import com.cyvaza.common.live.sdk.hw.ui.widget.WelroFenConfessionEffectProgress;
import com.cyvaza.common.live.sdk.hw.ui.widget.seatlayout.WelroFenRoomSeatLayout;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.live.hw.linkmic.LinkMicPresenter;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.live.room.info.LiveRoomInfoManager;
import live.protocol.LiveMessageBuilder;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 告白专用 座位特效
 */

public class ConfessionEffectPresenter {
    public LinkMicPresenter listener;
    /**
     * Indexes into the layout's items that stay visible in couple mode; SeatMoveAnimator reads
     * them through the getters as well.
     */
    public int leftSeatIndex = 0;
    public int rightSeatIndex = 1;
    /**
     * Percentage of the current threshold, used directly as the SVGA frame index; loadSvga and
     * onScoreChanged cap it at 99 before stepping.
     */
    public int progress = 0;
    public SVGAParser svgaParser;
    public SVGAImageView svgaView;
    /**
     * Asset base name without the ".svga" suffix; when blank, loadSvga falls back to the stage 1
     * name.
     */
    public String currentSvga = "";
    //告白各阶段的特效
    public Map<Integer, String> stageSvgaNames = new HashMap<>();
    /**
     * Keyed by the same thresholds as stageSvgaNames, but holds full file names that go into stage
     * effect messages rather than assets loaded here.
     */
    public Map<Integer, String> stageSvgaFiles = new HashMap<>();
    //告白4个阶段
    public int phase1Threshold = 1314, phase2Threshold = 5200, phase3Threshold = 29999, phase4Threshold = 52000;
    //告白4个阶段(进度条等级)
    public int phase = 1;
    //上一个达成的阶段的阈值
    public int lastStage;
    //是否完成阶段4的告白
    public boolean finished;
    /**
     * Assigned only by createCenterView; updateProgress and onScoreChanged dereference it, so
     * showCenterView must have run first.
     */
    public WelroFenConfessionEffectProgress confessionProgress;

    /**
     * Created without a Looper argument, so callbacks run on the looper of the thread that
     * constructs this presenter.
     */
    public Handler handler = new Handler();
    /**
     * A single shared instance, so that removeCallbacks in scheduleRefresh can drop a pending
     * reload before posting another.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadSvga();
        }
    };

    public ConfessionEffectPresenter(LinkMicPresenter listener) {
        // Both maps use the four thresholds as keys, so any value returned by
        // resolveStageThreshold or floorThreshold finds an entry.
        this.listener = listener;
        stageSvgaNames.put(phase1Threshold, "JYLCConfessions1");
        stageSvgaNames.put(phase2Threshold, "JYLCConfessions2");
        stageSvgaNames.put(phase3Threshold, "JYLCConfessions3");
        stageSvgaNames.put(phase4Threshold, "JYLCConfessions4");
        stageSvgaFiles.put(phase1Threshold, "JYLCConfessionsPhase1.svga");
        stageSvgaFiles.put(phase2Threshold, "JYLCConfessionsPhase2.svga");
        stageSvgaFiles.put(phase3Threshold, "JYLCConfessionsPhase3.svga");
        stageSvgaFiles.put(phase4Threshold, "JYLCConfessionsPhase4.svga");
    }

    public int getLeftSeatIndex() {
        return leftSeatIndex;
    }

    public void setLeftSeatIndex(int leftSeatIndex) {
        this.leftSeatIndex = leftSeatIndex;
    }

    public int getRightSeatIndex() {
        return rightSeatIndex;
    }

    public void setRightSeatIndex(int rightSeatIndex) {
        this.rightSeatIndex = rightSeatIndex;
    }

    public int computeSeatY(WelroFenRoomSeatLayout layout, int index) {
        // Ignores index: both couple seats share one top edge, a seventh of the full height below
        // the top padding. For example, height 700 and padding 20 give 120.
        return (layout.getHeight() / 7) + layout.getPaddingTop();
    }

    public int computeSeatX(WelroFenRoomSeatLayout layout, int index) {
        // Row is margin, seat, gap, seat, margin. The seat is a quarter of the padded width, the
        // gap is 70dp, and the margins split what remains. For example, width 1080, no padding and
        // 70dp = 210px give seats 270 wide and margins 165, so left x = 165 and right x = 165 +
        // 210 + 270 = 645.
        int width = layout.getWidth();
        int widthItem4 = (width - layout.getPaddingLeft() - layout.getPaddingRight()) / 4;
        int widthSVGA = DensityUtils.dpToPx(layout.getContext(), 70f);
        int widthPM = (width - widthItem4 * 2 - widthSVGA) / 2;

        int posX;
        // Only the right index, when it is not also the left one, gets the right position; every
        // other index, including hidden seats, gets the left x.
        if (index != getLeftSeatIndex() && index == getRightSeatIndex()) {
            posX = widthPM + widthSVGA + widthItem4;
        } else {
            posX = widthPM;
        }
        return posX;
    }

    /**
     * 重新布局，将剩下的几个坐位回到默认的左右最边上
     */
    public void relayoutSeats(WelroFenRoomSeatLayout layout) {
        // Lays out couple mode: every seat is sized like a grid cell, only the two couple seats
        // stay visible, and a fresh center view is added at the end.
        if (ContextUtils.isViewInvalid(layout)) {
            return;
        }
        // Drops any earlier center view before showCenterView adds a new one, so tag lookups keep
        // finding a single view.
        View centerView = layout.findViewWithTag("centerView");
        if (centerView != null) {
            layout.removeView(centerView);
        }
        int size = layout.getItems().size();
        if (size <= 0) {
            return;
        }
        int width = layout.getWidth();
        int height = layout.getHeight();
        int left = layout.getPaddingLeft();
        int right = layout.getPaddingRight();
        int widthPureSpace = width - left - right;

        int widthPure4 = widthPureSpace / 4;
        int heightPure = height / 2;
        for (int i = 0; i < size; i++) {
            View itemView = layout.getItems().get(i).getItemView();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemView.getLayoutParams();
            // Width is a quarter of the padded width, but height is half the full height, ignoring
            // padding.
            lp.width = widthPure4;
            lp.height = heightPure;
            if (i == getLeftSeatIndex() || i == getRightSeatIndex()) {
                itemView.setVisibility(View.VISIBLE);
                itemView.setX(computeSeatX(layout, i));
                itemView.setY(computeSeatY(layout, i));
            } else {
                // Hidden seats are still moved to the left seat's position before being set GONE.
                itemView.setX(computeSeatX(layout, i));
                itemView.setY(computeSeatY(layout, i));
                itemView.setVisibility(View.GONE);
            }
        }

        showCenterView(layout);
    }

    /**
     * 构造布局  通常布局
     */
    private View createCenterView(WelroFenRoomSeatLayout layout) {
        // Inflates without attaching, then caches the SVGA view and progress bar in fields,
        // replacing references from any earlier center view.
        View centerView = LayoutInflater.from(layout.getContext()).inflate(R.layout.hw_live_ui_screen_seat_cp_other_view, layout, false);
        svgaView = centerView.findViewById(R.id.svg_image_view);
        //这个进度条是放在布局文件里面的
        confessionProgress = centerView.findViewById(R.id.progress);
        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Builds the rules page address from the current room's owner uid and room id,
                    // read at click time.
                    String explainUrl = "https://live.example/hwuser/introduce/stay.html" + "?toUid=" + LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomUid() + "&roomId=" + LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId();
                    WelroFenH5ExplainPanel panel = new WelroFenH5ExplainPanel(listener.getFragment(), "规则介绍", explainUrl, false, false);
                    panel.showPanel();
                }
            }
        });
        // The animation is never played here; frames are chosen by stepToFrame after each load.
        svgaView.setLoops(0);
        svgaView.setClearsAfterStop(true);
        if (svgaView.getAnimation() != null) {
            svgaView.getAnimation().cancel();
        }
        // Queues the first loadSvga for this new view.
        scheduleRefresh();
        return centerView;
    }

    /**
     * 加载 SVGA 动画
     */
    public void loadSvga() {
        // Decodes the current asset asynchronously and, on completion, installs it and freezes it
        // on the frame equal to the progress percentage.
        if (svgaView == null) {
            return;
        }
        try {
            if (CommonUtils.isBlank(currentSvga)) {
                currentSvga = stageSvgaNames.get(phase1Threshold);
            }
            // Created lazily once and reused for every later load.
            if (svgaParser == null) {
                svgaParser = new SVGAParser(svgaView.getContext());
            }
            svgaParser.decodeFromAssets(currentSvga + ".svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    getSvgaView().setImageDrawable(drawable);
                    // Frame 100 would be out of range for a percentage, so values at or above 100
                    // are clamped to 99 here.
                    if (getProgress() >= 100) {
                        setProgress(99);
                    }
                    getSvgaView().stepToFrame(getProgress(), false);
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止
     */
    private void stopSvga() {
        if (svgaView != null) {
            svgaView.stopAnimation(true);
        }
    }

    /**
     * 延迟后重新播放动画
     */
    private void scheduleRefresh() {
        // Stops the current animation and replaces any pending reload, so several calls within 50
        // ms produce one load of the latest currentSvga.
        stopSvga();
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 50);
    }


    /**
     * 重新计算位置到默认位置并显示新的告白view
     */
    public void showCenterView(WelroFenRoomSeatLayout layout) {
        // Center view is 90dp wide and half the padded height, centered horizontally and placed a
        // tenth of the full height below the top padding. For example, width 1080 at density 3
        // gives width 270 and x 405.
        View centerView = createCenterView(layout);
        centerView.setTag("centerView");
        layout.addView(centerView);
        int width = layout.getWidth();
        int height = layout.getHeight();

        int top = layout.getPaddingTop();
        int bottom = layout.getPaddingBottom();

        int widthCenter = DensityUtils.dpToPx(layout.getContext(), 90f);

        int heightPureSpace = height - top - bottom;
        int heightPure = heightPureSpace / 2;

        int posX = (width - widthCenter) / 2;
        int posY = top + height / 10;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) centerView.getLayoutParams();
        lp.width = widthCenter;
        lp.height = heightPure;
        centerView.setX(posX);
        centerView.setY(posY);
        // Starts transparent and fades to opaque over 300 ms.
        centerView.setAlpha(0);
        ObjectAnimator enter = ScaleAnimators.fadeAnimator(centerView, 0, 1);
        enter.setDuration(300);
        enter.start();

        // The score arrives asynchronously, so the bar and animation show stage 1 until the
        // response reaches updateProgress.
        fetchPlayInfo(layout.getContext());

    }

    /**
     * 告白进度刷新
     */
    public void updateProgress(int value) {
        // Example: value 3000 resolves to threshold 5200 and phase 2, picks JYLCConfessions2, and
        // gives progress (int)(3000 / 5200 * 100) = 57. Values above 52000 give progress over 100,
        // which loadSvga later clamps.
        currentSvga = stageSvgaNames.get(resolveStageThreshold(value));
        progress = (int) (value / (resolveStageThreshold(value) * 1f) * 100);
        scheduleRefresh();
        // resolveStageThreshold also sets phase, so it must run before setProgressLevel reads
        // phase.
        confessionProgress.setMax(resolveStageThreshold(value));
        confessionProgress.setProgressLevel(value, phase);
    }

    /**
     * 获取当前告白等级/阶段
     */
    private int resolveStageThreshold(int value) {
        // Returns the smallest threshold at or above value, or the last threshold beyond it, and
        // sets phase to match. Zero or negative values give phase 1; 1314 gives phase 1 and 1315
        // gives phase 2.
        if (value <= phase1Threshold) {
            phase = 1;
            return phase1Threshold;
        }
        if (value <= phase2Threshold) {
            phase = 2;
            return phase2Threshold;
        }
        if (value <= phase3Threshold) {
            phase = 3;
            return phase3Threshold;
        }
        if (value <= phase4Threshold) {
            phase = 4;
            return phase4Threshold;
        }
        phase = 4;
        return phase4Threshold;
    }

    /**
     * 重置为阶段1
     */
    public void reset() {
        // Does nothing until the center view exists; a blank currentSvga makes the reload fall
        // back to the stage 1 asset.
        if (confessionProgress != null) {
            currentSvga = "";
            confessionProgress.setMax(phase1Threshold);
            confessionProgress.setProgressLevel(0, phase);
            progress = 0;
            scheduleRefresh();
        }
    }

    /**
     * 隐藏告白view
     */
    public void fadeOutCenterView(WelroFenRoomSeatLayout layout) {
        // Fades the tagged center view out over 300 ms and removes it from the layout once the
        // fade ends.
        View centerView = layout.findViewWithTag("centerView");
        ObjectAnimator fadeOut = ScaleAnimators.fadeAnimator(centerView, 1, 0);
        fadeOut.setDuration(300);
        fadeOut.start();
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (centerView != null) {
                    layout.removeView(centerView);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * 告白打分
     */
    public void onScoreChanged(int value, WelroFenCoupleRoomScoreChangeEvent event) {
        // Compares value against confessionProgress.getMax() while that still holds the previous
        // threshold, and updates the max only at the end. For example, with max 1314, value 1314
        // gives progress 99, steps the frame, and sends the stage 1 effect because lastStage is 0.
        // A later value 1400 exceeds 1314, so it reloads the stage 2 asset, but
        // floorThreshold(1400) is still 1314, so it sends nothing.
        currentSvga = stageSvgaNames.get(resolveStageThreshold(value));
        progress = (int) (value / (resolveStageThreshold(value) * 1f) * 100);
        if (progress >= 100) {
            progress = 99;
        }
        if (value < phase4Threshold)  // 达到阶段四之前的阶段，播放更新svgaView
        {
            // A value above the old maximum means a newer stage asset is needed, so it reloads
            // instead of stepping the current drawable.
            if (value > confessionProgress.getMax()) {
                scheduleRefresh();
            } else {
                svgaView.stepToFrame(progress, false);
            }
            if (value >= confessionProgress.getMax()) {
                // floorThreshold gives the highest threshold reached, so each stage's effect is
                // sent once, even across several events at or past the same threshold.
                if (lastStage != floorThreshold(value))// 阶段只更新一次
                {
                    sendStageEffect(value, event);
                    lastStage = floorThreshold(value);
                }
            }
        } else {
            //完成阶段四
            if (finished == false)  // 阶段只更新一次
            {
                // Reaching 52000 or more runs this branch only once; afterwards only the progress
                // bar below is updated.
                if (confessionProgress.getMax() == phase4Threshold) {
                    svgaView.stepToFrame(progress, false);
                } else {
                    scheduleRefresh();
                }
                sendStageEffect(value, event);
                finished = true;
            }
        }
        //更新进度条
        confessionProgress.setMax(resolveStageThreshold(value));
        confessionProgress.setProgressLevel(value, phase);
    }

    /**
     * 发送阶段特效
     */
    private void sendStageEffect(int value, WelroFenCoupleRoomScoreChangeEvent event) {
        // Sends the file of the highest threshold reached, together with the event's master and
        // slave uids, as a task on the listener; it does nothing without a listener.
        if (listener != null) {
            listener.addTask(LiveMessageBuilder.buildCPEffectEvent(stageSvgaFiles.get(floorThreshold(value)),
                    event.getMaster().getUid(), event.getSlave().getUid(), "mask1", "mask2"));
        }
    }


    /**
     * 获取当前阈值
     */
    private int floorThreshold(int value) {
        // Returns the highest threshold at or below value, with anything up to 1314 mapped to
        // 1314. For example, 5199 gives 1314, 5200 gives 5200 and 60000 gives 52000.
        if (value <= phase1Threshold) {
            return phase1Threshold;
        }
        if (value < phase2Threshold) {
            return phase1Threshold;
        }
        if (value < phase3Threshold) {
            return phase2Threshold;
        }
        if (value < phase4Threshold) {
            return phase3Threshold;
        }
        return phase4Threshold;
    }


    private SVGAImageView getSvgaView() {
        return svgaView;
    }

    private int getProgress() {
        return progress;
    }

    /**
     * Returns the stored value; only loadSvga's completion callback uses it.
     */
    private int setProgress(int progress) {
        this.progress = progress;
        return progress;
    }

    private WelroFenConfessionEffectProgress getConfessionProgress() {
        return confessionProgress;
    }

    public void fetchPlayInfo(Context context) {
        // Asks the server for the room's play info by room id; the bound context ties the request
        // to that context.
        HttpRequest request = RequestFactory.newPost("hwroom/api/room/play/accompany/play_info")
                .bind(context)
                .setRequestDesc("获取房间陪伴玩法信息")
                .addParam("roomId", LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId());
        request.execute(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest request, JSONObject jsonObject) {
                //获取陪伴值
                JSONObject playInfo = JsonUtils.getJSONObject(jsonObject, "playInfo");
                // The score is the "value" field inside "playInfo".
                int value = JsonUtils.getInt("value", playInfo);

                // Skipped when no center view has been built, since updateProgress needs the
                // progress bar.
                if (getConfessionProgress() != null) {
                    updateProgress(value);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });

    }

}

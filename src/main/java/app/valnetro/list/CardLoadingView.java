/*
 * Builds a blocking loading overlay inside the host's container and drives its animations from
 * first display until the cards appear. showLoading inflates the layout, fills the view fields and
 * starts three ripple images sliding in one after another. When the last ripple ends,
 * showMatchingAvatar pops in the avatar and starts an endless pulse, and the host's onReset is
 * called. pulseSet holds the current pulse so that a new pulse, showDelayedView or a detached
 * avatar can cancel it, and showRetry can start it again. Every other method reads the view
 * fields, so showLoading must have run first.
 */
package app.valnetro.list;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.appraisal.callback.CardStackHost;
import app.ui.listener.ThrottledClickListener;
import app.util.DeviceInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.havafun.sound.appraisal.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 这里是整个界面加载界面
 */
public class CardLoadingView {

    /**
     * 所属的CardStackHost
     */
    public CardStackHost card;

    // 声鉴动画
    public ImageView ripple1;
    /**
     * ripple1 is the layer whose animation end moves the overlay to the avatar stage; the other
     * two layers only animate.
     */
    public ImageView ripple2;
    public ImageView ripple3;

    // 头像
    public CircleImageView avatarView;

    // 加载提示文字
    public TextView hintText;
    // 重新加载按钮
    public TextView loadButton;

    // 头像的循环缩放动画
    private AnimatorSet pulseSet;

    public CardLoadingView(CardStackHost card) {
        this.card = card;
    }

    /**
     * 显示阻断式加载view
     */
    public void showLoading() {
        // With no host or container nothing is inflated and every view field stays null, so later
        // calls on this object would fail.
        if (card == null || card.getContainer() == null) {
            return;
        }

        // Inflated with attachToRoot false so the container's layout params are applied, then
        // added to the container explicitly below.
        View loadingView = LayoutInflater.from(card.getContainer().getContext()).
                inflate(R.layout.hw_sound_card_loading_layout, card.getContainer(), false);

        ripple3 = loadingView.findViewById(R.id.hw_sound_card_loading_img_3);
        ripple2 = loadingView.findViewById(R.id.hw_sound_card_loading_img_2);
        ripple1 = loadingView.findViewById(R.id.hw_sound_card_loading_img_1);

        avatarView = loadingView.findViewById(R.id.hw_sound_card_loading_avatar);
        hintText = loadingView.findViewById(R.id.hw_sound_card_loading_hint);
        loadButton = loadingView.findViewById(R.id.hw_sound_card_loading_load_btn);

        // Setting a click listener makes the overlay clickable, so it consumes taps instead of
        // letting them reach the cards underneath.
        loadingView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {

            }
        });

        card.getContainer().addView(loadingView);

        // Staggered start: ripple3 moves at once, ripple2 at 320 ms and ripple1 at 640 ms, each
        // for 1600 ms, so ripple1 finishes about 2240 ms after showLoading and then triggers the
        // avatar stage.
        ripple1.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRippleOne();
            }
        }, 640);

        ripple2.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRippleTwo();
            }
        }, 320);

        animateRippleIn();
    }

    /**
     * 已滑到末尾时显示重新加载按钮
     */
    public void showRetry() {
        // If showDelayedView already hid the container, the overlay is shown again and the stored
        // pulse restarted, because that method cancelled it.
        if (card.getContainer().getVisibility() == View.GONE) {
            card.getContainer().setVisibility(View.VISIBLE);
            if (pulseSet != null) {
                pulseSet.start();
            }
        }
        loadButton.setVisibility(View.VISIBLE);
        hintText.setText("已经滑到头了哦…");
        // Each call replaces the previous listener; a tap hides the button, restores the matching
        // hint and asks the host to reload through refresh().
        loadButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {
                loadButton.setVisibility(View.GONE);
                hintText.setText("匹配专属声音中…");

                card.refresh();
            }
        });
    }

    public void startRippleOne() {
        ripple1.setVisibility(View.VISIBLE);
        // Example: on a 1080 px wide screen the layer starts at translationX -2160, fully off
        // screen to the left, and slides to 0 while turning from -60 to 0 degrees and fading from
        // 0.3 to 1.
        int screenWidth = DeviceInfo.getScreenWidth(ripple1.getContext());
        // 平移 旋转 alpha 0.3-1.0
        ObjectAnimator ripple1a1 = ObjectAnimator //
                .ofFloat(ripple1, "alpha", 0.3F, 1f);

        ObjectAnimator ripple1a2 = ObjectAnimator //
                .ofFloat(ripple1, "translationX", -2 * screenWidth, 0);

        ObjectAnimator ripple1a3 = ObjectAnimator //
                .ofFloat(ripple1, "rotation", -60, 0);

        AnimatorSet ripple1Aset = new AnimatorSet();
        ripple1Aset.play(ripple1a1).with(ripple1a2).with(ripple1a3);
        ripple1Aset.setDuration(1600).start();
        // The listener is added right after start() and still receives the end, since the set runs
        // for 1600 ms on later frames; at the end the avatar stage begins and the host is told to
        // reset.
        ripple1Aset.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showMatchingAvatar();
                card.onReset();
            }
        });
    }

    /**
     * Runs the same slide, turn and fade as startRippleOne on ripple2, but with no end listener,
     * so its finish triggers nothing.
     */
    public void startRippleTwo() {
        ripple2.setVisibility(View.VISIBLE);
        int screenWidth = DeviceInfo.getScreenWidth(ripple2.getContext());
        ObjectAnimator ripple1a1 = ObjectAnimator //
                .ofFloat(ripple2, "alpha", 0.3f, 1f);

        ObjectAnimator ripple1a2 = ObjectAnimator //
                .ofFloat(ripple2, "translationX", -2 * screenWidth, 0);

        ObjectAnimator ripple1a3 = ObjectAnimator //
                .ofFloat(ripple2, "rotation", -60, 0);

        AnimatorSet ripple1Aset = new AnimatorSet();
        ripple1Aset.play(ripple1a1).with(ripple1a2).with(ripple1a3);
        ripple1Aset.setDuration(1600).start();
    }

    // 隐藏重新加载按钮并播放第三层声波的入场动画
    public void animateRippleIn() {
        // The reload button is hidden so a fresh load never shows it; showRetry is the only method
        // that makes it visible again.
        loadButton.setVisibility(View.GONE);
        ripple3.setVisibility(View.VISIBLE);
        int screenWidth = DeviceInfo.getScreenWidth(ripple3.getContext());
        ObjectAnimator ripple1a1 = ObjectAnimator //
                .ofFloat(ripple3, "alpha", 0.3f, 1f);

        ObjectAnimator ripple1a2 = ObjectAnimator //
                .ofFloat(ripple3, "translationX", -2 * screenWidth, 0);

        ObjectAnimator ripple1a3 = ObjectAnimator //
                .ofFloat(ripple3, "rotation", -60, 0);

        AnimatorSet ripple1Aset = new AnimatorSet();
        ripple1Aset.play(ripple1a1).with(ripple1a2).with(ripple1a3);
        ripple1Aset.setDuration(1600).start();
    }

    /**
     * 声音和头像的动画显示+展示加载提示
     */
    public void showMatchingAvatar() {
        if (card.getContainer().getVisibility() == View.GONE) {
            card.getContainer().setVisibility(View.VISIBLE);
        }
        hintText.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
        hintText.setText("匹配专属声音中…");

        // Pop-in: over 800 ms the avatar fades in from 0 and grows from 0 to 1.1 before settling
        // at 1.0.
        ObjectAnimator alpha =
                ObjectAnimator.ofFloat(avatarView, "alpha", 0f, 1.0f);
        ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(avatarView, "scaleX", 0f, 1.1f, 1.0f);
        ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(avatarView, "scaleY", 0f, 1.1f, 1.0f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(alpha).with(scaleX).with(scaleY);
        animSet.setDuration(800);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ValueAnimator scaleXa =
                        ObjectAnimator.ofFloat(avatarView, "scaleX", 1.0f, 1.2f, 0.9f, 1.0f);
                ValueAnimator scaleYa =
                        ObjectAnimator.ofFloat(avatarView, "scaleY", 1.0f, 1.2f, 0.9f, 1.0f);
                // After the pop-in, the avatar pulses 1.0 → 1.2 → 0.9 → 1.0 every 800 ms until the
                // loading container is hidden or the avatar is detached from the window.
                scaleXa.setRepeatCount(ValueAnimator.INFINITE);
                scaleXa.setRepeatMode(ValueAnimator.RESTART);
                scaleYa.setRepeatCount(ValueAnimator.INFINITE);
                scaleYa.setRepeatMode(ValueAnimator.RESTART);
                // Any pulse from an earlier call is cancelled first, so two endless sets never
                // drive the same scale properties.
                if (pulseSet != null) {
                    pulseSet.cancel();
                }
                AnimatorSet animatorSet = new AnimatorSet();
                pulseSet = animatorSet;
                animatorSet.play(scaleXa).with(scaleYa);
                animatorSet.setDuration(800);
                animatorSet.start();
                // The detach listener cancels whatever pulseSet holds at detach time, which is the
                // latest pulse; this method adds another such listener on every call.
                avatarView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        pulseSet.cancel();
                    }
                });
            }
        });
    }

    // 展示匹配中的头像动画和提示
    public void showMatchingPulse() {
        // Runs the same pop-in and endless pulse as showMatchingAvatar but registers no detach
        // listener. Its pulse stops only through a later pulse, showDelayedView, or a detach
        // listener added by an earlier showMatchingAvatar.
        if (card.getContainer().getVisibility() == View.GONE) {
            card.getContainer().setVisibility(View.VISIBLE);
        }
        hintText.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
        hintText.setText("匹配专属声音中…");

        ObjectAnimator alpha =
                ObjectAnimator.ofFloat(avatarView, "alpha", 0f, 1.0f);
        ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(avatarView, "scaleX", 0f, 1.1f, 1.0f);
        ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(avatarView, "scaleY", 0f, 1.1f, 1.0f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(alpha).with(scaleX).with(scaleY);
        animSet.setDuration(800);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ValueAnimator scaleXa =
                        ObjectAnimator.ofFloat(avatarView, "scaleX", 1.0f, 1.2f, 0.9f, 1.0f);
                ValueAnimator scaleYa =
                        ObjectAnimator.ofFloat(avatarView, "scaleY", 1.0f, 1.2f, 0.9f, 1.0f);
                scaleXa.setRepeatCount(ValueAnimator.INFINITE);
                scaleXa.setRepeatMode(ValueAnimator.RESTART);
                scaleYa.setRepeatCount(ValueAnimator.INFINITE);
                scaleYa.setRepeatMode(ValueAnimator.RESTART);
                if (pulseSet != null) {
                    pulseSet.cancel();
                }
                AnimatorSet animatorSet = new AnimatorSet();
                pulseSet = animatorSet;
                animatorSet.play(scaleXa).with(scaleYa);
                animatorSet.setDuration(800);
                animatorSet.start();
            }
        });
    }

    /**
     * 延迟后隐藏加载页, 并渐显卡片视图
     */
    public void showDelayedView() {
       // Posted through avatarView, so showLoading must already have set it; the 500 ms delay
       // keeps the overlay up briefly before it is hidden.
       avatarView.postDelayed(new Runnable() {
           @Override
           public void run() {
               if (card.getContainer().getVisibility() == View.VISIBLE) {
                   card.getContainer().setVisibility(View.GONE);
               }
               // The pulse is cancelled along with the hidden container; showRetry restarts this
               // same set if the container is shown again.
               if (pulseSet != null) {
                   pulseSet.cancel();
               }
               // Without a card view the method stops after hiding the overlay and leaves the card
               // view untouched.
               View style = card.getCardView();
               if (card == null || style == null) {
                   return;
               }
               style.setVisibility(View.VISIBLE);
               // Example: on a 1920 px tall screen the card view starts 960 px below its place and
               // slides up while fading in over 700 ms; the integer halving drops any odd pixel.
               int translationSize = DeviceInfo.getScreenHeight(style.getContext());
               ObjectAnimator alpha =
                       ObjectAnimator.ofFloat(style, "alpha", 0f, 1.0f);
               ObjectAnimator transY =
                       ObjectAnimator.ofFloat(style, "translationY", translationSize / 2, 0f);
               AnimatorSet animSet = new AnimatorSet();
               animSet.play(alpha).with(transY);
               animSet.setDuration(700);
               animSet.start();

           }
       }, 500);
    }
}

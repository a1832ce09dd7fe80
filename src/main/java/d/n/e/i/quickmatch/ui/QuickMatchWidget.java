/*
 * Shows a rotating carousel of room-owner avatars that opens the current owner's room when tapped.
 * setUsers stores the list, draws the first avatar and posts startCycle. Each tick of the cycle
 * runs on the main thread: it animates the current avatar out, advances index with wrap-around at
 * count, loads the next avatar and animates it in. Even indices use the left image and odd indices
 * the right, so consecutive users alternate between the two views. A throttled tap calls
 * QuickRoomPresenter.enterRoom for the adapter item at index; the presenter's onRoomClicked answer
 * then opens the room through RoomEnterHelper.
 */
package d.n.e.i.quickmatch.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import app.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import app.havefun.listener.RoomListener;
import app.ui.listener.ThrottledClickListener;
import android.animation.AnimatorListenerAdapter;
import com.bumptech.glide.Glide;
import d.n.e.i.quickmatch.QuickRoomPresenter;
import live.room.navigation.RoomEnterHelper;

import com.cyvaza.havefun.framework.bean.WelroFenRoomInfo;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.homepage.HomepageFragment;
import com.cyvaza.havefun.homepage.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QuickMatchWidget implements RoomListener
{

    public HomepageFragment fragment;

    public CircleImageView avatarLeft;
    public CircleImageView avatarRight;
    public RelativeLayout container;

    /**
     * Both stay -1 until setUsers runs. After that, count equals userInfos.size() and index is the
     * current carousel position in 0..count-1.
     */
    public int count = -1;
    public int index = -1;

    /**
     * Milliseconds between carousel steps, read when startCycle builds the timer.
     */
    public int interval = 2000;

    /**
     * Holds at most one running carousel timer; startCycle and cancelCycle unsubscribe it before
     * replacing or dropping it.
     */
    public Subscription subscription;

    public QuickRoomPresenter presenter;

    /**
     * Owned by the widget; setUsers copies the caller's list into it rather than keeping the
     * caller's list.
     */
    public ArrayList<UserInfoBean> userInfos = new ArrayList<>();

    /**
     * 构造函数
     */
    public QuickMatchWidget(HomepageFragment fragment, View rootView)
    {
        // 赋值
        this.fragment = fragment;

        container = (RelativeLayout) rootView.findViewById(R.id.rl_match_container);

        avatarLeft = (CircleImageView) rootView.findViewById(R.id.iv_quick_match1);
        avatarRight = (CircleImageView) rootView.findViewById(R.id.iv_quick_match2);

        // Taps are ignored unless the fragment's user adapter exists and has items. The uid comes
        // from the adapter item at the carousel's current index.
        ThrottledClickListener clickListener = new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {
                if (fragment != null && fragment.getUserAdapter() != null) {
                    if (fragment.getUserAdapter().getItemCount() > 0) {
                        getPresenter().enterRoom(fragment, fragment.getUserAdapter().getItem(index).getUid());
                    }
                }
            }
        };
        // Taps closer together than 800 ms are throttled, which limits repeated enter-room
        // requests.
        clickListener.setInterval(800);
        container.setOnClickListener(clickListener);
        // The widget starts hidden; only setVisible(true) shows it.
        container.setVisibility(View.GONE);
    }

    /**
     * Builds a linear spin around the view's centre, one full turn every 5000 ms, repeated
     * indefinitely and kept at its end state, and attaches it to the left avatar.
     */
    private void startRotation()
    {
        RotateAnimation animation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(5000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        avatarLeft.setAnimation(animation);
    }

    /**
     * 取消计时
     */
    public void cancelCycle()
    {
        // Calling this when no timer is active does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * 开始轮播计时
     */
    public synchronized void startCycle()
    {
        // Any previous timer is stopped first, so calling startCycle twice never leaves two timers
        // advancing index.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }

        // With no users there is nothing to rotate, so no timer is started.
        if (userInfos.size() <= 0) {
            return;
        }

        // The emitted value is ignored; the callback reads the live index field. Each pass waits
        // interval ms and then repeat resubscribes, so with the default 2000 ms a step runs every
        // 2 s on the main thread.
        subscription = Observable.just(index)
                .subscribeOn(Schedulers.io())
                .delay(interval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .repeat()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {

                        // 最新提示用户隐藏
                        animateOut();

                        // 更换用户信息数据
                        index++;

                        // Wraps the position. With count 3, index goes 1, 2, 0, 1 and so on.
                        if (index >= count) {
                            index = 0;
                        }

                        // 加载用户信息
                        loadAvatar();

                        // 最新用户信息显示
                        animateIn();
                    }
                });
    }

    /**
     * 构建用户集合
     */
    public void setUsers(List<UserInfoBean> users)
    {
        // 取消计时
        cancelCycle();

        // 赋值
        userInfos.clear();
        // Fully replaces the previous list; count is then recalculated from the new size.
        userInfos.addAll(users);
        count = userInfos.size();

        index = 0;
        // Resets alpha because animateOut leaves an avatar at alpha 0; without this the first
        // avatar could stay invisible.
        avatarLeft.setAlpha(1.0f);

        // 加载用户信息
        loadAvatar();

        // 开始轮播
        container.post(new Runnable() {
            @Override
            public void run() {
                startCycle();
            }
        });
    }

    /**
     * 控制显示
     */
    public void setVisible(boolean visible)
    {
        if (visible) {
            container.setVisibility(View.VISIBLE);

        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * 获取Presenter
     */
    public QuickRoomPresenter getPresenter()
    {
        // Created lazily with this widget as its listener, so enterRoom results come back to
        // onRoomClicked and onRefresh below.
        if (presenter == null) {
            presenter = new QuickRoomPresenter(this);
        }
        return presenter;
    }

    /**
     * 加载头像
     */
    private void loadAvatar()
    {
        // Without a fragment, Glide has no lifecycle owner here, so nothing is loaded.
        if (fragment == null) {
            return;
        }

        // This check means an index of -1 or past the end loads nothing.
        if (userInfos != null && index < userInfos.size()) {
            // Even positions draw into the left avatar and odd ones into the right. A blank avatar
            // URL skips the load and leaves the view's previous image in place.
            if (index % 2 == 0) {
                if (!CommonUtils.isBlank(userInfos.get(index).getAvatar())) {
                    Glide.with(fragment).load(userInfos.get(index).getAvatar()).placeholder(R.drawable.hw_cr_default_cover).error(R.drawable.hw_cr_default_cover).into(avatarLeft);
                }
            } else {
                if (!CommonUtils.isBlank(userInfos.get(index).getAvatar())) {
                    Glide.with(fragment).load(userInfos.get(index).getAvatar()).placeholder(R.drawable.hw_cr_default_cover).error(R.drawable.hw_cr_default_cover).into(avatarRight);
                }
            }
        }
    }

    /**
     * 动画入场
     */
    private void animateIn()
    {
        if (fragment == null) {
            return;
        }
        ObjectAnimator scaleXAnimator;
        ObjectAnimator scaleYAnimator;
        ObjectAnimator alphaAnimator;
        // Picks the same view that loadAvatar just filled for this index, then grows it from 0 to
        // full size while fading it in.
        if (index % 2 == 0) {
            scaleXAnimator = ObjectAnimator.ofFloat(avatarLeft, "scaleX", 0.0f, 1.0f);
            scaleYAnimator = ObjectAnimator.ofFloat(avatarLeft, "scaleY", 0.0f, 1.0f);
            alphaAnimator = ObjectAnimator.ofFloat(avatarLeft, "alpha", 0.0F, 1.0f);
        } else {
            scaleXAnimator = ObjectAnimator.ofFloat(avatarRight, "scaleX", 0.0f, 1.0f);
            scaleYAnimator = ObjectAnimator.ofFloat(avatarRight, "scaleY", 0.0f, 1.0f);
            alphaAnimator = ObjectAnimator.ofFloat(avatarRight, "alpha", 0.0F, 1.0f);
        }
        final AnimatorSet set = new AnimatorSet();
        // The three animators run together for 600 ms, which fits inside the 2000 ms default step.
        set.setDuration(600L);
        set.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator)
            {
                super.onAnimationEnd(animator);
            }

            public void onAnimationStart(Animator animator)
            {
            }
        });
    }

    /**
     * 动画出场
     */
    private void animateOut()
    {
        if (fragment == null) {
            return;
        }
        ObjectAnimator scaleXAnimator;
        ObjectAnimator scaleYAnimator;
        ObjectAnimator alphaAnimator;
        // Picks the view of the index being left and shrinks it to 0.005 scale while fading alpha
        // to 0.
        if (index % 2 == 0) {
            scaleXAnimator = ObjectAnimator.ofFloat(avatarLeft, "scaleX", 1.0F, 0.005F);
            scaleYAnimator = ObjectAnimator.ofFloat(avatarLeft, "scaleY", 1.0F, 0.005F);
            alphaAnimator = ObjectAnimator.ofFloat(avatarLeft, "alpha", 1.0F, 0.0F);
        } else {
            scaleXAnimator = ObjectAnimator.ofFloat(avatarRight, "scaleX", 1.0F, 0.005F);
            scaleYAnimator = ObjectAnimator.ofFloat(avatarRight, "scaleY", 1.0F, 0.005F);
            alphaAnimator = ObjectAnimator.ofFloat(avatarRight, "alpha", 1.0F, 0.0F);
        }
        final AnimatorSet set = new AnimatorSet();
        set.setDuration(600L);
        set.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator)
            {
                super.onAnimationEnd(animator);
            }

            public void onAnimationStart(Animator animator)
            {
            }
        });
    }

    /**
     * Called by QuickRoomPresenter after a reply with a room object, carrying only roomId.
     */
    @Override
    public void onRoomClicked(WelroFenRoomInfo liveRoomInfo) {
        if (fragment != null && liveRoomInfo != null) {
            RoomEnterHelper.enterRoom(fragment, liveRoomInfo.getRoomId());
        }
    }

    /**
     * QuickRoomPresenter calls this after every failed enter-room attempt; here it has no effect,
     * so the carousel keeps running unchanged.
     */
    @Override
    public void onRefresh() {

    }
}

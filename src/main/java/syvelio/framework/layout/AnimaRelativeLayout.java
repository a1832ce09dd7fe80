/*
 * A RelativeLayout that, when enabled, shrinks itself on touch down and grows back on release or
 * cancel, and delays its click callback until that animation has had time to run. Touch handling
 * only plays animations, then hands the event to RelativeLayout, which detects the tap and calls
 * onClick. Setting the listener through setAnimaLayoutClickedListener also registers the layout as
 * its own click listener. The delay is scheduled on an io scheduler and the callback is delivered
 * on the main thread.
 */
package syvelio.framework.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AnimaRelativeLayout extends RelativeLayout implements View.OnClickListener
{
    /**
     * 是否有点击按下效果
     */
    public boolean touchAnimaEnable = false;


    /**
     * 按下去和松开的动画时长
     */
    public int touchAnimaDuring = 250;


    /**
     * 按下去的缩放倍率
     */
    public float touchAnimaScale = .9f;


    /**
     * 控件监听器
     */
    public AnimaLayoutClickListener listener;


    public AnimaRelativeLayout(Context context)
    {
        super(context);
    }


    public AnimaRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    public AnimaRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 播放点击效果结束动画
     */
    private void playPressUpAnimation()
    {

        // Scales both axes from touchAnimaScale back to 1 over touchAnimaDuring ms; with the
        // defaults that is 0.9 to 1.0 in 250 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "scaleX", touchAnimaScale, 1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "scaleY", touchAnimaScale, 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(touchAnimaDuring);
        animatorSet.start();

    }


    /**
     * 开始点击效果入场动画
     */
    private void playPressDownAnimation()
    {

        // Mirror of the release animation: 1 down to touchAnimaScale, so a 100 px wide layout
        // shows as 90 px wide with the default 0.9.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "scaleX", 1, touchAnimaScale);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "scaleY", 1, touchAnimaScale);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(touchAnimaDuring);
        animatorSet.start();

    }


    public boolean getTouchAnimaEnable()
    {
        return touchAnimaEnable;
    }


    public int getTouchAnimaDuring()
    {
        return touchAnimaDuring;
    }


    @Override
    public void onClick(View v)
    {

        // 如果点击事件有效
        if( listener != null )
        {

            // 则延迟指定的时间
            Observable.just("delay").subscribeOn(Schedulers.io()).delay(touchAnimaDuring, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {

                // Runs on the main thread touchAnimaDuring ms after the click, 250 ms by default,
                // so the release animation has time to play before the callback.
                @Override
                public void call(String obj) {

                    // 回调点击事件
                    listener.onAnimaClicked();

                }

            });

        }


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {

                // The animation is cosmetic only; the event still falls through to RelativeLayout
                // at the end of this method.
                if( touchAnimaEnable )
                    // 开始点击效果入场动画
                    playPressDownAnimation();

                break;
            }

            case MotionEvent.ACTION_MOVE:
            {

                break;

            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {

                if( touchAnimaEnable )
                    // 播放松手动画
                    playPressUpAnimation();

                break;
            }

            default:
                break;

        }
        // RelativeLayout's handling detects the tap and invokes onClick; registering a click
        // listener makes the view clickable, so it keeps receiving the rest of the gesture.
        return super.onTouchEvent(event);
    }


    /**
     * 设置点击监听器
     */
    public void setAnimaLayoutClickedListener( AnimaLayoutClickListener listener )
    {

        // Storing the field alone is not enough: onClick is only called once
        // setOnClickListener(this) below has registered this view.
        this.listener = listener;

        // 然后给自己设置点击事件
        setOnClickListener( this );


    }


    /**
     * 设置按下去和松开的动画时长
     * @param durationInMillis 时长（毫秒）
     */
    public void setTouchAnimaDuring( int durationInMillis )
    {

        // The same value is also the click delay in onClick, so the press and release animations
        // and the callback delay stay equal.
        touchAnimaDuring = durationInMillis;

    }


    /**
     * 设置是否有点击动画
     * @param touchAnimaEnable true为启用，false为禁用
     */
    public void setTouchAnimaEnable( boolean touchAnimaEnable )
    {

        this.touchAnimaEnable = touchAnimaEnable;

    }


    /**
     * 定义控件的点击事件
     */
    public interface AnimaLayoutClickListener
    {

        public void onAnimaClicked();

    }


}

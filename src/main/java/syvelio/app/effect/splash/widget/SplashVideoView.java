package syvelio.app.effect.splash.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * 这是一个调整了大小的SurfaceView；
 * 它带有一个成员变量videoWidth与videoHeight，用于描述它所应该具有的大小。
 */
public class SplashVideoView extends VideoView
{
    public int videoWidth = 0;
    public int videoHeight = 0;

    public SplashVideoView(Context context)
    {
        super(context);
    }


    /**
     * 重新设定视频的宽度与高度
     */
    public void setVideoSize(int width, int height)
    {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    //测量SurfaceView
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Until a video size is set, both values are 0, so getDefaultSize gives the spec size for
        // AT_MOST or EXACTLY and 0 when the spec is UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        // Aspect fitting runs only when both video dimensions are known; a zero in either keeps
        // the default sizes and also avoids dividing by zero below.
        if (videoWidth > 0 && videoHeight > 0)
        {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);

            // This fills the box and crops. For example, a 1080x1920 box with a 1280x720 video
            // gives 1280*1920 > 1080*720, so width becomes 1280*1920/720 = 3413 while the height
            // stays 1920.
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY)
            {
                // the size is fixed, enlarge one side so the video fills it with its aspect ratio
                if (videoWidth * height < width * videoHeight)
                    height = videoHeight * width / videoWidth;
                else if (videoWidth * height > width * videoHeight)
                    width = videoWidth * height / videoHeight;
            }
            else if (widthSpecMode == MeasureSpec.EXACTLY)
            {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                int scaledHeight = videoHeight * width / videoWidth;
                // Under AT_MOST, the scaled height is used only if it fits. Otherwise the spec's
                // maximum height stays and the aspect ratio is not kept.
                if (heightSpecMode != MeasureSpec.AT_MOST || scaledHeight <= height)
                {
                    height = scaledHeight;
                }
            }
            else if (heightSpecMode == MeasureSpec.EXACTLY)
            {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                int scaledWidth = videoWidth * height / videoHeight;
                // Under AT_MOST, the scaled width is used only if it fits. Otherwise the spec's
                // maximum width stays.
                if (widthSpecMode != MeasureSpec.AT_MOST || scaledWidth <= width)
                {
                    width = scaledWidth;
                }
            }
            else
            {
                // neither the width nor the height are fixed, try to use actual video size
                int fitWidth = videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && videoHeight > height)
                {
                    // too tall, decrease both width and height
                    fitWidth = videoWidth * height / videoHeight;
                }
                else
                {
                    height = videoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && fitWidth > width)
                {
                    // too wide, decrease both width and height
                    height = videoHeight * width / videoWidth;
                }
                else
                {
                    width = fitWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The click is reported so accessibility click handling sees touches, and the event still
        // goes on to VideoView.
        performClick();
        return super.onTouchEvent(event);
    }

    public SplashVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SplashVideoView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}

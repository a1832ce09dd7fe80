/*
 * A FrameLayout base for audio recording panels that forwards start, stop and cancel to the shared
 * AudioRecorder instance. It keeps the settings applied on each start: the listener, the maximum
 * and minimum duration, and the minimum gap between starts. startRecord rejects a start that comes
 * sooner than minInterval after the last accepted one and then sets interceptNextTouch, a one-shot
 * flag that onInterceptTouchEvent consumes on its next call. Permission requests are built from
 * getPermissionArr and handed to the host activity, which must be a MageActivity.
 */
package syvelio.app.effect.audio;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import permission.model.PermissionRequest;
import app.audio.listener.RecordListener;
import app.log.MageLog;
import app.util.ContextUtils;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.audio.AudioRecorder;

import java.io.File;

/**
 * 声音录制面板的基类<br>
 */
public abstract class AudioRecordPanelBase extends FrameLayout
{

    // Log标签
    public final static String TAG = "AudioRecordPanel";

    // 是否要拦截下一次事件
    public boolean interceptNextTouch = false;

    // 监听器
    public RecordListener recordStatusListener = null;

    // 录音权限
    public String[] permissionArr = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,};

    // 最大允许录制时长
    public int maxDuration = 60000;
    // 最小允许录制时长
    public int minDuration = 2000;

    // 最小允许两次录制的间隔时间
    public int minInterval = 2000;

    // 最后一次开始录音的录制
    public long lastStartTime = 0;

    ///////////////////////////////////////////////////////////////////////////
    //
    //  构造器
    //
    ///////////////////////////////////////////////////////////////////////////

    public AudioRecordPanelBase(Context context)
    {
        // The constructors only forward to FrameLayout; every field keeps the default written at
        // its declaration until a setter changes it.
        super(context);
    }

    public AudioRecordPanelBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AudioRecordPanelBase(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  权限相关的方法
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 请求权限
     */
    public void requestPermissions()
    {
        // The array comes from getPermissionArr, which returns the permissionArr field itself.
        // Changing that field, or overriding the getter, changes what is requested here and in
        // subclass requests.
        PermissionRequest permissionRequest = new PermissionRequest(getPermissionArr())
        {
            @Override
            public void onDenied(String[] permissions)
            {
                // 权限将不予
            }

            @Override
            public void onAllGranted()
            {
                // 权限已经被全部授与
            }
        };

        // getActivity casts the found activity to MageActivity, so a panel hosted in any other
        // activity type fails here with ClassCastException.
        getActivity().setRequest(permissionRequest);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  录音相关的操作方法
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 停止并删除录音
     */
    public void cancelRecord()
    {

        log("stopAndDeleteRecord");

        // Stop and cancel act on the instance returned by AudioRecorder.getInstance, the same one
        // that startRecord configures.
        AudioRecorder.getInstance().cancelRecording();

    }

    /**
     * 停止录音<br>
     */
    public void stopRecord()
    {

        log("stopRecord");

        AudioRecorder.getInstance().stopRecording();

    }

    /**
     * 开始录音
     *
     * @param fileDir 录音文件存储从路径
     * @param amrName 录音文件名称
     */
    public void startRecord(File fileDir, String amrName)
    {

        log("startRecord: ");

        // A lastStartTime of 0 means no start has been accepted yet, so the first call always
        // passes. After that, a call is rejected when less than minInterval has passed, and a
        // rejected call leaves lastStartTime unchanged. Example with minInterval 2000: after a
        // start accepted at 10000, a call at 11500 gives an interval of 1500 and is rejected,
        // while a call at 12000 gives 2000, which is not less than 2000, and is accepted.
        if (lastStartTime == 0)
        {

            lastStartTime = System.currentTimeMillis();

        }
        else
        {

            long currentTime = System.currentTimeMillis();
            long interval = currentTime - lastStartTime;
            if (interval < minInterval)
            {
                log("录音过于频繁!");
                // A rejected start arms the one-shot intercept, so the panel takes the next event
                // it is asked about away from its children.
                interceptNextTouch();
                return;
            }
            else
            {
                lastStartTime = currentTime;
            }

        }

        // The listener and durations are pushed on every accepted start, so values set through the
        // setters take effect from the next start, not on a recording already running.
        AudioRecorder
                .getInstance()
                .setListener(recordStatusListener)
                .setMaxDuration(maxDuration)
                .setMinDuration(minDuration)
                .startRecording(getActivity(), fileDir, amrName, true);

    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  外部可调用的方法
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 设置录音监听器
     */
    public void setRecordStatusListener(RecordListener recordStatusListener)
    {
        this.recordStatusListener = recordStatusListener;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  外部可调用的方法
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 设置最大允许录制时长
     */
    public void setMaxDuration(int maxDuration)
    {
        this.maxDuration = maxDuration;
    }

    /**
     * 设置最小允许录制时长
     */
    public void setMinDuration(int minDuration)
    {
        this.minDuration = minDuration;
    }

    /**
     * 设置两次录制至少需要的间隔时间
     */
    public void setMinInterval(int minInterval)
    {
        this.minInterval = minInterval;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  继承方法
    //
    ///////////////////////////////////////////////////////////////////////////


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {

        // The flag is cleared before returning true, so only one intercept call is swallowed. When
        // a child is already handling the gesture, returning true makes Android send that child
        // ACTION_CANCEL and route later events to this panel.
        if (interceptNextTouch)
        {

            interceptNextTouch = false;

            return true;

        }

        return super.onInterceptTouchEvent(ev);

    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Set/Get方法
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取所属的Activity
     */
    public MageActivity getActivity()
    {
        return (MageActivity) ContextUtils.findActivity(this);
    }

    /**
     * 获取最大允许录制时长
     */
    public int getMaxDuration()
    {
        return maxDuration;
    }

    /**
     * 获取最小允许录制时长
     */
    public int getMinDuration()
    {
        return minDuration;
    }

    /**
     * 获取最小允许录制间隔时长
     */
    public int getMinInterval()
    {
        return minInterval;
    }

    /**
     * 获取所有录音要用到的权限数组
     */
    public String[] getPermissionArr()
    {
        return permissionArr;
    }

    /**
     * 不要让下一个事件进来了
     */
    public void interceptNextTouch()
    {
        this.interceptNextTouch = true;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  工具方法
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 判断View是否被点击了
     *
     * @param view  对应的View
     * @param event 对应的motionEvent
     * @return true表示被处罚了，false表示没触发
     */
    public boolean isTouchInside(View view, MotionEvent event)
    {
        // A null argument, or a view that is not VISIBLE (including INVISIBLE), never counts as
        // touched.
        if (view == null || event == null)
            return false;

        if (view.getVisibility() != View.VISIBLE)
            return false;

        Rect rc = new Rect();

        view.getGlobalVisibleRect(rc);

        // The view's global visible rectangle is compared with the event's raw coordinates
        // truncated to int; Rect.contains includes the left and top edges but excludes the right
        // and bottom.
        return rc.contains((int) event.getRawX(), (int) event.getRawY());

    }

    /**
     * 打印log
     *
     * @param message
     */
    public void log(String message)
    {
        MageLog.infoWithTag(TAG, message);
    }
}

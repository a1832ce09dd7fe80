/*
 * Records microphone audio into an AMR-NB file through one shared MediaRecorder and reports
 * progress to a RecordListener. A start call from an activity or fragment first takes transient
 * audio focus, then asks for the record and storage permissions. Once all are granted,
 * prepareOutputFile builds the directory and an empty file, and startMediaRecorder configures,
 * prepares and starts the recorder and stamps an AudioFile with its path and start time. The inner
 * RecordHandler runs two self-rescheduling message loops: a volume reading every updateInterval ms
 * and an optional 50 ms elapsed-time tick. stopRecording and cancelRecording release the recorder
 * and give focus back, and normally clear the listener, so it must be set again before each
 * recording.
 */
package syvelio.mage.audio;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import app.audio.listener.RecordListener;
import app.audio.model.AudioFile;
import app.log.MageLog;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;
import syvelio.mage.exceptions.MageCommonException;

import java.io.File;
import java.io.IOException;

import permission.model.PermissionRequest;

/**
 * 录音机
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public class AudioRecorder
{

    // <editor-fold desc="常量">

    public static final String TAG = "MAudioRecorder";
    // 录音输入来源，仅麦克风
    public static final int SOURCE_MIC = MediaRecorder.AudioSource.MIC;
    // 临时获得焦点
    public static final int FOCUS_TRANSIENT = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
    // 单例
    public static AudioRecorder instance;
    //默认的文件存储目录,
    public static final String DEFAULT_DIR = Environment.getExternalStorageDirectory() + "/MageAudio";
    //未设置标识
    public static int UNSET_VALUE = -1;
    // </editor-fold>

    // <editor-fold desc="成员属性">

    public MediaRecorder recorder;

    /**
     * Holds the activity used for the focus request; releaseRecorder abandons focus through it and
     * then nulls it, so a non-null value here means focus is still held by this recorder.
     */
    public Context context;

    /**
     * Both permissions go into a single PermissionRequest, and recording only starts from its
     * onAllGranted callback.
     */
    public String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Message codes for RecordHandler; the two must differ, because handleMessage tests the volume
     * code first and would treat timer messages as volume messages if they were equal.
     */
    public int volumeWhat = 0;

    public int timerWhat = 1;

    /**
     * Created only after recorder.start() succeeds and cleared at the end of a successful
     * stopRecording; stopRecording treats null as "no file was produced".
     */
    public AudioFile recordInfo = null;

    public RecordListener listener = null;

    public int channels = 1;

    /**
     * Passed to setAudioEncodingBitRate for the AMR-NB encoder; like the other settings it only
     * affects recordings started afterwards.
     */
    public int bitRate = 3000;

    /**
     * Both are in milliseconds, and UNSET_VALUE (-1) turns each check off: maxDuration goes to
     * MediaRecorder.setMaxDuration, while minDuration is only checked in stopRecording.
     */
    public int maxDuration = UNSET_VALUE;
    public int minDuration = UNSET_VALUE;

    //音量刷新间隔
    public int updateInterval = 50;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object, so the first getInstance call must run on a Looper thread (normally the main
     * thread); all listener callbacks from the loops then run on that thread.
     */
    public RecordHandler handler = new RecordHandler();

    //振幅除数
    public int amplitudeDivisor = 600;

    // </editor-fold>

    // <editor-fold desc="取值器 - getter">

    /**
     * 获取监听器，该方法主要给handler提供外部数据
     */
    public static RecordListener getListener(AudioRecorder recorder)
    {
        return recorder.listener;
    }

    /**
     * 获取当前正在录制的音频文件。该方法主要给handler提供外部数据
     */
    public static AudioFile getRecordInfo(AudioRecorder recorder)
    {
        return recorder.recordInfo;
    }

    /**
     * 获取音量更新标识，该方法主要给handler提供外部数据
     */
    public static int getVolumeWhat(AudioRecorder recorder)
    {
        return recorder.volumeWhat;
    }

    /**
     * 获取计时标识，该方法主要给handler提供外部数据
     */
    public static int getTimerWhat(AudioRecorder recorder)
    {
        return recorder.timerWhat;
    }

    /**
     * 媒体最小录制时长
     */
    public int getMinDuration()
    {
        return minDuration;
    }

    /**
     * 媒体最大录制时长
     */
    public int getMaxDuration()
    {
        return maxDuration;
    }

    /**
     * 触发音量UI更新信息，该方法主要给handler提供外部数据
     */
    public static void triggerVolumeUpdate(AudioRecorder recorder)
    {
        // Called by the handler after each volume message; it queues the next one, which keeps the
        // volume loop running.
        recorder.postVolumeUpdate();
    }

    /**
     * 生成文件名
     */
    private String generateFileName()
    {
        // The name comes from the current millisecond, so two starts in the same millisecond get
        // the same name, and prepareOutputFile deletes the earlier file.
        return "jy_" + System.currentTimeMillis() + ".amr";
    }

    // </editor-fold>

    // <editor-fold desc="单例">

    /**
     * 获取录音机单例
     */
    public static AudioRecorder getInstance()
    {
        // Lazily created on first use without locking, so one recorder and its handler are shared
        // by every caller.
        if (instance == null)
        {
            instance = new AudioRecorder();
        }
        return instance;
    }

    // </editor-fold>

    // <editor-fold desc="核心函数">

    /**
     * 释放录音机
     */
    private void releaseRecorder()
    {
        if (recorder != null)
        {
            try
            {
                // Both callbacks are detached before stop so a late error or info event cannot
                // reach this instance while it is torn down.
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                // stop() throws IllegalStateException when the recorder never started (for example
                // after a failed prepare) and RuntimeException when no valid data was captured;
                // both are only logged so that release() below still runs.
                recorder.stop();
            } catch (IllegalStateException e)
            {
                MageLog.infoWithTag("Exception", Log.getStackTraceString(e));
            } catch (RuntimeException e)
            {
                MageLog.infoWithTag("Exception", Log.getStackTraceString(e));
            } catch (Exception e)
            {
                MageLog.infoWithTag("Exception", Log.getStackTraceString(e));
            }
            // Nulling the field also ends the volume loop, because postVolumeUpdate does nothing
            // while recorder is null.
            recorder.release();
            recorder = null;
        }

        // Focus is given back only when a context is stored; startMediaRecorder clears context
        // around its own call so an old recorder's release keeps the focus just taken.
        if (context != null)
        {
            abandonAudioFocus(context);
            context = null;
        }
    }

    /**
     * 发送计时器消息
     */
    private void sendTimerMessage()
    {
        handler.sendEmptyMessage(timerWhat);
    }

    /**
     * 发送音量UI更新信息
     */
    private void postVolumeUpdate()
    {
        if (recorder != null)
        {
            // getMaxAmplitude returns the peak since the previous call, so each reading covers the
            // time since the last volume message. Example: 6000 / 600 = 10, log10(10) = 1, giving
            // 10000; any raw value below 1200 divides to 0 or 1 and gives 0.
            int amplitude = recorder.getMaxAmplitude();
            int amplitude_og = amplitude;
            amplitude /= amplitudeDivisor;
            // 振幅按除数缩放后取对数，作为音量值
            if (amplitude > 1)
                amplitude = (int) (10000 * Math.log10(amplitude));
            else amplitude = 0;

            Bundle data = new Bundle();
            data.putInt("fb", amplitude);
            data.putInt("ob", amplitude_og);
            Message msg = new Message();
            msg.setData(data);
            msg.what = volumeWhat;
            // The reading is taken now but delivered updateInterval ms later, which is what spaces
            // the loop.
            handler.sendMessageDelayed(msg, updateInterval);
        }
    }

    /**
     * 启动文件录制
     */
    public static void startFileRecording(AudioRecorder recorder, File dir, String name, boolean isTimer)
    {
        // Static entry point so the anonymous PermissionRequest can start the file recording for
        // this instance.
        recorder.prepareOutputFile(dir, name, isTimer);
    }

    public class RecordHandler extends Handler
    {
        public void reset()
        {
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Passes the raw and scaled amplitudes to the listener and queues the next reading;
            // with no listener the loop stops and only a new startMediaRecorder restarts it.
            if (msg.what == getVolumeWhat(AudioRecorder.this))
            {
                if (getListener(AudioRecorder.this) != null)
                {
                    int amplitude_fb = msg.getData().getInt("fb");
                    int amplitude_og = msg.getData().getInt("ob");
                    getListener(AudioRecorder.this).onRecordProgress(amplitude_og, amplitude_fb);
                    triggerVolumeUpdate(AudioRecorder.this);
                }
            }
            else if (msg.what == getTimerWhat(AudioRecorder.this))
            {
                // Reports the milliseconds elapsed since recordInfo's start time and re-queues
                // itself every 50 ms; the loop ends once stopRecording nulls recordInfo or the
                // listener is cleared.
                if (getRecordInfo(AudioRecorder.this) != null &&
                        getListener(AudioRecorder.this) != null)
                {
                    getListener(AudioRecorder.this).onRecordTick(
                            System.currentTimeMillis() - getRecordInfo(AudioRecorder.this).getStartTime());
                    sendEmptyMessageDelayed(getTimerWhat(AudioRecorder.this),50);
                }
            }
        }
    }

    // </editor-fold>

    // <editor-fold desc="Android API">

    /**
     * 请求音频焦点，起到禁止当前正在播放或录制的其它音频的作用
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public boolean requestAudioFocus(Context context)
    {
        if (context == null)
        {
            Log.d("ANDROID_LAB", "context is null.");
            return false;
        }
        else
        {
            AudioManager amr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Transient focus on the music stream with no change listener, so a later loss of
            // focus to another app is not reported to this class.
            int result = amr.requestAudioFocus(null, AudioManager.STREAM_MUSIC, FOCUS_TRANSIENT);

            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    /**
     * 放弃音频焦点，其它音频可继续播放或录制
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public boolean abandonAudioFocus(Context context)
    {
        if (context == null)
        {
            Log.d("ANDROID_LAB", "context is null.");
            return false;
        }
        else
        {
            AudioManager amr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Releases the focus request made with the same null listener; the result is true when
            // the system reports the request as granted.
            int result = amr.abandonAudioFocus(null);

            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    // </editor-fold>

    // <editor-fold desc="注释符">

    public @interface AudioChannel
    {
    }

    // </editor-fold>

    // <editor-fold desc="Public方法">

    /**
     * 设置最小录制时长
     */
    public AudioRecorder setMinDuration(int ms)
    {
        // Fluent setters; the duration values are read only by startMediaRecorder and
        // stopRecording, so they have no effect on a recording already running.
        this.minDuration = ms;
        return this;
    }

    /**
     * 设置最大录制时长
     */
    public AudioRecorder setMaxDuration(int ms)
    {
        this.maxDuration = ms;
        return this;
    }

    /**
     * 设置音频声道数
     */
    public AudioRecorder setChannels(@AudioChannel int channels)
    {
        this.channels = channels;
        return this;
    }

    /**
     * 设置音频编码-位传输速率
     */
    public AudioRecorder setBitRate(int bitRate)
    {
        this.bitRate = bitRate;
        return this;
    }

    /**
     * 设置录音动作监听器
     * 注意：监听器在停止录音的函数被掉用完后，就会被置空
     */
    public AudioRecorder setListener(RecordListener l)
    {
        // stopRecording and cancelRecording null this field, so callers must set the listener
        // again before the next recording.
        listener = l;
        return this;
    }

    /**
     * Activity的环境下，开始录制
     */
    public void startRecording(@NonNull MageActivity activity)
    {
        startRecording(activity, false);
    }

    /**
     * Activity的环境下，开始录制
     */
    public void startRecording(@NonNull MageActivity activity, boolean isTimer)
    {
        // DEFAULT_DIR is computed once, when the class is loaded, from the external storage
        // directory.
        startRecording(activity, new File(DEFAULT_DIR), isTimer);
    }

    /**
     * Activity的环境下，开始录制
     */
    public void startRecording(
            @NonNull MageActivity activity,
            @NonNull File dir,
            boolean isTimer)
    {
        startRecording(activity, dir, generateFileName(), isTimer);
    }

    /**
     * Activity的环境下，开始录制
     */
    public void startRecording(
            @NonNull MageActivity activity,
            @NonNull File file,
            @NonNull String name,
            boolean isTimer)
    {
        // Stored before the focus request because the focus call, the denial callback and
        // releaseRecorder all read this field.
        this.context = activity;

        // 申请到焦点，就开启录制
        if (!requestAudioFocus(context))
        {
            if (listener != null)
                listener.onRequestAudioFocusFail();
            return;
        }

        // 请求权限
        PermissionRequest request = new PermissionRequest(permissions)
        {
            @Override
            public void onDenied(String[] permissions)
            {
                if (getListener(AudioRecorder.this) != null)
                    getListener(AudioRecorder.this).onPermissionDenied(permissions);
                // On denial the focus taken above is returned and the context cleared, so no
                // recorder is ever created.
                abandonAudioFocus(AudioRecorder.this.context);
                AudioRecorder.this.context = null;
            }

            @Override
            public void onAllGranted()
            {
                // Runs only when every permission is granted, which is the only path into
                // prepareOutputFile from this overload.
                startFileRecording(AudioRecorder.this, file, name, isTimer);
            }
        };

        request.setFinishOnDenied(false);
        activity.setRequest(request);
    }

    /**
     * Fragment的环境下，开始录制
     */
    public void startRecording(@NonNull MageFragment fragment)
    {
        startRecording(fragment, false);
    }

    /**
     * Fragment的环境下，开始录制
     */
    public void startRecording(@NonNull MageFragment fragment, boolean isTimer)
    {
        startRecording(fragment, new File(DEFAULT_DIR), isTimer);
    }

    /**
     * Fragment的环境下，开始录制
     */
    public void startRecording(
            @NonNull MageFragment fragment,
            @NonNull File file,
            boolean isTimer)
    {
        startRecording(fragment, file, generateFileName(), isTimer);
    }

    /**
     * Fragment的环境下，开始录制
     */
    public void startRecording(
            @NonNull MageFragment fragment,
            @NonNull File dir,
            @NonNull String name,
            boolean isTimer)
    {
        // getActivity() can be null for a detached fragment. requestAudioFocus then returns false
        // and the start is reported as focus denied.
        this.context = fragment.getActivity();

        // 申请到焦点，就开启录制
        if (!requestAudioFocus(context))
        {
            if (listener != null)
                listener.onRequestAudioFocusFail();
            return;
        }

        // 请求权限
        PermissionRequest request = new PermissionRequest(permissions)
        {
            @Override
            public void onDenied(String[] permissions)
            {
                if (getListener(AudioRecorder.this) != null)
                    getListener(AudioRecorder.this).onPermissionDenied(permissions);
                abandonAudioFocus(AudioRecorder.this.context);
                AudioRecorder.this.context = null;
            }

            @Override
            public void onAllGranted()
            {
                startFileRecording(AudioRecorder.this, dir, name, isTimer);
            }
        };

        request.setFinishOnDenied(false);
        fragment.setRequest(request);
    }

    /**
     * 准备输出文件
     */
    private void prepareOutputFile(
            @NonNull File recordPath,
            @NonNull String fileName,
            boolean isTimer)
    {
        //先判断文件夹是否存在
        //如果不存在，创建文件夹
        if (recordPath.exists())
        {
            if (!recordPath.isDirectory())
            {
                recordPath.delete();
                recordPath.mkdirs();
            }
        }
        else
        {
            recordPath.mkdirs();
        }

        //文件是否重复，重复的话删除
        File fRecord = new File(recordPath, fileName);

        if (fRecord.exists())
            fRecord.delete();

        // A failed createNewFile is only reported through onException; control still goes on to
        // startMediaRecorder with the same path.
        try
        {
            fRecord.createNewFile();
        } catch (IOException e)
        {
            e.printStackTrace();
            if (listener != null) listener.onException(e);
        }

        //开始录音
        startMediaRecorder(fRecord.getAbsolutePath());

        // The timer starts after the recorder so its first tick sees recordInfo; if prepare
        // failed, recordInfo was never set in this call and the tick is not repeated.
        if (isTimer)
            sendTimerMessage();
    }

    /**
     * 开始媒体录制器
     */
    private void startMediaRecorder(String filePath)
    {
        // 释放已有的录制器
        Context focusContext = context;
        // Context is cleared around the release of a previous recorder so that release keeps the
        // focus this start just acquired, then restored for the new recording.
        context = null;
        if (recorder != null) releaseRecorder();
        context = focusContext;

        // 开始录制
        recorder = new MediaRecorder();

        //1.设置声音来源
        recorder.setAudioSource(SOURCE_MIC);
        //2.设置输出格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //3.设置音频编码
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        //3.1设置声道数与音频位传输速率
        recorder.setAudioChannels(channels);
        // MediaRecorder needs the source, then the output format, then the encoder (as set above),
        // and the channel, bit-rate, duration and output file settings must all come before
        // prepare().
        recorder.setAudioEncodingBitRate(bitRate);
        //  3.2设置最大录制时长
        if (maxDuration != UNSET_VALUE)
            recorder.setMaxDuration(maxDuration);

        recorder.setOutputFile(filePath);

        // Errors are only reported; the recorder stays allocated until stopRecording or
        // cancelRecording is called.
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener()
        {
            @Override
            public void onError(MediaRecorder mediaRecorder, int what, int extra)
            {
                if (getListener(AudioRecorder.this) != null)
                    getListener(AudioRecorder.this).onException(
                            new MageCommonException("MediaRecorder 录音出错 what = " + what + " , extra = " + extra));
            }
        });
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener()
        {
            @Override
            public void onInfo(MediaRecorder mediaRecorder, int what, int extra)
            {
                //到达录制时间上限，自动停止录制
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
                {
                    // Status 1 marks a recording ended by the duration limit; stopRecording then
                    // fills in the end time and can still cancel if the result is below
                    // minDuration.
                    if (getRecordInfo(AudioRecorder.this) != null)
                        getRecordInfo(AudioRecorder.this).setStatus(1);

                    if (getListener(AudioRecorder.this) != null)
                        getListener(AudioRecorder.this).onMaxDuring();
                    stopRecording();
                }
            }
        });

        try
        {
            // Only IOException is caught. On failure the recorder is released and the method
            // returns before recordInfo is created, so neither the volume loop nor onStartRecord
            // happens.
            recorder.prepare();

            if (listener != null)
                listener.onPrepared();
        } catch (IOException e)
        {
            e.printStackTrace();
            if (listener != null)
                listener.onException(e);
            releaseRecorder();
            return;
        }
        recorder.start();

        if (listener != null)
            listener.onStartRecord();

        // 创建音频文件信息
        recordInfo = new AudioFile();
        recordInfo.setPath(filePath);
        // 音频文件记录起始时间
        recordInfo.setStartTime(System.currentTimeMillis());

        // Starts the volume loop; the first reading arrives after updateInterval ms.
        postVolumeUpdate();
    }

    /**
     * @deprecated use {@link #stopRecording()}
     */
    @Deprecated
    public AudioFile stopAndGetRecordInfo()
    {
        // Captured before stopRecording nulls the field; the record is returned even when
        // stopRecording discarded the file for being shorter than minDuration.
        AudioFile info = recordInfo;
        stopRecording();
        return info;
    }

    public void stopRecording()
    {
        // 检查录制信息是否已经被补充，如没有，则补充结束时间
        if (recordInfo != null)
        {
            // The end time is set only once, so the minimum-duration check runs only on the first
            // stop of a recording. Example: with minDuration 1000 and a duration of 800, the
            // listener gets onLessThanMinDuring and cancelRecording deletes the file.
            if (recordInfo.getEndTime() <= 0)
            {
                recordInfo.setEndTime(System.currentTimeMillis());

                //没有达到最小录制时长，就取消录制
                if (minDuration != UNSET_VALUE && recordInfo.getDurationMilliseconds() < minDuration)
                {
                    if (listener != null)
                        listener.onLessThanMinDuring();
                    cancelRecording();
                    return;
                }
            }
        }
        else
        {
            if (listener != null)
            {
                // Reached when no recording started, for example after a failed prepare or a
                // denied start; the listener gets an error and onStopRecord, and is then cleared.
                listener.onException(new MageCommonException("音频文件无法生成!"));
                releaseRecorder();
                listener.onStopRecord();
                listener = null;
                return;
            }
        }

        // 真正录制成功了，就应该回调
        releaseRecorder();
        // The recorder is stopped and released before the callbacks, so the file is finished when
        // onRecordCompleted receives it; the last onRecordTick reports the total duration.
        if (listener != null)
        {
            listener.onRecordTick(recordInfo.getDurationMilliseconds());
            listener.onStopRecord();
            listener.onRecordCompleted(recordInfo);

            // 此处将listener置空
            listener = null;
        }
        // Clearing the record also ends the timer loop at its next tick.
        recordInfo = null;
    }

    public void cancelRecording()
    {
        // Released first so the recorder has stopped writing before the file is deleted.
        releaseRecorder();
        // 删除掉已经录制好的文件
        if (recordInfo != null)
        {
            File file = new File(recordInfo.getPath());
            if (file.exists())
                file.delete();
        }

        // 此处将listener置空
        if (listener != null)
        {
            // After onStopRecord the listener is cleared, which also ends the volume and timer
            // loops at their next message.
            listener.onStopRecord();
            listener = null;
        }
    }

    // </editor-fold>

}

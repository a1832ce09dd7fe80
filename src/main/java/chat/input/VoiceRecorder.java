/*
 * Records microphone audio into AMR-NB files, one randomly named .amr file per take, and reports
 * amplitude levels while recording. getInstance gives the shared instance; startRecording creates
 * the MediaRecorder and sets filePath, stopRecording stops and releases it, and discard stops and
 * then deletes the file at filePath. A listener, if set, is told once recording has started.
 */
package chat.input;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * describe：录音工具
 */

public class VoiceRecorder
{
    /**
     * 单例实例
     */
    public static VoiceRecorder instance;

    /**
     * 保存录音的目录
     */
    public String directory;

    /**
     * 录音引擎
     */
    public MediaRecorder recorder;

    /**
     * 是否录制中
     */
    public boolean recording;

    /**
     * 录制文件的地址
     */
    public String filePath;

    public VoiceRecorder(String directory)
    {
        this.directory = directory;
    }

    /**
     * 构造单例
     */
    public static VoiceRecorder getInstance(String directory)
    {
        // Only the first call's directory is used; later calls return the same instance whatever
        // directory they pass.
        if (instance == null)
        {
            synchronized (VoiceRecorder.class)
            {
                if (instance == null)
                    instance = new VoiceRecorder(directory);
            }
        }

        return instance;
    }

    /**
     * 自动生成文件名
     */
    private String generateFileName()
    {
        return UUID.randomUUID().toString() + ".amr";
    }

    /**
     * 返回录音文件的地址
     */
    public String getFilePath()
    {
        return filePath;
    }

    /**
     * 开始录音
     */
    public void startRecording()
    {
        try
        {
            // Cleared first so a start that throws leaves the flag false for getAmplitudeLevel.
            recording = false;

            // 先创建存储用的目录
            File audioFile = new File(directory);
            if (!audioFile.exists())
                audioFile.mkdirs();

            // 创建文件
            String fileName = generateFileName();
            File file = new File(audioFile, fileName);

            // 初始化路径
            filePath = file.getAbsolutePath();

            // 开始录音
            recorder = new MediaRecorder();
            recorder.setOutputFile(file.getAbsolutePath());
            // MediaRecorder needs the audio source before the output format and the format before
            // the encoder, and start() only after prepare().
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();
            recording = true;

            if (listener != null)
                listener.onRecordStarted();
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 结束并存储录音文件
     */
    public void stopRecording()
    {
        // Returns when no recorder exists; stop() failures are logged and the recorder is still
        // released and dropped.
        if (recorder == null)
        {
            return;
        }
        try
        {
            recorder.setOnErrorListener(null);
            // 关闭 信息回调
            recorder.setOnInfoListener(null);
            // 关闭 预览
            recorder.setPreviewDisplay(null);

            recorder.stop();
        } catch (IllegalStateException e)
        {
            Log.i("Exception", Log.getStackTraceString(e) + "123");
        } catch (RuntimeException e)
        {
            Log.i("Exception", Log.getStackTraceString(e) + "123");
        } catch (Exception e)
        {
            Log.i("Exception", Log.getStackTraceString(e) + "123");
        }
        recorder.release();
        recorder = null;
    }

    // 录音开始后的监听器
    public interface RecordStartListener
    {
        void onRecordStarted();
    }

    public RecordStartListener listener;

    public void setListener(RecordStartListener listener)
    {
        this.listener = listener;
    }

    /**
     * 取得音量等级
     */
    public int getAmplitudeLevel(int level)
    {
        if (recording)
        {
            int progress = 1;
            try
            {
                // Scales the peak amplitude since the last call (0 to 32767) into steps, then adds
                // 1: with level 7 and a peak of 16384, 7*16384/32768 = 3, giving 4. The result
                // stays in 1..level; any failure, or not recording, gives 1.
                progress = level * recorder.getMaxAmplitude() / 32768;
            } catch (Exception e)
            {
                return 1;
            }
            return progress + 1;
        }

        return 1;
    }

    /**
     * 取消录音，并清除录制的文件
     */
    public void discard()
    {
        stopRecording();

        // Null when no take was started or it was already discarded, so a repeated discard deletes
        // nothing.
        if (filePath != null)
        {
            File f = new File(filePath);
            f.delete();
            filePath = null;
        }
    }
}

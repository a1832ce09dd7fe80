/*
 * Shows the user's own voice messages with the right-side animation resources; it returns null for
 * both the download listener and the voice cache dir, and declares no played mark, so
 * setPlayMarkGone does nothing.
 */
package com.syvelio.ui.chat.viewholders.voice;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.syvelio.ui.R;

import chat.voice.VoiceDownloader;

public abstract class CJ_AudioRightHolder<T> extends CJ_AudioHolder<T> {

    // 布局ID
    public final static int LAYOUT_ID = R.layout.cjt_chat_holder_audio_right;

    // 构造方法
    public CJ_AudioRightHolder(@NonNull Activity context,
                               @NonNull View itemView) {
        super(context, itemView);
    }

    /**
     * 获取语音下载的回调
     */
    @Override
    public VoiceDownloader.DownloadListener getDownloadListener() {
        // These nulls are what onMessageClicked hands to downloadVoice when this message has no
        // remote URL but has a local path.
        return null;
    }

    /**
     * 获取语音缓存地址
     */
    @Override
    public String getVoiceCacheDir() {
        return null;
    }

    @Override
    public void startPlayingAnimation(){
        AnimationDrawable anim = (AnimationDrawable)getActivity().getResources().getDrawable(R.drawable.playing_right_audio);
        getAudioPlayIcon().setBackgroundDrawable(anim);
        anim.start();
    }

    @Override
    public void stopPlayingAnimation(){
        // Stops the background when it is an AnimationDrawable, then resets the icon to a fixed
        // drawable.
        Drawable background =  getAudioPlayIcon().getBackground();
        if(background != null && background instanceof AnimationDrawable){
            ((AnimationDrawable)background).stop();
        }
        getAudioPlayIcon().setBackgroundResource(R.drawable.playing_audio_right03);
    }

    @Override
    public void setPlayMarkGone() {

    }
}

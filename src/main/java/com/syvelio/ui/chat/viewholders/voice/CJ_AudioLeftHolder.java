/*
 * Shows the other party's voice messages: adds a played mark whose visibility comes from the
 * subclass's hasPlayed() on each load and which onMessageClicked hides through setPlayMarkGone,
 * and puts the left-side animation resources into the play icon.
 */
package com.syvelio.ui.chat.viewholders.voice;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.syvelio.ui.R;

public abstract class CJ_AudioLeftHolder<T>  extends CJ_AudioHolder<T> {

    // 布局ID
    public final static int LAYOUT_ID = R.layout.cjt_chat_holder_audio_left;

    /**
     * 当前语音是否已经播放过的标记
     * 对方的语音消息，未播放时显示小红点，
     * 播放过以后不再显示
     */
    public ImageView audioPlayedMark;


    // 构造方法
    public CJ_AudioLeftHolder(@NonNull Activity context,
                              @NonNull View itemView) {
        super(context, itemView);
    }

    // 由子类基于自己的业务逻辑判断用户是否已经播放过这个语音
    public abstract boolean hasPlayed();

    @Override
    public void findViews() {
        super.findViews();
        audioPlayedMark = (ImageView) findViewById(R.id.holder_audio_played_mark);
    }

    @Override
    public void loadData() {

        // An unplayed message shows the mark; once hasPlayed() is true it stays hidden on every
        // later load.
        super.loadData();
        // 1、判断用户之前有没有播放过这个语音
        if(hasPlayed()){
            audioPlayedMark.setVisibility(View.GONE);
        }
        else{
            audioPlayedMark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPlayMarkGone(){
        audioPlayedMark.setVisibility(View.GONE);
    }


    @Override
    public void startPlayingAnimation(){
        // The AnimationDrawable is loaded from resources on each start and set as the icon's
        // background before start() runs.
        AnimationDrawable anim = (AnimationDrawable)getActivity().getResources().getDrawable(R.drawable.playing_left_audio);
        getAudioPlayIcon().setBackgroundDrawable(anim);
        anim.start();
    }

    @Override
    public void stopPlayingAnimation(){
        Drawable background =  getAudioPlayIcon().getBackground();
        // An AnimationDrawable background is stopped first; the icon is then reset to a fixed
        // drawable in every case.
        if(background != null && background instanceof AnimationDrawable){
            ((AnimationDrawable)background).stop();
        }
        getAudioPlayIcon().setBackgroundResource(R.drawable.playing_audio_left03);
    }


}

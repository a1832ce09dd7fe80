/*
 * Hosts the sound card list as one HwSoundCardFragment, placed into hw_sound_card_container of the
 * hw_sound_card_activity layout.
 */
package com.cyvaza.havafun.sound.appraisal.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.havafun.sound.appraisal.R;
import com.cyvaza.havafun.sound.appraisal.fragment.HwSoundCardFragment;

import org.json.JSONObject;

/**
 * 声音鉴定卡片Activity
 */
public class HWSoundCardActivity extends ABUniversalActivity
{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The content view is set before the fragment is added below, so hw_sound_card_container exists.
        setContentView(R.layout.hw_sound_card_activity);

        // commitAllowingStateLoss lets the add go through even after state has been saved. The
        // cost is that this add may not be kept in the saved state.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.hw_sound_card_container, new HwSoundCardFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void handleRequestParams(JSONObject requestParam)
    {

    }

}

/*
 * Shows a conversation list fragment inside a half-screen activity that closes when the
 * surrounding layout is tapped. onCreate sets a transparent status bar and the content view, then
 * showFragment adds the fragment under the tag "ConvHalfList", or shows the copy already attached
 * under that tag.
 */
package com.cyvaza.havefun.message.transfer;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.net.listener.BaseHttpHandler;

import com.cyvaza.havefun.framework.template.activity.HWActivityTemplate;
import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.fragment.HalfConversationListFragment;

// 半屏会话列表页
public class HalfConversationListActivity extends HWActivityTemplate {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResColor(R.color.transparent));
        setContentView(R.layout.lib_im_activity_half_conv);

        // A tap on conver_trans_layout, outside the fragment container, finishes the activity.
        findViewById(R.id.conver_trans_layout).setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });

        showFragment(HalfConversationListFragment.class, "ConvHalfList");
    }

    private void showFragment(Class<? extends Fragment> clazz, String tag) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Looking up by tag first keeps a restored fragment from being added a second time after
        // the activity is recreated.
        Fragment targetFrg, frg = getSupportFragmentManager().findFragmentByTag(tag);

        if(frg == null){

            try {

                // newInstance needs a public no-argument constructor; if it throws, the error is
                // printed and the transaction commits with nothing added.
                targetFrg = clazz.newInstance();
                transaction.add(R.id.conver_trans_container, targetFrg, tag);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else {
            transaction.show(frg);
        }

        if(isFinishing()){
            return;
        }

        // commitAllowingStateLoss does not throw once state has been saved, but the change may
        // then be lost.
        transaction.commitAllowingStateLoss();

    }
}

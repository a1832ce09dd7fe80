/*
 * Activity that inflates its layout and places CollectListRoomFragment in
 * collect_room_fragment_container. showFragment adds the fragment under its tag the first time. If
 * a fragment with that tag already exists, for example after the activity is recreated, it only
 * shows it.
 */
package com.cyvaza.havefun.homepage.collect;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyvaza.havefun.framework.template.activity.HWActivityTemplate;
import com.cyvaza.havefun.homepage.R;

/**
 * 收藏的房间页面（cmd CollectListRoomActivity），承载CollectListRoomFragment
 */
public class CollectListRoomActivity extends HWActivityTemplate {

    private void showFragment(Class<? extends Fragment> clazz, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment curFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (curFragment == null) {
            try {
                // newInstance needs a public no-argument constructor. If it fails, the error is
                // printed and the transaction is still committed, with nothing added.
                curFragment = clazz.newInstance();
                ft.add(R.id.collect_room_fragment_container, curFragment, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ft.show(curFragment);
        }
        // Nothing is committed while finishing. commitAllowingStateLoss also commits after state
        // has been saved, at the risk of the change not being restored.
        if (isFinishing()) return;
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_homepage_activity_collect_list_room);
        showFragment(CollectListRoomFragment.class, "CollectListRoomFragment");
    }
}

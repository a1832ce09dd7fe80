/*
 * Screen that holds FamilyListFragment in its container. showFragment looks the fragment up by tag
 * and shows it if it exists, or otherwise creates it by reflection and adds it.
 */
package com.cyvaza.havefun.usercenter.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyvaza.havefun.framework.template.activity.HWActivityTemplate;
import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.fragment.FamilyListFragment;

public class FamilyListActivity extends HWActivityTemplate {

    private void showFragment(Class<? extends Fragment> clazz, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, the FragmentManager restores the tagged fragment, so it
        // is found here and shown rather than added twice.
        Fragment curFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (curFragment == null) {
            try {
                // Reflection needs a public no-argument constructor; if it fails, the trace is
                // printed and the transaction is committed with nothing added.
                curFragment = clazz.newInstance();
                ft.add(R.id.no_family_fragment_container, curFragment, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ft.show(curFragment);
        }
        // No commit while finishing; commitAllowingStateLoss lets the commit go through after the
        // state is saved, at the risk that this change is lost on restore.
        if (isFinishing()) return;
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarMode(0);
        setStatusBarColor(getColorById(R.color.color_222738));
        setContentView(R.layout.lib_user_activity_no_family);
        showFragment(FamilyListFragment.class, "FamilyListFragment");
    }
}

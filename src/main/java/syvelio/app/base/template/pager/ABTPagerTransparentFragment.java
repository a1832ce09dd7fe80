/*
 * A page with no content of its own, used as a placeholder.
 */
package syvelio.app.base.template.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 透明的占位页面
 */
public class ABTPagerTransparentFragment extends Fragment {

    /**
     * Defers to Fragment, which returns no view when no layout id was given to its constructor.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}

package com.cyvaza.common.live.sdk.hw.ui.framework.fragment;

import com.cyvaza.common.live.sdk.base.ui.framework.fragment.BaseFragment;

/**
 * Base fragment of the hw live screens (rank tabs): the live SDK base fragment.
 */
public abstract class HWBaseFragment extends BaseFragment {
}

/*
 * Empty abstract base for the SDK's dialog fragments, adding nothing to AppCompatDialogFragment.
 */
package com.cyvaza.common.live.sdk.base.ui.framework.dialog;

import androidx.appcompat.app.AppCompatDialogFragment;

public abstract class LiveBaseDialogFragment extends AppCompatDialogFragment {
}

/*
 * Implemented by the asking Activity or Fragment; PermissionHelper uses getActivity, and calls
 * requestPermissions and onAllGranted when no request is pending.
 */
package permission.view;

import android.app.Activity;

import androidx.annotation.NonNull;

import permission.model.PermissionRequest;

public interface PermissionHost
{
    void setRequest(@NonNull PermissionRequest request);

    void showRationale(String[] permissions);

    void requestPermissions(String[] permissions);

    Activity getActivity();

    void onAllGranted();
}

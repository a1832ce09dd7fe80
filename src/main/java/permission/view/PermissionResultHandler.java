/*
 * Contract PermissionHelper implements: find which permissions lack a grant, ask for them, and
 * receive the system's answer.
 */
package permission.view;

import androidx.annotation.NonNull;

public interface PermissionResultHandler
{
    void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults);

    void checkPermissions(String[] permissions);

    void requestPermissions(String[] permissions);
}

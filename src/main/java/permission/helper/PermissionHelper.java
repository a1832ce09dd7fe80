/*
 * Drives runtime permission requests for an Activity or Fragment host. startRequest makes a
 * PermissionRequest pending, and checkPermissions sends only the permissions not yet granted to
 * the system with REQUEST_CODE, setting asking. onRequestPermissionsResult clears asking and
 * reports grants or denials to the pending request, or to the host when none is pending. It then
 * starts queued requests in order. pendingRequest and asking are the state these steps share.
 */
package permission.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.permission.PermissionManager;

import syvelio.mage.exceptions.MageRuntimeException;

import java.util.ArrayList;

import permission.model.PermissionRequest;
import permission.view.PermissionHost;
import permission.view.PermissionResultHandler;

public class PermissionHelper implements PermissionResultHandler
{
    /**
     * 请求权限的 REQUEST_CODE
     */
    public static final int REQUEST_CODE = 100;

    /**
     * 申请权限的目标 Activity / Fragment
     */
    public PermissionHost host;

    /**
     * 最近的一个用于申请权限的 PermissionRequest
     */
    public PermissionRequest pendingRequest = null;

    /**
     * The host must be a PermissionHost that is also an Activity or Fragment subclass; any other
     * implementation throws MageRuntimeException.
     */
    public PermissionHelper(PermissionHost host)
    {
        // 必须由 Activity 或者 Fragment 发起权限申请
        if (host instanceof Activity || host instanceof Fragment)
        {
            this.host = host;
            return;
        }

        throw new MageRuntimeException("必须由Activity或者Fragment去申请运行时权限!");
    }

    /**
     * Requests started while the system still asks for an earlier one (it answers one at a time);
     * each starts after that answer.
     */
    public ArrayList<PermissionRequest> waiting = new ArrayList<>();
    public boolean asking = false;

    /**
     * While a system dialog is open, the request is queued and pendingRequest is left alone.
     * Otherwise it replaces any earlier pending request and is checked at once, so a fully granted
     * request calls back synchronously without setting asking.
     */
    public void startRequest(@NonNull PermissionRequest request)
    {
        if (asking)
        {
            waiting.add(request);
            return;
        }
        this.pendingRequest = request;
        this.checkPermissions(request.getPermissions());
    }

    @Override
    public void requestPermissions(String[] permissions)
    {
        // Set before asking the system, so requests started in the meantime are queued instead of
        // replacing pendingRequest.
        asking = true;
        if (this.host instanceof Activity)
            ActivityCompat.requestPermissions((Activity) this.host, permissions, REQUEST_CODE);

        else if (this.host instanceof Fragment)
            ((Fragment) host).requestPermissions(permissions, REQUEST_CODE);
    }

    /**
     * Does nothing once the request has been granted or dropped after a final denial.
     */
    public void retry()
    {
        if (this.pendingRequest != null)
            this.checkPermissions(this.pendingRequest.getPermissions());
    }

    @Override
    public void checkPermissions(String[] permissions)
    {
        if (permissions == null || permissions.length == 0)
            return;

        ArrayList<String> unauthorized = new ArrayList<>();

        Context ctx = null;
        if (host instanceof Activity)
            ctx = (Context) host;
        else if (host instanceof Fragment)
            ctx = ((Fragment) host).getContext();

        // Only permissions reported as denied are asked for. Example: for [CAMERA, RECORD_AUDIO]
        // with CAMERA already granted, only RECORD_AUDIO is requested.
        for (String p : permissions)
            if (ContextCompat.checkSelfPermission(ctx, p) == PackageManager.PERMISSION_DENIED)
                unauthorized.add(p);

        // 如果存在权限未授权，则进行权限申请
        if (unauthorized.size() > 0)
        {
            // 请求已设为取消时，直接回调未授权的权限
            if (pendingRequest != null && pendingRequest.isCancelled())
            {
                // pendingRequest is not cleared here, so retry() reports the same denial again.
                pendingRequest.onDenied(toStringArray(unauthorized));
                return;
            }

            // 直接进行权限申请
            requestPermissions(toStringArray(unauthorized));
        }
        else
        {
            // 如果列表为空，则说明权限已经都得到了授权
            if (pendingRequest != null)
            {
                // Cleared before the callback (a later retry() does nothing), so a request the callback starts stays pending.
                PermissionRequest granted = this.pendingRequest;
                this.pendingRequest = null;
                granted.onAllGranted();
            }
            else
            {
                this.host.onAllGranted();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // 当请求的 REQUEST_CODE 对不上时，权限申请结果无效
        if (requestCode != REQUEST_CODE)
            return;
        // Cleared before the callbacks, so a request they start runs at once instead of joining
        // the queue.
        asking = false;
        handleResult(permissions, grantResults);
        // Stops as soon as a queued request opens a new system dialog. Already granted requests
        // finish synchronously and the loop moves on. Example: with queue [A, B] and A fully
        // granted, A.onAllGranted runs and then B starts.
        while (!asking && !waiting.isEmpty())
            startRequest(waiting.remove(0));
    }

    private void handleResult(@NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // An interrupted request delivers empty arrays; nothing is reported and the request stays pending.
        if (permissions.length == 0 || grantResults.length == 0)
            return;

        ArrayList<String> denyPermissions = new ArrayList<>();
        // Results are paired with permissions by index, so grantResults needs at least
        // permissions.length entries.
        for (int i = 0; i < permissions.length; i++)
            if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                denyPermissions.add(permissions[i]);

        if (denyPermissions.size() > 0)
        {
            String[] denyArray = toStringArray(denyPermissions);

            if (pendingRequest != null)
            {
                pendingRequest.onDenied(denyArray);
                // With retry off, the request ends here: the host's activity is finished when
                // finishOnDenied is set, and then the request is dropped.
                if (!pendingRequest.isAllowRetry())
                {
                    if (pendingRequest.isFinishOnDenied())
                        host.getActivity().finish();

                    // 销毁 pendingRequest
                    pendingRequest = null;

                    return;
                }
            }
            else
            {
                host.requestPermissions(denyArray);
            }

            // Reached when retry is allowed or nothing was pending. The denied names and the
            // possibly null pending request go to PermissionManager, but only when the host
            // activity is an AppCompatActivity.
            if (host.getActivity() instanceof AppCompatActivity)
                PermissionManager.getInstance().requestPermissions((AppCompatActivity) host.getActivity(), denyArray, pendingRequest);
        }
        else
        {
            if (pendingRequest != null)
            {
                // 销毁 pendingRequest (before the callback: a request it starts stays pending)
                PermissionRequest granted = pendingRequest;
                pendingRequest = null;
                granted.onAllGranted();
            }
            else
            {
                host.onAllGranted();
            }
        }
    }

    private String[] toStringArray(ArrayList<String> list)
    {
        String[] result = new String[list.size()];
        for (int i = 0; i < list.size(); i++)
            result[i] = list.get(i);

        return result;
    }
}

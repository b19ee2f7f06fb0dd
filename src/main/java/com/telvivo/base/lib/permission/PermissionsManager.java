/*
 * Process-wide singleton that, for an activity, finds dangerous permissions declared in the
 * manifest but not yet granted and asks for all of them in one system request. Callbacks for
 * outstanding requests wait in mActions. When the host forwards the result to
 * notifyPermissionsChange, every waiting action gets onGranted, or onDenied with the first refused
 * permission, and the queue is cleared. Both public entry points are synchronized on the instance.
 */
package com.telvivo.base.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请清单里声明、尚未授予的危险权限；结果由 notifyPermissionsChange 转给等待中的 action
 */
public class PermissionsManager {

    /**
     * All requests share this code, so results cannot be told apart by request code.
     */
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager sInstance;
    private final List<PermissionsResultAction> mActions = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) sInstance = new PermissionsManager();
        return sInstance;
    }

    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
            // entries.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    // Normal and signature permissions are granted at install, so only dangerous
                    // ones are checked and requested.
                    if (isDangerous(activity, p) && ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(p);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (missing.isEmpty()) {
            // Nothing to ask for, so the action runs immediately and is never queued.
            if (action != null) action.onGranted();
            return;
        }
        // Queued before the request so the result path can find it; a null action is not queued,
        // but the request still goes out.
        if (action != null) mActions.add(action);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    private boolean isDangerous(Context context, String permission) {
        try {
            PermissionInfo pi = context.getPackageManager().getPermissionInfo(permission, 0);
            // Masking drops the flag bits and leaves only the base protection level to compare.
            return (pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // Android delivers empty arrays when a request is interrupted; returning early leaves the
        // actions queued for the next result.
        if (permissions == null || permissions.length == 0 || mActions.isEmpty()) return;
        String denied = null;
        // Bounded by both lengths in case they differ, and the first refusal wins, e.g. a granted
        // permission followed by a denied one reports the second.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
                break;
            }
        }
        // Every queued action, including ones from earlier requests, receives this one result.
        for (PermissionsResultAction action : mActions) {
            if (denied == null) {
                action.onGranted();
            } else {
                action.onDenied(denied);
            }
        }
        // Clearing the queue means each action is answered only once.
        mActions.clear();
    }
}

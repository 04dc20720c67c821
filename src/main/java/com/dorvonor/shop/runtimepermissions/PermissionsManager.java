/*
 * One shared instance holds the actions still waiting for answers.
 * requestAllManifestPermissionsIfNecessary reads the manifest list, keeps the permissions that are
 * neither granted nor install-time, registers them on the action and asks the system.
 * notifyPermissionsChange later hands each answer to every waiting action and drops an action once
 * its onResult returns true. Both methods are synchronized on the instance, so two threads do not
 * change the pending list at once.
 */
package com.dorvonor.shop.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Asks for the manifest's runtime (dangerous) permissions that are not granted yet and passes
 * the answers from onRequestPermissionsResult on to the waiting actions.
 */
public class PermissionsManager {
    /**
     * Every request uses this code, and the answers are not told apart by code here.
     */
    private static final int REQUEST_CODE = 1;

    private static PermissionsManager instance;

    private final List<PermissionsResultAction> pendingActions = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    private String[] getManifestPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest asks for nothing, which gives an
            // empty array.
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A lookup failure also gives an empty array, so nothing is requested and the action is
        // granted at once.
        return new String[0];
    }

    /**
     * A permission the system describes as anything but dangerous is granted at install and is
     * not asked for; one it does not describe counts as a runtime permission.
     */
    private boolean isRuntimePermission(Activity activity, String permission) {
        try {
            PermissionInfo info = activity.getPackageManager().getPermissionInfo(permission, 0);
            // Only the base level is compared, so flag bits outside PROTECTION_MASK_BASE do not
            // change the outcome.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * When everything is already granted, action.onGranted runs at once; otherwise the missing
     * permissions are requested and action waits for notifyPermissionsChange.
     */
    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : getManifestPermissions(activity)) {
            // Granted permissions are ruled out first, so isRuntimePermission looks up only the
            // missing ones.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && isRuntimePermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        String[] permissions = missing.toArray(new String[0]);
        if (action != null) {
            // The action learns which permissions it waits for before it is queued, so
            // isWaitingFor can match them later.
            action.registerPermissions(permissions);
            pendingActions.add(action);
        }
        // A null action still triggers the request; no one is told the result.
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * Called from Activity.onRequestPermissionsResult with its arrays.
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        if (permissions == null || results == null) {
            return;
        }
        // Only pairs present in both arrays are used. With a cancelled request the arrays are
        // empty and nothing happens.
        int size = Math.min(permissions.length, results.length);
        for (int i = 0; i < size; i++) {
            Permissions result = results[i] == PackageManager.PERMISSION_GRANTED
                    ? Permissions.GRANTED : Permissions.DENIED;
            // An explicit iterator lets an action be removed while the list is walked, without
            // ConcurrentModificationException.
            Iterator<PermissionsResultAction> iterator = pendingActions.iterator();
            while (iterator.hasNext()) {
                PermissionsResultAction action = iterator.next();
                // Each answer goes to every waiting action. A true result from onResult means that
                // action is finished and it leaves the queue.
                if (action.isWaitingFor(permissions[i]) && action.onResult(permissions[i], result)) {
                    iterator.remove();
                }
            }
        }
    }
}

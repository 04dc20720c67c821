/*
 * Keeps the set of permission names still awaited, filled by registerPermissions and checked by
 * isWaitingFor. onResult removes each answered name, ends at the first denial, or calls onGranted
 * once the set is empty. All three methods lock the same instance, so answers arriving on
 * different threads update the set one at a time.
 */
package com.dorvonor.shop.runtimepermissions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What to do once requested permissions are answered: onGranted when every one of them is
 * granted, onDenied with the first one refused. Only one of the two is called.
 */
public abstract class PermissionsResultAction {
    /**
     * A set, so a name registered twice is awaited once and one answer settles it.
     */
    private final Set<String> permissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void registerPermissions(String[] perms) {
        Collections.addAll(permissions, perms);
    }

    synchronized boolean isWaitingFor(String permission) {
        return permissions.contains(permission);
    }

    /**
     * Takes one answer; returns true when this action is finished and can be dropped.
     */
    synchronized boolean onResult(String permission, Permissions result) {
        // Removed before the checks, so a denied name no longer counts as awaited if the caller
        // keeps the action.
        permissions.remove(permission);
        if (result == Permissions.DENIED) {
            onDenied(permission);
            return true;
        }
        // A grant for a name that was never registered also ends the action here when nothing else
        // is awaited.
        if (permissions.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}

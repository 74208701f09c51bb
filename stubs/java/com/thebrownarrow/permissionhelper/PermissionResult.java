package com.thebrownarrow.permissionhelper;

/**
 * Replacement for the permission helper library's callback (the library is not served here): the
 * outcome of ActivityManagePermission.askCompactPermissions.
 */
public interface PermissionResult {

    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}

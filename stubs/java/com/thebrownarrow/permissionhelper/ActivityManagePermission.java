package com.thebrownarrow.permissionhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the permission helper library's base activity (the library is not served here),
 * built on the framework's runtime permission calls.
 */
public class ActivityManagePermission extends Activity {

    private static final int REQUEST_PERMISSIONS = 7001;
    private PermissionResult permissionResult;

    /**
     * Calls permissionGranted at once when every permission is held. Otherwise it requests the
     * missing ones, and the result calls permissionGranted, permissionDenied, or
     * permissionForeverDenied when a denied one has no rationale left to show.
     */
    public void askCompactPermissions(String[] permissions, PermissionResult result) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            result.permissionGranted();
            return;
        }
        permissionResult = result;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || permissionResult == null) {
            return;
        }
        PermissionResult result = permissionResult;
        permissionResult = null;
        boolean granted = grantResults.length > 0;
        boolean foreverDenied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    foreverDenied = true;
                }
            }
        }
        if (granted) {
            result.permissionGranted();
        } else if (foreverDenied) {
            result.permissionForeverDenied();
        } else {
            result.permissionDenied();
        }
    }

    /**
     * Opens this app's details page in Settings, where the user can grant what was refused.
     */
    public void openSettingsApp(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())));
    }
}

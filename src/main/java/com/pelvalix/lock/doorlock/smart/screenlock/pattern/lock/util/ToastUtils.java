/*
 * Shows short toasts centred on screen using the application instance from DoorLockApplication, so
 * callers pass no Context. One overload takes text and the other a string resource id.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.util;

import android.view.Gravity;
import android.widget.Toast;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.application.DoorLockApplication;

public class ToastUtils {
    public static void showToast(CharSequence msg) {
        Toast toast = Toast.makeText(DoorLockApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Here msg is a string resource id, which makeText looks up.
     */
    public static void showToast(int msg) {
        Toast toast = Toast.makeText(DoorLockApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.forgotpassword;

import android.view.Gravity;
import android.widget.Toast;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.application.DoorLockApplication;

/**
 * Shows short toasts centred on screen, using the application instance as context so callers need
 * no Context of their own.
 */
public class ToastUtils {
    /** Show a short time Toast
     * @param msg Toast msg
     */
    public static void showToast(CharSequence msg) {
        Toast toast = Toast.makeText(DoorLockApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Show a short time Toast
     * @param id the retrieved resource string
     */
    public static void showToast(int id) {
        Toast toast = Toast.makeText(DoorLockApplication.getInstance(), id, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

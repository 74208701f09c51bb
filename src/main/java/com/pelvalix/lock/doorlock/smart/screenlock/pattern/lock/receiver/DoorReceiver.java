/*
 * Reacts to broadcasts by showing the lock screen when the screen turns off, and watches call
 * state so the lock screen steps aside during a call and returns when it ends. On a ringing or
 * answered call the listener sends a com.lock.call broadcast, closes the current lock screen
 * activity and unregisters the service's screen receiver. When the phone goes idle, it registers
 * that receiver again and reopens the lock screen. The receiver, the listener and
 * LockScreenService share state through the service's static instance, its isReceiverRegistered
 * flag and the static isPhoneOnCall.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities.LockScreenActivity;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.service.LockScreenService;

/**
 * Acts only while start_locked in lock_prefs is true: screen off brings up the lock screen, and
 * every broadcast attaches the one call-state listener.
 */
public class DoorReceiver extends BroadcastReceiver {

    /**
     * Set true on ringing or off-hook, and set false only on the idle branch that re-registers the
     * receiver.
     */
    public static boolean isPhoneOnCall=false;
    /**
     * Static, so one listener is created per process and reused by every receiver instance.
     */
    private static StateListener phoneStateListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
        boolean start = prefs.getBoolean("start_locked", false);
        if (start) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Intent in = new Intent(context, LockScreenActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }
            try {
                if (phoneStateListener == null)
                    phoneStateListener = new StateListener();
                // The listener is attached through the LockScreenService instance; attaching the
                // same listener again replaces it. Any failure is only logged.
                TelephonyManager telephonyManager = (TelephonyManager) LockScreenService.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // The steps run in order inside one try, so an exception at any step skips the steps
            // after it and is only logged.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                try {
                    LockScreenService.getInstance().sendBroadcast(new Intent("com.lock.call"));
                    LockScreenActivity.act.finish();
                    LockScreenService.getInstance().unregisterReceiver(LockScreenService.getInstance().screenStateReceiver);
                    LockScreenService.getInstance().isReceiverRegistered = false;
                    isPhoneOnCall = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                try {
                    LockScreenService.getInstance().sendBroadcast(new Intent("com.lock.call"));
                    LockScreenService.getInstance().unregisterReceiver(LockScreenService.getInstance().screenStateReceiver);
                    LockScreenService.getInstance().isReceiverRegistered = false;
                    LockScreenActivity.act.finish();
                    isPhoneOnCall = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                try {
                    // Call ended: re-register the screen receiver and show the lock screen again
                    if (!LockScreenService.getInstance().isReceiverRegistered) {
                        LockScreenService.getInstance().registerReceiver(LockScreenService.getInstance().screenStateReceiver, LockScreenService.getInstance().filter);
                        LockScreenService.getInstance().isReceiverRegistered = true;
                        isPhoneOnCall = false;
                        Intent in = new Intent(LockScreenService.getInstance(), LockScreenActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LockScreenService.getInstance().startActivity(in);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}

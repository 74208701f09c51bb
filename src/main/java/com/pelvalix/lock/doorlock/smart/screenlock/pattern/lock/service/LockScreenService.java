/*
 * Runs as a sticky background service that keeps the system keyguard disabled and watches for the
 * screen turning off through a DoorReceiver. onCreate stores the instance for getInstance,
 * disables the keyguard, registers the receiver and posts the app notification. onDestroy
 * unregisters the receiver and, unless DoorReceiver reports a call in progress, sends a
 * "RestartLockService" broadcast. Binding is not offered, since onBind returns null.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.application.DoorLockApplication;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.receiver.DoorReceiver;

public class LockScreenService extends Service {

    /**
     * Set in onCreate and never cleared here, so getInstance returns null only before the first
     * creation.
     */
    private static LockScreenService mInstance;
    public IntentFilter filter;
    public BroadcastReceiver screenStateReceiver;
    KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Becomes true only once registerReceiver has returned, so an exception earlier in onCreate
     * leaves onDestroy from unregistering a receiver that was never added.
     */
    public boolean isReceiverRegistered;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        try {
            KeyguardManager keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("IN");
            // The system keyguard stays off until onDestroy re-enables it.
            keyguardLock.disableKeyguard();
            filter = new IntentFilter("android.intent.action.SCREEN_OFF");
            // A high priority places this receiver early among the receivers of SCREEN_OFF.
            filter.setPriority(999);
            screenStateReceiver = new DoorReceiver();
            registerReceiver(screenStateReceiver, filter);
            isReceiverRegistered = true;
            DoorLockApplication.showNotification(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if(isReceiverRegistered)
                unregisterReceiver(screenStateReceiver);
            // While a call is active no restart broadcast is sent, so the service stays stopped.
            if(!DoorReceiver.isPhoneOnCall) {
                sendBroadcast(new Intent("RestartLockService"));
            }
            // The system keyguard comes back while the service is down; onCreate disables it again.
            keyguardLock.reenableKeyguard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed; the start intent
        // itself is ignored.
        return START_STICKY;
    }

    public static LockScreenService getInstance() {
        return mInstance;
    }
}

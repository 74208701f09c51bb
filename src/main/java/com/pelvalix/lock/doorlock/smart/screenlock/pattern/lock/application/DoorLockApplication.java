package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.application;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.R;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities.SettingActivity;

/**
 * The application named in the manifest. It keeps the running instance for the toast helpers and
 * builds the ongoing notification that keeps LockScreenService in the foreground.
 */
public class DoorLockApplication extends Application {

    private static final int NOTIFICATION_ID = 1;
    private static DoorLockApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static DoorLockApplication getInstance() {
        return instance;
    }

    /**
     * Puts the service in the foreground. The notification says the lock is on and opens
     * SettingActivity when tapped.
     */
    public static void showNotification(Service service) {
        PendingIntent openSettings = PendingIntent.getActivity(service, 0,
                new Intent(service, SettingActivity.class), 0);
        Notification notification = new Notification.Builder(service)
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText(service.getString(R.string.lock_notification))
                .setContentIntent(openSettings)
                .setOngoing(true)
                .build();
        service.startForeground(NOTIFICATION_ID, notification);
    }
}

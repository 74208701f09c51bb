/*
 * Runs on a received broadcast and, when the stored lock flag is on, opens the lock screen in a
 * new task and starts the lock service.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities.LockScreenActivity;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.service.LockScreenService;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs= context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
        // Reads lock_prefs, where SettingActivity writes start_locked, so the lock screen and
        // service start after boot only while the lock is on.
        boolean start = prefs.getBoolean("start_locked", false);
        Intent serviceIntent=new Intent(context, LockScreenService.class);
        if(start){
            Intent in = new Intent(context, LockScreenActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
            // The service is started with start_locked set to true; when the flag is off, neither
            // the activity nor the service is started and the prepared intent goes unused.
            serviceIntent.putExtra("start_locked",true);
            context.startService(serviceIntent);
        }
    }
}

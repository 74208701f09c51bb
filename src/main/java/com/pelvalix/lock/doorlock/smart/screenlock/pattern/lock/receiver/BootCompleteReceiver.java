package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities.LockScreenActivity;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.service.LockScreenService;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the default shared preferences, not lock_prefs, and defaults to true, so with no
        // saved value the lock screen and service start after boot.
        boolean start = prefs.getBoolean("start_locked", true);
        Intent serviceIntent=new Intent(context, LockScreenService.class);
        if(start){
            Intent in = new Intent(context, LockScreenActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
            serviceIntent.putExtra("start_locked",true);
            context.startService(serviceIntent);
        }
    }
}

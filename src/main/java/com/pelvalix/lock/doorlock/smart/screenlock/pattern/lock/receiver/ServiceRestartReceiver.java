/*
 * When the stored start_locked flag is true, opens the lock screen in a new task and starts the
 * lock service with start_locked set; otherwise it does nothing.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities.LockScreenActivity;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.service.LockScreenService;

public class ServiceRestartReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences prefs = context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
        boolean start=prefs.getBoolean("start_locked",false);
        if(start){
            Intent in = new Intent(context, LockScreenActivity.class);
            // setFlags replaces any flags on the intent rather than adding to them; on a fresh
            // intent the result is the same as addFlags.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
            in=new Intent(context, LockScreenService.class);
            in.putExtra("start_locked", true);
            context.startService(in);
        }
    }
}

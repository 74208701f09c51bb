package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Registered for ACTION_TIME_TICK by ScreenLockLayout. Each tick refreshes its clock and date
 * views, in the form the is_12 setting asks for.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    private TextView tvTime;
    private TextView tvDate;

    public TimeChangeReceiver(TextView tvTime, TextView tvDate) {
        this.tvTime = tvTime;
        this.tvDate = tvDate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new TimeAndDateSetter(context, tvTime, tvDate).setTimeAndDate();
    }
}

/*
 * Decides when to ask for a rating from three values in the "apprater" preferences: a stop flag, a
 * launch count and the time of the first counted launch. app_launched bumps and saves the count,
 * records the first launch time once, and opens showRateDialog when both thresholds are met. Each
 * dialog button rewrites those same values, which decides whether later launches prompt again.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.R;

/**
 * Counts launches and days since the first one in the "apprater" preferences. Once both pass
 * their threshold it asks, in a dialog, for a rating. Rate and No thanks end the asking; Later
 * starts the count again.
 */
public class AppRater {

    private final static int DAYS_UNTIL_PROMPT = 2;
    private final static int LAUNCHES_UNTIL_PROMPT = 3;
    private final static long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static void app_launched(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("apprater", Activity.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored time of 0 means none yet, so the current time is taken, and it is saved only on
        // that first call.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).apply();

        // With a first launch at time T, a third launch at T plus one day does not prompt, while
        // any launch from T plus two days with a count of 3 or more does; until a button is
        // pressed, every such launch shows the dialog again.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DAY_MILLIS) {
            showRateDialog(activity, prefs);
        }
    }

    private static void showRateDialog(final Activity activity, final SharedPreferences prefs) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resets the count to 0 and the start time to now, so the next prompt
                        // needs three more launches and two more days.
                        prefs.edit().putLong("launch_count", 0)
                                .putLong("date_firstlaunch", System.currentTimeMillis()).apply();
                    }
                })
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}

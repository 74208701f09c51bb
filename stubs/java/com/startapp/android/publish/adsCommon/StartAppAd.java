package com.startapp.android.publish.adsCommon;

import android.app.Activity;

/**
 * Stand-in for StartApp's ad SDK, which no registry here serves. No ad is shown on the back press;
 * the activity goes on with its own back handling.
 */
public class StartAppAd {

    public static void onBackPressed(Activity activity) {
    }
}

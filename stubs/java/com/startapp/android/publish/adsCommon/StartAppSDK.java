package com.startapp.android.publish.adsCommon;

import android.app.Activity;

/**
 * Stand-in for StartApp's ad SDK, which no registry here serves. An ad SDK is not rebuilt: this
 * plain stand-in sets nothing up and shows no ad.
 */
public class StartAppSDK {

    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}

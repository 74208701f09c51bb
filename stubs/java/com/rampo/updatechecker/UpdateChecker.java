package com.rampo.updatechecker;

import android.app.Activity;

import com.rampo.updatechecker.store.Store;

/**
 * Stand-in for the store update checker, which no registry here serves. A store's update check
 * can't be had here, so this plain stand-in never finds a newer version and shows nothing.
 */
public class UpdateChecker {

    public UpdateChecker(Activity activity) {
    }

    public static void setStore(Store store) {
    }

    public static void start() {
    }
}

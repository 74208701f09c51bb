/*
 * Draws a battery indicator into a caller-supplied LinearLayout and keeps it current from battery
 * broadcasts. registerBatteryWidget adds an inner receiver at most once. Each
 * ACTION_BATTERY_CHANGED becomes a percentage and a charging flag, and updateWidget rebuilds the
 * layout from both. unregisterBatteryWidget stops the updates and allows registering again.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.R;

public class DoorBatteryWidget {

    private LinearLayout views;

    private Context mContext;

    private BatteryStateReceiver mBatteryStateReceiver;

    private int batteryBackground;

    private int chargingBackground;

    private Typeface tf;

    /**
     * Zero-based index into levelView made from the one-based level argument, so level 3 picks
     * R.id.level3.
     */
    private int levelPosition;

    private float fontSize;

    private int fontColor;

    /**
     * Each update fills only one of these text views, the one chosen by levelPosition.
     */
    private int levelView[] = new int[]{R.id.level1, R.id.level2, R.id.level3, R.id.level4, R.id.level5};

    public DoorBatteryWidget(Context context, LinearLayout views, int batteryBackground, int chargingBackground, Typeface typeface, int level, float fontSize, int fontColor) {
        this.views = views;
        this.mContext = context;
        this.batteryBackground = batteryBackground;
        this.chargingBackground = chargingBackground;
        this.tf = typeface;
        this.levelPosition = level - 1;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
    }

    public void registerBatteryWidget() {
        if (mBatteryStateReceiver == null) {
            mBatteryStateReceiver = new BatteryStateReceiver();

            IntentFilter filter =
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

            // ACTION_BATTERY_CHANGED is sticky, so the current state arrives right after
            // registration and the widget is drawn without waiting for a change.
            mContext.registerReceiver(mBatteryStateReceiver, filter);
        }
    }

    public void unregisterBatteryWidget() {
        if (mBatteryStateReceiver != null) {
            mContext.unregisterReceiver(mBatteryStateReceiver);
            mBatteryStateReceiver = null;
        }
    }

    private class BatteryStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                // Example: level 45 on scale 50 gives 4500 / 50 = 90. A missing level or scale
                // extra gives 0.
                int batteryLevel = level >= 0 && scale > 0 ? (level * 100) / scale : 0;

                boolean isCharging = false;

                // A plugged-in battery already at 100 is shown as not charging.
                if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) > 0 && batteryLevel < 100) {
                    isCharging = true;
                }

                updateWidget(context, batteryLevel, isCharging);

            }
        }
    }

    public void updateWidget(Context context, int batteryChargeRemaining, boolean charging) {

        String text = "   " + batteryChargeRemaining + "%";

        // Clearing and re-inflating means every update starts from the layout's defaults, so text
        // made visible in an earlier update is reset.
        this.views.removeAllViews();

        View.inflate(context, R.layout.battery_appearance, this.views);

        ImageView batteryImage = (ImageView) this.views.findViewById(R.id.battery);
        ImageView lightning = (ImageView) this.views.findViewById(R.id.lightning);

        batteryImage.setImageResource(this.batteryBackground);
        // The drawable takes its appearance from this level, which here is in the range 0 to 100.
        batteryImage.setImageLevel(batteryChargeRemaining);

        // A level argument above 5 leaves every level text view as inflated.
        if (levelPosition < levelView.length) {
            TextView levelText = (TextView) this.views.findViewById(levelView[levelPosition]);
            levelText.setText(text);
            levelText.setVisibility(View.VISIBLE);
        }

        lightning.setImageResource(this.chargingBackground);
        if (charging)
            lightning.setVisibility(View.VISIBLE);
        else
            lightning.setVisibility(View.GONE);
    }

}

/*
 * Home-screen widget with one button whose click sends an explicit broadcast back to this
 * provider. That broadcast carries no action, which is how onReceive tells a click apart from
 * system widget broadcasts. On a click the provider opens SettingActivity and reapplies the button
 * view to every instance, while onUpdate only attaches the click intent.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.R;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities.SettingActivity;

public class DoorWidget extends AppWidgetProvider {

    private void updateWidget(Context context) throws InterruptedException {
        // Builds the same intent as onUpdate so the button keeps working after its views are
        // replaced.
        PendingIntent buttonIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, DoorWidget.class), 0);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_button_layout);
        views.setOnClickPendingIntent(R.id.widget_button, buttonIntent);
        final Intent i = new Intent(context, SettingActivity.class);
        // A receiver context has no task of its own, so the activity needs a new one
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Addressing the provider's component name updates every placed instance at once.
        manager.updateAppWidget(new ComponentName(context, getClass()), views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // System widget broadcasts carry an action, so only the button's own intent reaches
        // updateWidget.
        if (intent.getAction() == null) {
            try {
                updateWidget(context);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Still passed to the superclass so that APPWIDGET actions are dispatched to onUpdate and
        // the other callbacks.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Request code 0 with an identical intent yields one PendingIntent shared by all
        // instances.
        PendingIntent buttonIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, DoorWidget.class), 0);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_button_layout);
        views.setOnClickPendingIntent(R.id.widget_button, buttonIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}

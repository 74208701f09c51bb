/*
 * Robolectric tests for the lock service, its broadcast handling, boot start and the home-screen
 * widget. Each test sets the lock switches in shared preferences and drives the app with the
 * settings screen, system broadcasts, the telephony shadow or the widget shadow. It then reads
 * what was launched from the shadow application's queues of started activities and services. The
 * helpers consume those queues in order, so clearStarted is called wherever earlier starts would
 * otherwise be read by a later assertion.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.R;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities.LockScreenActivity;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities.SettingActivity;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.receiver.DoorReceiver;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.widget.DoorWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowKeyguardManager;

/** LockScreenService, its receivers and boot, and the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // The call flag is a static field, so it is set back here; a ringing state left by one
        // test would otherwise stop screen-off from locking in the next.
        DoorReceiver.isPhoneOnCall = false;
    }

    private void lockOn(boolean on) {
        // All three keys are always written to the same value. True is what these tests treat as
        // the lock being on; false must turn every one off before screen-off and boot start
        // nothing.
        app.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("unlock_switch", on).putBoolean("start_locked", on)
                .putBoolean("is_Password", on).apply();
    }

    /** Starts the service the way the settings screen does when the lock is on. */
    private ServiceController<LockScreenService> startFromSettings() {
        lockOn(true);
        // Running the settings screen's lifecycle with the lock on makes it start the service. Its
        // intent is reused so the service gets the same extras, and the queues are then drained so
        // later checks see only what the service starts.
        Robolectric.buildActivity(SettingActivity.class).setup();
        Intent started = nextLockService();
        clearStarted();
        return Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so it is idled before anything they start can be read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextActivity() {
        Intent next = shadowApp.getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The next start of LockScreenService, passing over the ads library's own services. */
    private Intent nextLockService() {
        // Each call pops one queued start, so the ads library's entries passed over here are lost.
        // Null means the queue ran out without a LockScreenService start.
        for (Intent started; (started = shadowApp.getNextStartedService()) != null; ) {
            if (started.getComponent() != null
                    && started.getComponent().getClassName().equals(LockScreenService.class.getName())) {
                return started;
            }
        }
        return null;
    }

    private void clearStarted() {
        // The loop bodies are empty because each getNext call removes the entry it returns.
        while (shadowApp.getNextStartedActivity() != null) { }
        while (shadowApp.getNextStartedService() != null) { }
    }

    @Test
    public void serviceDisablesKeyguardRunsInForegroundAndLocksOnScreenOff() {
        LockScreenService service = startFromSettings().get();

        ShadowKeyguardManager.ShadowKeyguardLock keyguard = Shadow.extract(service.keyguardLock);
        assertFalse(keyguard.isEnabled());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.lock_notification),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SettingActivity.class.getName(), shadowOf(notification.contentIntent)
                .getSavedIntent().getComponent().getClassName());

        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(LockScreenActivity.class.getName(), nextActivity());

        // The service is still running, so this check shows the switch is read on each screen-off
        // rather than once at start.
        lockOn(false);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(nextActivity());
    }

    @Test
    public void destroyedServiceIsRestartedWithTheLockScreen() {
        ServiceController<LockScreenService> controller = startFromSettings();

        // After destroy, the keyguard is enabled again. The lock screen is started, and the
        // service is restarted with start_locked set.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(controller.get().keyguardLock)).isEnabled());

        assertEquals(LockScreenActivity.class.getName(), nextActivity());
        assertTrue(nextLockService().getBooleanExtra("start_locked", false));
    }

    @Test
    public void callClosesTheLockScreenAndItComesBackWhenTheCallEnds() {
        startFromSettings();
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Each screen-off queues a lock screen start. Only the first is read, and clearStarted
        // drops the rest.
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(LockScreenActivity.class.getName(), nextActivity());
        clearStarted();
        LockScreenActivity lockScreen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // Ringing finishes the open lock screen and sends the com.lock.call broadcast, counted
        // below. While the call lasts, screen-off starts nothing.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lockScreen.isFinishing());
        int closes = 0;
        for (Intent sent : shadowApp.getBroadcastIntents()) {
            closes += sent.getAction().equals("com.lock.call") ? 1 : 0;
        }
        assertEquals(1, closes); // one call listener, however many screen-offs came before
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(nextActivity());

        // Going idle brings the lock screen back at once, and screen-off locks again.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreenActivity.class.getName(), nextActivity());
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(LockScreenActivity.class.getName(), nextActivity());
    }

    @Test
    public void afterBootTheLockComesUpOnlyWhileItIsOn() {
        lockOn(true);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(LockScreenActivity.class.getName(), nextActivity());
        assertTrue(nextLockService().getBooleanExtra("start_locked", false));

        lockOn(false);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(nextActivity());
        // With the lock off, boot starts neither the lock screen nor the service.
        assertNull(nextLockService());
    }

    @Test
    public void widgetTapOpensSettings() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // The shadow inflates the layout through the widget provider, so the click below fires the
        // pending intent that DoorWidget set on the button.
        int widgetId = shadowOf(manager).createWidget(DoorWidget.class, R.layout.widget_button_layout);

        shadowOf(manager).getViewFor(widgetId).findViewById(R.id.widget_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SettingActivity.class.getName(), nextActivity());
    }
}

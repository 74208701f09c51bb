/*
 * Drives LockScreenActivity inside Robolectric through the same entry the device uses: a
 * screen-off broadcast to DoorReceiver, whose started intent builds the activity. Each test relies
 * on enableLock having seeded lock_prefs, then calls start() and reads and pokes views only
 * through lock.overlayLayout via v(). The main looper is paused, so clicks, animations and
 * broadcasts take effect only after an idle call. Device state comes from shadows and globals:
 * sticky battery intents, a default time zone shifted by hour(), added accounts, cameras and
 * packages; one test also runs a separate mail relay process.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.R;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.receiver.DoorReceiver;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The lock-screen jobs, each from LockScreenActivity as DoorReceiver starts it, with the
 * lock enabled in lock_prefs as the settings flow saves it (pattern 1,2,3,4).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenJobsTest {

    /**
     * The application built from the manifest; its broadcasts and started activities are what the
     * helpers send and read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the lock screen reads; enableLock writes it before each test.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
    /**
     * Kept so restoreZone can undo hour(); the default time zone is global to the JVM and would
     * otherwise carry into later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Set by start(); every view lookup goes through it.
     */
    private LockScreenActivity lock;

    @Before
    public void enableLock() {
        // The media player shadow needs duration info for a data source before it can play it;
        // each raw sound gets 100000 ms, so a started player is still playing when asserted.
        for (int raw : new int[]{R.raw.click, R.raw.doorlock, R.raw.creakingdoor, R.raw.doorbell}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + app.getPackageName() + "/" + raw), new ShadowMediaPlayer.MediaInfo(100000, 0));
        }
        // commit, not apply, so the values are written before start() reads them. The four SeekBar
        // values form the pattern 1,2,3,4 that slide() must repeat to unlock.
        prefs.edit().putBoolean("unlock_switch", true).putBoolean("start_locked", true)
                .putBoolean("is_Password", true).putInt("first_SeekBar", 1).putInt("second_SeekBar", 2)
                .putInt("thirld_SeekBar", 3).putInt("four_SeekBar", 4).commit();
    }

    @After
    public void restoreZone() {
        // Undoes hour(), which changes the process-wide default zone.
        TimeZone.setDefault(zone);
    }

    /** Screen off: DoorReceiver starts the lock screen, which is then created and shown. */
    private LockScreenActivity start() {
        // The activity is not launched by hand: DoorReceiver's reaction to screen-off gives the
        // intent, so its extras and flags are those the receiver sets.
        new DoorReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() runs create, start and resume, so the overlay exists before any view is looked
        // up.
        return lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
    }

    private <T extends View> T v(int id) {
        // Views are found in the activity's overlayLayout rather than its content view; the
        // generic return lets callers assign to any View type without a cast.
        return lock.overlayLayout.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void slide(int... pattern) {
        // The order matches first_SeekBar to four_SeekBar, so slide(1, 2, 3, 4) enters the saved
        // pattern.
        int[] ids = {R.id.firstSeekBar, R.id.secondSeekBar, R.id.thirldSeekBar, R.id.fourSeekBar};
        for (int i = 0; i < 4; i++) {
            ((SeekBar) v(ids[i])).setProgress(pattern[i]);
        }
    }

    private void touch(int id) {
        // A single ACTION_DOWN at (0, 0) with no ACTION_UP, then two seconds of main-looper time
        // so delayed work started by the touch runs.
        v(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(2000);
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward and runs everything due by then; this is
        // how animations and posted tasks advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Draws frames of the overlay, as the screen would, so the panel's slide runs. */
    private void frames() {
        // Four draws one second apart let the panel's slide, which runs as the overlay is drawn,
        // reach its end state.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 4; i++) {
            lock.overlayLayout.draw(canvas);
            idle(1000);
        }
    }

    /** Where the view stands in the overlay's window. */
    private Rect bounds(int id) {
        View view = v(id);
        int[] at = new int[2];
        // The window position gives the top-left corner and the size the rest, so rectangles of
        // different views can be compared in one frame.
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static int res(Drawable drawable) {
        // Robolectric records which resource a drawable was loaded from, so tests compare resource
        // ids instead of pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private int icon(int id) {
        return res(((ImageView) v(id)).getDrawable());
    }

    /** Makes the local hour of the day the given one, through the default time zone. */
    private static void hour(int hour) throws InterruptedException {
        // The offset is computed from the current UTC hour; if the hour changed before the tick
        // that reads the clock, the shown hour would be one off, so the last two seconds of each
        // hour are waited out.
        while (ZonedDateTime.now(ZoneOffset.UTC).getMinute() == 59 && ZonedDateTime.now(ZoneOffset.UTC).getSecond() > 57) {
            Thread.sleep(500); // not across a change of hour
        }
        // Offset in 0..23 that puts local time on the wanted hour: for hour 13 at 20:xx UTC, (13 −
        // 20) % 24 is −7, and adding 24 and taking % 24 again gives 17.
        int offset = ((hour - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 + 24) % 24;
        // Offsets above 12 become negative: 17 turns into −7 and is written as GMT-07:00; minutes
        // stay those of UTC since only whole hours shift.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
    }

    private void tick() {
        // Reaches the receiver the lock screen registered; idle(0) runs the delivery the paused
        // looper holds back.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(0);
    }

    private void battery(int level, int scale, int plugged) {
        // Sent sticky, as the system sends battery state, so a receiver registered at any time
        // gets the latest value. Level over scale gives the percentage: 45 of 50 shows as 90%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        idle(0);
    }

    private void openForgotPassword() {
        // The first button opens the pop-up with an animation; the 500 ms idle lets it run before
        // layout_pop is checked.
        v(R.id.btn_forgot_password).performClick();
        idle(500);
        assertEquals(View.VISIBLE, v(R.id.layout_pop).getVisibility());
        v(R.id.lr_forgot_password).performClick();
        // Choosing forgot-password swaps the main layout for the forgot-password one.
        assertEquals(View.VISIBLE, v(R.id.rlForgotPassword).getVisibility());
        assertEquals(View.GONE, v(R.id.rlMainLayout).getVisibility());
    }

    /** Clicks Send and waits for the mail task's real thread and its result on the main thread. */
    private void send() throws InterruptedException {
        v(R.id.sendEmailBtn).performClick();
        // Right after the click the status reads emailSending and Send is disabled, so the sending
        // has not finished on the main thread.
        assertEquals(app.getString(R.string.emailSending), text(R.id.text));
        assertFalse(v(R.id.sendEmailBtn).isEnabled());
        // Polls up to 400 times 50 ms, about 20 seconds, idling the main looper each round so the
        // task's posted result can change the text; it stops as soon as it does.
        for (int i = 0; i < 400 && text(R.id.text).equals(app.getString(R.string.emailSending)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void vibrationAndSound(boolean vibration, boolean sound) {
        // Sets the two feedback switches in lock_prefs, written at once.
        prefs.edit().putBoolean("is_Vibration", vibration).putBoolean("is_Sound", sound).commit();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void themeClockBatteryAndBell() throws Exception {
        // A 40×30 all-red PNG is written under target/ and its path saved as picture_path, so the
        // photo the lock screen shows can be checked by pixel colour.
        File picture = new File("target/lock-screen-picture.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs.edit().putInt("theme_bg", 2).putString("picture_path", picture.getAbsolutePath())
                .putBoolean("is_12", true).commit();
        // 13:xx local time, so the 12-hour form must show 01 and PM.
        hour(13);
        start();

        // theme_bg 2 must select the drawables of the third set for the door, the clock panel,
        // every slider track and every slider thumb.
        assertEquals(R.drawable.door3, res(v(R.id.doorView).getBackground()));
        assertEquals(R.drawable.time3, res(v(R.id.dateLayout).getBackground()));
        int[] sliders = {R.id.llsb1, R.id.llsb2, R.id.llsb3, R.id.llsb4};
        for (int i = 0; i < 4; i++) {
            assertEquals(R.drawable.slider3, res(v(sliders[i]).getBackground()));
            assertEquals(R.drawable.stopper3, res(((SeekBar) ((ViewGroup) v(sliders[i])).getChildAt(0)).getThumb()));
        }
        ImageView photo = v(R.id.myBlurImage);
        assertEquals(View.VISIBLE, photo.getVisibility());
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(0x55FF0000, shown.getPixel(0, 0)); // the red pixel at one-third opacity

        // 12-hour form with no space before the marker, such as 01:07PM; the date must match the
        // US-locale pattern on the next line.
        assertTrue(text(R.id.tvTime).matches("01:\\d\\dPM"));
        assertEquals(new SimpleDateFormat("EEE, d MMM", Locale.US).format(new Date()), text(R.id.tvDate));
        // Switching is_12 off takes effect at the next tick, without restarting the activity.
        prefs.edit().putBoolean("is_12", false).commit();
        tick();
        assertTrue(text(R.id.tvTime).matches("13:\\d\\d"));

        battery(45, 50, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("   90%", text(R.id.level4));
        assertEquals(View.VISIBLE, v(R.id.lightning).getVisibility());
        // Layout at the 360×640 dp size from @Config: the first slider sits below the top, and
        // neither the date nor the battery row overlaps it.
        Rect bar = bounds(R.id.llsb1);
        assertTrue(bar.top > 0);
        assertFalse(Rect.intersects(bounds(R.id.tvDate), bar));
        assertFalse(Rect.intersects(bounds(R.id.batteryLayout), bar));
        View row = v(R.id.batteryLayout);
        int height = row.getHeight();
        // measure(0, 0) is UNSPECIFIED both ways, so the measured height is what the row wants;
        // matching the laid-out height means it got all of it.
        row.measure(0, 0);
        assertEquals(row.getMeasuredHeight(), height); // the battery row is not cut off

        // The bell's background must be the bell_anim frame animation, already running once the
        // screen is up.
        AnimationDrawable bell = (AnimationDrawable) v(R.id.bell).getBackground();
        assertEquals(R.drawable.bell_anim, res(bell));
        assertTrue(bell.isRunning());
    }

    @Test
    public void clockIn12And24HourForm() throws Exception {
        prefs.edit().putBoolean("is_12", true).commit();
        start();
        // Pairs of set hour and shown hour: midnight shows as 12 AM, 9 as 09 AM, noon as 12 PM.
        int[][] cases = {{0, 12}, {9, 9}, {12, 12}};
        String[] half = {"AM", "AM", "PM"};
        for (int i = 0; i < cases.length; i++) {
            hour(cases[i][0]);
            tick();
            assertTrue(text(R.id.tvTime), text(R.id.tvTime).matches(String.format("%02d:\\d\\d%s", cases[i][1], half[i])));
            // tvTime2 must show the same text as tvTime in every case.
            assertEquals(text(R.id.tvTime), text(R.id.tvTime2));
        }
        prefs.edit().putBoolean("is_12", false).commit();
        // The 24-hour form keeps the hour as it is, from 00 to 23.
        for (int h : new int[]{0, 23}) {
            hour(h);
            tick();
            assertTrue(text(R.id.tvTime), text(R.id.tvTime).matches(String.format("%02d:\\d\\d", h)));
        }
    }

    @Test
    public void chargingBoltOnlyWhenPluggedBelowFull() {
        start();
        // Plugged but full, no bolt; unplugged at 15%, no bolt; plugged at 99%, bolt. The
        // percentage text carries three leading spaces.
        battery(100, 100, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals("   100%", text(R.id.level4));
        assertEquals(View.GONE, v(R.id.lightning).getVisibility());
        battery(15, 100, 0);
        assertEquals("   15%", text(R.id.level4));
        assertEquals(View.GONE, v(R.id.lightning).getVisibility());
        battery(99, 100, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals(View.VISIBLE, v(R.id.lightning).getVisibility());
    }

    @Test
    public void rightPatternOpensTheDoor() {
        start();
        View door = v(R.id.mylock);
        // The saved pattern; touching the open control then hides the door, starts the creaking
        // sound and finishes the activity.
        slide(1, 2, 3, 4);
        touch(R.id.openscreenLock);
        assertEquals(View.GONE, door.getVisibility());
        // The sound players are static fields of LockScreenActivity, so they are read from the
        // class rather than the instance.
        assertTrue(LockScreenActivity.creakingDoorPlayer.isPlaying());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void thirdWrongTryShowsForgotPassword() {
        vibrationAndSound(true, true);
        start();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Attempts enter 1,2,3,5 then 1,2,3,6 then 1,2,3,7, each wrong only in the last slider.
        for (int attempt = 1; attempt <= 3; attempt++) {
            assertEquals(View.INVISIBLE, v(R.id.btn_forgot_password).getVisibility());
            slide(1, 2, 3, 4 + attempt);
            // The vibrator shadow reports the last duration asked for: 30 ms after a slider move,
            // 300 ms after a failed unlock.
            assertEquals(30, shadowOf(vibrator).getMilliseconds());
            touch(R.id.openscreenLock);
            assertEquals(300, shadowOf(vibrator).getMilliseconds());
            assertFalse(lock.isFinishing());
        }
        // Only after the third failure do the forgot-password button and its pop-up appear.
        assertEquals(View.VISIBLE, v(R.id.btn_forgot_password).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.layout_pop).getVisibility());
        // A further touch on the open control hides the button again.
        touch(R.id.openscreenLock);
        assertEquals(View.INVISIBLE, v(R.id.btn_forgot_password).getVisibility());
    }

    @Test
    public void soundAndVibrationOffStayQuiet() {
        vibrationAndSound(false, false);
        start();
        MediaPlayer created = LockScreenActivity.clickPlayer;
        slide(2, 2, 2, 2);
        // With sound off, moving the sliders neither replaces nor starts the click player.
        assertEquals(created, LockScreenActivity.clickPlayer);
        assertFalse(created.isPlaying());
        touch(R.id.openscreenLock);
        assertFalse(LockScreenActivity.doorLockPlayer.isPlaying());
        // 0 means no vibration was asked for during the whole test.
        assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Turning sound on mid-test makes the next slide click, so the preference is read when a
        // slider moves, not once at start.
        prefs.edit().putBoolean("is_Sound", true).commit();
        slide(3, 3, 3, 3);
        assertTrue(LockScreenActivity.clickPlayer.isPlaying());
    }

    @Test
    public void rightAnswerOpensNewPatternScreen() {
        // question_key holds a view id as text; R.id.tv3 must map to the third question string.
        prefs.edit().putString("question_key", String.valueOf(R.id.tv3)).putString("answer_key", "Rex").commit();
        start();
        openForgotPassword();
        assertEquals(app.getString(R.string.password_question_03), text(R.id.tv_question));
        assertEquals(View.VISIBLE, v(R.id.llSecurityQuestion).getVisibility());
        ((TextView) v(R.id.secretanswer)).setText("rEX");
        v(R.id.btn_check).performClick();
        Intent settings = shadowOf(lock).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(lock.isFinishing());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        Intent next;
        // SettingActivity may start more than one activity on creation; the loop skips the rest
        // until the one for ResetPasswordActivity.
        do {
            next = shadowOf(setting).getNextStartedActivity();
        } while (!String.valueOf(next.getComponent()).contains(ResetPasswordActivity.class.getName()));
        // The reset screen is asked for its first step, not a reset, and shows the new-password
        // title.
        assertEquals("1st", next.getStringExtra("which"));
        assertEquals("false", next.getStringExtra("reset"));
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.new_password_title),
                ((TextView) reset.findViewById(R.id.tvSetPasswordTitle)).getText().toString());
    }

    @Test
    public void wrongOrEmptyAnswerShowsError() {
        prefs.edit().putString("question_key", String.valueOf(R.id.tv1)).putString("answer_key", "Rex").commit();
        start();
        openForgotPassword();
        // A wrong answer and an empty one give different messages but the same error icon in the
        // in-layout toast.
        String[][] cases = {{"Max", app.getString(R.string.lock_check_toast_error)},
                {"", app.getString(R.string.password_answer_null_toast)}};
        for (String[] c : cases) {
            ((TextView) v(R.id.secretanswer)).setText(c[0]);
            v(R.id.btn_check).performClick();
            assertEquals(View.VISIBLE, v(R.id.toast_layout_root).getVisibility());
            assertEquals(c[1], text(R.id.text));
            assertEquals(android.R.drawable.stat_notify_error, icon(R.id.image));
        }
        // Neither case starts an activity or ends the lock screen.
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void noQuestionSavedShowsOnlyContact() {
        // With a device account added and no question saved, only the contact option is offered,
        // and choosing it fills the address from that account.
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        start();
        openForgotPassword();
        assertEquals(View.VISIBLE, v(R.id.llJustContact).getVisibility());
        // Every other part of the forgot-password form stays hidden.
        for (int id : new int[]{R.id.llSecurityQuestion, R.id.btn_check, R.id.llSecurityEmail, R.id.llEmailSend}) {
            assertEquals(View.GONE, v(id).getVisibility());
        }
        v(R.id.justContactBtn).performClick();
        assertEquals(View.VISIBLE, v(R.id.llSecurityEmail).getVisibility());
        assertEquals(View.GONE, v(R.id.llJustContact).getVisibility());
        assertEquals("me@example.com", text(R.id.etEmail));
    }

    @Test
    public void mailsThePatternThroughTheRelay() throws Exception {
        // With a question saved, the contact button used is contactUsBtn, shown beside the
        // question, rather than justContactBtn.
        prefs.edit().putString("question_key", String.valueOf(R.id.tv2)).putString("answer_key", "Paris").commit();
        shadowOf(AccountManager.get(app)).addAccount(new Account("me+lock@example.com", "com.google"));
        // Each run gets a fresh outbox directory under target/, so exactly one file there means
        // exactly one mail.
        File outbox = Files.createTempDirectory(new File("target").toPath(), "outbox").toFile();
        // Starts a separate JVM from the same Java home running the source file MailRelay.java;
        // its output and errors share one stream, whose first line must announce it is listening
        // before the lock screen sends.
        Process relay = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/mailrelay/MailRelay.java", "80", outbox.getPath()).redirectErrorStream(true).start();
        try {
            String first = new BufferedReader(new InputStreamReader(relay.getInputStream())).readLine();
            assertTrue(first, first.startsWith("mail relay listening"));
            start();
            openForgotPassword();
            v(R.id.contactUsBtn).performClick();
            assertEquals(View.VISIBLE, v(R.id.llSecurityEmail).getVisibility());
            assertEquals(View.GONE, v(R.id.llSecurityQuestion).getVisibility());
            assertEquals("me+lock@example.com", text(R.id.etEmail));
            send();
            assertEquals(app.getString(R.string.emailSendSuccess), text(R.id.text));
            File[] mails = outbox.listFiles();
            assertEquals(1, mails.length);
            String mail = new String(Files.readAllBytes(mails[0].toPath()));
            // The recipient is the account's address, plus sign kept, and the body must contain
            // the pattern text.
            assertTrue(mail, mail.contains("To: me+lock@example.com") && mail.contains("pattern is 2345."));
            // After a success the form closes by itself within four seconds, leaving the sliders
            // showing.
            idle(4000);
            assertEquals(View.GONE, v(R.id.rlForgotPassword).getVisibility());
            assertEquals(View.GONE, v(R.id.toast_layout_root).getVisibility());
            assertTrue(v(R.id.llSliders).isShown());
        } finally {
            // The relay is stopped and waited for even when an assertion fails, so no process
            // outlives the test.
            relay.destroy();
            relay.waitFor();
        }
    }

    @Test
    public void relayDownShowsFailureAndReenablesSend() throws Exception {
        // With only this account the address field starts empty, so the test types an address
        // itself.
        shadowOf(AccountManager.get(app)).addAccount(new Account("Work phone", "com.example.sync"));
        start();
        openForgotPassword();
        v(R.id.justContactBtn).performClick();
        assertEquals("", text(R.id.etEmail));
        ((TextView) v(R.id.etEmail)).setText("me@example.com");
        // No relay process is started in this test; the send ends with the failure message, and
        // Send is enabled again.
        send();
        assertEquals(app.getString(R.string.emailNotSend), text(R.id.text));
        assertEquals(View.VISIBLE, v(R.id.toast_layout_root).getVisibility());
        assertTrue(v(R.id.sendEmailBtn).isEnabled());
    }

    @Test
    public void emptyOrMalformedAddressSendsNothing() {
        start();
        openForgotPassword();
        v(R.id.justContactBtn).performClick();
        // An empty address and a malformed one are stopped before any sending, each with its own
        // message, and Send stays enabled.
        String[][] cases = {{"", app.getString(R.string.enterEmailError)},
                {"me@", app.getString(R.string.emailValidationError)}};
        for (String[] c : cases) {
            ((TextView) v(R.id.etEmail)).setText(c[0]);
            v(R.id.sendEmailBtn).performClick();
            assertEquals(c[1], text(R.id.text));
            assertEquals(View.VISIBLE, v(R.id.toast_layout_root).getVisibility());
            assertTrue(v(R.id.sendEmailBtn).isEnabled());
        }
    }

    @Test
    public void quickPanelChangesTheDevice() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // A camera with id 0 and the CAMERA permission let the torch tile reach a camera under
        // Robolectric.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        start();
        SlidingUpPanelLayout panel = v(R.id.sliding_layout);
        // Touching the bell both opens the quick panel and rings the doorbell; frames() drives the
        // panel's slide to EXPANDED.
        touch(R.id.bell);
        frames();
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
        assertTrue(LockScreenActivity.doorbellPlayer.isPlaying());

        // Wi-Fi's start state is read first, so the toggle is checked in whichever direction it
        // goes.
        boolean wifiWas = wifi.isWifiEnabled();
        v(R.id.llwifiClick).performClick();
        assertEquals(!wifiWas, wifi.isWifiEnabled());
        assertEquals(wifiWas ? R.drawable.wifi_inactive : R.drawable.wifi_active, icon(R.id.wifi_btn));
        v(R.id.llbluetoothClick).performClick();
        // Bluetooth, sound, torch and rotation each change the device setting and the tile icon;
        // sound and torch are clicked twice to check they turn back.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(R.drawable.bluetooth_active, icon(R.id.blutooth_btn));
        v(R.id.llsoundClick).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.sound_inactive, icon(R.id.sound_btn));
        v(R.id.llsoundClick).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        v(R.id.lltourchClick).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.tourch_active, icon(R.id.tourch_btn));
        v(R.id.lltourchClick).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        v(R.id.llrotateClick).performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(R.drawable.rotate_active, icon(R.id.rotate_btn));
        ((SeekBar) v(R.id.sbBrightness)).setProgress(120);
        assertEquals(120, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        v(R.id.lldataConnectionClick).performClick();
        // The data tile opens the system data-usage settings screen rather than changing anything
        // itself.
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"),
                shadowOf(lock).getNextStartedActivity().getComponent());
        v(R.id.llplanmodeClick).performClick();
        assertEquals(R.drawable.planmode_active, icon(R.id.planemode_btn));

        // The camera tile only marks the choice and collapses the panel; the capture intent starts
        // only after the right pattern opens the door.
        v(R.id.llcameraClick).performClick();
        assertEquals(R.drawable.camera_active, icon(R.id.camera_btn));
        frames();
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        assertNull(shadowOf(lock).getNextStartedActivity());
        slide(1, 2, 3, 4);
        touch(R.id.openscreenLock);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(lock).getNextStartedActivity().getAction());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void tilesStartFromTheDeviceState() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Device state is set before start(), so the tile icons must come from it at creation; the
        // three clicks then flip each of those settings.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        start();
        assertEquals(R.drawable.tourch_inactive, icon(R.id.tourch_btn));
        assertEquals(R.drawable.camera_inactive, icon(R.id.camera_btn));
        assertEquals(R.drawable.calc_inactive, icon(R.id.calc_btn));
        assertEquals(R.drawable.sound_inactive, icon(R.id.sound_btn));
        assertEquals(R.drawable.rotate_active, icon(R.id.rotate_btn));
        assertEquals(R.drawable.planmode_active, icon(R.id.planemode_btn));
        v(R.id.llsoundClick).performClick();
        v(R.id.llrotateClick).performClick();
        v(R.id.llplanmodeClick).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(R.drawable.sound_active, icon(R.id.sound_btn));
        // The default −1 tells a missing value apart from 0.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(R.drawable.rotate_inactive, icon(R.id.rotate_btn));
        assertEquals(R.drawable.planmode_inactive, icon(R.id.planemode_btn));
    }

    @Test
    public void calculatorOpensAfterUnlock() throws Exception {
        // Two launcher apps are installed; after the calculator tile is chosen and the door
        // opened, the started activity must belong to the one labelled Calculator.
        installApp("com.example.notes", "Notes");
        installApp("com.example.calc", "Calculator");
        start();
        touch(R.id.topImage);
        frames();
        assertEquals(PanelState.EXPANDED, ((SlidingUpPanelLayout) v(R.id.sliding_layout)).getPanelState());
        v(R.id.llcalculatorClick).performClick();
        assertEquals(R.drawable.calc_active, icon(R.id.calc_btn));
        slide(1, 2, 3, 4);
        touch(R.id.openscreenLock);
        assertEquals("com.example.calc", shadowOf(lock).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Registers a package with a label and one activity, pkg.Main, that has a MAIN/LAUNCHER
     * filter, so queries for launcher activities find it.
     */
    private void installApp(String pkg, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }
}

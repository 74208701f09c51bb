/*
 * Drives the lock app's settings screen under Robolectric by building each activity, tapping its
 * views and following the intents it starts into the next screen. Each test then asserts on the
 * "lock_prefs" and "apprater" preferences, toasts, dialogs and started or stopped services. follow
 * stores the for-result request in the shared request field, and back later replays that request
 * with the finished screen's result code and data, so follow must precede back for the same pair
 * of screens. idle advances the main looper after toggles and results so that posted work has run
 * before anything is checked.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.R;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.application.DoorLockApplication;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.service.LockScreenService;
import com.suke.widget.SwitchButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/** The settings-side jobs, each from SettingActivity through the screens it starts. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Gives each test its own directory, removed afterward, where the gallery test writes its
     * picture file.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The runner's application, cast so the first test can check it is the instance the app
     * exposes; its shadow also records started and stopped services.
     */
    private final DoorLockApplication app = (DoorLockApplication) RuntimeEnvironment.getApplication();
    /**
     * The preference file the screens write; mode 0 is MODE_PRIVATE. Every key read below must
     * match the key the activities use, or the assertions only ever see the supplied defaults.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("lock_prefs", 0);
    /**
     * Slider ids in pattern order, with the id names kept exactly as the layout spells them. enter
     * and lockOpens set slider i to p[i], so a pattern here is four progress values in this order.
     */
    private static final int[] SLIDERS = {R.id.firstSeekBar, R.id.secondSeekBar, R.id.thirldSeekBar, R.id.fourSeekBar};
    /**
     * One day in milliseconds, 24*60*60*1000 = 86,400,000, kept in long arithmetic by the L
     * suffix.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * The last for-result request taken by follow; back replays it, so it must belong to the
     * screen currently being returned from.
     */
    private IntentForResult request;

    /** Stands in for the device's gallery: answers the DATA column with the Uri's own path. */
    public static class Gallery extends ContentProvider {
        /**
         * Reports the provider as ready; there is nothing to set up.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }
        /**
         * The remaining operations do nothing, because the tests only query.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Advances the fake main-looper clock by two seconds and runs every task that falls due, so
     * delayed callbacks from switches and results finish before assertions; work posted further
     * out than that would not run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * setup runs create, start, postCreate, resume and makes the activity visible, so the
     * launch-time work (policy card, permission requests, rater counter) has already happened when
     * this returns.
     */
    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * The tests rely on SwitchButton.toggle reaching the switch's change listener the same way a
     * user tap would.
     */
    private static void toggle(Activity a, int id) {
        ((SwitchButton) a.findViewById(id)).toggle();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean on(Activity a, int id) {
        return ((SwitchButton) a.findViewById(id)).isChecked();
    }

    /**
     * Compares against the resolved string resource, so the wrong status text fails even when the
     * view shows some text.
     */
    private static void shows(Activity a, int id, int string) {
        assertEquals(str(string), text(a, id));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Expects an explicit intent; its target class name is what the tests compare.
     */
    private static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the row that holds the view with this id. */
    private static void row(Activity a, int id) {
        ((View) a.findViewById(id).getParent()).performClick();
    }

    /** Builds the activity that the last startActivityForResult asked for. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // Removes the next queued for-result request from the shadow, so each call consumes
        // exactly one; the assertion fails if the screen started something else first.
        request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), cls(request.intent));
        // Builds the target with the very intent that was sent, so any extras it carries reach the
        // new screen.
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    /**
     * Same as follow but for plain startActivity, so request is left untouched because no result
     * comes back.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), cls(intent));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back, as Android does. */
    private void back(Activity to, Activity from) {
        // Robolectric matches request.intent to the request code it recorded and calls
        // onActivityResult with what the finished screen set. A screen that finishes without
        // calling setResult reports RESULT_CANCELED, which the cancel tests depend on.
        shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** Sets the four sliders and presses Continue / Confirm. */
    private static void enter(Activity reset, int... p) {
        // Needs at least four values: extra values are ignored, and fewer throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            ((SeekBar) reset.findViewById(SLIDERS[i])).setProgress(p[i]);
        }
        // The screen reads the sliders only on this press, so the same helper serves the first
        // entry, the confirmation, and the old-pattern check.
        click(reset, R.id.rlConfirmBtn);
    }

    /**
     * Missing keys read as -1, so before any pattern is saved the printed array is "[-1, -1, -1,
     * -1]".
     */
    private int[] saved() {
        return new int[]{prefs.getInt("first_SeekBar", -1), prefs.getInt("second_SeekBar", -1),
                prefs.getInt("thirld_SeekBar", -1), prefs.getInt("four_SeekBar", -1)};
    }

    /** Settings with the lock enabled on this pattern through the unlock switch, as a user enables it. */
    private SettingActivity enabled(int... p) {
        // Fresh settings screen; the lock starts off, so toggling the switch begins enabling.
        SettingActivity s = settings();
        toggle(s, R.id.unlock_switch);
        ResetPasswordActivity reset = follow(s, ResetPasswordActivity.class);
        // The first entry sets the new pattern and the second, on the same screen instance,
        // confirms it.
        enter(reset, p);
        enter(reset, p);
        back(s, reset);
        // Drops the LockScreenService start caused by enabling, so later checks see only the
        // services their own steps start or stop.
        shadowOf(app).clearStartedServices();
        return s;
    }

    /** Builds the lock screen, sets its sliders and touches the knob: does the door open? */
    private static boolean lockOpens(int... p) {
        // The process-wide handler is saved before building the lock screen and put back
        // afterward, so any handler that screen installs does not stay in force for later tests.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        for (int i = 0; i < 4; i++) {
            ((SeekBar) lock.overlayLayout.findViewById(SLIDERS[i])).setProgress(p[i]);
        }
        // A single ACTION_DOWN at (0, 0), with zero times and meta state, is the trigger that
        // makes the lock screen check the pattern.
        lock.overlayLayout.findViewById(R.id.openscreenLock)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
        // The screen finishing is taken as the door opening; a wrong pattern leaves it running.
        return lock.isFinishing();
    }

    /** Whether the user lets the app change system settings (an AppOpsManager mode). */
    private void writeSettings(int mode) {
        // Sets the write-settings app-op for this uid and package: MODE_ERRORED makes the settings
        // screen ask for the permission, and MODE_ALLOWED lets it pass.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /** Takes the activities started so far, by request code (those started for a result). */
    private static Map<Integer, Intent> asked(Activity a) {
        // Drains the shadow's whole for-result queue, so a second call returns only requests made
        // since the first one.
        Map<Integer, Intent> asked = new HashMap<>();
        for (IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            // startActivity goes through startActivityForResult with code -1, so plain launches
            // are skipped; for a duplicate code, the later intent wins.
            if (r.requestCode >= 0) {
                asked.put(r.requestCode, r.intent);
            }
        }
        return asked;
    }

    @Test
    public void startShowsPolicyOnceAsksPermissionsAndCountsLaunch() throws Exception {
        // The application the runner built must be the singleton the app hands out.
        assertEquals(app, DoorLockApplication.getInstance());
        // With write-settings refused, launch must ask for it under code 103.
        writeSettings(AppOpsManager.MODE_ERRORED);
        SettingActivity s = settings();
        View card = s.findViewById(R.id.topPolicyCardView);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The \A delimiter makes the Scanner return the whole stream as one token, so the title
        // must equal the entire raw policy text.
        try (InputStream in = app.getResources().openRawResource(R.raw.privacy_policy)) {
            assertEquals(new Scanner(in).useDelimiter("\\A").next(), text(s, R.id.tvTopPolicyTitle));
        }
        Map<Integer, Intent> asked = asked(s);
        // Request code 101 is the overlay-permission page and 103 the write-settings page.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.get(101).getAction());
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.get(103).getAction());
        // containsAll allows the runtime request to include more permissions than camera and
        // accounts.
        assertTrue(List.of(shadowOf(s).getLastRequestedPermission().requestedPermissions).containsAll(
                List.of(Manifest.permission.CAMERA, Manifest.permission.GET_ACCOUNTS)));
        // The first launch raises the rater counter from 0 to 1.
        assertEquals(1, app.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
        click(s, R.id.btn_cross);
        assertEquals(View.GONE, card.getVisibility());

        // A second launch keeps the dismissed card hidden, so dismissal is persisted, and the
        // counter reaches 2.
        SettingActivity next = settings();
        assertEquals(View.GONE, next.findViewById(R.id.topPolicyCardView).getVisibility());
        assertEquals(2, app.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
    }

    @Test
    public void enableTheLock() {
        SettingActivity s = settings();
        toggle(s, R.id.unlock_switch);
        ResetPasswordActivity reset = follow(s, ResetPasswordActivity.class);
        // Request code 0 marks enabling; disabling uses 1.
        assertEquals(0, request.requestCode);
        shows(reset, R.id.tvSetPasswordTitle, R.string.new_password_title);
        enter(reset, 1, 2, 3, 4);
        shows(reset, R.id.tvSetPasswordTitle, R.string.confirm_password_title);
        // After the first entry the sliders go back to 0 so the confirmation starts from scratch.
        assertEquals(0, ((SeekBar) reset.findViewById(R.id.firstSeekBar)).getProgress());
        enter(reset, 1, 2, 3, 4);
        assertTrue(reset.isFinishing());
        assertEquals("[1, 2, 3, 4]", Arrays.toString(saved()));
        assertTrue(prefs.getBoolean("is_Password", false));

        back(s, reset);
        // Both flags are written only when the result reaches settings, not when the reset screen
        // finishes.
        assertTrue(prefs.getBoolean("unlock_switch", false) && prefs.getBoolean("start_locked", false));
        assertTrue(on(s, R.id.unlock_switch));
        shows(s, R.id.tvProtectionStatus, R.string.status_enable);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), cls(service));
        // The service is told through this extra to start in the locked state.
        assertTrue(service.getBooleanExtra("start_locked", false));
    }

    @Test
    public void disableTheLock() {
        SettingActivity s = enabled(2, 0, 8, 1);
        toggle(s, R.id.unlock_switch);
        ResetPasswordActivity reset = follow(s, ResetPasswordActivity.class);
        // Disabling asks once for the current pattern; a match finishes the screen immediately.
        assertEquals(1, request.requestCode);
        shows(reset, R.id.tvSetPasswordTitle, R.string.password_disable_title);
        enter(reset, 2, 0, 8, 1);
        assertTrue(reset.isFinishing());
        back(s, reset);
        assertEquals(LockScreenService.class.getName(), cls(shadowOf(app).getNextStoppedService()));
        assertEquals("Lock screen disabled", toast());
        assertFalse(prefs.getBoolean("unlock_switch", true) || prefs.getBoolean("start_locked", true));
        assertFalse(on(s, R.id.unlock_switch));
        shows(s, R.id.tvProtectionStatus, R.string.status_disable);
    }

    @Test
    public void changeThePattern() {
        SettingActivity s = enabled(1, 2, 3, 4);
        click(s, R.id.llResetPassword);
        ResetPasswordActivity reset = follow(s, ResetPasswordActivity.class);
        // Changing first asks for the current pattern, then for the new one twice.
        shows(reset, R.id.tvSetPasswordTitle, R.string.select_password_title);
        enter(reset, 1, 2, 3, 4);
        shows(reset, R.id.tvSetPasswordTitle, R.string.new_password_title);
        enter(reset, 5, 6, 7, 8);
        enter(reset, 5, 6, 7, 8);
        assertTrue(reset.isFinishing());
        back(s, reset);
        assertEquals("[5, 6, 7, 8]", Arrays.toString(saved()));
        assertTrue(prefs.getBoolean("is_Password", false));
        assertEquals(LockScreenService.class.getName(), cls(shadowOf(app).getNextStartedService()));

        // Each call builds a new lock screen that reads the saved pattern, so the old pattern must
        // fail and the new one must open.
        assertFalse(lockOpens(1, 2, 3, 4));
        assertTrue(lockOpens(5, 6, 7, 8));
    }

    @Test
    public void soundVibrationAndClockSwitches() {
        SettingActivity s = settings();
        toggle(s, R.id.sound_switch);
        toggle(s, R.id.vibration_switch);
        toggle(s, R.id.time_switch);
        // A single toggle of each switch gives false, true, true, so sound starts on and vibration
        // and the 12-hour clock start off.
        assertFalse(prefs.getBoolean("is_Sound", true));
        assertTrue(prefs.getBoolean("is_Vibration", false));
        assertTrue(prefs.getBoolean("is_12", false));
        shows(s, R.id.tvSoundStatus, R.string.status_disable);
        shows(s, R.id.tvVibrationStatus, R.string.status_enable);
        shows(s, R.id.tvTimeStatus, R.string.status_enable);
        toggle(s, R.id.sound_switch);
        assertTrue(prefs.getBoolean("is_Sound", false));
        shows(s, R.id.tvSoundStatus, R.string.status_enable);
        // Leaves sound off so the next launch must restore that state from the preferences.
        toggle(s, R.id.sound_switch);

        // A new screen must show the stored states, not the defaults.
        SettingActivity next = settings();
        assertFalse(on(next, R.id.sound_switch));
        assertTrue(on(next, R.id.vibration_switch));
        toggle(next, R.id.vibration_switch);
        toggle(next, R.id.time_switch);
        assertFalse(prefs.getBoolean("is_Vibration", true));
        assertFalse(prefs.getBoolean("is_12", true));
        shows(next, R.id.tvTimeStatus, R.string.status_disable);
        toggle(next, R.id.vibration_switch);
        toggle(next, R.id.time_switch);
        assertTrue(prefs.getBoolean("is_Vibration", false));
        assertTrue(prefs.getBoolean("is_12", false));
    }

    @Test
    public void selectTheme() {
        SettingActivity s = settings();
        click(s, R.id.llSelectTheme);
        ThemesActivity themes = open(s, ThemesActivity.class);
        GridView grid = themes.findViewById(R.id.gridview);
        // Ten themes, with position 0 ticked when none has been chosen yet.
        assertEquals(10, grid.getAdapter().getCount());
        assertTrue(ticked(grid, 0));
        // Clicking item 4 stores the index 4 in theme_bg and closes the screen.
        grid.performItemClick(grid.getChildAt(4), 4, 0);
        assertEquals(4, prefs.getInt("theme_bg", -1));
        assertTrue(ticked(grid, 4) && !ticked(grid, 0));
        assertTrue(themes.isFinishing());

        // A new theme screen must tick the stored choice.
        GridView again = Robolectric.buildActivity(ThemesActivity.class).setup().get().findViewById(R.id.gridview);
        assertTrue(ticked(again, 4));
    }

    private static boolean ticked(GridView grid, int position) {
        // A fresh item view (null convertView) reflects the adapter's state rather than a possibly
        // stale child of the grid.
        View item = grid.getAdapter().getView(position, null, grid);
        return item.findViewById(R.id.grid_tick).getVisibility() == View.VISIBLE;
    }

    @Test
    public void photoOnThemeFromTheGallery() throws Exception {
        // Registers the fake gallery under the authority used in the returned Uri.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        String path = picture(new File(temp.getRoot(), "door.png"));
        SettingActivity s = settings();
        toggle(s, R.id.photo_on_bg_switch);
        ChoosePhotoActivity choose = follow(s, ChoosePhotoActivity.class);
        // back needs the request that opened ChoosePhotoActivity, so it is kept across the gallery
        // pick.
        IntentForResult chooseRequest = request;
        ((ViewGroup) choose.findViewById(R.id.llMainBtn)).getChildAt(0).performClick();
        Intent pick = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The Uri's path is the file's absolute path, so the provider's query resolves it to the
        // real PNG.
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery" + path)));
        assertPreview(choose);
        click(choose, R.id.setThemeBtn);
        assertTrue(choose.isFinishing());
        // The stored path is the resolved file path, not the content Uri.
        assertEquals(path, prefs.getString("picture_path", null));

        request = chooseRequest;
        back(s, choose);
        assertTrue(prefs.getBoolean("is_Photo_On_Theme", false));
        assertTrue(on(s, R.id.photo_on_bg_switch));
        shows(s, R.id.tvPhotoOnThemeStatus, R.string.status_enable);
    }

    private static String picture(File file) throws Exception {
        // Creates the directory first, because the camera's output directory may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 PNG is enough to decode into a preview; PNG ignores the quality value of 100.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static void assertPreview(Activity choose) {
        // The preview shows, the choice buttons hide, and the image view holds a decoded picture.
        assertEquals(View.VISIBLE, choose.findViewById(R.id.rlImageShow).getVisibility());
        assertEquals(View.GONE, choose.findViewById(R.id.llMainBtn).getVisibility());
        assertTrue(((ImageView) choose.findViewById(R.id.myBlurPhoto)).getDrawable() != null);
    }

    @Test
    public void secretQuestion() {
        SettingActivity s = settings();
        click(s, R.id.rlSecretQuestion);
        SecretQuestionActivity questions = open(s, SecretQuestionActivity.class);
        // All nine questions must be shown and each must end in a question mark.
        for (int id : new int[]{R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9}) {
            assertTrue(questions.findViewById(id).isShown() && text(questions, id).endsWith("?"));
        }
        click(questions, R.id.tv3);
        SecretAnswerActivity answer = open(questions, SecretAnswerActivity.class);
        // The questions screen passes the chosen view's id, and the answer screen shows the
        // matching question text.
        shows(answer, R.id.tvQuestion, R.string.password_question_03);
        ((EditText) answer.findViewById(R.id.secretAnswer)).setText("Rex");
        // The tap goes to the row, which is the parent of tvSelect, not to the text itself.
        row(answer, R.id.tvSelect);
        // The question is stored as the decimal string of its view id, the same form the
        // emptySecretAnswerStoresNothing test passes in the "text" extra.
        assertEquals(String.valueOf(R.id.tv3), prefs.getString("question_key", null));
        assertEquals("Rex", prefs.getString("answer_key", null));
        assertEquals(str(R.string.password_answer_set_toast), toast());
        assertTrue(answer.isFinishing());
    }

    @Test
    public void shareRateMoreAppsAndPolicyRows() {
        SettingActivity s = settings();
        // The store link for this package that the shared text must contain.
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        row(s, R.id.tvShareAppTitle);
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(str(R.string.share_app_text)) && body.contains(store));
        row(s, R.id.tvRateAppTitle);
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(s).getNextStartedActivity().getData());
        row(s, R.id.tvMoreAppsTitle);
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper",
                shadowOf(s).getNextStartedActivity().getDataString());
        row(s, R.id.tvPolicyTitle);
        // Intent has no value equality, so both sides are compared as toUri(0) strings, which
        // cover action, data and extras.
        assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse("https://lock-policy.example/")).toUri(0),
                shadowOf(s).getNextStartedActivity().toUri(0));
    }

    @Test
    public void wrongPatternsToastAndChangeNothing() {
        // Enabling: a confirmation that differs starts over, and nothing is saved
        SettingActivity s = settings();
        toggle(s, R.id.unlock_switch);
        ResetPasswordActivity reset = follow(s, ResetPasswordActivity.class);
        // The two entries differ only in the last slider, 1 against 2.
        enter(reset, 1, 1, 1, 1);
        enter(reset, 1, 1, 1, 2);
        assertEquals(str(R.string.wrong_pattern), toast());
        shows(reset, R.id.tvSetPasswordTitle, R.string.new_password_title);
        // contains checks that the keys are absent rather than merely holding defaults.
        assertFalse(reset.isFinishing() || prefs.contains("is_Password") || prefs.contains("first_SeekBar"));
        enter(reset, 3, 3, 3, 3);
        enter(reset, 3, 3, 3, 3);
        assertEquals("[3, 3, 3, 3]", Arrays.toString(saved()));

        // Disabling: a wrong pattern leaves the lock on; leaving the screen snaps the switch back
        s = enabled(1, 2, 3, 4);
        toggle(s, R.id.unlock_switch);
        reset = follow(s, ResetPasswordActivity.class);
        enter(reset, 1, 2, 3, 5);
        assertEquals(str(R.string.wrong_pattern), toast());
        assertFalse(reset.isFinishing());
        // Leaving without setResult comes back as RESULT_CANCELED, which must turn the switch back
        // on.
        reset.finish();
        back(s, reset);
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(prefs.getBoolean("unlock_switch", false) && prefs.getBoolean("is_Password", false));
        assertTrue(on(s, R.id.unlock_switch));
        shows(s, R.id.tvProtectionStatus, R.string.status_enable);

        // Changing: a wrong old pattern is refused and asked for again
        click(s, R.id.llResetPassword);
        reset = follow(s, ResetPasswordActivity.class);
        // The reversed pattern is not the saved one, so the screen keeps asking for the old
        // pattern and the stored values stay.
        enter(reset, 4, 3, 2, 1);
        assertEquals(str(R.string.wrong_pattern), toast());
        shows(reset, R.id.tvSetPasswordTitle, R.string.select_password_title);
        assertEquals("[1, 2, 3, 4]", Arrays.toString(saved()));
        assertTrue(prefs.getBoolean("is_Password", false));
    }

    @Test
    public void lockOffResetRowAndCancelledEnableKeepTheLockOff() {
        SettingActivity s = settings();
        // Drains the launch-time permission requests so the next check sees only what the reset
        // row starts.
        asked(s);
        click(s, R.id.llResetPassword);
        assertEquals(str(R.string.enable_lock_please), toast());
        // With the lock off, the row only shows a toast and starts no screen.
        assertTrue(asked(s).isEmpty());

        toggle(s, R.id.unlock_switch);
        ResetPasswordActivity reset = follow(s, ResetPasswordActivity.class);
        // Only a first entry is made before leaving, so nothing is confirmed and the result is a
        // cancel.
        enter(reset, 1, 2, 3, 4);
        reset.finish();
        back(s, reset);
        assertFalse(prefs.getBoolean("unlock_switch", false));
        assertFalse(on(s, R.id.unlock_switch));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void photoCameraCaptureCancelAndSwitchOff() throws Exception {
        SettingActivity s = settings();
        toggle(s, R.id.photo_on_bg_switch);
        ChoosePhotoActivity choose = follow(s, ChoosePhotoActivity.class);
        IntentForResult chooseRequest = request;
        // The second button in the row is the camera.
        View camera = ((ViewGroup) choose.findViewById(R.id.llMainBtn)).getChildAt(1);
        // a cancelled capture says so and keeps the buttons
        camera.performClick();
        Intent capture = shadowOf(choose).getNextStartedActivityForResult().intent;
        // A cancelled capture arrives with no data intent.
        shadowOf(choose).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals(str(R.string.formatString), toast());
        assertEquals(View.VISIBLE, choose.findViewById(R.id.llMainBtn).getVisibility());
        // a capture written to EXTRA_OUTPUT shows the preview
        camera.performClick();
        capture = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The screen names the file where the camera should write; the test writes a real PNG
        // there to stand in for the camera.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()));
        // The image is taken from EXTRA_OUTPUT, so the result needs no data intent.
        shadowOf(choose).receiveResult(capture, Activity.RESULT_OK, null);
        assertPreview(choose);
        // Cancel stores an empty path and the switch stays off
        click(choose, R.id.cancelBtn);
        assertEquals("", prefs.getString("picture_path", null));
        request = chooseRequest;
        back(s, choose);
        assertFalse(prefs.getBoolean("is_Photo_On_Theme", true));
        assertFalse(on(s, R.id.photo_on_bg_switch));

        // switch off clears both
        prefs.edit().putBoolean("is_Photo_On_Theme", true).putString("picture_path", output.getPath()).commit();
        s = settings();
        toggle(s, R.id.photo_on_bg_switch);
        assertFalse(prefs.getBoolean("is_Photo_On_Theme", true));
        assertEquals("", prefs.getString("picture_path", null));
        shows(s, R.id.tvPhotoOnThemeStatus, R.string.status_disable);
        // Turning the switch on again opens ChoosePhotoActivity again.
        toggle(s, R.id.photo_on_bg_switch);
        follow(s, ChoosePhotoActivity.class);
    }

    @Test
    public void emptySecretAnswerStoresNothing() {
        // Built directly with the "text" extra, the same form the questions screen sends.
        SecretAnswerActivity answer = Robolectric.buildActivity(SecretAnswerActivity.class,
                new Intent().putExtra("text", String.valueOf(R.id.tv5))).setup().get();
        shows(answer, R.id.tvQuestion, R.string.password_question_05);
        row(answer, R.id.tvSelect);
        assertEquals(str(R.string.password_answer_null_toast), toast());
        assertFalse(prefs.contains("question_key") || prefs.contains("answer_key"));
        // An empty answer keeps the screen open so the user can type one.
        assertFalse(answer.isFinishing());
    }

    @Test
    public void refusedPermissionsAreAskedAgain() {
        writeSettings(AppOpsManager.MODE_ERRORED);
        SettingActivity s = settings();
        Map<Integer, Intent> asked = asked(s);
        // Cancelled results while both permissions are still refused ask again, so the set must be
        // exactly 101 and 103.
        shadowOf(s).receiveResult(asked.get(101), Activity.RESULT_CANCELED, null);
        shadowOf(s).receiveResult(asked.get(103), Activity.RESULT_CANCELED, null);
        assertEquals(Set.of(101, 103), asked(s).keySet());
        // runtime permissions denied for good, overlays refused: the app's settings page opens
        ShadowActivity.PermissionsRequest runtime = shadowOf(s).getLastRequestedPermission();
        int[] denied = new int[runtime.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Calls the callback directly with every permission denied.
        s.onRequestPermissionsResult(runtime.requestCode, runtime.requestedPermissions, denied);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(s).getNextStartedActivity().getAction());

        // Once both permissions are granted, cancelled results ask for nothing more.
        ShadowSettings.setCanDrawOverlays(true);
        writeSettings(AppOpsManager.MODE_ALLOWED);
        shadowOf(s).receiveResult(asked.get(101), Activity.RESULT_CANCELED, null);
        shadowOf(s).receiveResult(asked.get(103), Activity.RESULT_CANCELED, null);
        assertTrue(asked(s).isEmpty());
    }

    @Test
    public void appRaterAsksAfterThreeLaunchesAndTwoDays() {
        SharedPreferences rater = app.getSharedPreferences("apprater", 0);
        long now = System.currentTimeMillis();
        // Counter 1 with a first launch three days ago: this launch makes it 2, too few launches,
        // so no dialog.
        rater.edit().putLong("launch_count", 1).putLong("date_firstlaunch", now - 3 * DAY).commit();
        settings();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The next launch makes the counter 3, but one day is too early, so again no dialog.
        rater.edit().putLong("date_firstlaunch", now - DAY).commit();
        settings();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The two launches above raised the counter from 1 to 3.
        assertEquals(3, rater.getLong("launch_count", 0));

        // Three days back: the launch inside choose makes the counter 4 and shows the dialog; the
        // neutral button resets it to 0 without setting dontshowagain.
        rater.edit().putLong("date_firstlaunch", now - 3 * DAY).commit();
        assertEquals(0, choose(AlertDialog.BUTTON_NEUTRAL).getLong("launch_count", -1));
        assertFalse(rater.getBoolean("dontshowagain", false));
        rater.edit().putLong("launch_count", 5).putLong("date_firstlaunch", now - 3 * DAY).commit();
        // Counter 5 becomes 6 on the launch that shows the dialog; the negative button sets
        // dontshowagain and opens nothing.
        assertTrue(choose(AlertDialog.BUTTON_NEGATIVE).getBoolean("dontshowagain", false));
        assertNull(shadowOf(app).peekNextStartedActivity());
        settings();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Still 6 after another launch, so the counter stops once dontshowagain is set.
        assertEquals(5 + 1, rater.getLong("launch_count", 0));

        rater.edit().putBoolean("dontshowagain", false).commit();
        // The positive button also sets dontshowagain and opens this app's store page.
        assertTrue(choose(AlertDialog.BUTTON_POSITIVE).getBoolean("dontshowagain", false));
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** Launches settings, expects the rating dialog and presses one of its buttons. */
    private SharedPreferences choose(int button) {
        settings();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Clears earlier launches so the button's intent is the next one recorded.
        shadowOf(app).clearNextStartedActivities();
        dialog.getButton(button).performClick();
        idle();
        // Forgets this dialog so later null checks see only dialogs shown afterward.
        ShadowAlertDialog.reset();
        return app.getSharedPreferences("apprater", 0);
    }
}

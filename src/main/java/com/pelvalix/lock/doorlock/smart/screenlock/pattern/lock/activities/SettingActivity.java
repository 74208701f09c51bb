/*
 * Settings screen for a lock screen. On creation it asks for the overlay, write-settings and
 * runtime permissions, starts loading a banner and an interstitial ad, then reads the "lock_prefs"
 * store into five boolean fields and mirrors them on five switches and status labels through
 * switchAndStatusShow. Toggling sound, vibration or 12-hour time writes the preference at once.
 * Turning the lock on or off, or picking a photo, goes through another activity whose result
 * arrives in onActivityResult, which updates preferences, starts or stops LockScreenService and
 * resyncs the screen. The static sharedpreferences, vibrator, interstitialAd and activeActivity
 * are set in onCreate and read by every handler, so onCreate must run before any of them.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.store.Store;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.R;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.service.LockScreenService;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.util.AppRater;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.util.Constants;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.suke.widget.SwitchButton;
import com.thebrownarrow.permissionhelper.ActivityManagePermission;
import com.thebrownarrow.permissionhelper.PermissionResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Extends ActivityManagePermission so that askCompactPermissions can report its outcome through a
 * PermissionResult callback and openSettingsApp is available.
 */
public class SettingActivity extends ActivityManagePermission {

    /**
     * Opened on the "lock_prefs" file in onCreate; being static, it keeps the last value assigned
     * and is reassigned each time onCreate runs.
     */
    public static SharedPreferences sharedpreferences;
    public static Vibrator vibrator;
    /**
     * The one interstitial used by InitAdmobInterstitial. It is created and first loaded in
     * onCreate; if InitAdmobInterstitial runs before that, the null dereference happens inside its
     * try block and is only printed.
     */
    private static PublisherInterstitialAd interstitialAd;
    /**
     * Holds the overlay check result from MyPermissionCode, which the runtime permission callbacks
     * later overwrite, so its value reflects whichever of them ran last.
     */
    private static boolean permission = false;
    /**
     * Set to this in onCreate; the listeners and the static InitAdmobInterstitial use it as the
     * Context and to start activities.
     */
    private static Activity activeActivity;
    TextView shareAppTitle, shareAppStatus, rateAppTitle, rateAppStatus,
            moreAppsTitle, moreAppsStatus, policyTitle, policyStatus;
    /**
     * Cached copies of the stored flags, refreshed by switchAndStatusShow. Each switch listener
     * compares against its field, so a switch set to the state already stored causes no write,
     * vibration or launch.
     */
    boolean unlockEnabled;
    boolean soundEnabled;
    boolean vibrationEnabled;
    boolean use12HourTime;
    boolean photoOnThemeEnabled;
    SwitchButton unlockSwitch;
    SwitchButton photoOnThemeSwitch;
    SwitchButton soundSwitch;
    SwitchButton vibrationSwitch;
    SwitchButton timeSwitch;
    RelativeLayout resetPasswordLayout;
    RelativeLayout secretQuestionLayout;
    RelativeLayout selectThemeLayout;
    TextView protectionTitle;
    TextView protectionStatus;
    TextView resetTitle;
    TextView resetStatus;
    TextView selectThemeTitle;
    TextView selectThemeStatus;
    TextView photoOnThemeTitle;
    TextView photoOnThemeStatus;
    TextView secretQuestionTitle;
    TextView secretQuestionStatus;
    TextView timeTitle;
    TextView timeStatus;
    TextView soundTitle;
    TextView soundStatus;
    TextView vibrationTitle;
    TextView vibrationStatus;
    /**
     * Request code for the overlay permission screen; onActivityResult reopens that screen on
     * RESULT_CANCELED while the permission is still missing.
     */
    private static final int REQUEST_WINDOW_ALERT = 101;
    private StringBuilder text = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before any findViewById below. activeActivity and vibrator
        // are assigned before any listener exists that could read them.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        setContentView(R.layout.activity_setting);
        activeActivity = this;
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        MyPermissionCode(this);

        // On API 23 and above, when the app may not modify system settings, opens the
        // write-settings screen for this package under request code 103. A cancel there is handled
        // in onActivityResult by opening it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + this.getPackageName()));
                    startActivityForResult(intent, 103);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Asks for the camera, storage and accounts permissions. The granted and denied callbacks
        // only record the outcome in the static permission flag, overwriting the overlay result
        // that MyPermissionCode stored just before.
        askCompactPermissions(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new
                PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        permission = true;
                    }

                    @Override
                    public void permissionDenied() {
                        permission = false;
                    }

                    @Override
                    public void permissionForeverDenied() {
                        // user has checked 'Never ask again'
                        // the settings have to be opened manually
                        if (!permission) {
                            openSettingsApp(SettingActivity.this);
                        }
                    }
                });

        // The policy card is shown on the first launch only; see textPolicyToTextView.
        textPolicyToTextView();
        InitAdmobBanner();

        // Created and loaded here so that the first InitAdmobInterstitial call triggered by a
        // click may already find an ad loaded.
        interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.admob_interstitial_id));
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // The update check and the rating prompt run only while a network is available. Any
        // exception is printed and skipped, so the rest of the setup still runs.
        try {
            if (Constants.isNetworkAvailable(activeActivity)) {
                UpdateChecker checker = new UpdateChecker(activeActivity);
                UpdateChecker.setStore(Store.GOOGLE_PLAY);
                UpdateChecker.start();
                AppRater.app_launched(activeActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must be assigned before the flag check, switchAndStatusShow and the listeners below, all
        // of which read it.
        sharedpreferences = getSharedPreferences("lock_prefs", MODE_PRIVATE);
        Typeface fontRegular = Typeface.createFromAsset(activeActivity.getAssets(), "Montserrat-Regular.otf");

        try {
            // One-shot flag: it is cleared before ResetPasswordActivity is launched under request
            // code 0. The result is therefore handled like switching the lock on, and the screen
            // opens once per setting of the flag.
            if (sharedpreferences.getBoolean("open_reset_password", false)) {
                sharedpreferences.edit().putBoolean("open_reset_password", false).apply();
                Intent intent = new Intent(activeActivity, ResetPasswordActivity.class);
                intent.putExtra("which", "1st");
                intent.putExtra("reset", "false");
                startActivityForResult(intent, 0);
                activeActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only these five status labels get the font here; the titles and remaining labels get it
        // in titleAndStatusTextView at the end of onCreate.
        unlockSwitch = (SwitchButton) findViewById(R.id.unlock_switch);
        soundSwitch = (SwitchButton) findViewById(R.id.sound_switch);
        vibrationSwitch = (SwitchButton) findViewById(R.id.vibration_switch);
        timeSwitch = (SwitchButton) findViewById(R.id.time_switch);
        photoOnThemeSwitch = (SwitchButton) findViewById(R.id.photo_on_bg_switch);
        protectionStatus = (TextView) findViewById(R.id.tvProtectionStatus);
        protectionStatus.setTypeface(fontRegular);
        soundStatus = (TextView) findViewById(R.id.tvSoundStatus);
        soundStatus.setTypeface(fontRegular);
        vibrationStatus = (TextView) findViewById(R.id.tvVibrationStatus);
        vibrationStatus.setTypeface(fontRegular);
        timeStatus = (TextView) findViewById(R.id.tvTimeStatus);
        timeStatus.setTypeface(fontRegular);
        photoOnThemeStatus = (TextView) findViewById(R.id.tvPhotoOnThemeStatus);
        photoOnThemeStatus.setTypeface(fontRegular);

        // Runs after the views are found and before any listener is attached, so the initial
        // setChecked calls in it reach no listener.
        switchAndStatusShow();

        if (unlockSwitch != null) {
            Intent lockServiceIntent = new Intent(this, LockScreenService.class);
            // When the lock is stored as enabled, LockScreenService is started again with
            // start_locked set to true each time this screen is created.
            if (unlockEnabled) {
                lockServiceIntent.putExtra("start_locked", true);
                startService(lockServiceIntent);
            }
            // Switching on launches ResetPasswordActivity in mode "1st" with request 0, and
            // switching off launches it in mode "disable" with request 1. No preference is written
            // here; onActivityResult decides from "is_Password" whether the change took effect.
            // Example: the user switches on, then backs out without a password, so "is_Password"
            // stays false, "unlock_switch" stays false, and switchAndStatusShow turns the switch
            // off again. That setChecked(false) meets unlockEnabled false, so nothing is launched.
            unlockSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (isChecked) {
                        if (!unlockEnabled) {
                            if (sharedpreferences.getBoolean("is_Vibration", false)) {
                                vibrator.vibrate(30L);
                            }
                            Intent intent = new Intent(activeActivity, ResetPasswordActivity.class);
                            intent.putExtra("which", "1st");
                            intent.putExtra("reset", "false");
                            startActivityForResult(intent, 0);
                            activeActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            InitAdmobInterstitial();
                        }
                    } else {
                        if (unlockEnabled) {
                            if (sharedpreferences.getBoolean("is_Vibration", false)) {
                                vibrator.vibrate(30L);
                            }
                            Intent intent = new Intent(activeActivity, ResetPasswordActivity.class);
                            intent.putExtra("which", "disable");
                            intent.putExtra("reset", "false");
                            startActivityForResult(intent, 1);
                            activeActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            InitAdmobInterstitial();
                        }
                    }
                }
            });
        }
        // Writes "is_Sound" at once and keeps soundEnabled and the label in step; the guard stops
        // a repeated write and vibration when the switch is set to its current value.
        if (soundSwitch != null) {
            soundSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (isChecked) {
                        if (!soundEnabled) {
                            if (sharedpreferences.getBoolean("is_Vibration", false)) {
                                vibrator.vibrate(30L);
                            }
                            sharedpreferences.edit().putBoolean("is_Sound", true).apply();
                            soundEnabled = true;
                            soundStatus.setText(getResources().getString(R.string.status_enable));
                        }
                    } else {
                        if (soundEnabled) {
                            if (sharedpreferences.getBoolean("is_Vibration", false)) {
                                vibrator.vibrate(30L);
                            }
                            sharedpreferences.edit().putBoolean("is_Sound", false).apply();
                            soundEnabled = false;
                            soundStatus.setText(getResources().getString(R.string.status_disable));
                        }
                    }
                }
            });
        }
        // Unlike the other switches, toggling vibration gives no feedback vibration itself; every
        // other handler reads the new "is_Vibration" value on its next use.
        if (vibrationSwitch != null) {
            vibrationSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (isChecked) {
                        if (!vibrationEnabled) {
                            sharedpreferences.edit().putBoolean("is_Vibration", true).apply();
                            vibrationEnabled = true;
                            vibrationStatus.setText(getResources().getString(R.string.status_enable));
                        }
                    } else {
                        if (vibrationEnabled) {
                            sharedpreferences.edit().putBoolean("is_Vibration", false).apply();
                            vibrationEnabled = false;
                            vibrationStatus.setText(getResources().getString(R.string.status_disable));
                        }
                    }
                }
            });
        }
        // Checked means 12-hour time, stored as "is_12" true; the label shows the enable or
        // disable text for that choice.
        if (timeSwitch != null) {
            timeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (isChecked) {
                        if (!use12HourTime) {
                            if (sharedpreferences.getBoolean("is_Vibration", false)) {
                                vibrator.vibrate(30L);
                            }
                            sharedpreferences.edit().putBoolean("is_12", true).apply();
                            use12HourTime = true;
                            timeStatus.setText(getResources().getString(R.string.status_enable));
                        }
                    } else {
                        if (use12HourTime) {
                            if (sharedpreferences.getBoolean("is_Vibration", false)) {
                                vibrator.vibrate(30L);
                            }
                            sharedpreferences.edit().putBoolean("is_12", false).apply();
                            use12HourTime = false;
                            timeStatus.setText(getResources().getString(R.string.status_disable));
                        }
                    }
                }
            });
        }
        // Switching on only opens ChoosePhotoActivity under request code 20. photoOnThemeEnabled
        // stays false until onActivityResult sets "is_Photo_On_Theme" from the stored
        // "picture_path" and resyncs. Switching off clears the flag and the stored path together.
        if (photoOnThemeSwitch != null) {
            photoOnThemeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (isChecked) {
                        if (!photoOnThemeEnabled) {
                            if (sharedpreferences.getBoolean("is_Vibration", false)) {
                                vibrator.vibrate(30L);
                            }
                            startActivityForResult(new Intent(activeActivity, ChoosePhotoActivity.class), 20);
                            activeActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        }
                    } else {
                        if (photoOnThemeEnabled) {
                            if (sharedpreferences.getBoolean("is_Vibration", false)) {
                                vibrator.vibrate(30L);
                            }
                            sharedpreferences.edit().putBoolean("is_Photo_On_Theme", false).apply();
                            sharedpreferences.edit().putString("picture_path", "").apply();
                            photoOnThemeEnabled = false;
                            photoOnThemeStatus.setText(getResources().getString(R.string.status_disable));
                        }
                    }
                }
            });
        }

        resetPasswordLayout = (RelativeLayout) findViewById(R.id.llResetPassword);
        resetPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPasswordClick();
            }
        });

        selectThemeLayout = (RelativeLayout) findViewById(R.id.llSelectTheme);
        selectThemeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThemeClick();
            }
        });

        secretQuestionLayout = (RelativeLayout) findViewById(R.id.rlSecretQuestion);
        secretQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secretQuestionClick();
            }
        });

        // Looks up the remaining titles and status labels and gives them the same font loaded
        // above.
        titleAndStatusTextView(fontRegular);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Checks whether the app may draw over other apps, using Settings.canDrawOverlays on API 23
     * and above and checkSelfPermission below that. When granted, it stores
     * "window_permission_check" as true; when not, it opens the overlay settings screen or
     * requests the permission, both under REQUEST_WINDOW_ALERT, and never writes false. Any
     * exception is printed and ignored.
     */
    public static void MyPermissionCode(Activity context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permission = Settings.canDrawOverlays(context);
            } else {
                permission = ContextCompat.checkSelfPermission(context, Manifest.permission.SYSTEM_ALERT_WINDOW) ==
                        PackageManager.PERMISSION_GRANTED;
            }
            if (permission) {
                context.getSharedPreferences("lock_prefs", MODE_PRIVATE).edit().putBoolean("window_permission_check", true).apply();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    context.startActivityForResult(intent, REQUEST_WINDOW_ALERT);
                } else {
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW},
                            REQUEST_WINDOW_ALERT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // StartAppAd gets the back press first, then the default handling finishes the activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    /*---- reset password activity open when the lock is enabled --- */
    public void resetPasswordClick() {
        if (sharedpreferences.getBoolean("is_Vibration", false)) {
            vibrator.vibrate(30L);
        }
        // With the lock on, this launches ResetPasswordActivity with reset "true" under request
        // code 0, so its result goes through the same path as switching the lock on. With the lock
        // off, it only shows a toast.
        if (unlockEnabled) {
            Intent intent = new Intent(activeActivity, ResetPasswordActivity.class);
            intent.putExtra("which", "1st");
            intent.putExtra("reset", "true");
            startActivityForResult(intent, 0);
            activeActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            InitAdmobInterstitial();
        } else {
            Toast.makeText(activeActivity, getResources().getString(R.string.enable_lock_please),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /*---- theme activity open --- */
    public void selectThemeClick() {
        if (sharedpreferences.getBoolean("is_Vibration", false)) {
            vibrator.vibrate(30L);
        }
        startActivity(new Intent(activeActivity, ThemesActivity.class));
        activeActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // Shows the interstitial only if one is already loaded and starts the next load; see
        // InitAdmobInterstitial.
        InitAdmobInterstitial();
    }

    /*---- secret question activity open --- */
    public void secretQuestionClick() {
        if (sharedpreferences.getBoolean("is_Vibration", false)) {
            vibrator.vibrate(30L);
        }
        startActivity(new Intent(activeActivity, SecretQuestionActivity.class));
        activeActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        InitAdmobInterstitial();
    }

    /**
     * Dispatches on request code: 0 follows a password setup or reset, 1 a disable attempt, 20 the
     * photo picker, and REQUEST_WINDOW_ALERT and 103 the two system settings screens. For 0, 1 and
     * 20 the resultCode is ignored and the outcome is read from the stored preferences instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // If a password now exists, marks the lock on, starts LockScreenService with start_locked
        // and stores "start_locked". Either way, switchAndStatusShow then brings the switch and
        // label back in line with what is stored.
        if (requestCode == 0) {
            if (sharedpreferences.getBoolean("is_Password", false)) {
                sharedpreferences.edit().putBoolean("unlock_switch", true).apply();
                Intent lockServiceIntent = new Intent(activeActivity, LockScreenService.class);
                lockServiceIntent.putExtra("start_locked", true);
                activeActivity.startService(lockServiceIntent);
                sharedpreferences.edit().putBoolean("start_locked", true).apply();
            }
            switchAndStatusShow();
        } else if (requestCode == 1) {
            if (!sharedpreferences.getBoolean("is_Password", false)) {
                sharedpreferences.edit().putBoolean("unlock_switch", false).apply();
                activeActivity.stopService(new Intent(activeActivity, LockScreenService.class));
                Toast.makeText(activeActivity, "Lock screen disabled", Toast.LENGTH_SHORT).show();
                sharedpreferences.edit().putBoolean("start_locked", false).apply();
            }
            switchAndStatusShow();
        } else if (requestCode == 20) {
            try {
                if (sharedpreferences.getString("picture_path", "").isEmpty()) {
                    sharedpreferences.edit().putBoolean("is_Photo_On_Theme", false).apply();
                } else {
                    sharedpreferences.edit().putBoolean("is_Photo_On_Theme", true).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
                sharedpreferences.edit().putBoolean("is_Photo_On_Theme", false).apply();
            }
            switchAndStatusShow();
        } else if (requestCode == REQUEST_WINDOW_ALERT && resultCode == RESULT_CANCELED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                try {
                    Intent intent1 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent1.setData(Uri.parse("package:" + this.getPackageName()));
                    startActivityForResult(intent1, REQUEST_WINDOW_ALERT);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 103 && resultCode == RESULT_CANCELED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
                try {
                    Intent intent1 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent1.setData(Uri.parse("package:" + this.getPackageName()));
                    startActivityForResult(intent1, 103);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void textPolicyToTextView() {
        final CardView topPolicyCard = (CardView) findViewById(R.id.topPolicyCardView);
        ImageView crossButton = (ImageView) findViewById(R.id.btn_cross);
        TextView topPolicytTextView = (TextView) findViewById(R.id.tvTopPolicyTitle);
        // Uses the default shared preferences, not "lock_prefs", for "first_launch". The flag is
        // cleared before the text is read, so the card shows on one launch only, even if reading
        // fails.
        boolean isFirstRun = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("first_launch", true);
        if (isFirstRun) {
            topPolicyCard.setVisibility(View.VISIBLE);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_launch", false).apply();
            InputStream inputStream = getResources().openRawResource(R.raw.privacy_policy);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int i;
            try {
                // Copies the raw policy resource into memory one byte at a time until read returns
                // -1. On an IOException a toast is shown, and whatever bytes were read so far are
                // still displayed.
                i = inputStream.read();
                while (i != -1) {
                    byteArrayOutputStream.write(i);
                    i = inputStream.read();
                }
                inputStream.close();
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), "Error reading file!", Toast.LENGTH_LONG).show();
            }

            // toString decodes the collected bytes with the platform's default charset.
            String topPolicyFromText = byteArrayOutputStream.toString();
            topPolicytTextView.setText(topPolicyFromText);
        } else {
            topPolicyCard.setVisibility(View.GONE);
        }
        // The close button only hides the card for this screen instance; the first_launch flag was
        // already cleared above.
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topPolicyCard.setVisibility(View.GONE);
            }
        });
    }

    /*----- unlock, sound, vibration, time, set photo on theme ----*/
    private void switchAndStatusShow() {
        // Reloads the five flags from "lock_prefs", with sound defaulting to on and the rest to
        // off, then pushes them to the switches and labels. It runs at startup and after each
        // activity result, so stored state wins over whatever the user last toggled.
        unlockEnabled = sharedpreferences.getBoolean("unlock_switch", false);
        use12HourTime = sharedpreferences.getBoolean("is_12", false);
        soundEnabled = sharedpreferences.getBoolean("is_Sound", true);
        vibrationEnabled = sharedpreferences.getBoolean("is_Vibration", false);
        photoOnThemeEnabled = sharedpreferences.getBoolean("is_Photo_On_Theme", false);

        // The fields are updated before setChecked, so if setChecked notifies a listener, that
        // listener sees the new value and its guard skips any side effects.
        unlockSwitch.setChecked(unlockEnabled);
        soundSwitch.setChecked(soundEnabled);
        vibrationSwitch.setChecked(vibrationEnabled);
        timeSwitch.setChecked(use12HourTime);
        photoOnThemeSwitch.setChecked(photoOnThemeEnabled);

        if (unlockEnabled) {
            protectionStatus.setText(getResources().getString(R.string.status_enable));
        } else {
            protectionStatus.setText(getResources().getString(R.string.status_disable));
        }

        if (soundEnabled) {
            soundStatus.setText(getResources().getString(R.string.status_enable));
        } else {
            soundStatus.setText(getResources().getString(R.string.status_disable));
        }
        if (vibrationEnabled) {
            vibrationStatus.setText(getResources().getString(R.string.status_enable));
        } else {
            vibrationStatus.setText(getResources().getString(R.string.status_disable));
        }
        if (use12HourTime) {
            timeStatus.setText(getResources().getString(R.string.status_enable));
        } else {
            timeStatus.setText(getResources().getString(R.string.status_disable));
        }
        if (photoOnThemeEnabled) {
            photoOnThemeStatus.setText(getResources().getString(R.string.status_enable));
        } else {
            photoOnThemeStatus.setText(getResources().getString(R.string.status_disable));
        }
    }

    // set font of titles and status
    private void titleAndStatusTextView(Typeface font) {
        // Every id looked up here must exist in activity_setting, since each result is used
        // without a null check when the font is set below.
        protectionTitle = (TextView) findViewById(R.id.tvProtectionTitle);
        resetTitle = (TextView) findViewById(R.id.tvResetTitle);
        soundTitle = (TextView) findViewById(R.id.tvSoundTitle);
        vibrationTitle = (TextView) findViewById(R.id.tvVibrationTitle);
        secretQuestionTitle = (TextView) findViewById(R.id.tvSecretQuestionTitle);
        timeTitle = (TextView) findViewById(R.id.tvTimeTitle);
        photoOnThemeTitle = (TextView) findViewById(R.id.tvPhotoOnThemeTitle);
        selectThemeTitle = (TextView) findViewById(R.id.tvSelectThemeTitle);
        shareAppTitle = (TextView) findViewById(R.id.tvShareAppTitle);
        shareAppStatus = (TextView) findViewById(R.id.tvShareAppStatus);
        rateAppTitle = (TextView) findViewById(R.id.tvRateAppTitle);
        rateAppStatus = (TextView) findViewById(R.id.tvRateAppStatus);
        moreAppsTitle = (TextView) findViewById(R.id.tvMoreAppsTitle);
        moreAppsStatus = (TextView) findViewById(R.id.tvMoreAppsStatus);
        policyTitle = (TextView) findViewById(R.id.tvPolicyTitle);
        policyStatus = (TextView) findViewById(R.id.tvPolicyStatus);
        selectThemeStatus = (TextView) findViewById(R.id.tvSelectThemeStatus);
        secretQuestionStatus = (TextView) findViewById(R.id.tvSecretQuestionStatus);
        resetStatus = (TextView) findViewById(R.id.tvResetStatus);

        protectionTitle.setTypeface(font);
        resetTitle.setTypeface(font);
        soundTitle.setTypeface(font);
        vibrationTitle.setTypeface(font);
        secretQuestionTitle.setTypeface(font);
        timeTitle.setTypeface(font);
        photoOnThemeTitle.setTypeface(font);
        selectThemeTitle.setTypeface(font);
        selectThemeStatus.setTypeface(font);
        secretQuestionStatus.setTypeface(font);
        resetStatus.setTypeface(font);
        shareAppTitle.setTypeface(font);
        shareAppStatus.setTypeface(font);
        rateAppTitle.setTypeface(font);
        rateAppStatus.setTypeface(font);
        moreAppsTitle.setTypeface(font);
        moreAppsStatus.setTypeface(font);
        policyTitle.setTypeface(font);
        policyStatus.setTypeface(font);

    }

    // share app link to other people
    public void shareAppClick(View view) {

        if (sharedpreferences.getBoolean("is_Vibration", false)) {
            vibrator.vibrate(30L);
        }

        // Builds the share message from a string resource and this app's package name;
        // showShareOption does the formatting and launch.
        String shareBody = getResources().getString(R.string.share_app_text);
        String packageName = getApplicationContext().getPackageName();
        showShareOption(shareBody, packageName);
    }

    // open market and show app info for rating
    public void rateAppClick(View view) {
        if (sharedpreferences.getBoolean("is_Vibration", false)) {
            vibrator.vibrate(30L);
        }
        // Tries the store app's market scheme first; if no activity handles it, the same package's
        // web store page is opened instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getApplication().getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
        }
    }

    // open the developer's other apps in the store
    public void moreAppsClick(View view) {
        if (sharedpreferences.getBoolean("is_Vibration", false)) {
            vibrator.vibrate(30L);
        }
        // Delegates to onMoreAppsClick, which opens the developer listing.
        onMoreAppsClick();
    }

    // open link with browser for privacy policy
    public void policyClick(View view) {
        if (sharedpreferences.getBoolean("is_Vibration", false)) {
            vibrator.vibrate(30L);
        }
        // The interstitial call comes before the browser is launched with the fixed policy
        // address.
        InitAdmobInterstitial();
        startActivity(new Intent(Intent.ACTION_VIEW
                , Uri.parse("https://lock-policy.example/")));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    //share application link in multiple way
    private String showShareOption(String shareBody, String packageName) {

        // Joins a greeting line, the body, and a store details link for packageName with a feature
        // parameter. Example: body "Try it" and package p give "Hi,\nTry it\n" followed by the
        // link ending "id=p&feature=search_result". shareAppClick ignores the returned string.
        String shareSub;
        shareSub = "Hi,\n";
        shareSub += shareBody;
        shareSub += "\n";
        shareSub += "https://play.google.com/store/apps/details?id=";
        shareSub += packageName;
        shareSub += "&feature=search_result";

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareSub);
        // createChooser makes the system show the app picker each time rather than use a default
        // target.
        startActivity(Intent.createChooser(shareIntent, "Share Using"));

        return shareSub;
    }

    public void onMoreAppsClick() {
        // Opens a fixed developer listing with ACTION_VIEW and no fallback target.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
        startActivity(intent);
    }

    /**
     * Loads the bottom banner only while a network is available; failures such as a missing view
     * are printed and ignored.
     */
    private void InitAdmobBanner() {
        if (Constants.isNetworkAvailable(this)) {
            try {
                AdView mAdView = (AdView) findViewById(R.id.adViewBottom);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Static so that listeners can call it through activeActivity and the shared interstitialAd.
     * If an ad is loaded, it is shown and a new request starts at once so the next call may find
     * one ready; otherwise a load is only requested. Nothing happens offline, and errors are
     * printed.
     */
    public static void InitAdmobInterstitial() {
        if (Constants.isNetworkAvailable(activeActivity)) {
            try {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
                } else {
                    interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

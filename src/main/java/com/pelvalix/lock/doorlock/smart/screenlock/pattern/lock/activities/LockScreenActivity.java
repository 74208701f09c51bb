/*
 * Runs a door-themed lock screen on top of ScreenLockLayout's overlay. The user sets four sliders
 * and touches the handle, and the live slider positions are compared with the four positions saved
 * in lock_prefs to decide between opening the door and counting a failure. Shared state lives in
 * lock_prefs (saved combination, sound and vibration switches, the failure counter, question,
 * answer and picture path) and in the boolean fields that mirror each quick-setting icon. onCreate
 * builds the views through initMainDoorView, then reads Wi-Fi, Bluetooth, ringer, rotation,
 * mobile-data and airplane state into those fields and icons. A third failure in a row reveals a
 * forgot-password path that either checks the saved answer and opens SettingActivity, or emails
 * the saved combination through an HTTP request on an AsyncTask. A successful unlock may launch
 * the camera or a calculator, shows an interstitial ad when one is loaded, and finishes the
 * activity.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.R;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.forgotpassword.ActionView;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.forgotpassword.CloseAction;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.forgotpassword.LayoutRipple;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.forgotpassword.MoreAction;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.forgotpassword.PopListener;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.helper.CameraHelper;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.util.Constants;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LockScreenActivity extends ScreenLockLayout {

    /**
     * Component class of the system data-usage screen; together with SETTINGS_PACKAGE it forms the
     * explicit target that openSetting starts when mobile data cannot be switched by reflection.
     */
    public static final String SETTINGS_CLASS_DATA_USAGE_SETTINGS="com.android.settings.Settings$DataUsageSummaryActivity";
    public static final String SETTINGS_PACKAGE="com.android.settings";


    private RelativeLayout rlForgotPasswordLayout,rlMainLayout;
    private LinearLayout toastLayout;
    private RelativeLayout rlDoorLockMain,btnCheck;
    private RelativeLayout llsb1, llsb2, llsb3, llsb4,relativeLayout1,dateLayout,myLockLayout;

    /**
     * Each flag mirrors the icon of one quick-setting button and is flipped by that button's click
     * handler; sound_check is inverted, true meaning the ringer is silent, as getSoundAudioProfile
     * sets it.
     */
    private boolean sound_check = false, rotate_check = false, tourch_check = false,
            blutooth_check = false, wifi_check = false, data_connection_check = false;

    private SeekBar firstSeekBar, secondSeekBar, thirldSeekBar, fourSeekBar;
    /**
     * Static so the anonymous listeners and helpers share one handle to "lock_prefs", which holds
     * the saved combination, the sound and vibration switches, the failure counter
     * "showLockCount", the question and answer keys and the picture path.
     */
    static SharedPreferences lockPrefs;
    private View popView;
    private ActionView actionView;
    private AnimationDrawable frameAnim;
    private ScaleAnimation pop_in, pop_out;
    private EditText answerEditText;
    private TextView tv_question, toastText;

    /**
     * Working copy of "showLockCount"; it is re-read from preferences on every failed attempt, so
     * the persisted value, not this field, carries the count across activity instances.
     */
    private int lockErrorCount = 0;
    /**
     * Each player is stopped, released and recreated before every playback, so these references
     * always point at the most recently created instance; the ones made in onCreate are released
     * on their first use.
     */
    static MediaPlayer doorLockPlayer, doorbellPlayer, creakingDoorPlayer, clickPlayer;
    private Vibrator vibrator;
    private Button sendEmailBtn;
    private PublisherInterstitialAd interstitialAd;
    private LinearLayout llSecurityQuestion, llJustContact, llSecurityEmail, llEmailSend;
    private TextView etEmail, justContactUsBtn, contactUsBtn;
    private ImageView topImage;
    private ImageView bell, doorView, myBlurImage, openscreenLock;
    private int interval = 60000 * 60;      // 60 minutes
    public static Activity act;
    /**
     * Indexed by theme_id from "theme_bg"; the slider, stopper, top-offset and time-background
     * arrays in initMainDoorView also have ten entries, so theme_id must stay within 0 to 9 for
     * every one of them.
     */
    private static final int[] BACKGROUND=new int[]{
            R.drawable.door1,R.drawable.door2,R.drawable.door3,R.drawable.door4,R.drawable.door5,
            R.drawable.door6,R.drawable.door7,R.drawable.door8,R.drawable.door9,R.drawable.door10};
    private static ImageView toastImage;
    private int theme_id;
    private ImageView data_connection_btn, wifi_btn, blutooth_btn, airplan_btn,
            rotate_btn, tourch_btn, sound_btn, calc_btn, camera_btn;
    public static Bitmap myBitmap = null;
    private AudioManager audioManager;
    private SlidingUpPanelLayout sliding_layout;
    private WifiManager wifiManager;
    private BluetoothAdapter bluetoothAdapter;
    private int brightness;
    private SeekBar brightnessSeekBar;
    /**
     * valueofseekBar holds the live positions written by the four slider listeners,
     * matchvalueofseekBar the saved combination; both have four slots, indexed from the first
     * slider to the fourth.
     */
    private Integer valueofseekBar[], matchvalueofseekBar[];
    private AdView myAdview, myAdview1, myAdview2, myAdview3;
    private FinishReceiver mReceiver;
    /**
     * One-shot requests armed from the slide-up panel; they are consumed after the next successful
     * unlock animation, where openCamera and openCalculatorApp reset them to false.
     */
    private boolean isCameraOpened = false, isCalculatorOpened = false;
    /**
     * True once a bell or top-image touch has expanded the panel; it blocks another expansion
     * until the panel is dragged out of COLLAPSED, where the panel listener clears it.
     */
    private boolean mSliderOpened = false;
    /**
     * Static and created in onCreate with act; turning the torch on and off both go through this
     * single instance.
     */
    private static CameraHelper mCameraHelper;
    private boolean airplan_check = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first because the layout is then inflated into overlayLayout, which
        // must already exist at this point.
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.activity_lock_screen;
        View.inflate(LockScreenActivity.this, layoutResId, overlayLayout);
        // Registers FinishReceiver for "com.lock.call" broadcasts so another component can close
        // the lock screen; onDestroy unregisters it, and the two calls must stay paired.
        mReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lock.call");
        this.registerReceiver(mReceiver, filter);
        act = LockScreenActivity.this;
        lockPrefs = getSharedPreferences("lock_prefs", Activity.MODE_PRIVATE);
        // Theme index chosen outside this activity; the default 0 selects the first door theme.
        theme_id=lockPrefs.getInt("theme_bg",0);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mCameraHelper = new CameraHelper(act);
        clickPlayer = MediaPlayer.create(act, R.raw.click);
        doorLockPlayer = MediaPlayer.create(act, R.raw.doorlock);
        creakingDoorPlayer = MediaPlayer.create(act, R.raw.creakingdoor);
        doorbellPlayer = MediaPlayer.create(act, R.raw.doorbell);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // initMainDoorView must run before animateDoorbell and the status methods below, since
        // they use frameAnim and the icon views it assigns.
        initMainDoorView();
        // Ad setup is wrapped so an ad failure cannot stop the lock screen from starting; the
        // interstitial is requested now so it may be loaded by the time the door opens.
        try {
            interstitialAd = new PublisherInterstitialAd(act);
            interstitialAd.setAdUnitId(act.getResources().getString(R.string.admob_interstitial_id));
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());

            InitAdmobBanner(); //for Admob
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The status reads run once per creation, so the panel icons are a snapshot of this moment
        // and change afterwards only through the toggle handlers.
        animateDoorbell();
        WifiStatus();
        BlueToothStatus();
        getSoundAudioProfile();
        getAutoRotateStatus();
        MobileDataStatus();
        getAirplaneModeStatus();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initMainDoorView() {
        // Every view is looked up in overlayLayout, the container the layout was inflated into,
        // not in the activity's content view.
        rlDoorLockMain = (RelativeLayout) overlayLayout.findViewById(R.id.rlDoorLockMain);
        rlForgotPasswordLayout = (RelativeLayout) overlayLayout.findViewById(R.id.rlForgotPassword);
        rlMainLayout = (RelativeLayout) overlayLayout.findViewById(R.id.rlMainLayout);
        btnCheck = (RelativeLayout) overlayLayout.findViewById(R.id.btn_check);

        toastLayout = (LinearLayout) overlayLayout.findViewById(R.id.toast_layout_root);
        llsb1 = (RelativeLayout) overlayLayout.findViewById(R.id.llsb1);
        llsb2 = (RelativeLayout) overlayLayout.findViewById(R.id.llsb2);
        llsb3 = (RelativeLayout) overlayLayout.findViewById(R.id.llsb3);
        llsb4 = (RelativeLayout) overlayLayout.findViewById(R.id.llsb4);
        relativeLayout1= (RelativeLayout) overlayLayout.findViewById(R.id.relativeLayout1);
        dateLayout= (RelativeLayout) overlayLayout.findViewById(R.id.dateLayout);
        myLockLayout= (RelativeLayout) overlayLayout.findViewById(R.id.mylock);

        llSecurityQuestion = (LinearLayout) overlayLayout.findViewById(R.id.llSecurityQuestion);
        llJustContact = (LinearLayout) overlayLayout.findViewById(R.id.llJustContact);
        llSecurityEmail = (LinearLayout) overlayLayout.findViewById(R.id.llSecurityEmail);
        llEmailSend = (LinearLayout) overlayLayout.findViewById(R.id.llEmailSend);
        justContactUsBtn = (TextView) overlayLayout.findViewById(R.id.justContactBtn);
        contactUsBtn = (TextView) overlayLayout.findViewById(R.id.contactUsBtn);
        etEmail = (TextView) overlayLayout.findViewById(R.id.etEmail);
        tv_question = (TextView) overlayLayout.findViewById(R.id.tv_question);
        toastText = (TextView) overlayLayout.findViewById(R.id.text);
        answerEditText = (EditText) overlayLayout.findViewById(R.id.secretanswer);
        toastImage = (ImageView) overlayLayout.findViewById(R.id.image);
        bell = (ImageView) overlayLayout.findViewById(R.id.bell);
        topImage = (ImageView) overlayLayout.findViewById(R.id.topImage);

        data_connection_btn = (ImageView) overlayLayout.findViewById(R.id.data_connection_btn);
        wifi_btn = (ImageView) overlayLayout.findViewById(R.id.wifi_btn);
        blutooth_btn = (ImageView) overlayLayout.findViewById(R.id.blutooth_btn);
        airplan_btn = (ImageView) overlayLayout.findViewById(R.id.planemode_btn);
        rotate_btn = (ImageView) overlayLayout.findViewById(R.id.rotate_btn);
        tourch_btn = (ImageView) overlayLayout.findViewById(R.id.tourch_btn);
        sound_btn = (ImageView) overlayLayout.findViewById(R.id.sound_btn);
        calc_btn = (ImageView) overlayLayout.findViewById(R.id.calc_btn);
        camera_btn = (ImageView) overlayLayout.findViewById(R.id.camera_btn);
        doorView = (ImageView) overlayLayout.findViewById(R.id.doorView);
        myBlurImage = (ImageView) overlayLayout.findViewById(R.id.myBlurImage);
        openscreenLock= (ImageView) overlayLayout.findViewById(R.id.openscreenLock);
        // Touching the handle is the unlock attempt: it plays the lock sound when "is_Sound" is on
        // (default true), shows the banners, tilts the handle 30 degrees and back, then compares
        // the live slider positions with the saved combination.
        openscreenLock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    //Sound
                    if (lockPrefs.getBoolean("is_Sound", true)) {
                        try {
                            stopPlaying(doorLockPlayer);
                            doorLockPlayer = MediaPlayer.create(act, R.raw
                                    .doorlock);
                            doorLockPlayer.seekTo(0);
                            doorLockPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    bannerVisibility();
                    // Pivot is the view's left edge (absolute 0) at 70 percent of its height, so
                    // the handle swings around a point low on its left side; fill-after holds the
                    // 30 degree pose until the return rotation starts.
                    RotateAnimation rotate = new RotateAnimation(0f, 30f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.7f);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setDuration(500);
                    rotate.setFillEnabled(true);
                    rotate.setFillAfter(true);
                    openscreenLock.startAnimation(rotate);
                    // The listener is attached after startAnimation; that still works because
                    // onAnimationEnd fires only when the 500 ms run ends, and it then starts the
                    // 30-to-0 return swing.
                    rotate.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            RotateAnimation rotate1 = new RotateAnimation(30f, 0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.7f);
                            rotate1.setInterpolator(new LinearInterpolator());
                            rotate1.setDuration(500);
                            rotate1.setFillEnabled(true);
                            rotate1.setFillAfter(true);
                            openscreenLock.startAnimation(rotate1);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // Success needs all four slots to agree in order; for a saved combination 2,
                    // 0, 5, 1 the sliders must sit at exactly those positions when the handle is
                    // touched.
                    if (compareArray(matchvalueofseekBar, valueofseekBar)) {
                        // Clearing the background lets whatever lies behind the door show through
                        // while the lock layout animates away.
                        rlDoorLockMain.setBackgroundResource(android.R.color.transparent);
                        Animation openAnim = AnimationUtils.loadAnimation(act,
                                R.anim.animation);
                        openAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // play creaking sound of door
                                if (lockPrefs.getBoolean("is_Sound", true)) {
                                    try {
                                        stopPlaying(creakingDoorPlayer);
                                        creakingDoorPlayer = MediaPlayer.create(act,
                                                R.raw.creakingdoor);
                                        creakingDoorPlayer.seekTo(0);
                                        creakingDoorPlayer.start();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Order at the end of the opening animation: the armed camera or
                            // calculator launch first, camera winning if both are armed, and only
                            // then InitAdmobInterstitial, which also finishes the activity.
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // check which action to do open camera or calculator
                                if (isCameraOpened)
                                    openCamera();
                                else if (isCalculatorOpened)
                                    openCalculatorApp();

                                InitAdmobInterstitial(); // Open Admob Interstitial

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        myLockLayout.startAnimation(openAnim);
                        myLockLayout.setVisibility(View.GONE);
                    } else {
                        // Failure path; vibration defaults to off here, unlike sound, which
                        // defaults to on.
                        if (lockPrefs.getBoolean("is_Vibration", false)) {
                            vibrator.vibrate(300);
                        }
                        // forgot password option shows after repeated failed attempts
                        lockErrorCount = lockPrefs.getInt("showLockCount",
                                0);
                        // Counter trace: the first failure stores 1, the second stores 2; on the
                        // third the stored value is 2, so it is reset to 0 and the forgot-password
                        // button is shown with its popup toggled. A fourth failure starts over at
                        // 1 and hides both again.
                        if (lockErrorCount == 2) {
                            lockPrefs.edit().putInt("showLockCount", 0).apply();
                            actionView.setVisibility(View.VISIBLE);
                            btnForgotPassword();
                        } else {
                            lockPrefs.edit().putInt("showLockCount",
                                    ++lockErrorCount).apply();
                            actionView.setVisibility(View.INVISIBLE);
                            popView.setVisibility(View.INVISIBLE);
                        }
                        // The return swing is started here directly, replacing the outward tilt
                        // started above, so a failed attempt snaps the handle back at once.
                        RotateAnimation rotate1 = new RotateAnimation(30f, 0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.7f);
                        rotate1.setInterpolator(new LinearInterpolator());
                        rotate1.setDuration(500);
                        rotate1.setFillEnabled(true);
                        rotate1.setFillAfter(true);
                        openscreenLock.startAnimation(rotate1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        });

        // initialZe seekBar
        brightnessSeekBar = (SeekBar) overlayLayout.findViewById(R.id.sbBrightness);
        firstSeekBar = (SeekBar) overlayLayout.findViewById(R.id.firstSeekBar);
        secondSeekBar = (SeekBar) overlayLayout.findViewById(R.id.secondSeekBar);
        thirldSeekBar = (SeekBar) overlayLayout.findViewById(R.id.thirldSeekBar);
        fourSeekBar = (SeekBar) overlayLayout.findViewById(R.id.fourSeekBar);

        // setOnSeekBarChangeListener
        firstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Each slider listener plays feedback through mProgressFunction and writes its
            // progress into its own slot of valueofseekBar; those arrays are created further down
            // in this method, before any drag can change progress.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgressFunction();
                valueofseekBar[0] = progress;
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // second seekbar click listener
        secondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgressFunction();
                valueofseekBar[1] = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        thirldSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgressFunction();
                valueofseekBar[2] = progress;
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        fourSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgressFunction();
                valueofseekBar[3] = progress;
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Keeps touch dragging enabled only while the panel is open: touch is turned on when it
        // expands or is dragged from expanded, off when it collapses; an anchored stop after a
        // drag is forced back to collapsed, and a drag out of anchored is forced to expanded.
        sliding_layout = (SlidingUpPanelLayout) overlayLayout.findViewById(R.id.sliding_layout);
        sliding_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                if (sliding_layout.getPanelHeight() <= 10) {

                }

                // Leaving COLLAPSED by a drag clears mSliderOpened, so the bell or top image can
                // expand the panel again.
                if (previousState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED) && newState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
                    mSliderOpened = false;
                    sliding_layout.setTouchEnabled(false);
                } else if (newState.equals(SlidingUpPanelLayout.PanelState.EXPANDED) && previousState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
                    sliding_layout.setTouchEnabled(true);
                }

                if (previousState.equals(SlidingUpPanelLayout.PanelState.EXPANDED) && newState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
                    sliding_layout.setTouchEnabled(true);
                } else if (newState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED) && previousState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
                    sliding_layout.setTouchEnabled(false);
                }

                if (previousState.equals(SlidingUpPanelLayout.PanelState.DRAGGING) && newState.equals(SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    sliding_layout.setTouchEnabled(false);
                    sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }


                if (previousState.equals(SlidingUpPanelLayout.PanelState.ANCHORED) && newState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
                    sliding_layout.setTouchEnabled(true);
                    sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }
        });

        // The panel starts with touch disabled, so it can be opened only by the bell or top-image
        // handlers, not by dragging it.
        sliding_layout.setTouchEnabled(false);

        // send email button
        sendEmailBtn = (Button) overlayLayout.findViewById(R.id.sendEmailBtn);
        sendEmailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myEmailsendClick();
            }

        });

        // popView must be found before initAnim below, because the PopListener instances built
        // there take popView when they are constructed.
        popView = overlayLayout.findViewById(R.id.layout_pop);
        actionView = (ActionView) overlayLayout.findViewById(R.id.btn_forgot_password);
        int[] slider = new int[]{
                R.drawable.slider1, R.drawable.slider2,R.drawable.slider3,R.drawable.slider4,
                R.drawable.slider5, R.drawable.slider6, R.drawable.slider7,
                R.drawable.slider8, R.drawable.slider9,R.drawable.slider10};
        int[] signal = new int[]{
                R.drawable.stopper1, R.drawable.stopper2, R.drawable.stopper3,
                R.drawable.stopper4, R.drawable.stopper5, R.drawable.stopper6,
                R.drawable.stopper7,R.drawable.stopper8, R.drawable.stopper9,
                R.drawable.stopper10};

        // Live positions start at zero; matchvalueofseekBar starts at zero too and is overwritten
        // below from preferences, so zeros stay the combination when none was saved.
        valueofseekBar = new Integer[]{0, 0, 0, 0}; // get value from seekBar
        matchvalueofseekBar = new Integer[]{0, 0, 0, 0}; // set default value

        initAnim();
        initWidgetForDoors();

        // bell_anim is read back as an AnimationDrawable and kept in frameAnim, which
        // animateDoorbell starts from onCreate.
        bell.setBackgroundResource(R.drawable.bell_anim);
        frameAnim = (AnimationDrawable) bell.getBackground();

        //image Click Function for Bell And TopImage
        bellOrTopImageClick();
        // setImage Background
        doorView.setBackgroundResource(BACKGROUND[theme_id]);
        // set Slider background
        llsb1.setBackgroundResource(slider[theme_id]);
        llsb2.setBackgroundResource(slider[theme_id]);
        llsb3.setBackgroundResource(slider[theme_id]);
        llsb4.setBackgroundResource(slider[theme_id]);
        // set signal stopper Image
        firstSeekBar.setThumb(getResources().getDrawable(signal[theme_id]));
        secondSeekBar.setThumb(getResources().getDrawable(signal[theme_id]));
        thirldSeekBar.setThumb(getResources().getDrawable(signal[theme_id]));
        fourSeekBar.setThumb(getResources().getDrawable(signal[theme_id]));

        // Per-theme top values passed to Constants.AppLayoutParam for dateLayout, one per theme in
        // the same order as BACKGROUND.
        final float[] top={24,24,24,22,22,25,24,24,24,24};
        // set dateLayout Parameter
        dateLayout.setLayoutParams(Constants.AppLayoutParam(act, 16, 44,0,top[theme_id],0,0, -1));
        final int []timeBack=new int[]{R.drawable.time1,R.drawable.time2,R.drawable.time3,
                R.drawable.time4,R.drawable.time5,R.drawable.time6,R.drawable.time7,
                R.drawable.time8,R.drawable.time9,R.drawable.time10};
        // set date Background
        dateLayout.setBackgroundResource(timeBack[theme_id]);

        blurImageOnDoorFunction();
        /**
         * Get saved seekbar values
         */

        matchvalueofseekBar[0] = lockPrefs.getInt("first_SeekBar", matchvalueofseekBar[0]);
        // The four saved positions are read with these exact keys, including "thirld_SeekBar" and
        // "four_SeekBar"; myEmailsendClick reads the same keys, so any rename must change both
        // places.
        matchvalueofseekBar[1] = lockPrefs.getInt("second_SeekBar", matchvalueofseekBar[1]);
        matchvalueofseekBar[2] = lockPrefs.getInt("thirld_SeekBar", matchvalueofseekBar[2]);
        matchvalueofseekBar[3] = lockPrefs.getInt("four_SeekBar", matchvalueofseekBar[3]);

        // Click handlers are registered last, once every view, flag and animation they use has
        // been assigned.
        brightnessSeekBarClickFunction();
        onForgotBtnClick();
        onActionBarClick();
        planmodeClick();
        cameraClick();
        calculatorClick();
        soundClick();
        tourchClick();
        rotateClick();
        bluetoothClick();
        wifiClick();
        dataConnectionClick();
    }



    /**
     * Feedback for each slider step: the click sound is stopped and recreated so rapid changes
     * restart it rather than overlap, a 30 ms vibration follows if enabled, then the banners are
     * shown. It runs on every progress change, including ones not made by the user.
     */
    private void mProgressFunction() {
        try {
            if (lockPrefs.getBoolean("is_Sound", true)) {

                stopPlaying(clickPlayer);
                clickPlayer = MediaPlayer.create(act, R.raw.click);
                clickPlayer.seekTo(0);
                clickPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (lockPrefs.getBoolean("is_Vibration", false)) {
            vibrator.vibrate(30);
        }
        bannerVisibility();
    }

    // *****************open camera*********************

    private void openCamera() {
        // The flag is cleared first, so the request fires once even if the launch below fails.
        isCameraOpened = false;
        try {
            // Without CAMERA permission it only asks for it (request code 0) and launches nothing;
            // the request is already cleared, so the camera must be armed again.
            if (ContextCompat.checkSelfPermission(act, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(act, new String[]{android.Manifest.permission.CAMERA}, 0);
            } else {
                Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                String imagesPath = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath();
                i.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imagesPath);

                // NEW_TASK starts the camera in its own task, apart from the lock screen, which
                // InitAdmobInterstitial finishes right after this call.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // *****************open calculator*********************

    public void openCalculatorApp() {

        isCalculatorOpened = false;

        // Builds a name and package list of every installed package, then launches the first whose
        // label is exactly "Calculator"; String.matches needs the whole label to match, so
        // "Calculator" qualifies but "My Calculator" does not.
        List<Map<String, Object>> packList = new ArrayList<Map<String, Object>>();
        final PackageManager pm = act.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            Map<String, Object> obj = new HashMap<String, Object>();
            obj.put("appName", p.applicationInfo.loadLabel(pm));
            obj.put("packageName", p.packageName);
            packList.add(obj);
        }
        int number = -1;
        if (packList.size() >= 1) {
            for (int i = 0; i < packList.size(); i++) {
                String appName = (String) packList.get(i).get("appName");
                if (appName.matches("Calculator")) {
                    number = i;
                    break;
                }
            }
            // launch only when a calculator app was found
            if (number >= 0) {
                // getLaunchIntentForPackage gives null for a package with no launcher activity,
                // and nothing is started then.
                Intent i = pm.getLaunchIntentForPackage((String) packList.get(number).get("packageName"));
                if (i != null) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    act.startActivity(i);
                }
            }
        }
    }

    // **************compare array value*****************
    private boolean compareArray(Object[] a1, Object[] a2) {
        // If lengths of both arrays are not equal then they are not equal
        if (a1.length != a2.length)
            return false;
        // Compare values
        for (int i = 0; i < a1.length; i++) {
            // Returns false at the first slot that differs; equal lengths with no difference give
            // true, and two empty arrays compare equal.
            if (a1[i] != a2[i])
                return false;
        }
        return true;
    }

    //********************Email Send Click******************

    public void myEmailsendClick(){

        // The saved combination is shifted by one per slider and joined, so saved positions 0, 3,
        // 1, 4 become "1425"; that string is sent as the password.
        String email = etEmail.getText().toString();
        int pass1=lockPrefs.getInt("first_SeekBar",0)+1;
        int pass2=lockPrefs.getInt("second_SeekBar",0)+1;
        int pass3=lockPrefs.getInt("thirld_SeekBar",0)+1;
        int pass4=lockPrefs.getInt("four_SeekBar",0)+1;

        String password= pass1+""+pass2+""+pass3+""+pass4;

        // Validation happens only with a network: an empty address and a malformed address each
        // get their own message, while a valid one starts the send and disables the button until a
        // failed send enables it again.
        if (Constants.isNetworkAvailable(this)) {
          if(email.isEmpty()){
              toastText.setText(getResources().getString(R.string.enterEmailError));
          }
          else if(isValidEmail(email)){
              toastText.setText(getResources().getString(R.string.emailSending));
              toastLayout.setVisibility(View.VISIBLE);
              new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      if (toastLayout != null)
                          toastLayout.setVisibility(View.GONE);
                  }
              }, 3000);
              // The arguments go in as one String array so doInBackground can cast its params back
              // to String[]; the order is support address, user address, combination.
              new sendEmailFunction().execute(new String[]{getResources().getString(R.string.supportEmail),email,password});
              sendEmailBtn.setEnabled(false);
          }else{
              toastText.setText(getResources().getString(R.string.emailValidationError));
          }
        }else {
            toastText.setText(getResources().getString(R.string.internetError));
        }
        // Whichever message was set above is shown with a 5 s hide scheduled; the shorter hides
        // scheduled on the send path can fire first.
        toastLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toastLayout != null)
                    toastLayout.setVisibility(View.GONE);
            }
        }, 5000);
    }


    /**
     * Uses the platform email pattern; a null input throws inside matcher and the catch turns it
     * into false.
     */
    public static boolean isValidEmail(CharSequence email) {
        try {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Raw AsyncTask: doInBackground runs sendEmail off the main thread and onPostExecute passes
     * its "true" or "false" string to showSendResult on the main thread.
     */
    private class sendEmailFunction extends AsyncTask {

        protected Object doInBackground(Object[] params) {
            // The cast holds only when execute received a String[] as its whole argument array, as
            // myEmailsendClick does; separate String arguments would arrive as an Object[] and the
            // cast would throw.
            return sendEmail((String[]) params);
        }

        protected void onPostExecute(Object result) {
            showSendResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The sending message is set again before the background work starts, with its own 2 s
            // hide.
            toastText.setText(getApplicationContext().getResources().getString(R.string.emailSending));
            toastLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (toastLayout != null)
                        toastLayout.setVisibility(View.GONE);
                }
            }, 2000);
        }

        /**
         * Each query value is URI-encoded before concatenation, so characters such as @ or & in an
         * address cannot split the query string.
         */
        protected String sendEmail(String... params) {
            String result = "false";
            String accountEMail = params[0];
            String userEmail = params[1];
            String pattern = params[2];

            String sendEmailUrl = "http://www.mailrelay.example/adservices/studio.php?operation=SendEmail&accountemail=" + Uri.encode(accountEMail) + "&useremail=" + Uri.encode(userEmail) + "&pass="+Uri.encode(pattern)+"&type=doorlock";
            try {

                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(sendEmailUrl);
                // The response body is consumed and the connection manager shut down; the status
                // code is not read, so any request that completes yields "true" and only an
                // exception yields "false".
                HttpEntity entity = httpclient.execute(httpget).getEntity();
                if (entity != null)
                    entity.consumeContent();
                httpclient.getConnectionManager().shutdown();

                result = "true";

            } catch (Exception e) {

                e.printStackTrace();
                result = "false";

            }
            return result;
        }

        /**
         * Calls the base onPostExecute, which does nothing, then shows the outcome.
         */
        protected void showSendResult(String result) {
            super.onPostExecute(result);
            try {
                // On failure the button is enabled again so the user can retry; on success, after
                // 4 s the forgot-password screen closes and the main layout returns.
                if (result.equals("false")) {
                    toastText.setText(getApplicationContext().getResources().getString(R.string.emailNotSend));
                    toastLayout.setVisibility(View.VISIBLE);
                    sendEmailBtn.setEnabled(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (toastLayout != null)
                                toastLayout.setVisibility(View.GONE);
                        }
                    }, 3000);

                } else {
                    toastText.setText(getApplicationContext().getResources().getString(R.string.emailSendSuccess));
                    toastLayout.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (toastLayout != null) {
                                rlMainLayout.setVisibility(View.VISIBLE);
                                toastLayout.setVisibility(View.GONE);
                                rlForgotPasswordLayout.setVisibility(View.GONE);
                            }
                        }
                    }, 4000);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

/* ********** For Getting Status Functions ************/

    // Animation for bell

    private void animateDoorbell() {
        // Starts the bell frame animation; frameAnim is assigned in initMainDoorView, which must
        // have run before this call.
        frameAnim.start();
    }

    private void WifiStatus() {
        // wifiManager is kept for wifiClick; wifi_check and the icon are set from isWifiEnabled.
        wifiManager = (WifiManager) act.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {
            wifi_btn.setImageResource(R.drawable.wifi_active);
            wifi_check = true;
        } else {
            wifi_btn.setImageResource(R.drawable.wifi_inactive);
            wifi_check = false;
        }

    }

    private void BlueToothStatus() {
        try {
            // getDefaultAdapter returns null on devices without Bluetooth; the resulting exception
            // is caught, leaving blutooth_check false and the icon as the layout set it.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter.isEnabled()) {
                blutooth_check = true;
                blutooth_btn.setImageResource(R.drawable.bluetooth_active);
            } else {
                blutooth_check = false;
                blutooth_btn.setImageResource(R.drawable.bluetooth_inactive);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSoundAudioProfile() {

        try {
            // Only RINGER_MODE_SILENT counts as silent; vibrate mode is treated like normal, so
            // sound_check stays false and the active icon is shown.
            int mode = audioManager.getRingerMode();
            sound_check = mode == AudioManager.RINGER_MODE_SILENT;
            if (mode == AudioManager.RINGER_MODE_SILENT) {
                sound_btn.setImageResource(R.drawable.sound_inactive);
            } else {
                sound_btn.setImageResource(R.drawable.sound_active);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAutoRotateStatus() {
        try {
            // Rotation counts as on only when ACCELEROMETER_ROTATION is 1; a missing setting reads
            // as 0. Errors here are dropped without logging.
            if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                rotate_check = true;
                rotate_btn.setImageResource(R.drawable.rotate_active);
            } else {
                rotate_check = false;
                rotate_btn.setImageResource(R.drawable.rotate_inactive);
            }
        } catch (Exception e) {

        }

    }

    private void MobileDataStatus() {

        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));

        // The setting is read only when the SIM is ready; otherwise data_connection_check keeps
        // its value, false on a fresh activity. An absent "mobile_data" key counts as enabled
        // through the default 1; API 17 and later read the Global table, older releases the Secure
        // table.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                data_connection_check = Settings.Global.getInt(getContentResolver(), "mobile_data", 1) == 1;
            } else {
                data_connection_check = Settings.Secure.getInt(getContentResolver(), "mobile_data", 1) == 1;
            }
        }

        if (data_connection_check) {
            data_connection_btn.setImageResource(R.drawable.data_active);
        } else {
            data_connection_btn.setImageResource(R.drawable.data_inactive);
        }
    }

    private void getAirplaneModeStatus() {
        boolean isEnabled = isAirplaneModeOn(act);
        airplan_check = isEnabled;
        if (isEnabled) {
            airplan_btn.setImageResource(R.drawable.planmode_active);
        } else {
            airplan_btn.setImageResource(R.drawable.planmode_inactive);
        }
    }

    /**
     * Gets the state of Airplane Mode.
     *
     * @param context
     * @return true if enabled.
     */
    private static boolean isAirplaneModeOn(Context context) {
        // Airplane mode moved to Settings.Global in API 17; older releases keep it in
        // Settings.System. Any non-zero value counts as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }
    }


    /*
     * AnimateView initailize
     */

    private void initAnim() {
        AccelerateInterpolator interpolator = new AccelerateInterpolator();

        // Both pop animations scale about the view's top-right corner (pivot x 100 percent, y 0),
        // growing from or shrinking into it over 160 ms with acceleration; each gets a PopListener
        // built with popView.
        pop_in = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        pop_out = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);

        pop_in.setDuration(160);
        pop_in.setInterpolator(interpolator);
        pop_in.setAnimationListener(new PopListener(popView, View.VISIBLE));
        pop_out.setDuration(160);
        pop_out.setInterpolator(interpolator);
        pop_out.setAnimationListener(new PopListener(popView, 1));
    }

    /*
     * get date and Time
     */
    private void initWidgetForDoors() {

        // One typeface instance is shared by both clock widgets; the clock and battery widget
        // helpers are supplied by ScreenLockLayout.
        Typeface myTypeface = Typeface.createFromAsset(act.getAssets(),"Montserrat-Regular.otf");
        initClockWidget((TextView) overlayLayout.findViewById(R.id.tvTime),
                (TextView) overlayLayout.findViewById(R.id.tvDate),myTypeface);

        initClockWidget2((TextView) overlayLayout.findViewById(R.id.tvTime2),
                (TextView) overlayLayout.findViewById(R.id.tvDate2),myTypeface);


          initBatteryWidget(act, (LinearLayout) overlayLayout
                .findViewById(R.id.batteryLayout), R.xml.charge_level_icons,
                R.drawable.powerrr, 4, R.dimen._10sdp, Color.WHITE);

    }

    /*
    *ClickFunction For Bell And Top Image
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bellOrTopImageClick() {
        // Bell touch: banners are shown and the doorbell sound restarted when sound is on, for
        // every event delivered; on ACTION_DOWN or a hover move the panel is expanded, once, until
        // the panel listener clears mSliderOpened.
        bell.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bannerVisibility();
                // play doorbell sound
                if (lockPrefs.getBoolean("is_Sound", true)) {
                    try {
                        stopPlaying(doorbellPlayer);
                        doorbellPlayer = MediaPlayer
                                .create(act, R.raw.doorbell);
                        doorbellPlayer.seekTo(0);
                        doorbellPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                    // slide up the panel
                    if (!mSliderOpened) {
                        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        mSliderOpened = true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // slide up the panel
                    if (!mSliderOpened) {
                        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        mSliderOpened = true;
                    }
                }
                return false;
            }
        });
        // Same opening rule as the bell, without the sound.
        topImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bannerVisibility();
                if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                    // slide up the panel
                    if (!mSliderOpened) {
                        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        mSliderOpened = true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // slide up the panel
                    if (!mSliderOpened) {
                        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        mSliderOpened = true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The banners are loaded invisible in InitAdmobBanner and first shown by this call, which each
     * interaction path makes; it expects InitAdmobBanner to have assigned all four views.
     */
    private void bannerVisibility() {
        myAdview.setVisibility(View.VISIBLE);
        myAdview1.setVisibility(View.VISIBLE);
        myAdview2.setVisibility(View.VISIBLE);
        myAdview3.setVisibility(View.VISIBLE);
    }

    /*
     * stop and release a player
     */
    private static void stopPlaying(MediaPlayer tone) {
        // Null-safe, so players never created are skipped; stop then release frees the player, so
        // the caller must replace the reference before using it again, as every call site here
        // does.
        if (tone != null) {
            try {
                tone.stop();
                tone.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
    *  Blur Image on Background if Locak Screen Wallpaper Set
     */
    private void blurImageOnDoorFunction() {
        try {
            // Background photo: an empty path hides the blur view; a non-empty path to an existing
            // file shows it with the decoded bitmap; a non-empty path to a missing file leaves its
            // visibility unchanged. Any exception hides it.
            String pic = lockPrefs.getString("picture_path", "");
            if (!pic.isEmpty()) {
                File imgFile = new File(pic);
                if (imgFile.exists()) {
                    myBlurImage.setVisibility(View.VISIBLE);
                    // The decoded bitmap is kept in the public static myBitmap, so it outlives
                    // this call.
                    myBitmap = Constants.decodeFile(imgFile.getAbsolutePath());
                    Constants.reduceTransparency(myBitmap, myBlurImage);
                    // The whole door layout is walked and invalidated so the children redraw over
                    // the new image.
                    invalidateRecursive(rlDoorLockMain);
                }
            } else {
                myBlurImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            myBlurImage.setVisibility(View.GONE);
        }
    }

    /**
     * Invalidates every view below the given group.
     * @param viewGroup
     */
    public void invalidateRecursive(ViewGroup viewGroup) {
        try {
            // Depth-first walk: groups are recursed into and only leaf views get invalidate(), the
            // groups themselves are not invalidated here. The child count is read once per group.
            for (int childIndex = 0, size = viewGroup.getChildCount(); childIndex < size; childIndex++) {
                View child = viewGroup.getChildAt(childIndex);
                if (child instanceof ViewGroup) {
                    invalidateRecursive((ViewGroup) child);
                } else {
                    child.invalidate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * set listener for brightness manager
     */
    private void brightnessSeekBarClickFunction() {
        try {
            //Get the thumb from resources.........
            Drawable thumb = getResources().getDrawable(R.drawable.star);
            brightnessSeekBar.setThumb(thumb);
            // The slider starts at the current system brightness, or 0 when the setting is
            // missing.
            brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
            // Set the progress of the seekBar based on the system's brightness
            brightnessSeekBar.setProgress(brightness);

            // Register OnSeekBarChangeListener to the seekBar
            brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Each change first switches the system to manual brightness mode, ignoring any
                // failure of that write, then writes the new level; the level write itself is
                // outside that try.
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    } catch (Exception e) {
                    }
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                }

                // Manual mode is also set when a touch on the slider begins.
                public void onStartTrackingTouch(SeekBar seekBar) {
                    try {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    } catch (Exception e) {
                    }
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * Forgot PassWord Button Click Listner
     */
    private void onForgotBtnClick() {
        LayoutRipple forgot = (LayoutRipple) overlayLayout.findViewById(R.id.lr_forgot_password);
        // Opening the forgot screen swaps the main and forgot layouts, then branches on
        // "question_key": no saved question shows only the contact option, a saved one shows the
        // question, the answer field and the check button. Listeners are set on each open, and
        // setOnClickListener replaces the earlier ones.
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlForgotPasswordLayout.setVisibility(View.VISIBLE); // VISIBLE
                rlMainLayout.setVisibility(View.GONE); //GONE

                try {
                    String question = lockPrefs.getString("question_key", "");
                    if (TextUtils.isEmpty(question)) {
                        llSecurityQuestion.setVisibility(View.GONE);
                        llSecurityEmail.setVisibility(View.GONE);
                        llEmailSend.setVisibility(View.GONE);
                        llJustContact.setVisibility(View.VISIBLE);
                        btnCheck.setVisibility(View.GONE);

                        justContactUsBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // "emailCheck" chooses which of the two email panels is shown.
                                boolean emailCheck = lockPrefs.getBoolean("emailCheck", false);
                                if (emailCheck) {
                                    llSecurityEmail.setVisibility(View.GONE);
                                    llEmailSend.setVisibility(View.VISIBLE);
                                } else {
                                    llEmailSend.setVisibility(View.GONE);
                                    llSecurityEmail.setVisibility(View.VISIBLE);

                                }

                                llJustContact.setVisibility(View.GONE);
                                btnCheck.setVisibility(View.GONE);
                                sendEmailBtn.setEnabled(true);

                                // Prefill: every device account whose name is an email address is
                                // tested and the last match wins; with none, null is set and the
                                // field shows empty. An exception from the account lookup leaves
                                // the field unchanged.
                                String emailPattern = null;
                                Pattern pattern = android.util.Patterns.EMAIL_ADDRESS;
                                try {
                                    Account[] accounts = AccountManager.get(act).getAccounts();
                                    for (Account account : accounts) {
                                        if (pattern.matcher(account.name).matches()) {
                                            emailPattern = account.name;
                                        }
                                    }
                                    etEmail.setText(emailPattern);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } else {
                        llSecurityQuestion.setVisibility(View.VISIBLE);
                        llSecurityEmail.setVisibility(View.GONE);
                        llJustContact.setVisibility(View.GONE);
                        llEmailSend.setVisibility(View.GONE);
                        btnCheck.setVisibility(View.VISIBLE);

                        btnCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A right answer sets "open_reset_password" for SettingActivity,
                                // opens it and finishes the lock screen; a wrong or empty answer
                                // shows the error icon with the message checkSecret already put
                                // into toastText, hidden after 5 s.
                                if (checkSecret() == 1) {
                                    lockPrefs.edit().putBoolean("open_reset_password", true).apply();
                                    startActivity(new Intent(act, SettingActivity.class));
                                    act.finish();
                                    return;
                                }
                                toastImage.setImageResource(android.R.drawable.stat_notify_error);
                                toastLayout.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (toastLayout != null)
                                            toastLayout.setVisibility(View.GONE);
                                    }
                                }, 5000);
                            }
                        });

                        contactUsBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                boolean emailCheck = lockPrefs.getBoolean("emailCheck", false);
                                if (emailCheck) {
                                    llSecurityEmail.setVisibility(View.GONE);
                                    llEmailSend.setVisibility(View.VISIBLE);
                                } else {
                                    llEmailSend.setVisibility(View.GONE);
                                    llSecurityEmail.setVisibility(View.VISIBLE);
                                }
                                llJustContact.setVisibility(View.GONE);
                                llSecurityQuestion.setVisibility(View.GONE);
                                btnCheck.setVisibility(View.GONE);
                                String emailPattern = null;
                                Pattern pattern = android.util.Patterns.EMAIL_ADDRESS;
                                try {
                                    Account[] accounts = AccountManager.get(act).getAccounts();
                                    for (Account account : accounts) {
                                        if (pattern.matcher(account.name).matches()) {
                                            emailPattern = account.name;
                                        }
                                    }
                                    etEmail.setText(emailPattern);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                sendEmailBtn.setEnabled(true);
                            }
                        });

                        // question_key holds the resource id of the chosen question view as a
                        // decimal string; it is parsed and matched against R.id.tv1 to tv9, and a
                        // value matching none leaves tv_question unchanged.
                        String questionKey = lockPrefs.getString("question_key", "");
                        if (!questionKey.isEmpty()) {
                            switch (Integer.parseInt(questionKey)) {
                                case R.id.tv1:

                                    tv_question.setText(getResources().getString(R.string.password_question_01));
                                    break;
                                case R.id.tv2:

                                    tv_question.setText(getResources().getString(R.string.password_question_02));
                                    break;
                                case R.id.tv3:

                                    tv_question.setText(getResources().getString(R.string.password_question_03));
                                    break;
                                case R.id.tv4:

                                    tv_question.setText(getResources().getString(R.string.password_question_04));
                                    break;
                                case R.id.tv5:

                                    tv_question.setText(getResources().getString(R.string.password_question_05));
                                    break;
                                case R.id.tv6:

                                    tv_question.setText(getResources().getString(R.string.password_question_06));
                                    break;
                                case R.id.tv7:

                                    tv_question.setText(getResources().getString(R.string.password_question_07));
                                    break;
                                case R.id.tv8:

                                    tv_question.setText(getResources().getString(R.string.password_question_08));
                                    break;
                                case R.id.tv9:

                                    tv_question.setText(getResources().getString(R.string.password_question_09));
                                    break;
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }

    private void onActionBarClick() {
        // btn_forgot_password is the same view as actionView; tapping it toggles the popup and
        // shows the banners.
        overlayLayout.findViewById(R.id.btn_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 btnForgotPassword();
                bannerVisibility();
            }
        });

        // btn_menu closes the forgot-password screen and returns to the main layout.
        overlayLayout.findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //close forgot password screen
                rlForgotPasswordLayout.setVisibility(View.GONE);
                rlMainLayout.setVisibility(View.VISIBLE);
                bannerVisibility();
            }
        });

    }

    private void btnForgotPassword() {

        // Popup visibility picks the direction: visible gives the MoreAction icon and pop_out,
        // hidden gives CloseAction and pop_in. clearAnimation cancels a pop still running, so
        // quick taps start fresh.
        if (popView.getVisibility() == View.VISIBLE) {
            actionView.setAction(new MoreAction(), 1);
            popView.clearAnimation();
            popView.startAnimation(pop_out);

        } else {
            actionView.setAction(new CloseAction(), 1);
            popView.clearAnimation();
            popView.startAnimation(pop_in);
        }
    }

    /*
     *entered Text check for forgot password
     */
    private int checkSecret() {
        // Returns 1 for a case-insensitive match with "answer_key", otherwise 0, and puts the
        // empty-answer or wrong-answer message into toastText. Empty input is caught first, so the
        // "" default of an unsaved answer is never compared.
        int result = 0;

        String answer = null;
        try {
            answer = answerEditText.getText().toString();
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(answer)) {
            toastText.setText(R.string.password_answer_null_toast);
            result = 0;
        } else {
            if (answer.equalsIgnoreCase(lockPrefs.getString("answer_key", ""))) {
                result = 1;
            } else {
                toastText.setText(R.string.lock_check_toast_error);
                result = 0;
            }
        }
        return result;
    }



    /*****************Click Function for Perticuler Component************************/
/*
*Plan Mode Button Click:
 */
    private void planmodeClick() {
        overlayLayout.findViewById(R.id.llplanmodeClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips airplan_check and its icon.
                if (!airplan_check) {
                    airplan_check = true;
                    airplan_btn.setImageResource(R.drawable.planmode_active);
                } else {
                    airplan_check = false;
                    airplan_btn.setImageResource(R.drawable.planmode_inactive);
                }
            }
        });
    }

    /*
    * camera Button Click
     */
    private void cameraClick() {
        overlayLayout.findViewById(R.id.llcameraClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arms the camera launch for the next successful unlock and collapses the panel; a
                // second tap disarms it without collapsing.
                if (!isCameraOpened) {
                    isCameraOpened = true;
                    camera_btn.setImageResource(R.drawable.camera_active);
                    sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    isCameraOpened = false;
                    camera_btn.setImageResource(R.drawable.camera_inactive);
                }
            }
        });
    }

    //************calculator Click***********

    private void calculatorClick() {
        overlayLayout.findViewById(R.id.llcalculatorClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arms the calculator launch for the next successful unlock and collapses the
                // panel; a second tap disarms it.
                if (!isCalculatorOpened) {
                    isCalculatorOpened = true;
                    calc_btn.setImageResource(R.drawable.calc_active);
                    sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    isCalculatorOpened = false;
                    calc_btn.setImageResource(R.drawable.calc_inactive);
                }
            }
        });
    }
    // *************Sound Click**********

    private void soundClick() {
        overlayLayout.findViewById(R.id.llsoundClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the inverted flag, so true now asks for silent and false for normal.
                if (!sound_check) {
                    sound_check = true;
                } else {
                    sound_check = false;
                }
                setSoundStatus(sound_check);
            }
        });
    }

    /**
     * set SoundStatus
     */

    private void setSoundStatus(boolean sounStatus) {
        try {
            // false sets normal, true sets silent; getSoundAudioProfile then re-reads the mode, so
            // sound_check and the icon follow what the system applied. Example: in vibrate mode
            // sound_check is false, a tap makes it true and sets silent, and the re-read confirms
            // true with the inactive icon.
            if (!sounStatus) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getSoundAudioProfile();

    }

    /*
     * tourch button Click_listener:
     */

    private void tourchClick() {
        overlayLayout.findViewById(R.id.lltourchClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag and icon flip first, then tourchEnaDis acts on the new value.
                if (!tourch_check) {
                    tourch_check = true;
                    tourch_btn.setImageResource(R.drawable.tourch_active);
                } else {
                    tourch_check = false;
                    tourch_btn.setImageResource(R.drawable.tourch_inactive);
                }

                tourchEnaDis(tourch_check);
            }
        });
    }

    /**
     * Enable Disable Flash
     */
    private void tourchEnaDis(boolean status) {
        if (status) {
            try {
                turnOnFlashLight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                turnOffFlashLight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Turn On Flash Light
     */
    private void turnOnFlashLight() {
        try {
            // Camera parameters are set up before every turn-on; turn-off uses the helper as the
            // last turn-on left it.
            mCameraHelper.initCameraParameters();
            mCameraHelper.turnOnFlashLight();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turn Off Flash Light
     */

    private void turnOffFlashLight() {
        try {
            mCameraHelper.turnOffFlashLight();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    *Rotate Button Click
     */
    private void rotateClick() {
        overlayLayout.findViewById(R.id.llrotateClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rotate_check) {
                    rotate_check = true;
                    rotate_btn.setImageResource(R.drawable.rotate_active);
                } else {
                    rotate_check = false;
                    rotate_btn.setImageResource(R.drawable.rotate_inactive);
                }

                // Writes 1 or 0 to ACCELEROMETER_ROTATION to match the flag just flipped.
                Settings.System
                        .putInt(getContentResolver(),
                                Settings.System.ACCELEROMETER_ROTATION,
                                rotate_check ? 1 : 0);
            }
        });
    }

    /*
   *Bluetooth Button Click
    */
    private void bluetoothClick() {
        overlayLayout.findViewById(R.id.llbluetoothClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Calls enable or disable on the adapter found by BlueToothStatus, with the flag
                // and icon set to the requested state.
                if (!blutooth_check) {
                    bluetoothAdapter.enable();
                    blutooth_check = true;
                    blutooth_btn.setImageResource(R.drawable.bluetooth_active);
                } else {
                    blutooth_check = false;
                    blutooth_btn.setImageResource(R.drawable.bluetooth_inactive);
                    bluetoothAdapter.disable();
                }
            }
        });
    }

    // *****************wife manager***************

    private void wifiClick() {
        overlayLayout.findViewById(R.id.llwifiClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wifi_check) {
                    wifi_btn.setImageResource(R.drawable.wifi_active);
                    wifi_check = true;
                } else {
                    wifi_btn.setImageResource(R.drawable.wifi_inactive);
                    wifi_check = false;
                }

                // Passes the flipped flag straight to setWifiEnabled.
                wifiManager.setWifiEnabled(wifi_check);
            }
        });
    }

    // *************mobile toggle******************
    public void dataConnectionClick() {
        overlayLayout.findViewById(R.id.lldataConnectionClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and icon flip before the reflective call; on NoSuchMethodException the
                // data-usage settings screen opens instead, while the other reflective failures
                // are only logged.
                if (!data_connection_check) {
                    data_connection_check = true;
                    data_connection_btn.setImageResource(R.drawable.data_active);
                } else {
                    data_connection_check = false;
                    data_connection_btn.setImageResource(R.drawable.data_inactive);
                }
                try {

                    setMobileDataEnabled(act, data_connection_check);

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    openSetting();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the private "mService" field of ConnectivityManager to reach the service object, looks
     * up its declared setMobileDataEnabled(boolean) method, makes it accessible and invokes it
     * with the new state; a missing field or method surfaces as one of the declared checked
     * exceptions.
     */
    private void setMobileDataEnabled(Context context, boolean enabled) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        final ConnectivityManager conman = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final Class conmanClass = Class.forName(conman.getClass().getName());
        final Field iConnectivityManagerField = conmanClass
                .getDeclaredField("mService");
        iConnectivityManagerField.setAccessible(true);
        final Object iConnectivityManager = iConnectivityManagerField
                .get(conman);
        final Class iConnectivityManagerClass = Class
                .forName(iConnectivityManager.getClass().getName());
        final Method setMobileDataEnabledMethod = iConnectivityManagerClass
                .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
        setMobileDataEnabledMethod.setAccessible(true);

        setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
    }


    private void openSetting() {
        try {
            // Explicit component built from SETTINGS_PACKAGE and
            // SETTINGS_CLASS_DATA_USAGE_SETTINGS; if that activity is absent the start throws and
            // is only logged.
            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.setComponent(new ComponentName(SETTINGS_PACKAGE,SETTINGS_CLASS_DATA_USAGE_SETTINGS));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //*************************Admob Banner Interstitial**********************//

    /**
     * Initialize Admob Banner
     */

    private void InitAdmobBanner() {
        // The views are looked up before the network check so bannerVisibility has them either
        // way; only with a network are the four banners loaded and then made invisible until the
        // first interaction.
        myAdview = (AdView) overlayLayout.findViewById(R.id.adViewBottom);
        myAdview1 = (AdView) overlayLayout.findViewById(R.id.adBannerBottom);
        myAdview2 = (AdView) overlayLayout.findViewById(R.id.adBannerBottom1);
        myAdview3 = (AdView) overlayLayout.findViewById(R.id.adBannerBottom4);

        if (Constants.isNetworkAvailable(act)) {
            try {

                myAdview.loadAd(new AdRequest.Builder().build());
                myAdview1.loadAd(new AdRequest.Builder().build());
                myAdview2.loadAd(new AdRequest.Builder().build());
                myAdview3.loadAd(new AdRequest.Builder().build());

                myAdview.setVisibility(View.INVISIBLE);
                myAdview1.setVisibility(View.INVISIBLE);
                myAdview2.setVisibility(View.INVISIBLE);
                myAdview3.setVisibility(View.INVISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Initialize Admob interstitial
     */
    private void InitAdmobInterstitial() {
        // A successful unlock resets the failure counter.
        lockPrefs.edit().putInt("showLockCount", 0).apply();
        try {

            // The interstitial is shown only when online and already loaded, and another is
            // requested right away; the activity finishes whether or not an ad showed.
            if (Constants.isNetworkAvailable(act) && interstitialAd.isLoaded()) { // check Internet
                interstitialAd.show();
                interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        act.finish();
    }


    /**
     * Registered in onCreate for the "com.lock.call" action; any matching broadcast finishes this
     * lock screen.
     */
    private class FinishReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                LockScreenActivity.this.finish();
            }
        }


    /*
    * On Destroy CallBack
     */

    @Override
    protected void onDestroy() {
        // Unregistering comes first; cleanup failures inside the try are only logged, so
        // super.onDestroy still runs after them.
        unregisterReceiver(mReceiver);
        try {
            getWindow().closeAllPanels();
            // Detaches drawable callbacks and removes the views of the door layout before the
            // activity goes away.
            unbindDrawables(rlDoorLockMain);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Depth-first: clears each view's background callback, recurses into the children, then
     * removes all children of a group once they are processed.
     */
    private void unbindDrawables(View view) {
        try {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * Hide Control function on Resume
     */

    @Override
    protected void onResume() {
        super.onResume();
        // Immersive flags are applied again on resume and whenever focus returns, because the
        // system can clear them, for example when the bars are shown or another window takes
        // focus.
        hideControlUI();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            hideControlUI();
        }
    }

    private void hideControlUI() {
        // KitKat and later add IMMERSIVE_STICKY, so bars swiped into view hide again by
        // themselves; older releases get only the hide and fullscreen flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

}

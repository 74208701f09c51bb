/*
 * Reads a four-value pattern from four seek bars and uses it to set, change or turn off the stored
 * lock password in "lock_prefs". The "which" extra picks the flow. "1st" with "reset" equal to
 * "true" first checks the current pattern and then moves on to entering a new one. "1st" otherwise
 * asks for the new pattern twice and saves it only if both entries match. "disable" checks the
 * current pattern and clears "is_Password" on a match. onProgressChanged copies each bar's value
 * into inputPattern and gives click and vibration feedback, and confirmClick compares inputPattern
 * against savedPattern. Banner and interstitial ads load only when a network is available.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.R;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.util.Constants;

public class ResetPasswordActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener {
	TextView titleText;
	TextView actionText;
	RelativeLayout confirmLayout;
	SeekBar firstSeekBar, secondSeekBar, thirdSeekBar, fourSeekBar;
	RelativeLayout seekBarLayout1, seekBarLayout2, seekBarLayout3,
			seekBarLayout4;
	SharedPreferences prefs;
	/**
	 * Holds the stored pattern in the check flows, or the first entry while a new pattern waits
	 * for confirmation.
	 */
	Integer[] savedPattern;
	/**
	 * Slots 0 to 3 follow the first to fourth bars and change only in onProgressChanged.
	 */
	Integer[] inputPattern;
	String mode, resetFlag;
	/**
	 * False while the first entry of a new pattern is awaited, true while its confirmation is
	 * awaited.
	 */
	boolean patternEntered;
	Vibrator vibrator;
	MediaPlayer clickPlayer;
	private PublisherInterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pattern);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		patternEntered = false;
		prefs = getSharedPreferences("lock_prefs",
				Context.MODE_PRIVATE);
		// "which" must be supplied, and "reset" must be supplied when "which" is "1st", because
		// both are compared by calling equals on the extra itself.
		mode = getIntent().getStringExtra("which");
		resetFlag = getIntent().getStringExtra("reset");

		inputPattern = new Integer[] { 0, 0, 0, 0 };

		// These key names must match the ones confirmClick writes when a new pattern is saved. A
		// missing key reads as 0.
		savedPattern = new Integer[] { prefs.getInt("first_SeekBar", 0),
				prefs.getInt("second_SeekBar", 0),
				prefs.getInt("thirld_SeekBar", 0),
				prefs.getInt("four_SeekBar", 0) };

		titleText = (TextView) findViewById(R.id.tvSetPasswordTitle);
		clickPlayer = MediaPlayer.create(ResetPasswordActivity.this,
				R.raw.click);

		Typeface digitalTypeface = Typeface.createFromAsset(getAssets(),
				"Montserrat-Regular.otf");

		firstSeekBar = (SeekBar) findViewById(R.id.firstSeekBar);
		secondSeekBar = (SeekBar) findViewById(R.id.secondSeekBar);
		thirdSeekBar = (SeekBar) findViewById(R.id.thirldSeekBar);
		fourSeekBar = (SeekBar) findViewById(R.id.fourSeekBar);

		seekBarLayout1 = (RelativeLayout) findViewById(R.id.llsb1);
		seekBarLayout2 = (RelativeLayout) findViewById(R.id.llsb2);
		seekBarLayout3 = (RelativeLayout) findViewById(R.id.llsb3);
		seekBarLayout4 = (RelativeLayout) findViewById(R.id.llsb4);

		seekBarLayout1.setLayoutParams(Constants.AppLayoutParam(this, 4.5f,
				58f, 0, 0, 0, 0, R.id.llsb1));
		seekBarLayout2.setLayoutParams(Constants.AppLayoutParam(this, 4.5f,
				58f, 0, 5, 0, 0, R.id.llsb1));
		seekBarLayout3.setLayoutParams(Constants.AppLayoutParam(this, 4.5f,
				58f, 0, 5, 0, 0, R.id.llsb2));
		seekBarLayout4.setLayoutParams(Constants.AppLayoutParam(this, 4.5f,
				58f, 0, 5, 0, 0, R.id.llsb3));

		InitAdmobBanner();

		// Loaded early so it may be ready by the time a new pattern is saved.
		// InitAdmobInterstitial shows it only if isLoaded is true.
		interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId(getApplicationContext().getResources()
				.getString(R.string.admob_interstitial_id));

		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());

		confirmLayout = (RelativeLayout) findViewById(R.id.rlConfirmBtn);

		actionText = (TextView) findViewById(R.id.tvSelect);

		titleText.setTypeface(digitalTypeface);
		actionText.setTypeface(digitalTypeface);

		// Any other "which" value leaves the layout's default title and button texts.
		if (mode.equals("1st")) {

			if (resetFlag.equals("true")) {

				titleText.setText(getResources().getString(
						R.string.select_password_title));
				actionText.setText(getResources().getString(R.string.continue_txt));

			} else {

				titleText.setText(getResources().getString(
						R.string.new_password_title));
				actionText.setText(getResources().getString(R.string.continue_txt));

			}

		} else if (mode.equals("disable")) {

			titleText.setText(getResources().getString(
					R.string.password_disable_title));
			confirmLayout.setVisibility(View.VISIBLE);
			actionText.setText(getResources().getString(R.string.confirm_txt));

		}

		firstSeekBar.setOnSeekBarChangeListener(this);
		secondSeekBar.setOnSeekBarChangeListener(this);
		thirdSeekBar.setOnSeekBarChangeListener(this);
		fourSeekBar.setOnSeekBarChangeListener(this);

	}

	public void confirmClick(View v) {

		if (mode.equals("1st")) {

			if (resetFlag.equals("true")) {

				// Reads the stored values again, falling back to the current array entries if a
				// key is missing.
				savedPattern[0] = prefs.getInt("first_SeekBar", savedPattern[0]);
				savedPattern[1] = prefs.getInt("second_SeekBar", savedPattern[1]);
				savedPattern[2] = prefs.getInt("thirld_SeekBar", savedPattern[2]);
				savedPattern[3] = prefs.getInt("four_SeekBar", savedPattern[3]);

				// A bar that was never moved stays 0 in inputPattern, so it matches a stored 0.
				if (compareArray(savedPattern, inputPattern)) {
					if (prefs.getBoolean("is_Vibration", false)) {
						vibrator.vibrate(300);
					}

					// The old password is cleared as soon as it is verified. If the user leaves
					// before confirming a new one, no password stays enabled.
					prefs.edit().putBoolean("is_Password", false).apply();

					titleText.setText(getResources().getString(
							R.string.new_password_title));
					actionText.setText(getResources().getString(R.string.continue_txt));

					resetFlag = "false";

					// Resetting a bar that is not already at 0 fires onProgressChanged with
					// progress 0. That also zeroes its inputPattern slot, plays the click and may
					// vibrate.
					firstSeekBar.setProgress(0);
					secondSeekBar.setProgress(0);
					thirdSeekBar.setProgress(0);
					fourSeekBar.setProgress(0);

				} else {

					if (prefs.getBoolean("is_Vibration", false)) {
						vibrator.vibrate(300);
					}

					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.wrong_pattern),
							Toast.LENGTH_SHORT).show();

					titleText.setText(getResources().getString(
							R.string.select_password_title));
					actionText.setText(getResources().getString(R.string.continue_txt));

					firstSeekBar.setProgress(0);
					secondSeekBar.setProgress(0);
					thirdSeekBar.setProgress(0);
					fourSeekBar.setProgress(0);
				}

			} else {

				if (!patternEntered) {

					// The first entry is read straight from the bars, not from inputPattern.
					savedPattern[0] = firstSeekBar.getProgress();
					savedPattern[1] = secondSeekBar.getProgress();
					savedPattern[2] = thirdSeekBar.getProgress();
					savedPattern[3] = fourSeekBar.getProgress();

					firstSeekBar.setProgress(0);
					secondSeekBar.setProgress(0);
					thirdSeekBar.setProgress(0);
					fourSeekBar.setProgress(0);

					patternEntered = true;
					titleText.setText(getResources().getString(
							R.string.confirm_password_title));
					actionText.setText(getResources().getString(R.string.confirm_txt));

				} else {

					// Compares the first entry with the confirmation. For example, 3,7,1,9
					// followed by 3,7,1,9 is saved, while any differing slot restarts the flow.
					if (compareArray(savedPattern, inputPattern)) {
						// Each value is committed with its own apply, and "is_Password" is set
						// only after all four have been written.
						prefs.edit().putInt("first_SeekBar", inputPattern[0])
								.apply();
						prefs.edit().putInt("second_SeekBar", inputPattern[1])
								.apply();
						prefs.edit().putInt("thirld_SeekBar", inputPattern[2])
								.apply();
						prefs.edit().putInt("four_SeekBar", inputPattern[3])
								.apply();
						prefs.edit().putBoolean("is_Password", true).apply();

						// finish is called here and again inside InitAdmobInterstitial on every
						// path it takes.
						finish();
						InitAdmobInterstitial();

					} else {
						if (prefs.getBoolean("is_Vibration", false)) {
							vibrator.vibrate(300);
						}

						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.wrong_pattern),
								Toast.LENGTH_SHORT).show();

						titleText.setText(getResources().getString(
								R.string.new_password_title));
						actionText.setText(getResources().getString(
								R.string.continue_txt));

						firstSeekBar.setProgress(0);
						secondSeekBar.setProgress(0);
						thirdSeekBar.setProgress(0);
						fourSeekBar.setProgress(0);

						// Returns to the first-entry step, so the next confirm captures a fresh
						// first pattern.
						mode = "1st";
						patternEntered = false;

					}
				}
			}

		} else if (mode.equals("disable")) {

			savedPattern[0] = prefs.getInt("first_SeekBar", savedPattern[0]);
			savedPattern[1] = prefs.getInt("second_SeekBar", savedPattern[1]);
			savedPattern[2] = prefs.getInt("thirld_SeekBar", savedPattern[2]);
			savedPattern[3] = prefs.getInt("four_SeekBar", savedPattern[3]);

			if (compareArray(savedPattern, inputPattern)) {

				// Only the enabled flag is cleared. The four stored values stay in the
				// preferences.
				prefs.edit().putBoolean("is_Password", false).apply();

				finish();

			} else {

				if (prefs.getBoolean("is_Vibration", false)) {
					vibrator.vibrate(300);
				}

				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.wrong_pattern),
						Toast.LENGTH_SHORT).show();

				titleText.setText(getResources().getString(
						R.string.password_disable_title));
				actionText.setText(getResources().getString(R.string.confirm_txt));

				firstSeekBar.setProgress(0);
				secondSeekBar.setProgress(0);
				thirdSeekBar.setProgress(0);
				fourSeekBar.setProgress(0);

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			stopPlaying(clickPlayer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A one-shot close request: the flag is cleared before finishing, so it acts only once.
		if (prefs.getBoolean("reset_act_close", false)) {
			prefs.edit().putBoolean("reset_act_close", false).apply();

			finish();

		}
	}

	/**
	 * Stops the player and then releases it. After release the player cannot be used again, and
	 * callers must create a new one.
	 */
	private void stopPlaying(MediaPlayer mPlayer) {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
		}
	}

	/**
	 * Lengths that differ give false. Otherwise the arrays are compared slot by slot, and any
	 * mismatch makes the result false.
	 */
	private boolean compareArray(Object expected[], Object actual[]) {
		boolean isEqual = false;
		if (expected.length == actual.length) {
			isEqual = true;
			for (int i = 0; i < expected.length; i++) {
				if (expected[i] != actual[i]) {
					isEqual = false;
				}
			}
		}
		return isEqual;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		try {
			// Sound defaults to on and vibration defaults to off when the keys are missing.
			if (prefs.getBoolean("is_Sound", true)) {
				// A player still playing from the previous tick is released and replaced with a
				// new one. Otherwise the same player is rewound and restarted.
				if (clickPlayer != null && clickPlayer.isPlaying()) {
					stopPlaying(clickPlayer);

					clickPlayer = MediaPlayer.create(ResetPasswordActivity.this,
							R.raw.click);
				}

				clickPlayer.seekTo(0);
				clickPlayer.start();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (prefs.getBoolean("is_Vibration", false)) {
			vibrator.vibrate(30);
		}
		// Maps the bar that moved to its slot. Events from other ids are ignored.
		switch (seekBar.getId()) {

		case R.id.firstSeekBar:
			inputPattern[0] = progress;
			break;

		case R.id.secondSeekBar:
			inputPattern[1] = progress;
			break;

		case R.id.thirldSeekBar:
			inputPattern[2] = progress;
			break;

		case R.id.fourSeekBar:
			inputPattern[3] = progress;
			break;

		default:

			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	private void InitAdmobBanner() {
		if (Constants.isNetworkAvailable(ResetPasswordActivity.this)) {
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
	 * Every path ends in finish. After an ad is shown, a new request is loaded for the next time.
	 */
	private void InitAdmobInterstitial() {
		if (Constants.isNetworkAvailable(this)) {
			try {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();

					interstitialAd.loadAd(new PublisherAdRequest.Builder()
							.build());
					finish();

				} else {

					interstitialAd.loadAd(new PublisherAdRequest.Builder()
							.build());

					finish();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				finish();
			}
		} else {
			finish();
		}
	}
}

/*
 * Lets the user pick a lock-screen background photo from the gallery or the camera, preview it,
 * and then save or clear its path in the "lock_prefs" preferences. The gallery and camera handlers
 * start other activities with request codes 20 and 15. onActivityResult turns the returned image
 * into a file path, swaps the button panel for the preview panel, and passes the decoded bitmap to
 * Constants for display. The set button stores the chosen path under "picture_path", cancel stores
 * an empty string, and both finish. cameraUri is written to and read from the instance state
 * bundle, so the camera result can still be found if the activity is recreated.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.R;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.util.Constants;

import java.io.File;

public class ChoosePhotoActivity extends Activity {

	/**
	 * Request codes that onActivityResult matches to tell a camera result from a gallery result.
	 */
	private int CAMERA_PIC_REQUEST = 15;
	private int RESULT_LOAD_IMAGE = 20;
	private LinearLayout llMainBtnView;
	private RelativeLayout rlImageShowView;
	private ImageView myBlurImageView;
	Bitmap photoBitmap;
	/**
	 * Static, and reassigned from the same preferences file on every onCreate.
	 */
	private static SharedPreferences sharedpreferences;
	/**
	 * Static, so it keeps the last path set by onActivityResult across instances in the same
	 * process. The set button saves whatever it holds at that moment.
	 */
	static String picturePath = null;
	RelativeLayout topLayout;
	Vibrator vibrator;
	/**
	 * Set just before the camera is launched. The capture app writes the photo to this file, and
	 * the result branch reads the path from here rather than from the returned intent.
	 */
	Uri cameraUri = null;
	static Uri imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_photo);
		llMainBtnView = (LinearLayout) findViewById(R.id.llMainBtn);
		rlImageShowView = (RelativeLayout) findViewById(R.id.rlImageShow);
		topLayout = (RelativeLayout) findViewById(R.id.rlTopLayout);

		ImageView myMainIV = (ImageView) findViewById(R.id.myMainIV);
		myBlurImageView = (ImageView) findViewById(R.id.myBlurPhoto);

		Button setThemeBtn = (Button) findViewById(R.id.setThemeBtn);
		Button cancelBtn = (Button) findViewById(R.id.cancelBtn);

		photoBitmap = null;

		sharedpreferences = getSharedPreferences("lock_prefs",
				Context.MODE_PRIVATE);

		// Index into themeImages, so it must be 0 to 9 or the setBackgroundResource call below
		// throws.
		int posSelect = sharedpreferences.getInt("theme_bg", 0);

		Integer[] themeImages = {

				R.drawable.theme1, R.drawable.theme2, R.drawable.theme3,

				R.drawable.theme4, R.drawable.theme5, R.drawable.theme6,

				R.drawable.theme7, R.drawable.theme8, R.drawable.theme9,

				R.drawable.theme10 };

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		myMainIV.setBackgroundResource(themeImages[posSelect]);

		setThemeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				sharedpreferences.edit()
						.putString("picture_path", picturePath).apply();
				if (sharedpreferences.getBoolean("is_Vibration", false)) {
					vibrator.vibrate(30);
				}
				finish();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty string rather than a removed key marks that no custom photo is chosen.
				sharedpreferences.edit().putString("picture_path", "").apply();
				if (sharedpreferences.getBoolean("is_Vibration", false)) {
					vibrator.vibrate(30);
				}
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			// resultCode is not checked for the gallery. If data is null, the call throws and the
			// outer catch shows the buttons again.
			if (requestCode == RESULT_LOAD_IMAGE) {
				imageUri = data.getData();
				if (imageUri != null) {
					picturePath = getPath(imageUri);
					if (picturePath != null) {
						// The match is case-sensitive, so for example "a.Jpg" or "a.GIF" falls
						// through and leaves the view unchanged.
						if (picturePath.endsWith(".jpeg")
								|| picturePath.endsWith(".jpg")
								|| picturePath.endsWith(".png")
								|| picturePath.endsWith(".bmp")
								|| picturePath.endsWith(".JPEG")
								|| picturePath.endsWith(".JPG")
								|| picturePath.endsWith(".PNG")
								|| picturePath.endsWith(".BMP")
								|| picturePath.endsWith(".gif")) {

							// The preview is shown before the file's existence is checked, so a
							// missing file leaves an empty preview.
							rlImageShowView.setVisibility(View.VISIBLE);
							llMainBtnView.setVisibility(View.GONE);
							topLayout.setVisibility(View.GONE);

							File imgFile = new File(picturePath);
							if (imgFile.exists()) {

								// Kept in photoBitmap so that onDestroy can pass it to
								// Constants.cleanUp.
								photoBitmap = Constants.decodeFile(imgFile
										.getAbsolutePath());
								Constants.reduceTransparency(photoBitmap,
										myBlurImageView);

							}
						}
					}
				}
			} else if (requestCode == CAMERA_PIC_REQUEST) {
				switch (resultCode) {
				case Activity.RESULT_OK:
					if (cameraUri != null) {
						// For the file Uri built in cameraBtnClick, getPath gives the plain
						// filesystem path of the photo.
						picturePath = cameraUri.getPath();

						rlImageShowView.setVisibility(View.VISIBLE);
						llMainBtnView.setVisibility(View.GONE);
						topLayout.setVisibility(View.GONE);

						File imgFile = new File(picturePath);
						if (imgFile.exists()) {
							photoBitmap = Constants.decodeFile(imgFile
									.getAbsolutePath());
							try {
								if (photoBitmap != null)
									Constants.reduceTransparency(photoBitmap,
											myBlurImageView);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}
					break;
				// The cancel and unknown result paths both show the same message and restore the
				// button panel.
				case Activity.RESULT_CANCELED:

					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.formatString),
							Toast.LENGTH_SHORT).show();

					rlImageShowView.setVisibility(View.GONE);
					llMainBtnView.setVisibility(View.VISIBLE);
					topLayout.setVisibility(View.VISIBLE);

					break;
				default:
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.formatString),
							Toast.LENGTH_SHORT).show();

					rlImageShowView.setVisibility(View.GONE);
					llMainBtnView.setVisibility(View.VISIBLE);
					topLayout.setVisibility(View.VISIBLE);

					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rlImageShowView.setVisibility(View.GONE);
			llMainBtnView.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// photoBitmap stays null if no image was decoded, and that null is what cleanUp receives.
		Constants.cleanUp(photoBitmap);
	}

	public void galleryBtnClick(View v) {
		if (sharedpreferences.getBoolean("is_Vibration", false)) {
			vibrator.vibrate(30);
		}

		try {
			// If no app can handle ACTION_PICK, startActivityForResult throws
			// ActivityNotFoundException, and the catch shows the gallery message.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, RESULT_LOAD_IMAGE);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.noPermissionGallery),
					Toast.LENGTH_SHORT).show();
		}

	}

	public void cameraBtnClick(View v) {

		if (sharedpreferences.getBoolean("is_Vibration", false)) {
			vibrator.vibrate(30);
		}
		try {
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name is the current time in milliseconds plus ".jpg", for example
			// 123456789.jpg, in the root of external storage.
			cameraUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(),
					System.currentTimeMillis() + ".jpg"));

			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

			startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.noPermissionCamera),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Queries MediaStore's DATA column for the Uri and returns the first row. managedQuery ties
	 * the cursor to this activity's lifecycle. If there is no row, moveToFirst returns false and
	 * getString throws, which ends in onActivityResult's catch.
	 */
	public String getPath(Uri uri) {

		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);

		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restore the camera output uri saved before the activity was recreated.

		cameraUri = savedInstanceState.getParcelable("file_uri");

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Saves the pending camera file Uri so that onRestoreInstanceState can put it back.
		outState.putParcelable("file_uri", cameraUri);
		outState.putBoolean("instance", true);
		super.onSaveInstanceState(outState);
	}
}

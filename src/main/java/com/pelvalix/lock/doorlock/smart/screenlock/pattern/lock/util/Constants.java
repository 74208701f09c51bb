/*
 * Holds string constants used as keys and names across the app, plus static helpers for a network
 * check, memory-bounded bitmap decoding, dimmed image display and layout sizing by screen
 * percentage. getSize measures the display on each call and caches the result in screenWidth and
 * screenHeight. AppLayoutParam reaches those metrics only through getSize.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.FileInputStream;
import java.io.IOException;

public class Constants {

    public final static String PREF_MY_LOCK = "lock_prefs";

    public static final String KEY_START_LOCKED = "start_locked";

    public final static String PREF_SECURITY_QUESTION = "security_question";

    public final static String PREF_ANSWER_KEY = "answer_key";

    public final static String PREF_OPEN_RESET_PASSWORD = "open_reset_password";

    public final static String PREF_RESET_RUNNING = "reset_running";

    public static final String PREF_RESET_ACT_CLOSE = "reset_act_close";

    public final static String PREF_THEME_BG = "theme_bg";

    public final static String PREF_IS_TIME = "is_12";

    public final static String PREF_IS_PASSWORD = "is_Password";

    public final static String PREF_IS_PHOTO = "is_Photo_On_Theme";

    public final static String PREF_QUESTION_KEY = "question_key";

    public final static String PREF_IS_SOUND = "is_Sound";

    public final static String PREF_IS_VIBRATION = "is_Vibration";

    public final static String PREF_FIRST_SEEKBAR = "first_SeekBar";

    public final static String PREF_SECOND_SEEKBAR = "second_SeekBar";

    public final static String PREF_THIRD_SEEKBAR = "thirld_SeekBar";

    public final static String PREF_FORTH_SEEKBAR = "four_SeekBar";

    public final static String PREF_KEY_UNLOCK_SWITCH = "unlock_switch";

    /**
     * Overwritten by every getSize call, so these hold the last measured display size; they are
     * zero until getSize first runs.
     */
    public static int screenWidth;

    public static int screenHeight;

    public static final String PREF_KEY_FIRST_LAUNCH = "first_launch";

    public final static String PREF_PICTURE_PATH = "picture_path";

    /**
     * Returns true only when an active network exists and is connected or connecting; no active
     * network, or any exception, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {

        try {
            ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cManager.getActiveNetworkInfo();
            if (netInfo != null)
                return netInfo.isConnectedOrConnecting();


        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Recycling frees the pixel memory at once, so the bitmap must not be drawn afterwards; null
     * is ignored.
     */
    public static void cleanUp(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
            System.gc();
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
     * power-of-two sample size chosen so the image fits the memory limit. Returns null if the file
     * cannot be opened or read.
     */
    public static Bitmap decodeFile(String path) {
        Bitmap b = null;
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With bounds-only decoding, decodeStream returns no bitmap and only fills outWidth
            // and outHeight.
            o.inJustDecodeBounds = true;

            o.inDither = false;                     //Disable Dithering mode
            o.inPurgeable = true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
            o.inInputShareable = true;
            o.inTempStorage = new byte[32 * 1024];

            FileInputStream inStream = new FileInputStream(path);
            try {
                BitmapFactory.decodeStream(inStream, null, o);
            } finally {
                inStream.close();
            }

            int scale = 1;
            // Allows a quarter of the heap limit. Example: a 64 MB limit gives 67108864 / 100 =
            // 671088, times 25 = 16777200 bytes.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 100 * 25);

            // Estimates 4 bytes per pixel and doubles the scale until the image fits. Example with
            // the 16777200 limit: 4000x3000 needs 48000000 bytes, so the scale goes to 2, and
            // 2000x1500 needs 12000000, which fits.
            while ((o.outWidth / scale) * (o.outHeight / scale) * 4 > maxMemory) {
                scale *= 2;

            }

            // Decode with inSampleSize

            BitmapFactory.Options o2 = new BitmapFactory.Options();

            o2.inSampleSize = scale;

            o2.inDither = false;                     //Disable Dithering mode
            o2.inPurgeable = true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
            o2.inInputShareable = true;
            o2.inTempStorage = new byte[32 * 1024];

            // The stream is reopened because the first pass has already consumed it.
            inStream = new FileInputStream(path);
            try {
                b = BitmapFactory.decodeStream(inStream, null, o2);
            } finally {
                inStream.close();
            }

        } catch (IOException e) {

        }
        return b;
    }

    /**
     * Draws the bitmap onto a new ARGB_8888 copy at alpha (int)(255 / 3) = 85, about one-third
     * opacity, and shows that copy. If anything throws, the original is shown at full opacity.
     */
    public static void reduceTransparency(Bitmap bitmap, ImageView imageView) {
        try {
            Bitmap alphaBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(alphaBitmap);

            Paint paint = new Paint();
            paint.setAlpha((int) (255 * 1.0f / 3));

            canvas.drawBitmap(bitmap, 0, 0, paint);

            imageView.setImageBitmap(alphaBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageBitmap(bitmap);
        }

    }

    /**
     * Width is a percentage of screen width, while height and all four margins are percentages of
     * screen height. The view is centred horizontally below the view with the given id. Example:
     * on a 1080x1920 screen, width 50 and height 10 give 540x192 pixels.
     */
    public static RelativeLayout.LayoutParams AppLayoutParam(Activity activity, float height, float width, float marginLeft, float marginTop, float marginRight, float marginBottom, int id) {
        RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(Constants.getSize(activity, "w", width), Constants.getSize(activity, "h", height));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        params.addRule(RelativeLayout.BELOW, id);

        params.setMargins(Constants.getSize(activity, "h", marginLeft), Constants.getSize(activity, "h", marginTop),
                Constants.getSize(activity, "h", marginRight), Constants.getSize(activity, "h", marginBottom));

        return params;
    }

    /**
     * Any type other than "w" measures against height, and the result is truncated toward zero.
     */
    public static  int getSize(Activity activity, String type, float size) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (type.equals("w"))
            return (int) ((size / 100.0f) * screenWidth);
        else
            return (int) ((size / 100.0f) * screenHeight);
    }
}

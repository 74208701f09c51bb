/*
 * Starts the app the way a launcher would, inside Robolectric. The package manager's launch intent
 * names the activity class, which goes through its full setup lifecycle. The window's decor view
 * is then measured, laid out and drawn at a fixed 480×1000 pixels into a bitmap written as PNG,
 * and printTexts walks the view tree to list what the screen says.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, run by the README's start command and not by the test run: the application
 * the manifest names starts, then its launcher activity opens. A picture of that screen is saved
 * under target/, and its path and the screen's texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the launch intent, so the code follows whatever
        // launcher activity the manifest declares; asSubclass throws at once if that class is not
        // an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        View root = activity.getWindow().getDecorView();
        // Measuring and laying out by hand at the bitmap's own size keeps the picture 480×1000
        // whatever the emulated display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1000);
        Bitmap picture = Bitmap.createBitmap(480, 1000, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(app.getClass().getSimpleName() + " started " + activity.getClass().getSimpleName());
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Depth-first walk in child order: a shown TextView with non-empty text is printed, hidden or
     * empty ones are skipped, and only ViewGroups are descended into.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

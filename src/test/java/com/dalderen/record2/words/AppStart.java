/*
 * Robolectric entry point that launches MainActivity and waits until package info has arrived from
 * Backend. It prints the visible texts of the tab bar and of the home list rows, then renders the
 * whole window into a PNG. Backend.get runs before the activity is built so requests made at
 * startup find the server listening.
 */
package com.dalderen.record2.words;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.record2.words.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Android is the host, so Robolectric stands in for the device. Runs the stand-in server,
 * creates the real App, launches MainActivity, prints what the main screen shows and writes
 * target/main-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Answers arrive asynchronously; await idles the main looper until getPackageInfoBeans is
        // non-null, for up to 15 s.
        Backend.await(() -> App.getPackageInfoBeans() != null);

        System.out.println("== Tabs ==");
        printTexts(activity.findViewById(R.id.custom_tab_container));
        System.out.println("== Home list ==");
        RecyclerView list = activity.findViewById(R.id.home_recycler_view);
        // Only attached children are printed, i.e. the rows the RecyclerView has laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            printTexts(list.getChildAt(i));
        }

        // Measures and lays out at exactly the window's size so that draw paints the screen as it
        // would appear.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/main-screen.png");
    }

    private static void printTexts(View view) {
        // Depth-first walk in child order that prints a TextView only if it is shown and
        // non-empty. Any other ViewGroup is searched, so button and edit texts are printed too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

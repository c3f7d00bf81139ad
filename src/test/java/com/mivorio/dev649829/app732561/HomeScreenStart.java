/*
 * Renders the home screen for a human to look at rather than asserting anything. Robolectric sets
 * up Activity000, and start lays out its decor view at a fixed pixel size. printTexts then prints
 * the visible texts from that laid-out tree, and the same tree is drawn into a bitmap that is
 * saved as a PNG.
 */
package com.mivorio.dev649829.app732561;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app: launches the home screen under Robolectric, prints the texts that it shows
 * and writes a PNG of it to target/home-screen.png. Run it as the README says; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeScreenStart {

    @Test
    public void start() throws Exception {
        Activity000 home = Robolectric.setupActivity(Activity000.class);
        View root = home.getWindow().getDecorView();
        // 1080×1920 px is the configured w360dp-h640dp screen at xxhdpi, whose density factor is
        // 3: 360×3 = 1080 and 640×3 = 1920. Exact specs force that size whatever the views ask
        // for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        printTexts(root);

        // The bitmap must match the layout size, or draw clips or leaves blank space.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/home-screen.png");
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden texts are
        // skipped. A TextView is never a ViewGroup, so a hidden one falls through the else-if and
        // prints nothing.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Hidden groups are still walked, but their children fail isShown and print nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

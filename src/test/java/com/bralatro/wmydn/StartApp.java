/*
 * Runs the app's usual start once and shows the result. After Backend.start and
 * AppStartTest.launch, it lets the first page load for three seconds. It then prints the tab
 * titles and every shown non-empty text, and draws the decor view into a PNG. Native graphics and
 * the fixed 360x720 dp xhdpi qualifiers give a real drawing of a fixed size.
 */
package com.bralatro.wmydn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralatro.wmydn.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.Backend;

/**
 * The start command (README): runs the app in its host with the backend stand-in, accepts the
 * privacy dialog, prints what the main screen shows and saves it as target/main-screen.png.
 * Surefire leaves it out of the test run; `-Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        Backend.start();
        MainActivity main = AppStartTest.launch();
        // Nothing marks the page as loaded, so this waits a fixed 3 s of real time while
        // Flow.until keeps running the looper.
        long shown = System.currentTimeMillis() + 3000;
        Flow.until("the first page's content", () -> System.currentTimeMillis() > shown);
        System.out.println("Tabs: " + AppStartTest.tabTitles(main));
        List<String> texts = new ArrayList<>();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("Shown: " + texts);

        View root = main.getWindow().getDecorView();
        // At xhdpi's factor of 2, the 360x720 dp window gives a bitmap of about 720x1440 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /**
     * Walks depth-first in child order; a hidden view ends the walk for its whole subtree, since
     * isShown is false under a hidden parent.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

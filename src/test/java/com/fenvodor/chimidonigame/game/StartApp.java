/*
 * Launches the login screen under Robolectric against the test game server and lets the splash run
 * out. It then prints each shown text or empty-field hint, and renders the window into a PNG. The
 * single test does these steps in order: log the server addresses, set up the activity, advance
 * the clock, walk the views, draw and write the bitmap.
 */
package com.fenvodor.chimidonigame.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.ui.LoginGetTelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the app's launcher against the stand-in server, under Robolectric.
 * Prints what the screen shows after the splash and saves it to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTest {
    @Test
    public void start() throws Exception {
        System.out.println("Game server (stand-in) on " + server.url() + ", socket " + server.socketUrl());
        View root = Robolectric.buildActivity(LoginGetTelActivity.class).setup().get().getWindow().getDecorView();
        // Four seconds on the looper clock outlasts the splash, so the printout and the picture
        // show the phone form.
        idleFor(4000);
        System.out.println("The screen shows:");
        print(root);
        // setup() has already laid out the decor view, so its width and height are nonzero, and
        // native graphics mode draws real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory; if target is absent, FileOutputStream
        // throws FileNotFoundException.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk: a view that is not shown ends its branch. An EditText with text falls to
     * the TextView branch because EditText extends TextView, and an empty plain TextView prints
     * nothing.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

package com.BeldeRa.Overlay;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.BeldeRa.Overlay.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): launches the app in its host, Robolectric, with storage granted and
 * a few pictures in the device's media store, and writes the home screen to target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.grantStorage();
        Host.mediaStore();
        int[] colors = {Color.RED, Color.rgb(255, 160, 0), Color.GREEN, Color.BLUE, Color.MAGENTA};
        for (int i = 0; i < colors.length; i++) {
            Host.addPicture("picture" + i, 120, 90, colors[i]);
        }
        MainActivity activity = Host.launch().get();
        Bitmap screen = Host.draw(activity.getWindow().getDecorView());
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to target/home-screen.png");
    }
}

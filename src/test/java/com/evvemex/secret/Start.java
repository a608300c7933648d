package com.evvemex.secret;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.BackendStandIn;

/**
 * Starts the app under Robolectric as a device would: App.onCreate, then the manifest's launcher
 * activity, with the stand-in servers of stubs/ answering. Prints the texts of the first screen and
 * writes target/start.png.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        BackendStandIn.start(0).useAsSettings();
        Activity activity = Screens.launch();
        System.out.println("Started " + activity.getClass().getName());
        for (String text : Screens.texts(activity)) {
            System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start.png");
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("Then opened over it: " + next.getComponent().getClassName());
        }
    }
}

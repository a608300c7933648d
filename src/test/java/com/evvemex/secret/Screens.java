/*
 * Robolectric test helpers shared by the job tests. launch resolves the app's own launcher
 * activity, runs it through setup and then settle. settle idles the main looper and measures and
 * lays out the window at a fixed pixel size, so views have real sizes for drawing, hit areas and
 * RecyclerView binding. waitFor polls a condition while moving the looper's clock, for results
 * that come from other threads. texts walks the visible view tree and returns its non-empty texts.
 */
package com.evvemex.secret;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test helpers: start the launcher activity, read what a screen shows. */
public final class Screens {

    /**
     * Takes the launch intent of the app's own package and loads its component class by name, so
     * the test starts whatever activity the manifest marks as launcher.
     */
    public static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, post-create, resume and visible, as a
        // device start would.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        settle(activity);
        return activity;
    }

    /** Runs pending main-thread work and lays the window out at the screen's size. */
    public static void settle(Activity activity) {
        // Runs queued main-thread work first, so the layout pass sees views the activity posted
        // during start.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the w360dp-h640dp screen of the tests' qualifiers at xhdpi's
        // density factor of 2 (360 × 2, 640 × 2).
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // A second idle runs work that the layout pass itself posted.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper, its clock moving on (animations, delays), until the condition holds, for
     * work that the app does on other threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because the looper's clock jumps 100 ms per round and
        // would not measure the real wait.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 20 s");
            }
            // Each round moves the looper's clock by 100 ms, so delays and animations finish,
            // while the 20 ms sleep gives other threads real time to answer.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the order is depth-first, each parent before its children in
        // child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

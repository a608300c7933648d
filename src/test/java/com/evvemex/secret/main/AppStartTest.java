/*
 * Checks the home screen right after launch: its five cards and their titles, which activity each
 * card starts (the second card starts none and shows the "developing" toast), and that a drag on
 * the card list that ends back at the top restores the title bar's alphas.
 */
package com.evvemex.secret.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.evvemex.secret.Screens;
import com.evvemex.secret.ui.activity.main.MainActivity;
import com.evvemex.secret.ui.activity.scan.baby.BabyPredictorActivity;
import com.evvemex.secret.ui.activity.scan.detect.DetectActivity;
import com.evvemex.secret.ui.activity.scan.duel.BeautyDuelActivity;
import com.evvemex.secret.ui.activity.scan.older.MakeOlderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import facesecret.scanner.camera.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherShowsTheHomeCards() throws Exception {
        Activity activity = Screens.launch();

        assertTrue(activity instanceof MainActivity);
        assertTrue(Screens.texts(activity).containsAll(java.util.Arrays.asList(
                "Make me older", activity.getString(R.string.comic_title), activity.getString(R.string.baby_title))));
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.main_content_recycle)).getAdapter().getItemCount());
    }

    @Test
    public void eachCardOpensItsScreen() throws Exception {
        Activity activity = Screens.launch();
        RecyclerView list = activity.findViewById(R.id.main_content_recycle);
        // Array index equals adapter position, and null marks the card that is expected to start
        // no activity.
        Class<?>[] screens = {MakeOlderActivity.class, null, BabyPredictorActivity.class, DetectActivity.class,
                BeautyDuelActivity.class};
        // Clears the intents recorded during launch, so each getNextStartedActivity below returns
        // only what that card tap started, or null.
        shadowOf(activity).clearNextStartedActivities();
        for (int position = 0; position < screens.length; position++) {
            // Scroll and settle before each tap, because findViewHolderForAdapterPosition returns
            // null for an item that is not laid out.
            list.scrollToPosition(position);
            Screens.settle(activity);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            Screens.settle(activity);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (screens[position] == null) {
                assertEquals(null, started);
                assertEquals(activity.getString(R.string.developing), ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(screens[position].getName(), started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void aDragDownAndBackToTheTopLeavesTheTitleBarAsItWas() throws Exception {
        Activity activity = Screens.launch();
        RecyclerView list = activity.findViewById(R.id.main_content_recycle);
        // in one gesture: down partway, less than the 240 px bar, then back up to the top
        int[][] moves = {{0, MotionEvent.ACTION_DOWN, 600}, {50, MotionEvent.ACTION_MOVE, 560},
                {100, MotionEvent.ACTION_MOVE, 500}, {150, MotionEvent.ACTION_MOVE, 560},
                {200, MotionEvent.ACTION_MOVE, 640}, {500, MotionEvent.ACTION_MOVE, 640}, {550, MotionEvent.ACTION_UP, 640}};
        for (int[] move : moves) {
            // The arguments are downTime 0, eventTime, action, x 360, y and metaState 0. The
            // finger goes from y 600 up to 500, then down to 640 (40 px below where it started),
            // and stays there until it lifts at 550 ms.
            MotionEvent event = MotionEvent.obtain(0, move[0], move[1], 360, move[2], 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        Screens.settle(activity);

        // The exact values, checked with a delta of 0, mean the description is fully opaque and
        // the toolbar background fully transparent, the same as at the top of the list.
        assertEquals(1f, activity.findViewById(R.id.main_description).getAlpha(), 0f);
        assertEquals(0f, activity.findViewById(R.id.toolbar_bg).getAlpha(), 0f);
    }
}

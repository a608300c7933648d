/*
 * Runs the Make Older flow from the first home card through a picked photo and the scan. Depending
 * on the "old_config" count each test sets, it then checks the aged result on pager page 3, the
 * paywall on page 2, or the scan-fail dialog. All three tests share one BackendStandIn held in a
 * static field, and z_ stops it, so it has to sort last. StoreStandIn is reset after each test so
 * a purchase granted in one test does not carry into the next. scanPickedPhoto returns the
 * ActivityController so a test can drive the rest of the lifecycle itself.
 */
package com.evvemex.secret.older;

import static com.evvemex.secret.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.StoreStandIn;
import com.evvemex.secret.Screens;
import com.evvemex.secret.common.util.PrefStore;
import com.evvemex.secret.ui.activity.main.MainActivity;
import com.evvemex.secret.ui.activity.scan.older.MakeOlderActivity;
import com.evvemex.secret.ui.activity.scan.older.OlderPurchaseFragment;
import com.evvemex.secret.ui.activity.scan.older.OlderResultFragment;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import facesecret.scanner.camera.R;
import standin.BackendStandIn;

/**
 * Make Older: home card 1, a photo picked from the gallery, the scan, then the aged face (free
 * scan), the paywall (no free scans) or the scan-fail dialog. Names sort the test that stops the
 * server last: the app keeps its server settings for the whole JVM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OlderJobTest {
    /**
     * Static initialisers run in textual order, so the server already exists when the block below
     * calls useAsSettings.
     */
    private static final BackendStandIn server = BackendStandIn.start(0);

    static {
        server.useAsSettings();
    }

    @After
    public void resetStore() {
        // Runs after every test, so a purchase granted through grantNextPurchase cannot make a
        // later test's paywall succeed.
        StoreStandIn.reset();
    }

    @Test
    public void a_freeScanShowsAgedPhotoUnderSlider() throws Exception {
        PrefStore.getInstance().putInt("old_config", 1);
        ActivityController<MakeOlderActivity> screen = scanPickedPhoto();
        MakeOlderActivity older = screen.get();
        // The aged ImageView holds no bitmap until the generation reply is drawn, so reaching page
        // 3 alone is not enough.
        waitFor(() -> page(older) == 3 && image(result(older), R.id.iv_result) != null);

        View page = result(older).getView();
        // under the aged picture: the saved photo with its blue background; over it: the
        // stand-in's sepia picture, where no blue is left
        assertTrue(bluePixels(image(result(older), R.id.iv_normal)) > 1000);
        assertEquals(0, bluePixels(image(result(older), R.id.iv_result)));
        assertEquals(View.GONE, page.findViewById(R.id.iv_loading).getVisibility());
        View aged = page.findViewById(R.id.iv_result);
        // The aged picture starts fully transparent over the original. Slider progress 70 must
        // give alpha 0.7, so moving the slider fades the aged face in.
        assertEquals(0f, aged.getAlpha(), 0f);
        ((SeekBar) page.findViewById(R.id.sb_old_level)).setProgress(70);
        assertEquals(0.7f, aged.getAlpha(), 0.001f);

        // back goes home, whose singleTask launch ends this screen; the app keeps running
        older.onBackPressed();
        // Runs the work that back posted, so the start of the home activity is recorded before it
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(),
                shadowOf(older).getNextStartedActivity().getComponent().getClassName());
        // The manifest declares the home activity singleTask; that launch mode is why going home
        // ends this screen.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, older.getPackageManager()
                .getActivityInfo(new ComponentName(older, MainActivity.class), 0).launchMode);
        // The activity is taken down explicitly, which also stops its self-restarting scan
        // animation, and then the looper is idled so the remaining callbacks run before the next
        // test.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void b_withoutFreeScansPaywallThenResultOnceVip() throws Exception {
        // With 0 free scans the flow stops at the paywall, page 2, instead of the result.
        PrefStore.getInstance().putInt("old_config", 0);
        MakeOlderActivity older = scanPickedPhoto().get();
        waitFor(() -> page(older) == 2);

        View paywall = fragment(older, OlderPurchaseFragment.class).getView();
        assertEquals("Free for 3 days. USD 95.99/year",
                ((TextView) paywall.findViewById(R.id.tv_price_describe)).getText().toString());
        // the blurred copy of the photo (RenderScript's blur is a no-op shadow under Robolectric)
        assertNotNull(image(fragment(older, OlderPurchaseFragment.class), R.id.iv_blur_image));
        // unpaid: the store cancels, the paywall stays
        paywall.findViewById(R.id.tv_get_result).performClick();
        // Gives the purchase attempt a second of looper time. With no granted purchase it is
        // cancelled, and the pager stays on page 2.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, page(older));
        // Back on the paywall starts the home activity, but this activity stays alive under
        // Robolectric, so the same paywall view is tapped again below.
        older.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(older).getNextStartedActivity().getComponent().getClassName());

        // Only the next purchase succeeds, so one tap is enough to reach the unblurred result on
        // page 3.
        StoreStandIn.grantNextPurchase();
        paywall.findViewById(R.id.tv_get_result).performClick();
        waitFor(() -> page(older) == 3
                && result(older).getView().findViewById(R.id.iv_blur_image).getVisibility() == View.GONE);
        assertNotNull(image(result(older), R.id.iv_result));
    }

    @Test
    public void z_failedGenerationShowsScanFail() throws Exception {
        PrefStore.getInstance().putInt("old_config", 1);
        // With the server stopped, the generation request fails. The app keeps these server
        // settings for the whole JVM, which is why this test's name sorts last.
        server.stop();
        MakeOlderActivity older = scanPickedPhoto().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(older.getString(R.string.scan_fail),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A failed generation must never reach the result page.
        assertFalse(page(older) == 3);
    }

    /** Home card 1, then a face photo drawn here picked from the gallery and confirmed on the adjust page. */
    private static ActivityController<MakeOlderActivity> scanPickedPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = Screens.launch();
        // Finds the card by its title text, then climbs to the RecyclerView's direct child, the
        // item view that carries the click listener.
        View title = find(main.getWindow().getDecorView(), "Make me older");
        while (!(title.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            title = (View) title.getParent();
        }
        title.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MakeOlderActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<MakeOlderActivity> screen = Robolectric.buildActivity(MakeOlderActivity.class, open).setup();
        MakeOlderActivity older = screen.get();
        Screens.settle(older);

        older.findViewById(R.id.iv_select_photo).performClick();
        // Unlike the duel test, the pick is read as a plain started activity, and receiveResult
        // hands the file Uri back for that intent.
        Intent pick = shadowOf(older).getNextStartedActivity();
        shadowOf(older).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(facePhoto())));
        Screens.settle(older);
        // The scan's wave animation restarts itself while the activity lives: frames that advance
        // the clock themselves would keep the looper busy for ever, so frames wait for the clock.
        ShadowChoreographer.setPaused(true);
        // Confirming on the adjust page starts the scan and its request to the server.
        older.findViewById(R.id.iv_adjust_done).performClick();
        return screen;
    }

    private static View find(View view, String text) {
        // contentEquals compares any CharSequence, so styled text still matches. The search is
        // depth-first, returns the first match, and returns null when there is none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so views that are not ViewGroups are
        // never cast and their loop runs zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static File facePhoto() throws Exception {
        // With w = 600 and h = 800, the oval spans x 150 to 450 and y 160 to 640, and the eyes sit
        // at x 240 and 360 on y 336 with a 21 px radius.
        int w = 600, h = 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF2850C8);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFE0AC8C);
        canvas.drawOval(w * 0.25f, h * 0.2f, w * 0.75f, h * 0.8f, paint);
        paint.setColor(0xFF302018);
        canvas.drawCircle(w * 0.4f, h * 0.42f, w * 0.035f, paint);
        canvas.drawCircle(w * 0.6f, h * 0.42f, w * 0.035f, paint);
        // The file name is fixed, so every call overwrites the same file in the app's cache
        // directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static int page(MakeOlderActivity older) {
        return ((ViewPager) older.findViewById(R.id.scan_container)).getCurrentItem();
    }

    private static <F extends Fragment> F fragment(MakeOlderActivity older, Class<F> type) {
        for (Fragment f : older.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static OlderResultFragment result(MakeOlderActivity older) {
        return fragment(older, OlderResultFragment.class);
    }

    private static Bitmap image(Fragment page, int id) {
        ImageView view = page.getView().findViewById(id);
        // Returns null when no BitmapDrawable is set yet, which the waits above use to tell that
        // an image has not arrived.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static int bluePixels(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                // The low byte is blue and bits 16 to 23 are red. A pixel counts when blue exceeds
                // red by more than 60, so red 100 with blue 170 counts (170 > 160), while any
                // pixel with equal red and blue never does.
                count += (c & 255) > (c >> 16 & 255) + 60 ? 1 : 0;
            }
        }
        return count;
    }
}

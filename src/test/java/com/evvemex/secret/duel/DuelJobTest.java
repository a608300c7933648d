/*
 * Drives the Beauty Duel screen under Robolectric. Four tests open it from the fifth home card
 * with a chosen "beauty_config" count, pass two bitmaps drawn here through the gallery picker and
 * the adjust page, and then watch the scan_container pager move to the result page, a failure
 * dialog or back to page 0. The fifth test checks BitmapUtils.saveCompressed on its own. A static
 * block registers one BackendStandIn through useAsSettings before any test runs. Scan replies
 * arrive off the main thread, so the await helper alternates idling the main looper with short
 * real sleeps until its condition holds.
 */
package com.evvemex.secret.duel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvemex.secret.Screens;
import com.evvemex.secret.common.util.BitmapUtils;
import com.evvemex.secret.common.util.FileUtils;
import com.evvemex.secret.common.util.PrefStore;
import com.evvemex.secret.engine.compare.DuelViewModel;
import com.evvemex.secret.model.DetectResult;
import com.evvemex.secret.ui.activity.main.MainActivity;
import com.evvemex.secret.ui.activity.purchase.PurchaseDialog;
import com.evvemex.secret.ui.activity.scan.duel.BeautyDuelActivity;
import com.evvemex.secret.ui.activity.scan.duel.DuelResultFragment;
import com.evvemex.secret.ui.widget.PkResultItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import facesecret.scanner.camera.R;
import standin.BackendStandIn;

/** Beauty Duel: two photos from the gallery, one v1/scan, scores and winner on the result page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DuelJobTest {

    static {
        // Static initialisers run once per class load, so every test in the class shares this one
        // server registration.
        BackendStandIn.start(0).useAsSettings();
    }

    @Test
    public void duelShowsEachPhotosScoreAndTheWinner() throws Exception {
        // One free scan a day is enough to unlock the scores; the second test passes 0 and gets
        // the locked page instead.
        BeautyDuelActivity duel = openDuel(1);
        takePhoto(duel, symmetricFace());
        takePhoto(duel, noise());
        View result = awaitResultPage(duel);

        // the stand-in scores a symmetric face above a noisy picture, so the first photo wins
        List<DetectResult.FaceInfo> faces = DuelViewModel.ofDuel(duel).getResultsLiveData().getValue();
        // Scores may be fractional, but the labels show Math.round of each one, so a score of 82.6
        // must read "83".
        assertTrue(faces.get(0).score > faces.get(1).score);
        assertEquals(String.valueOf(Math.round(faces.get(0).score)), text(result, R.id.tv_left_score));
        assertEquals(String.valueOf(Math.round(faces.get(1).score)), text(result, R.id.tv_right_score));
        assertEquals(View.VISIBLE, result.findViewById(R.id.iv_win).getVisibility());
        // A negative translationX shifts the win badge toward the left-hand (first) photo, which
        // is the winner asserted above.
        assertTrue(result.findViewById(R.id.iv_win).getTranslationX() < 0);
        for (int row : new int[]{R.id.pk_result_skin, R.id.pk_result_eyes, R.id.pk_result_nose, R.id.pk_result_mouth}) {
            PkResultItemView item = result.findViewById(row);
            // The pattern "\\d+" fails on empty text, as on the locked page, and on decimals, so
            // each feature row must show two whole numbers.
            assertTrue(text(item, R.id.tv_left_score).matches("\\d+") && text(item, R.id.tv_right_score).matches("\\d+"));
        }
        // Once the scores are unlocked, the button that leads to the purchase dialog is hidden.
        assertEquals(View.GONE, result.findViewById(R.id.tv_get_result).getVisibility());

        click(duel, result.findViewById(R.id.tv_result_done));
        // Done is expected to start the home activity. Robolectric only records the intent, so it
        // is read back from the shadow.
        assertEquals(MainActivity.class.getName(), shadowOf(duel).getNextStartedActivity().getComponent().getClassName());
        click(duel, result.findViewById(R.id.tv_result_retry));
        // Retry rewinds the pager to its first page, where the first photo is taken.
        assertEquals(0, pager(duel).getCurrentItem());
    }

    @Test
    public void withoutVipOrFreeScansTheScoresStayBlurredBehindPurchase() throws Exception {
        // With 0 free scans and no VIP, the result page has to stay locked.
        BeautyDuelActivity duel = openDuel(0);
        takePhoto(duel, symmetricFace());
        takePhoto(duel, noise());
        View result = awaitResultPage(duel);

        // On the locked page the score label is empty rather than a number, and the win badge is
        // hidden below.
        assertEquals("", text(result, R.id.tv_left_score));
        assertEquals(View.GONE, result.findViewById(R.id.iv_win).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.iv_blur_bg).getVisibility());
        click(duel, result.findViewById(R.id.tv_get_result));
        // The purchase dialog is looked up by its "PurchaseDialog" tag, so it must be shown
        // through the support fragment manager.
        assertTrue(duel.getSupportFragmentManager().findFragmentByTag("PurchaseDialog") instanceof PurchaseDialog);
    }

    @Test
    public void aFailedScanShowsTheFailureAndGoesBackToTheFirstPage() throws Exception {
        BeautyDuelActivity duel = openDuel(1);
        takePhoto(duel, symmetricFace());
        // with the file gone an empty photo goes out, and the stand-in refuses it
        FileUtils.cacheFile("duel_one.jpg").delete();
        takePhoto(duel, noise());
        // Waits until a dialog exists and is actually showing, since one may already exist before
        // it is displayed.
        await(duel, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(duel.getString(R.string.scan_fail), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Pressing OK on the failure dialog must leave the pager on page 0.
        click(duel, dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, pager(duel).getCurrentItem());
    }

    @Test
    public void backWhileTheScoresAreShownStaysOnTheFirstPage() throws Exception {
        BeautyDuelActivity duel = openDuel(1);
        takePhoto(duel, symmetricFace());
        takePhoto(duel, noise());
        // the scores are in, and the scan page has begun its texts and counts
        await(duel, () -> DuelViewModel.ofDuel(duel).getResultsLiveData().getValue() != null);

        // Back is pressed after the results have arrived but before the result page is reached.
        // Idling five seconds of looper time lets pending page work run, and the pager must still
        // end on page 0 instead of 5.
        duel.onBackPressed();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, pager(duel).getCurrentItem());
    }

    @Test
    public void aPhotoStillLargerThan80KbAtQualityZeroIsSaved() {
        // Full-colour random pixels barely compress. At 2400 × 2400 there are 5,760,000 of them,
        // so even the lowest JPEG quality stays well above the limit.
        Bitmap detailed = Bitmap.createBitmap(2400, 2400, Bitmap.Config.ARGB_8888);
        // A fixed seed of 7 makes the pixels, and so the file size, the same on every run.
        Random random = new Random(7);
        int[] pixels = new int[2400 * 2400];
        for (int i = 0; i < pixels.length; i++) {
            // OR-ing in 0xFF000000 makes each pixel opaque, and nextInt(0x1000000) picks any
            // 24-bit RGB value.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        detailed.setPixels(pixels, 0, 2400, 0, 0, 2400, 2400);
        File file = FileUtils.cacheFile("duel_one.jpg");

        BitmapUtils.saveCompressed(detailed, file);
        // 80 << 10 is 81,920 bytes, so the file must be saved even though no quality setting
        // brings it under that size.
        assertTrue(file.length() > (80 << 10));
    }

    /** Home card 5, with beauty_config free scans a day and camera and storage granted. */
    private static BeautyDuelActivity openDuel(int freeScans) throws Exception {
        // Granting camera and storage up front means no permission request interrupts the card tap
        // or the gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = Screens.launch();
        // Written before the card is tapped, so the duel screen sees this count of free scans when
        // it opens.
        PrefStore.getInstance().putInt("beauty_config", freeScans);
        RecyclerView cards = home.findViewById(R.id.main_content_recycle);
        // Position 4 is the fifth card. The list is scrolled and settled first because
        // findViewHolderForAdapterPosition returns null for an item that is not laid out.
        cards.scrollToPosition(4);
        Screens.settle(home);
        cards.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is built into a real activity with buildActivity(...).setup().
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BeautyDuelActivity.class.getName(), intent.getComponent().getClassName());
        BeautyDuelActivity duel = Robolectric.buildActivity(BeautyDuelActivity.class, intent).setup().get();
        Screens.settle(duel);
        return duel;
    }

    /** Picks the picture from the gallery on the camera page, then confirms it on the adjust page. */
    private static void takePhoto(BeautyDuelActivity duel, Bitmap picture) throws Exception {
        // The picker result must carry a Uri, so the bitmap is written as a quality-95 JPEG to a
        // temp file that the screen can read.
        File file = File.createTempFile("gallery", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Records the current page so the test can check that delivering the pick moves forward
        // exactly one page, to the adjust page.
        int page = pager(duel).getCurrentItem();
        click(duel, visible(duel, R.id.iv_select_photo));
        // The gallery was opened for a result, and receiveResult delivers the file Uri back to the
        // activity as RESULT_OK.
        Intent pick = shadowOf(duel).getNextStartedActivityForResult().intent;
        shadowOf(duel).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Screens.settle(duel);
        assertEquals(page + 1, pager(duel).getCurrentItem());
        // Confirming on the adjust page moves the flow on, so a second call picks from the next
        // camera page and not the first.
        click(duel, visible(duel, R.id.iv_adjust_done));
    }

    private static View awaitResultPage(BeautyDuelActivity duel) {
        // Index 5 is the result page. The fragment manager can hold several page fragments, so the
        // DuelResultFragment is found by type.
        await(duel, () -> pager(duel).getCurrentItem() == 5);
        for (Fragment fragment : duel.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DuelResultFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no result page");
    }

    private static Bitmap symmetricFace() {
        // The 480 × 640 picture is mirror-symmetric about x = 240: the oval spans 120 to 360, and
        // the two eyes at x = 192 and x = 288 each sit 48 px from the centre line.
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF8DA3B8);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFE8B996);
        canvas.drawOval(120, 128, 360, 480, paint);
        paint.setColor(0xFF3B2A20);
        canvas.drawCircle(192, 269, 14, paint);
        canvas.drawCircle(288, 269, 14, paint);
        return bitmap;
    }

    /** 16-pixel blocks of random grey: no symmetry anywhere. */
    private static Bitmap noise() {
        // 16-px blocks give 480 / 16 = 30 columns by 640 / 16 = 40 rows, 1,200 blocks in all. Seed
        // 7 keeps the pattern the same on every run.
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Random random = new Random(7);
        for (int y = 0; y < 640; y += 16) {
            for (int x = 0; x < 480; x += 16) {
                int grey = random.nextInt(256);
                // Shifts bind tighter than |, so grey lands in the red, green and blue bytes
                // alike; grey 0x40, for example, gives 0xFF404040.
                paint.setColor(0xFF000000 | grey << 16 | grey << 8 | grey);
                canvas.drawRect(x, y, x + 16, y + 16, paint);
            }
        }
        return bitmap;
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.scan_container);
    }

    /** The view with this id on the current page. */
    private static View visible(BeautyDuelActivity duel, int id) {
        // Neighbouring pages can also have live views containing the same ids. The fragment whose
        // user-visible hint is true is taken as the current page, so the lookup depends on the
        // pager's adapter setting that hint.
        for (Fragment fragment : duel.getSupportFragmentManager().getFragments()) {
            View page = fragment.getView();
            if (page != null && fragment.getUserVisibleHint() && page.findViewById(id) != null) {
                return page.findViewById(id);
            }
        }
        throw new AssertionError("no view " + id + " on the current page");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, View view) {
        // performClick returns false when no click listener is attached, so the assertion catches
        // taps on a view that does nothing. Settling afterwards runs the work the click posted.
        assertTrue(view.performClick());
        Screens.settle(activity);
    }

    /** Idles the main looper, moving its clock on, until the condition holds (network replies come from Rx io threads). */
    private static void await(Activity activity, BooleanSupplier condition) {
        // The 20-second deadline uses the wall clock, because idling the looper moves
        // Robolectric's clock, not real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in 20 s", System.currentTimeMillis() < end);
            // Each round moves the looper clock 100 ms, so delayed posts and animations keep
            // progressing while the test waits for replies.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Screens.settle(activity);
            try {
                // The real 10 ms sleep gives the background threads time to post their results
                // before the condition is checked again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure, because the loop cannot keep waiting
                // once its thread is interrupted.
                throw new AssertionError(e);
            }
        }
    }
}

/*
 * Drives the Future Teller screen through the home list against one backend server that the class
 * shares. setUp runs frames again, aligns the framework clock and grants permissions;
 * openDetectFromHome pauses frames once the screen is open. photoToPersonalInfo and
 * fillInfoAndReady walk the photo, adjust and info steps, and run steps the looper until a page or
 * dialog appears, because the scan answers from other threads. The last test posts straight to the
 * server and checks that SignedApi.verifyAndReadBody accepts a body only with the headers it was
 * signed with.
 */
package com.evvemex.secret.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvemex.secret.Screens;
import com.evvemex.secret.common.util.FileUtils;
import com.evvemex.secret.common.util.PrefStore;
import com.evvemex.secret.engine.compare.CompareViewModel;
import com.evvemex.secret.engine.network.SignedApi;
import com.evvemex.secret.ui.activity.scan.detect.DetectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import facesecret.scanner.camera.R;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import standin.BackendStandIn;

/** Future Teller: home card 4, photo, personal info, scan by the imaging stand-in, result page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetectJobTest {

    /**
     * No test here stops the server, so the tests may run in any order.
     */
    private static final BackendStandIn SERVER = BackendStandIn.start(0);

    static {
        SERVER.useAsSettings();
    }

    @Before
    public void setUp() {
        // openDetectFromHome leaves frames paused; unpausing here starts each test with frames
        // running, so the home screen lays out as usual.
        ShadowChoreographer.setPaused(false);
        // The framework's clock (DateUtils.isToday) reads the same day as the app's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Granted up front so neither the camera nor the gallery pick stops at a permission check.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void photoAndPersonalInfoGiveTheFortuneResult() throws Exception {
        DetectActivity detect = openDetectFromHome();
        // Set after the screen opens but before the scan, which reads it.
        PrefStore.getInstance().putInt("face_config", 1);
        View info = photoToPersonalInfo(detect, null);

        // Birthday picked, nickname still empty: Ready stays off until a nickname is typed.
        click(detect, info, R.id.tv_birthday);
        click(detect, info, R.id.fl_birthday_done);
        assertFalse(info.findViewById(R.id.fl_ready).isEnabled());
        ((EditText) info.findViewById(R.id.et_nickname)).setText("Ann");
        assertTrue(info.findViewById(R.id.fl_ready).isEnabled());
        // Clicked without a step; run below drives the looper while the scan is answered off the
        // main thread.
        info.findViewById(R.id.fl_ready).performClick();

        // The stand-in finds the face, its landmarks are drawn, then the result page opens.
        ViewPager pager = detect.findViewById(R.id.scan_container);
        // Page 2 is the result page.
        run(detect, () -> pager.getCurrentItem() == 2);
        // One more step lays out the result rows before their texts are read.
        step(detect);
        List<String> texts = Screens.texts(detect);
        // 2000 - 07 - 15 is the date the birthday wheel shows when done is tapped without
        // scrolling.
        assertTrue(texts.toString(), texts.containsAll(List.of("Ann", "2000 - 07 - 15", "Love", "Wealth", "Career")));
        assertNotNull(((ImageView) detect.findViewById(R.id.iv_avatar)).getDrawable());
        ((RecyclerView) detect.findViewById(R.id.rv_detect_result)).scrollToPosition(4);
        step(detect);
        // The last section, Health, shows one of raw/detect_result's health texts, collapsed behind "More".
        assertTrue(List.of("Your energy is good;", "Daily walks and fresh air", "Balance work with play").stream()
                .anyMatch(start -> Screens.texts(detect).stream().anyMatch(text -> text.startsWith(start))));
        View health = ((RecyclerView) detect.findViewById(R.id.rv_detect_result)).findViewHolderForAdapterPosition(4).itemView;
        TextView more = health.findViewById(R.id.tv_result_more);
        TextView content = health.findViewById(R.id.tv_result_content);
        assertEquals(View.VISIBLE, more.getVisibility());
        // More hides itself and lifts the line limit to Integer.MAX_VALUE, that is, no limit.
        more.performClick();
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
        // One free scan (face_config 1): the result is shown plainly, with the saved photo.
        assertFalse(texts.contains("Unlock the result"));
        // Reads the day's scan counter for this job after the scan.
        assertEquals(1, PrefStore.getInstance().getInt("today_scan_count_future_teller", 0));
    }

    @Test
    public void aPhotoTheServerCannotReadFailsBackToTheCameraThenAGalleryPickIsBlurredWithoutFreeScans() throws Exception {
        DetectActivity detect = openDetectFromHome();
        // Set to 0 before either scan of this test, so the second result is locked.
        PrefStore.getInstance().putInt("face_config", 0);
        View info = photoToPersonalInfo(detect, null);
        // Overwrites the cached detect.jpg with bytes that are no image just before Ready, so the
        // scan gets no readable picture.
        fillInfoAndReady(detect, info, () -> FileUtils.writeBytes(FileUtils.cacheFile("detect.jpg"), "no picture".getBytes()));

        // Waits for the failure dialog, which the scan's error opens.
        run(detect, () -> detect.getSupportFragmentManager().findFragmentByTag("BaseConfirmDialog") != null);
        Dialog fail = ((DialogFragment) detect.getSupportFragmentManager().findFragmentByTag("BaseConfirmDialog")).getDialog();
        assertEquals(detect.getString(R.string.scan_fail), ((TextView) fail.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) fail).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        step(detect);
        ViewPager pager = detect.findViewById(R.id.scan_container);
        // Confirming the failure takes the pager back to page 0, the camera page.
        assertEquals(0, pager.getCurrentItem());

        // Picked from the gallery this time; no free scans left, so the result waits behind "get result".
        File photo = new File(detect.getCacheDir(), "gallery.jpg");
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(0xFFE8B996);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        info = photoToPersonalInfo(detect, photo);
        // Nothing extra before Ready this time, so the cached photo is left as the pick made it.
        fillInfoAndReady(detect, info, () -> { });
        run(detect, () -> pager.getCurrentItem() == 2);
        // The blurred background gets its drawable only after the result page opens, hence a
        // second wait.
        run(detect, () -> ((ImageView) detect.findViewById(R.id.iv_blur_bg)).getDrawable() != null);
        assertTrue(Screens.texts(detect).contains("Unlock the result"));
    }

    @Test
    public void tenScansADayCloseTheScreenWithItsDialog() throws Exception {
        // Ten scans recorded for future_teller on today's date before the screen opens.
        for (int i = 0; i < 10; i++) {
            new CompareViewModel().recordScan("future_teller");
        }
        // Built directly rather than from home; the limit dialog is already there after one
        // settle.
        DetectActivity detect = Robolectric.buildActivity(DetectActivity.class).setup().get();
        Screens.settle(detect);
        Dialog dialog = ((DialogFragment) detect.getSupportFragmentManager().findFragmentByTag("BaseConfirmDialog")).getDialog();
        assertEquals(detect.getString(R.string.more_than_max_count),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(detect);
        // Confirming the limit dialog finishes the screen.
        assertTrue(detect.isFinishing());
    }

    @Test
    public void theResponseCheckRejectsABodyWhoseMd5OrTimestampDoesNotMatch() throws Exception {
        // Two real POSTs with headers signed for each token; the second carries an image, so the
        // two answers' bodies differ.
        okhttp3.Response first = post("{\"token\":\"t1\",\"imageBase64List\":[]}", "t1");
        okhttp3.Response second = post("{\"token\":\"t2\",\"imageBase64List\":[\"x\"]}", "t2");
        // Each body is read once into a string, since an OkHttp body can be consumed only once.
        String firstBody = first.body().string(), secondBody = second.body().string();

        // The body and its own headers pass the check.
        assertTrue(SignedApi.verifyAndReadBody(response(firstBody, first.headers())).contains("holds no photo"));
        // Another answer's body under this answer's signature: the MD5 differs.
        assertThrows(RuntimeException.class, () -> SignedApi.verifyAndReadBody(response(secondBody, first.headers())));
        // The timestamp header changed after signing.
        Headers moved = first.headers().newBuilder()
                .set("X-APP-TIMESTAMP", String.valueOf(Long.parseLong(first.header("X-APP-TIMESTAMP")) + 1)).build();
        assertThrows(RuntimeException.class, () -> SignedApi.verifyAndReadBody(response(firstBody, moved)));
    }

    private static okhttp3.Response post(String json, String token) throws Exception {
        // SignedApi.buildHeaders makes the signed headers for the token; the path v1/scan follows
        // the server's imaging URL.
        Map<String, String> headers = SignedApi.buildHeaders(token);
        return new OkHttpClient().newCall(new Request.Builder().url(SERVER.url("imaging") + "v1/scan")
                .headers(Headers.of(headers)).post(RequestBody.create(MediaType.parse("application/json"), json))
                .build()).execute();
    }

    private static Response<ResponseBody> response(String body, Headers headers) {
        // Wraps the text in a successful Retrofit response with the given headers, the form
        // verifyAndReadBody takes.
        return Response.success(ResponseBody.create(MediaType.parse("text/plain"), body), headers);
    }

    /** Starts the app, clicks the Future Teller card on the home list and starts what it opens. */
    private static DetectActivity openDetectFromHome() throws Exception {
        Activity main = Screens.launch();
        RecyclerView list = main.findViewById(R.id.main_content_recycle);
        // Finds the card by its title text, not by its position in the list.
        String title = main.getString(R.string.future_title);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is scrolled to and settled before being read, because only bound rows have
            // a view holder; the loop stops at the first match.
            list.scrollToPosition(i);
            Screens.settle(main);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (hasText(row, title)) {
                row.performClick();
                break;
            }
        }
        // getNextStartedActivity removes each intent it returns, so the loop skips earlier starts
        // such as an offer at launch until the DetectActivity intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        while (!DetectActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        DetectActivity detect = Robolectric.buildActivity(DetectActivity.class, next).setup().get();
        Screens.settle(detect);
        // From here frames come only as the clock is run forward (step), so the endless scan
        // animations cannot keep an idle going.
        ShadowChoreographer.setPaused(true);
        return detect;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares characters with any CharSequence, so styled text matches too;
            // visibility is not checked, unlike in Screens.texts.
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The camera stand-in's picture, or a gallery pick of the given file; adjust page done; the info dialog's view. */
    private static View photoToPersonalInfo(DetectActivity detect, File galleryPhoto) {
        View root = detect.getWindow().getDecorView();
        if (galleryPhoto == null) {
            // Camera path: one click takes the photo and moves the pager to the adjust page.
            click(detect, root, R.id.iv_take_photo);
        } else {
            click(detect, root, R.id.iv_select_photo);
            // The recorded gallery intent is answered with the file's Uri, then a step lets the
            // pager move.
            shadowOf(detect).receiveResult(shadowOf(detect).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(galleryPhoto)));
            step(detect);
        }
        // Both paths must arrive at page 1, the adjust page.
        assertEquals(1, ((ViewPager) detect.findViewById(R.id.scan_container)).getCurrentItem());
        click(detect, root, R.id.iv_adjust_done);
        DialogFragment info = (DialogFragment) detect.getSupportFragmentManager().findFragmentByTag("PersonalInfoFragment");
        // Goes from layout_info to the dialog window's root view, so every id in the dialog can be
        // found from the returned view.
        return info.getDialog().findViewById(R.id.layout_info).getRootView();
    }

    /** Picks the wheel's birthday, types a nickname, runs the given step, then taps Ready. */
    private static void fillInfoAndReady(DetectActivity detect, View info, Runnable beforeReady) {
        click(detect, info, R.id.tv_birthday);
        click(detect, info, R.id.fl_birthday_done);
        ((EditText) info.findViewById(R.id.et_nickname)).setText("Bo");
        // beforeReady runs with the fields filled and before Ready; test two uses this moment to
        // spoil the cached photo.
        beforeReady.run();
        // Ready is clicked without a step, so callers drive the looper afterwards with run.
        info.findViewById(R.id.fl_ready).performClick();
    }

    private static void click(Activity activity, View root, int id) {
        root.findViewById(id).performClick();
        step(activity);
    }

    /** A tenth of a second of the main looper and its frames, then a settled layout. */
    private static void step(Activity activity) {
        // One 100 ms advance that runs due frames as well, unlike BillingTest's ten 10 ms slices.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Screens.settle(activity);
    }

    /** Runs the main looper and its clock (animations, delays) until the condition holds. */
    private static void run(Activity activity, BooleanSupplier condition) throws InterruptedException {
        // 30 s of wall-clock time; each round advances the looper 100 ms through step and sleeps
        // 10 ms of real time so worker threads progress, and assertTrue fails the test on timeout.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in 30 s", System.currentTimeMillis() < end);
            step(activity);
            Thread.sleep(10);
        }
    }
}

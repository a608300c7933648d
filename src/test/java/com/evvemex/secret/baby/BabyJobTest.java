/*
 * Drives the Baby Predictor screen through the home list against one backend server that the
 * static field starts and shares across the class. Each test calls openAndTakePhotos to feed two
 * generated portraits through the pick and adjust pages. It then fills the PersonalInfoFragment
 * dialog and sets baby_config in PrefStore before pressing Ready, and checks the result page at
 * pager position 5. dialog and waitFor poll while the main looper runs, because dialogs and
 * results appear after background work. c stops the server, so it has to stay last in name order.
 */
package com.evvemex.secret.baby;

import static com.evvemex.secret.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.StoreStandIn;
import com.evvemex.secret.Screens;
import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.util.FileUtils;
import com.evvemex.secret.common.util.PrefStore;
import com.evvemex.secret.ui.activity.scan.baby.BabyPredictorActivity;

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

import java.io.File;
import java.io.FileOutputStream;

import facesecret.scanner.camera.R;
import standin.BackendStandIn;

/**
 * Baby Predictor: home card 3, two parents' photos, ethnicity and gender, to a merged baby picture.
 * The app's singletons (ApiClient, VipManager, PrefStore) live for the whole class, so the tests run
 * in name order and the one that stops the server runs last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BabyJobTest {
    /**
     * Created when the class loads, before any test runs; the static block below registers it
     * through useAsSettings before the first activity is launched.
     */
    private static final BackendStandIn SERVER = BackendStandIn.start(0);

    static {
        SERVER.useAsSettings();
    }

    /** The next test's App start then finds nothing owned and sets the level back to non-VIP. */
    @After
    public void tearDown() {
        // Without this reset, the VIP level granted in b would still hold in c.
        StoreStandIn.reset();
    }

    @Test
    public void a_freeScanMergesBothParentsIntoTheBaby() throws Exception {
        FragmentActivity activity = openAndTakePhotos();
        View info = dialog(activity, "PersonalInfoFragment").getView();
        View ready = info.findViewById(R.id.fl_ready);
        assertFalse(ready.isEnabled());
        // Child 1 of the gender row is picked first to show that a gender alone leaves Ready
        // disabled.
        click(activity, ((ViewGroup) info.findViewById(R.id.gender_select_layout)).getChildAt(1));
        assertFalse("Ready needs an ethnicity too", ready.isEnabled());
        chooseEthnicity(activity, info);
        assertTrue(ready.isEnabled());
        // Set just before Ready, so the scan reads it; with 10 the result comes without the
        // get-result prompt (checked below), while b's 0 leaves that prompt visible.
        PrefStore.getInstance().putInt("baby_config", 10);
        click(activity, ready);

        // Page 5 is the result page; also waiting for the loading view to be gone makes sure the
        // picture has arrived, not only that the pager moved.
        waitFor(() -> page(activity) == 5 && activity.findViewById(R.id.iv_loading).getVisibility() == View.GONE);
        View result = fragmentView(activity, 5);
        assertEquals(View.GONE, result.findViewById(R.id.tv_get_result).getVisibility());
        assertMerged(shown(result, R.id.iv_baby));
    }

    @Test
    public void b_previewThenFullPictureOnceVip() throws Exception {
        FragmentActivity activity = openAndTakePhotos();
        View info = dialog(activity, "PersonalInfoFragment").getView();
        View ready = info.findViewById(R.id.fl_ready);
        chooseEthnicity(activity, info);
        assertFalse("Ready needs a gender too", ready.isEnabled());
        // Here the order is reversed (ethnicity first, then gender child 0), so Ready's gender
        // requirement is checked on its own.
        click(activity, ((ViewGroup) info.findViewById(R.id.gender_select_layout)).getChildAt(0));
        PrefStore.getInstance().putInt("baby_config", 0);
        click(activity, ready);

        // The view is looked up right after Ready's click and kept, so the wait and all later
        // checks read this same page view.
        View result = fragmentView(activity, 5);
        waitFor(() -> page(activity) == 5 && result.findViewById(R.id.tv_get_result).getVisibility() == View.VISIBLE);
        Bitmap preview = shown(result, R.id.iv_baby);
        click(activity, result.findViewById(R.id.tv_get_result));
        View offer = dialog(activity, "PurchaseDialog").getView();
        // The grant is armed before the click that starts the purchase, so that purchase is the
        // one granted.
        StoreStandIn.grantNextPurchase();
        click(activity, offer.findViewById(R.id.tv_free_trail));

        // Waits for both conditions, because the VIP change alone does not mean the full picture
        // has finished loading.
        waitFor(() -> VipManager.isVip() && result.findViewById(R.id.iv_loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, result.findViewById(R.id.tv_get_result).getVisibility());
        Bitmap full = shown(result, R.id.iv_baby);
        // assertNotSame compares object identity, so a new Bitmap must have replaced the preview;
        // assertMerged then checks its pixels.
        assertNotSame(preview, full);
        assertMerged(full);
    }

    @Test
    public void c_failedGenerationShowsScanFail() throws Exception {
        FragmentActivity activity = openAndTakePhotos();
        View info = dialog(activity, "PersonalInfoFragment").getView();
        click(activity, ((ViewGroup) info.findViewById(R.id.gender_select_layout)).getChildAt(0));
        chooseEthnicity(activity, info);
        // With the shared server stopped and nothing restarting it, Ready's request fails; this is
        // why the test's name sorts after a and b.
        SERVER.stop();
        click(activity, info.findViewById(R.id.fl_ready));

        // dialog polls until the fragment is added, since the failure dialog appears only after
        // the failed request returns.
        TextView message = dialog(activity, "BaseConfirmDialog").getDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.scan_fail), message.getText().toString());
    }

    /** Home card 3, then a photo made here for each parent, picked from the gallery and adjusted. */
    private static FragmentActivity openAndTakePhotos() throws Exception {
        // Granted beforehand so the app's permission checks for camera and gallery pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = Screens.launch();
        RecyclerView cards = home.findViewById(R.id.main_content_recycle);
        // Position 2 is the third card; scrolling and settling bind its view holder, since
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        cards.scrollToPosition(2);
        Screens.settle(home);
        // Drops activities started earlier, such as anything the home screen opened at start, so
        // the next one read is the card's.
        shadowOf(home).clearNextStartedActivities();
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Robolectric only records started intents, so the test builds the predictor activity from
        // the recorded intent itself.
        FragmentActivity activity = Robolectric.buildActivity(BabyPredictorActivity.class, intent).setup().get();
        Screens.settle(activity);
        // Pages 0 and 2 are the two camera pages, each followed by its adjust page at 1 and 3;
        // different colours per parent make the photos differ at many sample points, which
        // assertMerged needs.
        pickAndAdjust(activity, 0, photo("dad.jpg", 0xFFD04030, 0xFFE8B996));
        pickAndAdjust(activity, 2, photo("mom.jpg", 0xFF3050D0, 0xFFD8A080));
        return activity;
    }

    /**
     * Precondition: the pager shows cameraPage. The step answers the gallery request with a file
     * Uri, expects the pager to move to the adjust page and confirms it there.
     */
    private static void pickAndAdjust(FragmentActivity activity, int cameraPage, File photo) {
        assertEquals(cameraPage, page(activity));
        click(activity, fragmentView(activity, cameraPage).findViewById(R.id.iv_select_photo));
        // getNextStartedActivityForResult takes the recorded request, whose intent receiveResult
        // needs to route the result back to the activity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Screens.settle(activity);
        assertEquals(cameraPage + 1, page(activity));
        click(activity, fragmentView(activity, cameraPage + 1).findViewById(R.id.iv_adjust_done));
    }

    /** A portrait: a face-coloured oval on a plain background. */
    private static File photo(String name, int background, int face) throws Exception {
        // 480 by 640 pixels; the oval's box runs from (140,160) to (340,460), 200 by 300 pixels
        // centred at (240,310).
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(face);
        canvas.drawOval(140, 160, 340, 460, paint);
        // Written to the app's files directory, so a file Uri can be handed back as the gallery
        // pick.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private static void chooseEthnicity(FragmentActivity activity, View info) {
        // Opens the ethnicity choice, then picks the tv_ethnicity_latino option; click fails the
        // test if either click is not handled.
        click(activity, info.findViewById(R.id.tv_choose_ethnicity));
        click(activity, info.findViewById(R.id.tv_ethnicity_latino));
    }

    /**
     * The baby is the stand-in's merge of the two saved parent photos: where the parents differ,
     * its colour lies between theirs and is neither parent's.
     */
    private static void assertMerged(Bitmap baby) {
        // Compares against the copies the app saved in its cache under these names, not against
        // the generated files.
        Bitmap dad = BitmapFactory.decodeFile(FileUtils.cacheFile("baby_dad.jpg").getPath());
        Bitmap mom = BitmapFactory.decodeFile(FileUtils.cacheFile("baby_mom.jpg").getPath());
        int checked = 0;
        // Samples a 10 by 10 grid at fractions 0.05, 0.15 … 0.95 of width and height, so the three
        // bitmaps may differ in pixel size.
        for (float fx = 0.05f; fx < 1; fx += 0.1f) {
            for (float fy = 0.05f; fy < 1; fy += 0.1f) {
                int d = at(dad, fx, fy), m = at(mom, fx, fy), b = at(baby, fx, fy);
                // Shifts 0, 8 and 16 pick the blue, green and red bytes of the ARGB int; alpha at
                // 24 is not checked.
                for (int shift = 0; shift <= 16; shift += 8) {
                    int dc = d >> shift & 255, mc = m >> shift & 255, bc = b >> shift & 255;
                    // Only channels where the parents differ by more than 80 are tested, since
                    // elsewhere a blend cannot be told apart from either parent.
                    if (Math.abs(dc - mc) > 80) {
                        checked++;
                        String where = fx + "," + fy + " channel " + shift + ": " + dc + " " + mc + " " + bc;
                        // The baby must lie more than 20 inside both parents; for parents at 200
                        // and 60, only 81 to 179 passes.
                        assertTrue(where, bc > Math.min(dc, mc) + 20 && bc < Math.max(dc, mc) - 20);
                    }
                }
            }
        }
        // Makes sure enough checks ran: more than 50 of at most 300 (100 points times 3 channels)
        // must have passed the 80 threshold.
        assertTrue("parents differ at " + checked + " samples", checked > 50);
    }

    private static int at(Bitmap bitmap, float fx, float fy) {
        // Fractions become pixel indices by truncation; 0.95 of 640 gives row 608, and any
        // fraction below 1 stays inside the bitmap.
        return bitmap.getPixel((int) (fx * bitmap.getWidth()), (int) (fy * bitmap.getHeight()));
    }

    private static Bitmap shown(View root, int id) {
        // Assumes the image view holds a BitmapDrawable; any other drawable type fails the cast.
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
    }

    private static int page(FragmentActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.scan_container)).getCurrentItem();
    }

    private static View fragmentView(FragmentActivity activity, int position) {
        // Uses the tag FragmentPagerAdapter gives its pages, android:switcher:<pager
        // id>:<position>; the page at that position must already have been created.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.scan_container + ":" + position).getView();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Polls through waitFor, because a dialog fragment is added by a transaction that commits
        // later; the test fails after 20 s.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(Activity activity, View view) {
        // performClick returns true only when a click listener ran, so an unhandled click fails
        // here; settling then lays out what the click changed.
        assertTrue(view.performClick());
        Screens.settle(activity);
    }

}

/*
 * Robolectric tests that start the app's screens against a local BackendStandIn server and check
 * what the server's answers change on screen. The static block builds the server, gives it
 * settings and a DE country for the loopback address, and runs RxJava io work on the calling
 * thread. Tests launch MainActivity and follow the purchase offer back to the home cards, check
 * GDPR consent before and after held statistic events are sent, open the feature tab, and crash a
 * thread to get a report file. The dialog, click and events helpers find shown dialogs, press
 * views and read the JSON bodies the server received.
 */
package com.evvemex.secret.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvemex.secret.Screens;
import com.evvemex.secret.app.App;
import com.evvemex.secret.common.util.DeviceUtils;
import com.evvemex.secret.common.util.PrefStore;
import com.evvemex.secret.engine.abtest.AbTestManager;
import com.evvemex.secret.engine.install.InstallManager;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.activity.gdpr.GDPRFirstDialog;
import com.evvemex.secret.ui.activity.gdpr.GDPRSecondDialog;
import com.evvemex.secret.ui.activity.main.FeatureFragment;
import com.evvemex.secret.ui.activity.main.MainActivity;
import com.evvemex.secret.ui.activity.purchase.PurchaseActivity;
import com.evvemex.secret.ui.activity.purchase.PurchaseDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import facesecret.scanner.camera.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartupTest {

    /**
     * Built during class initialization, before any test starts an activity, so the app's first
     * requests already reach this server.
     */
    private static final BackendStandIn SERVER = BackendStandIn.start(0);

    static {
        SERVER.useAsSettings();
        // The second test depends on this answer: isEuCountry only turns true after MainActivity
        // has fetched the country for 127.0.0.1.
        SERVER.putCountry("127.0.0.1", "DE");
        // The app's io work runs at once on the calling thread, so each answer is on the main looper when asked for.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @Test
    public void configFromTheStartDecidesTheHomeCardsOnceTheOfferCloses() {
        // setup() takes the activity through create, start, resume and visible; settle then lets
        // pending work run so the offer's start can be read from the shadow.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.settle(main.get());
        // getNextStartedActivity gives null when nothing was started, and offer.getComponent()
        // would then throw before the assertion.
        Intent offer = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), offer.getComponent().getClassName());
        // Robolectric does not pause the first activity when another starts, so this is done here;
        // the restart and resume below stand for coming back when the offer closes.
        main.pause().stop();
        // The intent MainActivity started is passed in, so PurchaseActivity gets the same extras.
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, offer).setup().get();
        purchase.findViewById(R.id.iv_close).performClick();
        Screens.settle(purchase);
        // "new_users" (installed today, no upgrade): age 1, baby 1, face 1, beauty 0, rate 2;4, so no rating on close
        assertTrue(purchase.isFinishing());
        main.restart().resume();
        Screens.settle(main.get());

        RecyclerView list = main.get().findViewById(R.id.main_content_recycle);
        // Five items, but the loop checks only positions 1 to 4, against free[position - 1]:
        // position 1 is comic (free), position 4 is beauty (not free).
        assertEquals(5, list.getAdapter().getItemCount());
        boolean[] free = {true, true, true, false}; // comic ("developing"), baby, future, beauty
        for (int position = 1; position < 5; position++) {
            // A view holder exists only for a laid-out item, so each card is scrolled into view
            // and settled before findViewHolderForAdapterPosition is called.
            list.scrollToPosition(position);
            Screens.settle(main.get());
            View badge = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_free);
            assertEquals("card " + position, free[position - 1], badge.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void countryFromTheStandInDecidesEuAndConsentSendsTheHeldEvents() throws Exception {
        assertFalse(DeviceUtils.isEuCountry()); // the locale says US
        // The first launch asks the server for the country.
        Screens.settle(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(DeviceUtils.isEuCountry());

        // A user who has not agreed yet: every install below version 18 counts as agreed, so undo that.
        PrefStore.getInstance().putBoolean("had_agree_gdpr", false);
        // A second launch after the pref reset, so the consent dialogs show on this activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(main);
        StatisticReporter.reportBehavior("startup_probe", "held");
        StatisticReporter.reportAd("https://ga.example/?ref=startup");
        // Disagreeing in the first dialog opens GDPRSecondDialog, and the event reported before
        // consent must still not have reached the server.
        click(dialog(main, GDPRFirstDialog.class), R.id.tv_disagree);
        assertTrue(events("behaviors", "startup_probe").isEmpty());
        click(dialog(main, GDPRSecondDialog.class), R.id.tv_agree);
        assertTrue(InstallManager.hasAgreedGdpr());

        // The wait covers the ad link on the extension path only; the behaviors are read at once
        // after it.
        Screens.waitFor(() -> !events("extension", "https://ga.example/?ref=startup").isEmpty());
        List<JsonObject> held = events("behaviors", "startup_probe");
        // Exactly one match, so the held event is sent once after consent.
        assertEquals(1, held.size());
        JsonObject event = held.get(0);
        assertEquals("held", event.get("operateValue1").getAsString());
        assertEquals("226", event.get("productId").getAsString());
        assertEquals(AbTestManager.getInstance().getUserType(), event.get("abType").getAsString());
        // One installed day and isUpdate "0" fit a fresh install on its first day.
        assertEquals(1, event.get("installedDays").getAsInt());
        assertEquals("0", event.get("isUpdate").getAsString());
        assertFalse(event.get("androidId").getAsString().isEmpty());
    }

    @Test
    public void moreTabOpensTheFeaturePageWhoseCardsOfferThePurchase() throws Exception {
        MainActivity main = (MainActivity) Screens.launch();
        main.findViewById(R.id.tab_more).performClick();
        Screens.settle(main);
        // Page index 1 is the feature page, and index 0 is home.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        RecyclerView list = main.findViewById(R.id.feature_content_recycle);
        assertTrue(list.isShown());
        assertEquals(4, list.getAdapter().getItemCount());

        // The card at position 1 opens PurchaseDialog with "from" set to "try_baby_predictor".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.settle(main);
        assertEquals("try_baby_predictor", dialog(main, PurchaseDialog.class).requireArguments().getString("from"));
        main.findViewById(R.id.tab_home).performClick();
        Screens.settle(main);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void uncaughtErrorLeavesAReportFile() throws Exception {
        // The exception goes to the default uncaught-exception handler on this thread; join waits
        // for that thread to end, so the report is written before the directory is listed.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("startup test crash");
        });
        thread.start();
        thread.join();

        // listFiles gives null when the directory does not exist, which the next assertion
        // catches.
        File[] reports = App.getAppContext().getExternalFilesDir("crashReports").listFiles();
        assertNotNull(reports);
        String report = "";
        // All files are joined into one string, so a match in any report file passes.
        for (File file : reports) {
            report += new String(Files.readAllBytes(file.toPath()));
        }
        assertTrue(report.contains("IllegalStateException: startup test crash"));
        assertTrue(report.contains("Device: ")); // SystemInfo.collect()
    }

    /**
     * type must be a DialogFragment subclass, because every match is cast to one; only fragments
     * whose dialog is showing count.
     */
    private static <T extends Fragment> T dialog(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog().isShowing()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Settles the dialog's activity after the click, so screens opened by the click are in place
     * before the next lookup.
     */
    private static void click(Fragment dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        Screens.settle(dialog.requireActivity());
    }

    /** The collector's events on path whose operateField or ga link is value. */
    private static List<JsonObject> events(String path, String value) {
        return SERVER.received(path).stream().map(body -> JsonParser.parseString(body).getAsJsonObject())
                .filter(e -> value.equals(e.has("ga") ? e.get("ga").getAsString() : e.get("operateField").getAsString()))
                .collect(Collectors.toList());
    }
}

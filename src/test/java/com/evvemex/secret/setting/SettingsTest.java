/*
 * Exercises the Settings, About and Privacy screens and the rating prompt, with one BackendStandIn
 * for the class that is stopped after the last test. The country the server returns for the
 * loopback address decides whether the app treats the device as in the EU, and so whether the
 * privacy entry appears. The server also records "behaviors" events, which the first test waits
 * for. Helpers build activities from recorded intents, click a view and return whatever activity
 * it started, and check the mail intents the support items send.
 */
package com.evvemex.secret.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvemex.secret.Screens;
import com.evvemex.secret.common.util.DeviceUtils;
import com.evvemex.secret.common.util.PrefStore;
import com.evvemex.secret.ui.activity.purchase.PurchaseNewActivity;
import com.evvemex.secret.ui.activity.scan.older.MakeOlderActivity;
import com.evvemex.secret.ui.activity.setting.AboutActivity;
import com.evvemex.secret.ui.activity.setting.PrivacyActivity;
import com.evvemex.secret.ui.activity.setting.SettingActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import facesecret.scanner.camera.R;
import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    /**
     * One server is shared by every test here; stopServer shuts it down after the last test.
     */
    private static final BackendStandIn server = BackendStandIn.start(0);

    static {
        server.useAsSettings();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void settingsItemsStartTheirScreensAndMails() throws Exception {
        // The country answer for the loopback address decides whether the privacy entry is shown;
        // here it is outside the EU.
        server.putCountry("127.0.0.1", "US");
        Activity home = Screens.launch();
        home.findViewById(R.id.main_setting).performClick();
        Intent toSettings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());
        // Opening settings sends a behavior event. The test waits until the server has recorded
        // it, since it goes out asynchronously.
        Screens.waitFor(() -> server.received("behaviors").toString().contains("enter_setting_page"));

        Activity settings = open(toSettings);
        // Outside the EU the privacy entry is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_setting_privacy).getVisibility());

        // The three support items send the same mail intent and differ only in the subject.
        assertMail(click(settings, R.id.tv_setting_feedback), "Feedback");
        assertMail(click(settings, R.id.tv_setting_refund), "Request Refund");
        assertMail(click(settings, R.id.tv_setting_complaint), "Complaint and Advice");
        Intent policy = click(settings, R.id.tv_setting_policy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://docs.example/refund-policy", policy.getDataString());
        assertEquals(PurchaseNewActivity.class.getName(),
                click(settings, R.id.cl_purchase).getComponent().getClassName());
        // Rate us starts no activity; it shows the dialog fragment tagged "RateDialogFragment"
        // instead.
        assertNull(click(settings, R.id.tv_setting_rate_us));
        assertTrue(rateDialog(settings).isVisible());
        // Dismissing the prompt keeps it from still being on screen during the About checks that
        // follow.
        rateDialog(settings).dismiss();
        Screens.settle(settings);

        Intent toAbout = click(settings, R.id.tv_setting_about);
        assertEquals(AboutActivity.class.getName(), toAbout.getComponent().getClassName());
        Activity about = open(toAbout);
        assertTrue(Screens.texts(about).containsAll(java.util.Arrays.asList(
                about.getString(R.string.app_name), "Version 1.0.3")));
        assertEquals("https://docs.example/terms-of-service", click(about, R.id.tv_terms_of_use).getDataString());
        assertEquals("https://docs.example/privacy-policy", click(about, R.id.tv_privacy_policy).getDataString());
    }

    @Test
    public void privacyInTheEuClearsTheAppData() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Home asks the server for the country of this address.
        server.putCountry("127.0.0.1", "FR");
        Screens.launch();
        // The country reply arrives asynchronously after launch, so the test waits until the app
        // has marked the device as in the EU.
        Screens.waitFor(DeviceUtils::isEuCountry);
        // Here settings is built straight from an intent instead of being reached through the home
        // screen.
        Activity settings = open(new Intent(app, SettingActivity.class));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_setting_privacy).getVisibility());
        Intent toPrivacy = click(settings, R.id.tv_setting_privacy);
        assertEquals(PrivacyActivity.class.getName(), toPrivacy.getComponent().getClassName());

        Activity privacy = open(toPrivacy);
        assertEquals("https://docs.example/privacy-policy", click(privacy, R.id.item_we_use).getDataString());
        assertEquals("https://policies.google.com/technologies/partner-sites",
                click(privacy, R.id.item_google_use).getDataString());
        assertEquals("https://docs.example/other-use", click(privacy, R.id.item_other_use).getDataString());

        click(privacy, R.id.iv_using_data_switch);
        assertEquals("RefuseUsingDataDialog", shownDialog(privacy).getTag());
        // Cancelling the data-use dialog only closes it, leaving no DialogFragment behind.
        shownDialog(privacy).getView().findViewById(R.id.tv_cancel).performClick();
        Screens.settle(privacy);
        assertNull(shownDialog(privacy));

        click(privacy, R.id.iv_permission_switch);
        DialogFragment refuse = shownDialog(privacy);
        assertEquals("RefusePermissionDialog", refuse.getTag());
        // The default preferences must hold something beforehand, so their emptiness afterwards
        // proves they were cleared.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().size() > 0);
        // A second preferences file is filled so the check below shows that confirming clears
        // every preferences file, not just the default one.
        app.getSharedPreferences("other", Context.MODE_PRIVATE).edit().putInt("k", 1).commit();
        refuse.getView().findViewById(R.id.tv_yes).performClick();
        Screens.settle(privacy);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
        // After the wipe, PrefStore reads this flag as false.
        assertEquals(false, PrefStore.getInstance().getBoolean("user_already_initialize"));
        assertTrue(app.getSharedPreferences("other", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void ratingPromptsRunTheirCallbackAndStopOnceRated() throws Exception {
        Activity home = Screens.launch();
        // What AbConfig.saveToPrefs stores when the server's "rate" list holds 3 (the home card tap).
        PrefStore.getInstance().putBoolean("contain_rate_3", true);
        RecyclerView list = home.findViewById(R.id.main_content_recycle);
        // A card tap shows the prompt first; closing it opens the card's feature.
        assertNull(tapCard(list));
        rateDialog(home).getView().findViewById(R.id.iv_pop_close).performClick();
        Screens.settle(home);
        assertEquals(MakeOlderActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Back shows it again; a low rating offers feedback and keeps it open.
        home.onBackPressed();
        Screens.settle(home);
        DialogFragment quit = rateDialog(home);
        View feedback = quit.getView().findViewById(R.id.tv_send_feedback);
        assertEquals(View.GONE, feedback.getVisibility());
        // A tap at 30% of the bar's width gives a low rating. The feedback button appears and the
        // dialog stays open.
        rate(quit, 0.3f);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        assertTrue(quit.isVisible());
        feedback.performClick();
        Screens.settle(home);
        assertMail(shadowOf(home).getNextStartedActivity(), "Feedback");
        // Sending feedback closes the prompt, and afterwards the app treats the user as having
        // rated, so it is not shown again below.
        assertNull(rateDialog(home));
        // Rated: the card opens at once, and back leaves.
        assertEquals(MakeOlderActivity.class.getName(), tapCard(list).getComponent().getClassName());
        assertNull(rateDialog(home));
        home.onBackPressed();
        Screens.settle(home);
        assertNull(rateDialog(home));
        // With the user rated, back finishes the home activity instead of showing the prompt.
        assertTrue(home.isFinishing());

        // A high rating from Settings thanks the user and opens the store page.
        Activity settings = open(new Intent(home, SettingActivity.class));
        click(settings, R.id.tv_setting_rate_us);
        // A tap at 95% of the width gives a high rating, which shows a thank-you toast and closes
        // the prompt.
        rate(rateDialog(settings), 0.95f);
        assertEquals(settings.getString(R.string.rate_to_GP_toast), ShadowToast.getTextOfLatestToast());
        assertNull(rateDialog(settings));
        // The store page starts only after a delay, so the looper is advanced 100 ms before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Passing the data string as the message makes a failure print the actual store link.
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=" + settings.getPackageName()));
    }

    /**
     * The list's context is the home activity. Clearing first means only the intent started by
     * this tap on card 0 is returned, or null if none.
     */
    private static Intent tapCard(RecyclerView list) {
        Activity home = (Activity) list.getContext();
        shadowOf(home).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle(home);
        return shadowOf(home).getNextStartedActivity();
    }

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle(activity);
        return activity;
    }

    /** Clicks the view and returns the intent the screen started, or null. */
    private static Intent click(Activity activity, int id) {
        // Clearing the recorded intents first means the result is the intent started by this
        // click, or null when the click started nothing.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(id).performClick();
        Screens.settle(activity);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static DialogFragment shownDialog(Activity activity) {
        for (androidx.fragment.app.Fragment fragment
                : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Returns the first DialogFragment in getFragments order, or null when none is
            // attached.
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private static DialogFragment rateDialog(Activity activity) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("RateDialogFragment");
    }

    /** Taps the rating bar at the given fraction of its width, as a finger would. */
    private static void rate(DialogFragment dialog, float fraction) {
        RatingBar bar = dialog.getView().findViewById(R.id.rb_app_rating);
        // x is the given fraction of the bar's measured width; on a 500 px bar, 0.3 puts the tap
        // at x = 150. The y value of 10 stays inside the bar.
        float x = bar.getWidth() * fraction;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap, which RatingBar turns into
        // a rating at that position.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        Screens.settle(dialog.requireActivity());
    }

    private static void assertMail(Intent mail, String subject) {
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}

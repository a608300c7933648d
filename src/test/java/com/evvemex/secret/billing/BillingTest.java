/*
 * Tests subscriptions against a backend server started once per class and the StoreStandIn store.
 * Before each test, frame callbacks are paused, the user is marked as having rated, and the store
 * is reset before BillingManager.init runs. Robolectric only records started activities, so each
 * test builds the purchase screens from the recorded intents. Time moves only through step, which
 * idles the looper in 10 ms slices and then settles layout; click adds a step after each
 * performClick. StoreStandIn.grantNextPurchase is always armed before the click that starts the
 * purchase it should make succeed.
 */
package com.evvemex.secret.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.vending.billing.StoreStandIn;
import com.evvemex.secret.Screens;
import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.util.PrefStore;
import com.evvemex.secret.engine.billing.BillingManager;
import com.evvemex.secret.engine.rating.RatingUtil;
import com.evvemex.secret.ui.activity.purchase.PurchaseActivity;
import com.evvemex.secret.ui.activity.purchase.PurchaseNewActivity;
import com.evvemex.secret.ui.activity.scan.detect.DetectActivity;
import com.evvemex.secret.ui.activity.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import facesecret.scanner.camera.R;
import standin.BackendStandIn;

/** Subscriptions over the store stand-in: the purchase screens, the VIP state and the prices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillingTest {

    static {
        // Any failure starting the server is rethrown as IllegalStateException, so the class fails
        // to initialize and none of its tests run.
        try {
            BackendStandIn.start(0).useAsSettings();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** App.onCreate has run init already; a test that sets up the store runs init again. */
    @Before
    public void freshStore() {
        // Frames wait for the clock (step), so the offers' endless animations cannot keep idle() busy.
        ShadowChoreographer.setPaused(true);
        // A user who has rated: the offers close without the rating prompt first.
        RatingUtil.markAlreadyRated();
        // Reset comes before init, so init reads the store as reset rather than as the previous
        // test left it.
        StoreStandIn.reset();
        BillingManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void offerAtStartStaysOpenWhenThePurchaseIsUnpaid() throws Exception {
        // With nothing owned, launch opens PurchaseActivity at once; the first recorded start must
        // be that offer.
        Activity home = Screens.launch();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), started.getComponent().getClassName());
        Activity offer = Robolectric.buildActivity(PurchaseActivity.class, started).setup().get();
        step(offer);

        // No purchase was granted, so this click leaves the user non-VIP and the offer open.
        click(offer, offer.findViewById(R.id.tv_free_trail));
        assertFalse(VipManager.isVip());
        assertFalse(offer.isFinishing());

        // Back keeps the offer and shows the last-chance one; its own close leaves the offer open.
        offer.onBackPressed();
        step(offer);
        // Here dialog does not poll, so the step above has to have shown RetainDialog already.
        DialogFragment retain = dialog((FragmentActivity) offer, "RetainDialog");
        click(offer, retain.getView().findViewById(R.id.iv_retain_close));
        // Null means the fragment was removed, not only hidden.
        assertNull(dialog((FragmentActivity) offer, "RetainDialog"));
        assertFalse(offer.isFinishing());

        // Only the offer's own close button finishes it.
        click(offer, offer.findViewById(R.id.iv_close));
        assertTrue(offer.isFinishing());
    }

    @Test
    public void grantedPurchaseMakesVipClosesTheOfferAndUnlocksTheResult() throws Exception {
        FragmentActivity scan = lockedFutureTellerResult();
        View getResult = scan.findViewById(R.id.tv_get_result);
        assertEquals(View.VISIBLE, getResult.getVisibility());

        // Opens PurchaseDialog; the grant is then armed before the trial click that starts the
        // purchase.
        click(scan, getResult);
        StoreStandIn.grantNextPurchase();
        click(scan, dialog(scan, "PurchaseDialog").getView().findViewById(R.id.tv_free_trail));

        assertTrue(VipManager.isVip());
        // The dialog fragment is gone and the get-result prompt hidden once the user is VIP.
        assertNull(dialog(scan, "PurchaseDialog"));
        assertEquals(View.GONE, getResult.getVisibility());
    }

    @Test
    public void ownedSubscriptionMakesTheUserVipAtStart() throws Exception {
        // Marks the subscription as owned, then runs init again so the manager reads it before the
        // app starts.
        StoreStandIn.setOwned("mon_15.99_1");
        BillingManager.getInstance().init(RuntimeEnvironment.getApplication());

        Activity home = Screens.launch();
        assertTrue(VipManager.isVip());
        // An owned subscription means no offer is opened at start: nothing was started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void settingsOfferShowsTheStorePricesAndBuysTheChosenPlan() throws Exception {
        // Both prices are set before init, so the offer screen reads them from the store.
        StoreStandIn.setPrice("mon_15.99_1", "EUR 13.49");
        StoreStandIn.setPrice("year_95.99_2", "EUR 79.99");
        BillingManager.getInstance().init(RuntimeEnvironment.getApplication());
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, settings.findViewById(R.id.cl_purchase));
        Activity offer = Robolectric.buildActivity(PurchaseNewActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        step(offer);
        // The label joins the plan name with the store's price, so a change of price shows up in
        // the text.
        assertEquals("Monthly EUR 13.49/month", ((TextView) offer.findViewById(R.id.tv_buy_month)).getText().toString());
        assertTrue(((TextView) offer.findViewById(R.id.tv_buy_policy)).getText().toString().contains("then EUR 79.99/year."));

        // The monthly plan is chosen first; the grant is armed only before Continue, which starts
        // the purchase.
        click(offer, offer.findViewById(R.id.ll_buy_month));
        StoreStandIn.grantNextPurchase();
        click(offer, offer.findViewById(R.id.tv_continue));
        assertEquals(3, (int) VipManager.getLevelLiveData().getValue());
        assertTrue(offer.isFinishing());
    }

    /** Future Teller as a new user (no free scans): photo, adjust, name and birthday, a blurred result. */
    private static FragmentActivity lockedFutureTellerResult() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Set before Ready starts the scan, which reads it.
        PrefStore.getInstance().putInt("face_config", 0);
        FragmentActivity scan = Robolectric.buildActivity(DetectActivity.class).setup().get();
        step(scan);
        // The camera button takes the photo and leads straight to the adjust page, whose done
        // button opens the info dialog.
        click(scan, scan.findViewById(R.id.iv_take_photo));
        click(scan, scan.findViewById(R.id.iv_adjust_done));
        View info = dialog(scan, "PersonalInfoFragment").getView();
        ((EditText) info.findViewById(R.id.et_nickname)).setText("Ann");
        click(scan, info.findViewById(R.id.tv_birthday));
        // The birthday is confirmed as the wheel shows it, without scrolling.
        click(scan, info.findViewById(R.id.fl_birthday_done));
        click(scan, info.findViewById(R.id.fl_ready));
        return scan;
    }

    /** A click, then a step (ButterKnife takes one click per frame). */
    private static void click(Activity activity, View view) {
        // Unlike BabyJobTest's click, a click with no listener is not checked here.
        view.performClick();
        step(activity);
    }

    /** A tenth of a second of the main looper, frame by frame (a layout pass holds back the rest). */
    private static void step(Activity activity) {
        // With frames paused, each 10 ms advance lets the frames due by then run; ten of them
        // cover 100 ms before layout settles.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        Screens.settle(activity);
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Returns null at once when the tag is absent, which the tests use to check that a dialog
        // has closed.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}

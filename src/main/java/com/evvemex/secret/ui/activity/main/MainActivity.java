/*
 * Hosts the two-page main screen and runs the start-up flow. initViews builds the home and feature
 * pages into a ViewPager switched by the bottom tab layout and starts the config and country
 * fetches. It also opens the GDPR prompts when InstallManager asks for them, and opens the
 * purchase screen for a non-VIP user. A refusal in the first consent dialog opens the second one
 * once, and agreeing in either stores the consent flag and sends queued statistics. A back press
 * may open a rating prompt instead of closing, and activity results go to the billing manager.
 */
package com.evvemex.secret.ui.activity.main;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.common.util.PrefStore;
import com.evvemex.secret.engine.abconfig.AbConfig;
import com.evvemex.secret.engine.billing.BillingManager;
import com.evvemex.secret.engine.install.InstallManager;
import com.evvemex.secret.engine.network.ApiClient;
import com.evvemex.secret.engine.rating.RatingUtil;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.activity.gdpr.GDPRFirstDialog;
import com.evvemex.secret.ui.activity.gdpr.GDPRSecondDialog;
import com.evvemex.secret.ui.activity.purchase.PurchaseActivity;
import com.evvemex.secret.ui.activity.setting.RateDialogFragment;
import com.evvemex.secret.ui.widget.BottomTabLayout;

import facesecret.scanner.camera.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    public static void start(Context context) {
        // A null context is ignored rather than failing.
        if (context != null) {
            context.startActivity(new Intent(context, MainActivity.class));
        }
    }

    @BindView(R.id.vp_main)
    ViewPager mVpMain;
    @BindView(R.id.tab_layout)
    BottomTabLayout mTabLayout;
    private List<BaseFragment> pages;

    @Override
    protected void initViews() {
        super.initViews();

        // One page per bottom tab: home and more. getCount follows the size of this list.
        pages = new ArrayList<>();
        pages.add(MainFragment.newInstance());
        pages.add(new FeatureFragment());
        // The adapter reads the pages list, so the list must be filled before setAdapter;
        // positions 0 and 1 are the ones the tab callbacks below select.
        mVpMain.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setTabClickListener(new BottomTabLayout.TabClickListener() {
            @Override
            public void onHomeClick() {
                mVpMain.setCurrentItem(0);
            }

            @Override
            public void onMoreClick() {
                mVpMain.setCurrentItem(1);
            }
        });
        // Closing the offer saves this config; a stored country decides the consent ask from then on.
        AbConfig.getInstance().fetchConfig();
        ApiClient.getInstance().fetchCountryFromIp();
        if (InstallManager.needsGdprConsent()) {
            // The first dialog's callback passes firstAsk as true, so a refusal there leads to the
            // second dialog.
            GDPRFirstDialog.showDialog(getSupportFragmentManager(), agreed -> onGdprChoice(agreed, true));
        }
        // The yearly offer ("enter_app") opens over the home screen for a user who is not VIP.
        if (!VipManager.isVip()) {
            startActivity(new Intent(this, PurchaseActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every request code is forwarded, leaving BillingManager to decide which results belong
        // to it.
        BillingManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (RatingUtil.shouldShowRating()) {
            // When a rating is due, the press does not close the activity; it opens the quit-time
            // rating dialog instead.
            RateDialogFragment.showForQuit(getSupportFragmentManager());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A VIP user's tap on the more page leads back to the home tab, where every card is open.
     */
    void refreshVip() {
        // Calls the tab layout's own home handler rather than setting the pager item directly.
        mTabLayout.onHomeClick();
    }

    /**
     * Consent is stored and the held statistics are sent; a first refusal asks once more.
     */
    private void onGdprChoice(boolean agreed, boolean firstAsk) {
        if (agreed) {
            // Only agreement writes "had_agree_gdpr"; a refusal stores nothing.
            PrefStore.getInstance().putBoolean("had_agree_gdpr", true);
            StatisticReporter.flushPendingEvents();
        } else if (firstAsk) {
            // The second callback passes firstAsk as false, so the chain ends here. Refusing twice
            // shows two dialogs and stores nothing; refusing and then agreeing stores the flag and
            // flushes the events.
            GDPRSecondDialog.showDialog(getSupportFragmentManager(), again -> onGdprChoice(again, false));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * FragmentPagerAdapter calls getItem only for a position whose fragment is not already in the
     * fragment manager, so after recreation the restored fragments are used instead of the list
     * entries.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

    }
}

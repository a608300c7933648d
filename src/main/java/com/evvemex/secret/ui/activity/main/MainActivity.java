package com.evvemex.secret.ui.activity.main;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.engine.billing.BillingManager;
import com.evvemex.secret.engine.rating.RatingUtil;
import com.evvemex.secret.ui.activity.setting.RateDialogFragment;

import facesecret.scanner.camera.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    public static void start(Context context) {
        // A null context is ignored rather than crashing.
        if (context != null) {
            context.startActivity(new Intent(context, MainActivity.class));
        }
    }

    @BindView(R.id.vp_main)
    ViewPager mVpMain;
    private List<BaseFragment> pages;

    @Override
    protected void initViews() {
        super.initViews();

        // The pager shows a single page. getCount follows the size of this list.
        pages = new ArrayList<>();
        pages.add(MainFragment.newInstance());
        mVpMain.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the billing manager, so purchase flows started from this
        // activity's fragments complete here.
        BillingManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When a rating prompt is due, back shows the rate dialog instead of leaving. The activity
        // stays open.
        if (RatingUtil.shouldShowRating()) {
            RateDialogFragment.showForQuit(getSupportFragmentManager());
        } else {
            super.onBackPressed();
        }
    }

    void refreshVip() {}

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are created once in initViews and handed out by position.
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

    }
}

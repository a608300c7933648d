/*
 * Hosts a scan flow as a pager of fragments that subclasses supply, and moves between pages on
 * their behalf. onInitView creates the engine and fills the page list, and it sets an offscreen
 * limit equal to the page count so no page is destroyed while offscreen. It then sets up the
 * scanner and requests camera permission, and shows a finishing dialog if the scan limit is
 * reached. Photos from the camera page or the picker go to setBitmap, which passes them to the
 * adjust page that follows and advances. Back presses go first to the current page's handleBack.
 */
package com.evvemex.secret.ui.activity.scan.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.base.BaseConfirmDialog;
import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.common.util.BitmapUtils;
import com.evvemex.secret.common.util.CrashReporter;
import com.evvemex.secret.common.util.ListUtils;
import com.evvemex.secret.engine.billing.BillingManager;
import com.evvemex.secret.engine.compare.CompareViewModel;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.widget.NoScrollViewPager;

import facesecret.scanner.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CheckAdapt;

public abstract class BaseScanActivity<T extends CompareViewModel> extends BaseActivity implements CheckAdapt {
    @BindView(R.id.scan_container)
    protected NoScrollViewPager mViewPager;

    protected ScanPagerAdapter pagerAdapter = new ScanPagerAdapter();
    private List<BaseFragment> fragments;
    /**
     * Set while the scan-failure dialog is showing, so repeated failures show it only once.
     */
    private boolean scanFailed;
    /**
     * Request code of the last pickPhoto call; onActivityResult treats only results with this code
     * as picked photos.
     */
    private int pickRequestCode;
    /**
     * These permission flags are read by TakePhotoFragment.onResumeView to decide whether to open
     * the camera, request storage or load the last photo.
     */
    boolean cameraGranted;
    boolean storageGranted;
    /**
     * Once read access has been denied, the camera page stops asking for storage permission.
     */
    boolean readDenied;
    /**
     * Created once in onInitView and used for the scan-limit checks.
     */
    protected T engine;

    @Override
    protected void onInitView() {
        engine = createEngine();
        // The same list object is kept in fragments, which the adapter reads, so the page count
        // reflects whatever the subclass adds.
        setFragments(fragments = new ArrayList<>());
        mViewPager.setAdapter(pagerAdapter);
        // Must come after setFragments, because the count is 0 until the list is filled.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        setupScanner();
        PermissionHelper.ensureCameraPermission(this);
        if (engine.isScanLimitReached(getName())) {
            BaseConfirmDialog.show(getSupportFragmentManager(), R.string.more_than_max_count, this::finish);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    void onCameraGranted() {
        cameraGranted = true;
    }

    void onStorageGranted() {
        storageGranted = true;
    }

    /**
     * The dialog's callback finishes the activity, since the flow cannot continue without the
     * camera.
     */
    void onCameraDenied() {
        BaseConfirmDialog.show(getSupportFragmentManager(), R.string.permission_camera_denied, this::finish);
    }

    void onReadDenied() {
        readDenied = true;
        // Only informs the user: there is no callback, so the activity stays open.
        BaseConfirmDialog.show(getSupportFragmentManager(), R.string.permission_read_denied, null);
    }

    /**
     * Stores the code so onActivityResult can recognise the reply. An exception from
     * startActivityForResult, such as no app handling ACTION_PICK, is reported instead of thrown.
     */
    void pickPhoto(int pickRequestCode) {
        this.pickRequestCode = pickRequestCode;
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
        pickPhotoIntent.setType("image/*");
        try {
            startActivityForResult(pickPhotoIntent, pickRequestCode);
        } catch (Exception e) {
            CrashReporter.reportAsync(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the billing manager, whatever its request code.
        BillingManager.getInstance().handleActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data is decoded; cancelled picks are ignored.
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            setBitmap(BitmapUtils.decodeUri(data.getData()));
            StatisticReporter.reportBehavior("finish_take_photo", getName());
        }
    }

    @Override
    public void onBackPressed() {
        // On the first page, back leaves the activity. On any other page the current fragment may
        // consume it; if it does not, the pager steps back one page.
        if (mViewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else if (!pagerAdapter.getCurrentFragment().handleBack()) {
            goPrevious();
        }
    }

    /**
     * Searches backwards from the page before the current one for the nearest TakePhotoFragment
     * and jumps there without animation. Example: with pages [camera, adjust, camera, adjust], a
     * call on page 2 lands on page 0. It returns false when no camera page lies before the current
     * one.
     */
    public boolean backToCamera() {
        int currentIndex = mViewPager.getCurrentItem();
        for (int i = currentIndex - 1; i >= 0; i--) {
            if (pagerAdapter.getScanFragment(i) instanceof TakePhotoFragment) {
                mViewPager.setCurrentItem(i, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Advances only when the page right after the current one is an AdjustPhotoFragment; otherwise
     * the bitmap is dropped. Example: on camera page 0 with an adjust page at 1, the bitmap goes
     * to page 1 and the pager moves there.
     */
    void setBitmap(Bitmap bitmap) {
        int currentIndex = mViewPager.getCurrentItem();
        BaseFragment fragment = pagerAdapter.getScanFragment(currentIndex + 1);
        if (fragment instanceof AdjustPhotoFragment) {
            ((AdjustPhotoFragment) fragment).setBitmap(bitmap);
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, false);
        }
    }

    public void goPrevious() {
        int currentItem = mViewPager.getCurrentItem();
        // Clamped at 0, so a call on the first page stays there.
        int previousIndex = Math.max(currentItem - 1, 0);
        mViewPager.setCurrentItem(previousIndex, false);
    }

    public void goFirst() {
        mViewPager.setCurrentItem(0, false);
    }

    public void goNext() {
        int currentItem = mViewPager.getCurrentItem();
        // Clamped to the last index: with 4 pages, goNext on page 3 stays on page 3.
        int nextIndex = Math.min(currentItem + 1, pagerAdapter.getCount() - 1);
        mViewPager.setCurrentItem(nextIndex, false);
    }

    public void showScanFail() {
        // Keeps dialogs from stacking when several failures arrive before the user confirms.
        if (scanFailed) {
            return;
        }
        scanFailed = true;
        BaseConfirmDialog.show(getSupportFragmentManager(), R.string.scan_fail, this::onScanFailConfirmed);
    }

    /**
     * Clears the guard so a later failure can show the dialog again, then returns to the first
     * page.
     */
    private void onScanFailConfirmed() {
        scanFailed = false;
        mViewPager.setCurrentItem(0, false);
        StatisticReporter.reportBehavior("scan_fail", getName());
    }

    public boolean canScan() {
        // VIP users skip the count; other users need the engine to report scans left under the
        // subclass's maximum.
        int maxCount = getMaxCount();
        return VipManager.isVip() || engine.hasRemainingScans(getName(), maxCount);
    }

    protected abstract void setupScanner();

    public abstract void openResultPage();

    public abstract void savePhoto(Bitmap bitmap, File file);

    public abstract int getMaxCount();

    public abstract String getName();

    protected abstract T createEngine();

    protected abstract void setFragments(List<BaseFragment> fragments);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    /**
     * Serves pages from the activity's fragments list by position, so the pager and the navigation
     * helpers see the same list.
     */
    public class ScanPagerAdapter extends FragmentPagerAdapter {

        ScanPagerAdapter() {
            super(BaseScanActivity.this.getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return getScanFragment(position);
        }

        @Override
        public int getCount() {
            return ListUtils.size(fragments);
        }

        BaseFragment getCurrentFragment() {
            int position = mViewPager.getCurrentItem();
            return getScanFragment(position);
        }

        public BaseFragment getLastFragment() {
            return getScanFragment(getCount() - 1);
        }

        public BaseFragment getScanFragment(int position) {
            return ListUtils.get(fragments, position);
        }
    }
}

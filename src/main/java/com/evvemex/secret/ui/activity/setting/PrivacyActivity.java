/*
 * Shows the privacy settings screen with two switch images that start selected. Tapping either
 * switch does not flip it; it opens a dialog about refusing permissions or data use. Three list
 * items open policy web pages, and PrivacyActivity_ViewBinding routes all these clicks to the
 * methods here.
 */
package com.evvemex.secret.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.util.AppFlags;

import facesecret.scanner.camera.R;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.iv_permission_switch)
    ImageView mIvPermissionSwitch;
    @BindView(R.id.iv_using_data_switch)
    ImageView mIvDataSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivacyActivity.class));
    }

    @Override
    protected void setupViews() {
        // Both switches are marked selected each time setupViews runs, and no code in this class
        // clears them.
        mIvPermissionSwitch.setSelected(true);
        mIvDataSwitch.setSelected(true);
    }

    @OnClick()
    void onBackClick() {
        onBackPressed();
    }

    @OnClick
    void showRefusePermissionDialog() {
        RefusePermissionDialog.show(getSupportFragmentManager());
    }

    @OnClick
    void showRefuseUsingDataDialog() {
        RefuseUsingDataDialog.show(getSupportFragmentManager());
    }

    @OnClick({R.id.item_we_use, R.id.item_google_use, R.id.item_other_use})
    void showPrivacyDetail(View view) {
        // Picks the page by the clicked view's id: item_we_use opens the app's privacy policy,
        // item_google_use opens a Google partner-sites page, and any other id, item_other_use
        // included, opens the other-use page.
        if (view.getId() == R.id.item_we_use) {
            AppFlags.openUrl(this, "https://docs.example/privacy-policy");
        } else if (view.getId() == R.id.item_google_use) {
            AppFlags.openUrl(this, "https://policies.google.com/technologies/partner-sites");
        } else {
            AppFlags.openUrl(this, "https://docs.example/other-use");
        }
    }
}

/*
 * Shows the about screen: setupViews fills the version label from a string resource, moves the
 * title bar below the status bar and paints the app name with a horizontal gradient. Click
 * handlers wired up by AboutActivity_ViewBinding go back or open the terms and privacy pages
 * through AppFlags.openUrl. Other screens open it through start.
 */
package com.evvemex.secret.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.util.AppFlags;
import com.evvemex.secret.common.util.ResourceUtils;
import com.evvemex.secret.common.util.SizeUtils;
import com.evvemex.secret.ui.widget.CustomFontTextView;

import facesecret.scanner.camera.R;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_app_name)
    CustomFontTextView mTvAppName;
    @BindView(R.id.tv_app_version)
    TextView mTvAppVersion;
    @BindView(R.id.ll_title)
    ConstraintLayout toolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void setupViews() {
        // The fixed version text is passed as the format argument of the about_version string
        // resource.
        mTvAppVersion.setText(ResourceUtils.getString(R.string.about_version, "1.0.3"));
        // Adds the status bar height to the title bar's existing top padding, which pushes its
        // content below the status bar; each call adds the height again.
        toolBar.setPadding(toolBar.getPaddingLeft(), toolBar.getPaddingTop() + SizeUtils.getStatusBarHeight(),
                toolBar.getPaddingRight(), toolBar.getPaddingBottom());
        // The gradient runs from x = 0 to 150 dp converted to pixels. Null positions spread the
        // two colors evenly across that span, and CLAMP keeps the second color for any text past
        // it.
        mTvAppName.getPaint().setShader(new LinearGradient(0, 0, SizeUtils.dpToPx(150), 0,
                new int[]{0xFF02DAFF, 0xFF04A9FF, }, null, Shader.TileMode.CLAMP));
    }

    @OnClick
    public void onBackClick() {
        onBackPressed();
    }

    @OnClick
    void showTermsOfService() {
        AppFlags.openUrl(this, "https://docs.example/terms-of-service");
    }

    @OnClick
    void showPrivacyPolicy() {
        AppFlags.openUrl(this, "https://docs.example/privacy-policy");
    }

    @OnClick
    public void changeAbTest() {
    }
}

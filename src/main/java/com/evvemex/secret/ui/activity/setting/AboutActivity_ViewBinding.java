/*
 * Connects AboutActivity to its inflated layout. The constructor looks up each required view by
 * id, stores three of them in the activity's fields and attaches click listeners that call the
 * activity's handlers. It keeps its own references to the four clickable views next to target.
 */
package com.evvemex.secret.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.secret.common.base.BaseActivity_ViewBinding;
import com.evvemex.secret.ui.widget.CustomFontTextView;

import facesecret.scanner.camera.R;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AboutActivity target;

  private View tvAppVersionView;

  private View ivBackView;

  private View tvTermsOfUseView;

  private View tvPrivacyPolicyView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The version label is both a field and a click target, so it is found once as a plain View,
    // cast for the field and then given a listener. A missing id makes findRequiredView throw,
    // using the description string in its message.
    view = Utils.findRequiredView(source, R.id.tv_app_version, "field 'mTvAppVersion' and method 'changeAbTest'");
    target.mTvAppVersion = Utils.castView(view, R.id.tv_app_version, "field 'mTvAppVersion'", TextView.class);
    tvAppVersionView = view;
    // Taps on the version label go to changeAbTest. The debouncing listener drops a tap that
    // follows too closely on one still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAbTest();
      }
    });
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", CustomFontTextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'toolBar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms_of_use, "method 'showTermsOfService'");
    tvTermsOfUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTermsOfService();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'showPrivacyPolicy'");
    tvPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrivacyPolicy();
      }
    });
  }
}

/*
 * Connects PrivacyActivity to its layout. The constructor looks up six required views, casts the
 * two switch images into the activity's fields and attaches a click listener to each view that
 * calls the matching activity method. References to the clickable views are kept in private fields
 * next to target.
 */
package com.evvemex.secret.ui.activity.setting;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.secret.common.base.BaseActivity_ViewBinding;

import facesecret.scanner.camera.R;

public class PrivacyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PrivacyActivity target;

  private View permissionSwitchView;

  private View dataSwitchView;

  private View backView;

  private View weUseItemView;

  private View googleUseItemView;

  private View otherUseItemView;

  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each switch is looked up once as a View, cast for the field and then given its listener, so
    // one view object serves both roles. A missing id makes findRequiredView throw with the
    // description text.
    view = Utils.findRequiredView(source, R.id.iv_permission_switch, "field 'mIvPermissionSwitch' and method 'showRefusePermissionDialog'");
    target.mIvPermissionSwitch = Utils.castView(view, R.id.iv_permission_switch, "field 'mIvPermissionSwitch'", ImageView.class);
    permissionSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRefusePermissionDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_using_data_switch, "field 'mIvDataSwitch' and method 'showRefuseUsingDataDialog'");
    target.mIvDataSwitch = Utils.castView(view, R.id.iv_using_data_switch, "field 'mIvDataSwitch'", ImageView.class);
    dataSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRefuseUsingDataDialog();
      }
    });
    // The back button has the id iv_privacy_back and is only wired to a handler, not stored in any
    // field of the activity.
    view = Utils.findRequiredView(source, R.id.iv_privacy_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // All three list items share showPrivacyDetail and pass the tapped view p0 through, so that
    // method can choose the page by id.
    view = Utils.findRequiredView(source, R.id.item_we_use, "method 'showPrivacyDetail'");
    weUseItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrivacyDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_google_use, "method 'showPrivacyDetail'");
    googleUseItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrivacyDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_other_use, "method 'showPrivacyDetail'");
    otherUseItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrivacyDetail(p0);
      }
    });
  }
}

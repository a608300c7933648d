/*
 * Links RefuseUsingDataDialog to its layout using the same ids as the permission dialog's binding:
 * tv_yes calls clearData and tv_cancel calls onCancelClick. unbind removes both listeners.
 */
package com.evvemex.secret.ui.activity.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import facesecret.scanner.camera.R;

public class RefuseUsingDataDialog_ViewBinding implements Unbinder {
  private RefuseUsingDataDialog target;

  private View yesView;

  private View cancelView;

  public RefuseUsingDataDialog_ViewBinding(RefuseUsingDataDialog target, View source) {
    this.target = target;

    View view;
    // The views are kept only so unbind can detach their listeners; no dialog field is filled.
    view = Utils.findRequiredView(source, R.id.tv_yes, "method 'clearData'");
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearData();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    RefuseUsingDataDialog target = this.target;
    // A repeat unbind sees a null target and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    yesView.setOnClickListener(null);
    yesView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

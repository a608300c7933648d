/*
 * Binds BottomTabLayout's icon and background views by id and routes taps on the two tab ids to
 * onHomeClick and onMoreClick. The click targets use separate ids from the five icon fields.
 * Lookups happen once in the constructor, and a missing id stops binding with an error.
 */
package com.evvemex.secret.ui.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import facesecret.scanner.camera.R;

public class BottomTabLayout_ViewBinding implements Unbinder {
  private BottomTabLayout target;

  private View homeTabView;

  private View moreTabView;

  public BottomTabLayout_ViewBinding(final BottomTabLayout target, View source) {

    this.target = target;

    View view;
    // These five views are only stored. The layout flips and animates them, but no click listener
    // is attached to any of them here.
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.tab_bg, "field 'mIvBackground'", ImageView.class);
    target.mIvHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'mIvHome'", ImageView.class);
    target.mIvHomeBg = Utils.findRequiredViewAsType(source, R.id.iv_home_bg, "field 'mIvHomeBg'", ImageView.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    target.mIvMoreBg = Utils.findRequiredViewAsType(source, R.id.iv_more_bg, "field 'mIvMoreBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_home, "method 'onHomeClick'");
    homeTabView = view;
    // Debounced here, and onHomeClick also ignores a tap on the tab that is already selected, so
    // repeat taps are filtered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_more, "method 'onMoreClick'");
    moreTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
  }

  public void unbind() {
  }
}
